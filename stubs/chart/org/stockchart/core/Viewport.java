// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.core;

/**
 * Maps a bar index and a value to pixels inside one area: count bars across the width, the value
 * range min..max from the bottom to the top.
 */
public class Viewport {

	private final float left, top, width, height;
	private final int count;
	private final double min, max;

	public Viewport(float left, float top, float width, float height, int count, double min, double max) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
		this.count = Math.max(count, 1);
		this.min = min;
		this.max = max;
	}

	/** The width of the slot of one bar. */
	public float slot() {
		return width / count;
	}

	/** The centre of bar i. */
	public float x(int i) {
		return left + (i + 0.5f) * slot();
	}

	public float y(double value) {
		return (float) (top + height - (value - min) / (max - min) * height);
	}
}
