package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.series.BarSeries;

import android.content.Context;

/**
 * MACD: value = 12-bar EMA - 26-bar EMA of the close, signal = 9-bar EMA of the value. The series
 * itself paints the histogram value - signal as bars around 0.
 */
public class ChartMACD extends BarSeries {

	private static final int FAST = 12, SLOW = 26, SIGNAL = 9;

	public ChartBorkenLine value, signal;

	private final List<Double> close = new ArrayList<Double>();
	private double[] macd = new double[0], macdSignal = new double[0];

	public ChartMACD(Context context, String name) {
		super(name, ChartCandleStickMA.UP_COLOR, ChartCandleStickMA.DOWN_COLOR);
		value = new ChartBorkenLine(name + "value", ChartBorkenLine.VALUE_COLOR);
		signal = new ChartBorkenLine(name + "signal", ChartBorkenLine.SIGNAL_COLOR);
	}

	public void addDayWithDate(String date, double close) {
		this.close.add(close);
	}

	public void build() {
		double[] c = Indicators.toArray(close);
		double[] fast = Indicators.ema(c, FAST), slow = Indicators.ema(c, SLOW);
		macd = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			macd[i] = fast[i] - slow[i];
		}
		macdSignal = Indicators.ema(macd, SIGNAL);
	}

	public void clearChartData() {
		close.clear();
		macd = macdSignal = new double[0];
	}

	public void clearChartPoints() {
		clearPoints();
		value.clearPoints();
		signal.clearPoints();
	}

	/** Turns the built values into the histogram and the value line, and the signal line when withSignal. */
	public void drawInContext(boolean withSignal) {
		clearChartPoints();
		for (int i = 0; i < macd.length; i++) {
			double bar = macd[i] - macdSignal[i];
			addPoint(bar, bar >= 0);
		}
		value.setPoints(macd);
		if (withSignal) {
			signal.setPoints(macdSignal);
		}
	}
}
