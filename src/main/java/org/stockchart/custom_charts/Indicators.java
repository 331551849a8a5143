package org.stockchart.custom_charts;

import java.util.Arrays;
import java.util.List;

/**
 * The indicator arithmetic of the charts. Every result has one value per bar and is NaN until its
 * window is full, so that the chart draws no point there.
 */
final class Indicators {

	private Indicators() {
	}

	static double[] toArray(List<Double> values) {
		double[] out = new double[values.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = values.get(i);
		}
		return out;
	}

	static double[] empty(int size) {
		double[] out = new double[size];
		Arrays.fill(out, Double.NaN);
		return out;
	}

	/** True when in[i - n + 1 .. i] are all numbers. */
	private static boolean full(double[] in, int i, int n) {
		if (i < n - 1) {
			return false;
		}
		for (int j = i - n + 1; j <= i; j++) {
			if (Double.isNaN(in[j])) {
				return false;
			}
		}
		return true;
	}

	/** Simple moving average over the last n values. */
	static double[] sma(double[] in, int n) {
		double[] out = empty(in.length);
		for (int i = 0; i < in.length; i++) {
			if (full(in, i, n)) {
				double sum = 0;
				for (int j = i - n + 1; j <= i; j++) {
					sum += in[j];
				}
				out[i] = sum / n;
			}
		}
		return out;
	}

	/** Population standard deviation over the last n values. */
	static double[] stdev(double[] in, int n) {
		double[] mean = sma(in, n);
		double[] out = empty(in.length);
		for (int i = 0; i < in.length; i++) {
			if (!Double.isNaN(mean[i])) {
				double sum = 0;
				for (int j = i - n + 1; j <= i; j++) {
					sum += (in[j] - mean[i]) * (in[j] - mean[i]);
				}
				out[i] = Math.sqrt(sum / n);
			}
		}
		return out;
	}

	/**
	 * Exponential moving average with weight 2 / (n + 1), seeded with the simple average of the
	 * first n values.
	 */
	static double[] ema(double[] in, int n) {
		double[] out = empty(in.length);
		double alpha = 2.0 / (n + 1);
		for (int i = 0; i < in.length; i++) {
			if (i > 0 && !Double.isNaN(out[i - 1])) {
				out[i] = out[i - 1] + alpha * (in[i] - out[i - 1]);
			} else if (full(in, i, n)) {
				double sum = 0;
				for (int j = i - n + 1; j <= i; j++) {
					sum += in[j];
				}
				out[i] = sum / n;
			}
		}
		return out;
	}

	/** Fast stochastic %K: where the close stands between the lowest low and highest high of n bars. */
	static double[] stochasticK(double[] close, double[] high, double[] low, int n) {
		double[] out = empty(close.length);
		for (int i = n - 1; i < close.length; i++) {
			double hh = high[i], ll = low[i];
			for (int j = i - n + 1; j < i; j++) {
				hh = Math.max(hh, high[j]);
				ll = Math.min(ll, low[j]);
			}
			out[i] = hh == ll ? 50 : 100 * (close[i] - ll) / (hh - ll);
		}
		return out;
	}
}
