package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * On-balance volume: starts at 0 and adds the volume of a bar that closed above the previous close,
 * subtracts it on a lower close and keeps the total on an equal one.
 */
public class ChartOBV extends ChartBorkenLine {

	private final List<Double> close = new ArrayList<Double>();
	private final List<Double> volume = new ArrayList<Double>();
	private double[] obv = new double[0];

	public ChartOBV(Context context, String name, int color) {
		super(name, color);
	}

	public void addDayWithDate(String date, double close, double volume) {
		this.close.add(close);
		this.volume.add(volume);
	}

	public void build() {
		obv = new double[close.size()];
		for (int i = 1; i < obv.length; i++) {
			double change = close.get(i) - close.get(i - 1);
			obv[i] = obv[i - 1] + Math.signum(change) * volume.get(i);
		}
	}

	public void clearChartData() {
		close.clear();
		volume.clear();
		obv = new double[0];
	}

	/** Turns the built values into the points of the line; the line has no sub-lines to add. */
	public void drawItemInContext(boolean withLines) {
		setPoints(obv);
	}
}
