// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.series;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.core.Viewport;

import android.graphics.Canvas;
import android.graphics.Paint;

/** One bar per bar index, from 0 to its value, in the rising or the falling colour. */
public class BarSeries extends SeriesBase {

	private final List<Double> values = new ArrayList<Double>();
	private final List<Boolean> rising = new ArrayList<Boolean>();
	private final int upColor, downColor;
	private Paint paint;

	public BarSeries(String name, int upColor, int downColor) {
		super(name);
		this.upColor = upColor;
		this.downColor = downColor;
	}

	public void addPoint(double value, boolean up) {
		values.add(value);
		rising.add(up);
	}

	public void clearPoints() {
		values.clear();
		rising.clear();
	}

	@Override
	public int getPointCount() {
		return values.size();
	}

	@Override
	public double[] getMinMax() {
		double[] range = null;
		for (double v : values) {
			range = include(range, v);
		}
		return range == null ? null : include(range, 0);
	}

	@Override
	public void draw(Canvas canvas, Viewport viewport) {
		if (paint == null) {
			paint = new Paint();
		}
		float half = viewport.slot() * 0.35f;
		for (int i = 0; i < values.size(); i++) {
			double v = values.get(i);
			if (Double.isNaN(v)) {
				continue;
			}
			paint.setColor(rising.get(i) ? upColor : downColor);
			float y0 = viewport.y(0), y1 = viewport.y(v);
			canvas.drawRect(viewport.x(i) - half, Math.min(y0, y1), viewport.x(i) + half, Math.max(y0, y1), paint);
		}
	}
}
