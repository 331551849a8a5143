package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Wilder's RSI over 14 bars: the average gain and loss start as the means of the first 14 changes,
 * then each is (previous x 13 + change) / 14; RSI = 100 - 100 / (1 + gain / loss), 100 with no
 * loss. The signal line is the 9-bar average of the RSI.
 */
public class ChartRSI {

	private static final int PERIOD = 14, SIGNAL = 9;

	public ChartBorkenLine value, signal;

	private final List<Double> close = new ArrayList<Double>();
	private double[] rsi = new double[0], rsiSignal = new double[0];

	public ChartRSI(Context context, String name) {
		value = new ChartBorkenLine(name + "value", ChartBorkenLine.VALUE_COLOR);
		signal = new ChartBorkenLine(name + "signal", ChartBorkenLine.SIGNAL_COLOR);
	}

	public void addDayWithDate(String date, double close) {
		this.close.add(close);
	}

	public void build() {
		rsi = Indicators.empty(close.size());
		double gain = 0, loss = 0;
		for (int i = 1; i < rsi.length; i++) {
			double change = close.get(i) - close.get(i - 1);
			double up = Math.max(change, 0), down = Math.max(-change, 0);
			if (i <= PERIOD) {
				gain += up / PERIOD;
				loss += down / PERIOD;
			} else {
				gain = (gain * (PERIOD - 1) + up) / PERIOD;
				loss = (loss * (PERIOD - 1) + down) / PERIOD;
			}
			if (i >= PERIOD) {
				rsi[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
			}
		}
		rsiSignal = Indicators.sma(rsi, SIGNAL);
	}

	public void clearChartData() {
		close.clear();
		rsi = rsiSignal = new double[0];
	}

	public void clearChartPoints() {
		value.clearPoints();
		signal.clearPoints();
	}

	/** Turns the built values into the value line, and the signal line when withSignal. */
	public void drawInContext(boolean withSignal) {
		clearChartPoints();
		value.setPoints(rsi);
		if (withSignal) {
			signal.setPoints(rsiSignal);
		}
	}
}
