// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.series;

import org.stockchart.core.Viewport;

import android.graphics.Canvas;

/** A named series of points, one per bar, that an area paints. */
public abstract class SeriesBase {

	private final String name;

	protected SeriesBase(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The number of bars this series holds points for (a gap counts as a bar). */
	public abstract int getPointCount();

	/** {min, max} over the points to draw, or null when there are none. */
	public abstract double[] getMinMax();

	public abstract void draw(Canvas canvas, Viewport viewport);

	/** Widens range (null: empty) to hold value; NaN is skipped. */
	protected static double[] include(double[] range, double value) {
		if (Double.isNaN(value)) {
			return range;
		}
		if (range == null) {
			return new double[] { value, value };
		}
		range[0] = Math.min(range[0], value);
		range[1] = Math.max(range[1], value);
		return range;
	}
}
