// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.series;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.core.Viewport;

import android.graphics.Canvas;
import android.graphics.Paint;

/** A line through one value per bar; a NaN value leaves a gap. */
public class LinearSeries extends SeriesBase {

	private final List<Double> points = new ArrayList<Double>();
	private final int color;
	private Paint paint;

	public LinearSeries(String name, int color) {
		super(name);
		this.color = color;
	}

	public void addPoint(double value) {
		points.add(value);
	}

	public void clearPoints() {
		points.clear();
	}

	public double getValue(int index) {
		return points.get(index);
	}

	@Override
	public int getPointCount() {
		return points.size();
	}

	@Override
	public double[] getMinMax() {
		double[] range = null;
		for (double v : points) {
			range = include(range, v);
		}
		return range;
	}

	@Override
	public void draw(Canvas canvas, Viewport viewport) {
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(color);
			paint.setStrokeWidth(2);
		}
		for (int i = 1; i < points.size(); i++) {
			double a = points.get(i - 1), b = points.get(i);
			if (!Double.isNaN(a) && !Double.isNaN(b)) {
				canvas.drawLine(viewport.x(i - 1), viewport.y(a), viewport.x(i), viewport.y(b), paint);
			}
		}
	}
}
