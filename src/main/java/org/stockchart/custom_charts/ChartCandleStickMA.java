package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.series.StockSeries;

import android.content.Context;

/**
 * Candles with the moving averages of the close over 5, 20 and 60 bars (shown when showMA) and the
 * Bollinger band (shown when showBB): the 20-bar average of the close, 2 standard deviations
 * above and below it.
 */
public class ChartCandleStickMA extends StockSeries {

	/** Rising and falling colours of the candles and bars: green up, red down. */
	static final int UP_COLOR = 0xFF00AA00;
	static final int DOWN_COLOR = 0xFFDC0000;

	private static final int BB_PERIOD = 20;
	private static final double BB_WIDTH = 2;

	public ChartMovingAverage ma5, ma20, ma60;
	public ChartBorkenLine upper, middle, lower;
	public boolean showMA = true;
	public boolean showBB = false;

	private final List<Double> open = new ArrayList<Double>();
	private final List<Double> high = new ArrayList<Double>();
	private final List<Double> low = new ArrayList<Double>();
	private final List<Double> close = new ArrayList<Double>();
	private double[] bbUpper = new double[0], bbMiddle = new double[0], bbLower = new double[0];

	public ChartCandleStickMA(Context context, String name) {
		super(name, UP_COLOR, DOWN_COLOR);
		ma5 = new ChartMovingAverage(name + "ma5", 0xFFFF8C00, 5);
		ma20 = new ChartMovingAverage(name + "ma20", 0xFF005AFF, 20);
		ma60 = new ChartMovingAverage(name + "ma60", 0xFF787878, 60);
		upper = new ChartBorkenLine(name + "upper", 0xFF009696);
		middle = new ChartBorkenLine(name + "middle", 0xFF966400);
		lower = new ChartBorkenLine(name + "lower", 0xFF009696);
	}

	public void addDayWithDate(String date, double open, double close, double high, double low, double volume) {
		this.open.add(open);
		this.close.add(close);
		this.high.add(high);
		this.low.add(low);
	}

	/** Computes the Bollinger band from all bars fed so far. */
	public void build() {
		double[] c = Indicators.toArray(close);
		bbMiddle = Indicators.sma(c, BB_PERIOD);
		double[] sd = Indicators.stdev(c, BB_PERIOD);
		bbUpper = new double[c.length];
		bbLower = new double[c.length];
		for (int i = 0; i < c.length; i++) {
			bbUpper[i] = bbMiddle[i] + BB_WIDTH * sd[i];
			bbLower[i] = bbMiddle[i] - BB_WIDTH * sd[i];
		}
	}

	public void clearChartData() {
		open.clear();
		high.clear();
		low.clear();
		close.clear();
		bbUpper = bbMiddle = bbLower = new double[0];
	}

	public void clearChartPoints() {
		clearPoints();
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
		upper.clearPoints();
		middle.clearPoints();
		lower.clearPoints();
	}

	/** Turns the fed bars into candles, and into average and band lines as showMA and showBB ask. */
	public void drawInContext() {
		clearChartPoints();
		for (int i = 0; i < close.size(); i++) {
			addPoint(open.get(i), high.get(i), low.get(i), close.get(i));
		}
		if (showMA) {
			double[] c = Indicators.toArray(close);
			ma5.drawAverage(c);
			ma20.drawAverage(c);
			ma60.drawAverage(c);
		}
		if (showBB) {
			upper.setPoints(bbUpper);
			middle.setPoints(bbMiddle);
			lower.setPoints(bbLower);
		}
	}
}
