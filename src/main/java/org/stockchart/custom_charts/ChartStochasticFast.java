package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * Fast stochastic (5, 3): value = %K, where the close stands between the lowest low and the highest
 * high of the last 5 bars (0 to 100; 50 when they are equal), signal = 3-bar average of %K.
 */
public class ChartStochasticFast {

	static final int PERIOD = 5, SMOOTH = 3;

	public ChartBorkenLine value, signal;

	private final List<Double> close = new ArrayList<Double>();
	private final List<Double> high = new ArrayList<Double>();
	private final List<Double> low = new ArrayList<Double>();
	private double[] k = new double[0], d = new double[0];

	public ChartStochasticFast(Context context, String name) {
		value = new ChartBorkenLine(name + "value", ChartBorkenLine.VALUE_COLOR);
		signal = new ChartBorkenLine(name + "signal", ChartBorkenLine.SIGNAL_COLOR);
	}

	public void addDayWithDate(String date, double close, double high, double low) {
		this.close.add(close);
		this.high.add(high);
		this.low.add(low);
	}

	public void build() {
		k = percentK(Indicators.stochasticK(Indicators.toArray(close), Indicators.toArray(high),
				Indicators.toArray(low), PERIOD));
		d = Indicators.sma(k, SMOOTH);
	}

	/** The value line from the fast %K; the fast stochastic shows it as it is. */
	double[] percentK(double[] fastK) {
		return fastK;
	}

	public void clearChartData() {
		close.clear();
		high.clear();
		low.clear();
		k = d = new double[0];
	}

	public void clearChartPoints() {
		value.clearPoints();
		signal.clearPoints();
	}

	/** Turns the built values into the value line, and the signal line when withSignal. */
	public void drawInContext(boolean withSignal) {
		clearChartPoints();
		value.setPoints(k);
		if (withSignal) {
			signal.setPoints(d);
		}
	}
}
