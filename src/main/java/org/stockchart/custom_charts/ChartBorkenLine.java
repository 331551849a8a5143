package org.stockchart.custom_charts;

import org.stockchart.series.LinearSeries;

/** A broken line: one value per bar, joined bar to bar, with a gap where a value is NaN. */
public class ChartBorkenLine extends LinearSeries {

	static final int VALUE_COLOR = 0xFF005AFF;
	static final int SIGNAL_COLOR = 0xFFC800C8;

	public ChartBorkenLine(String name, int color) {
		super(name, color);
	}

	/** Replaces the points with values. */
	void setPoints(double[] values) {
		clearPoints();
		for (double v : values) {
			addPoint(v);
		}
	}
}
