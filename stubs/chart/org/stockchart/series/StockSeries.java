// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.series;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.core.Viewport;

import android.graphics.Canvas;
import android.graphics.Paint;

/** Candles: a wick from low to high and a body from open to close, rising when close >= open. */
public class StockSeries extends SeriesBase {

	private final List<double[]> points = new ArrayList<double[]>();
	private final int upColor, downColor;
	private Paint paint;

	public StockSeries(String name, int upColor, int downColor) {
		super(name);
		this.upColor = upColor;
		this.downColor = downColor;
	}

	public void addPoint(double open, double high, double low, double close) {
		points.add(new double[] { open, high, low, close });
	}

	public void clearPoints() {
		points.clear();
	}

	@Override
	public int getPointCount() {
		return points.size();
	}

	@Override
	public double[] getMinMax() {
		double[] range = null;
		for (double[] p : points) {
			range = include(include(range, p[1]), p[2]);
		}
		return range;
	}

	@Override
	public void draw(Canvas canvas, Viewport viewport) {
		if (paint == null) {
			paint = new Paint();
			paint.setStrokeWidth(1);
		}
		float half = viewport.slot() * 0.35f;
		for (int i = 0; i < points.size(); i++) {
			double[] p = points.get(i);
			float x = viewport.x(i);
			float top = viewport.y(Math.max(p[0], p[3]));
			float bottom = Math.max(viewport.y(Math.min(p[0], p[3])), top + 1);
			paint.setColor(p[3] >= p[0] ? upColor : downColor);
			canvas.drawLine(x, viewport.y(p[1]), x, viewport.y(p[2]), paint);
			canvas.drawRect(x - half, top, x + half, bottom, paint);
		}
	}
}
