package org.stockchart.custom_charts;

/** The line of the simple moving average of one period. */
public class ChartMovingAverage extends ChartBorkenLine {

	private final int period;

	public ChartMovingAverage(String name, int color, int period) {
		super(name, color);
		this.period = period;
	}

	/** Replaces the points with the moving average of values. */
	void drawAverage(double[] values) {
		setPoints(Indicators.sma(values, period));
	}
}
