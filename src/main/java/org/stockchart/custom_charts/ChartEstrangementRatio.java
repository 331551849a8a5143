package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/** Estrangement (disparity) ratio: 100 x close / the 20-bar average of the close, 100 on the average. */
public class ChartEstrangementRatio extends ChartBorkenLine {

	private static final int PERIOD = 20;

	private final List<Double> close = new ArrayList<Double>();
	private double[] ratio = new double[0];

	public ChartEstrangementRatio(Context context, String name) {
		super(name, VALUE_COLOR);
	}

	public void addDayWithDate(String date, double close) {
		this.close.add(close);
	}

	public void build() {
		double[] c = Indicators.toArray(close);
		ratio = Indicators.sma(c, PERIOD);
		for (int i = 0; i < c.length; i++) {
			ratio[i] = 100 * c[i] / ratio[i];
		}
	}

	public void clearChartData() {
		close.clear();
		ratio = new double[0];
	}

	/** Turns the built values into the points of the line; the line has no sub-lines to add. */
	public void drawItemInContext(boolean withLines) {
		setPoints(ratio);
	}
}
