package org.stockchart.custom_charts;

import android.content.Context;

/**
 * Slow stochastic (5, 3, 3): value = 3-bar average of the fast %K, signal = 3-bar average of that
 * value.
 */
public class ChartStochasticSlow extends ChartStochasticFast {

	public ChartStochasticSlow(Context context, String name) {
		super(context, name);
	}

	@Override
	double[] percentK(double[] fastK) {
		return Indicators.sma(fastK, SMOOTH);
	}
}
