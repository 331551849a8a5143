/*
 * Checks the indicator maths of the chart classes on short series whose results can be worked out
 * by hand. Bars are fed with addDayWithDate, mostly followed by build for each bar, then drawn,
 * and each point is read back from a LinearSeries by index. assertPoint compares with a tolerance
 * of EPS. JUnit's delta form of assertEquals treats NaN as equal to NaN, so expecting NaN checks
 * that a bar before the window is full has no value.
 */
package org.stockchart.custom_charts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.stockchart.series.LinearSeries;

import android.content.Context;

/**
 * The indicator rules, fed and drawn the way the chart screens do it (addDayWithDate, build,
 * drawInContext) and read back from the points of the lines. NaN marks a bar without a point.
 * Nothing here paints, so no Android runtime is needed; the charts keep no context.
 */
public class IndicatorTest {

	private static final double NaN = Double.NaN;
	private static final double EPS = 1e-9;

	/**
	 * Null on purpose: the charts are built and drawn here without an Android context.
	 */
	private final Context context = null;

	private static void assertPoint(double expected, LinearSeries line, int index) {
		assertEquals(line.getName() + "[" + index + "]", expected, line.getValue(index), EPS);
	}

	/** Closes 1..20; high and low one above and below. */
	private ChartCandleStickMA candlesOneToTwenty() {
		ChartCandleStickMA chart = new ChartCandleStickMA(context, "candlestick_ma");
		for (int i = 1; i <= 20; i++) {
			chart.addDayWithDate("201501" + i, i, i, i + 1, i - 1, 1000);
			chart.build();
		}
		return chart;
	}

	@Test
	public void movingAveragesOfTheCloseStartWhenTheirWindowIsFull() {
		ChartCandleStickMA chart = candlesOneToTwenty();
		chart.drawInContext();

		assertPoint(NaN, chart.ma5, 3);
		assertPoint(3, chart.ma5, 4);
		assertPoint(18, chart.ma5, 19);
		assertPoint(NaN, chart.ma20, 18);
		assertPoint(10.5, chart.ma20, 19);
		for (int i = 0; i < 20; i++) {
			assertPoint(NaN, chart.ma60, i);
		}
		assertEquals("band hidden by default", 0, chart.upper.getPointCount());
	}

	@Test
	public void bollingerBandIsTwoPopulationDeviationsAroundTheTwentyBarAverage() {
		ChartCandleStickMA chart = candlesOneToTwenty();
		chart.showMA = false;
		chart.showBB = true;
		// The points are cleared after the flags change so that the redraw uses only the new
		// flags; ma5 then has no points.
		chart.clearChartPoints();
		chart.drawInContext();

		// 20 × 20 − 1 = 399, and 399 / 12 = 33.25.
		double sd = Math.sqrt(33.25); // population deviation of 1..20: (20 * 20 - 1) / 12
		assertPoint(NaN, chart.middle, 18);
		assertPoint(NaN, chart.upper, 18);
		assertPoint(10.5, chart.middle, 19);
		assertPoint(10.5 + 2 * sd, chart.upper, 19);
		assertPoint(10.5 - 2 * sd, chart.lower, 19);
		assertEquals("averages hidden by showMA", 0, chart.ma5.getPointCount());
	}

	@Test
	public void volumeAveragesAreComputedWhenDrawnWithoutBuild() {
		// Volumes are 10, 20, up to 60: ma5 at bar 4 is 150/5 = 30 and at bar 5 is 200/5 = 40,
		// while 6 bars cannot fill ma20.
		ChartVolumeMA chart = new ChartVolumeMA(context, "volume_ma");
		for (int i = 1; i <= 6; i++) {
			chart.addDayWithDate("2015010" + i, 10, 11, 10 * i);
		}
		chart.drawInContext(true);

		assertEquals(6, chart.getPointCount());
		assertPoint(NaN, chart.ma5, 3);
		assertPoint(30, chart.ma5, 4);
		assertPoint(40, chart.ma5, 5);
		assertPoint(NaN, chart.ma20, 5);
	}

	@Test
	public void onBalanceVolumeAddsOnARiseSubtractsOnAFallAndKeepsOnEqual() {
		// Volumes are 100 to 500: 0, then +200 on the rise, 200 kept on the equal close, −400 on
		// the fall gives −200, and +500 gives 300.
		ChartOBV chart = new ChartOBV(context, "obv", 0xFFFF6619);
		double[] close = { 10, 11, 11, 9, 12 };
		for (int i = 0; i < close.length; i++) {
			chart.addDayWithDate("2015010" + i, close[i], 100 * (i + 1));
			chart.build();
		}
		chart.clearPoints();
		chart.drawItemInContext(true);

		double[] expected = { 0, 200, 200, -200, 300 };
		for (int i = 0; i < expected.length; i++) {
			assertPoint(expected[i], chart, i);
		}
	}

	@Test
	public void macdIsEma12MinusEma26AndItsSignalIsEma9() {
		ChartMACD chart = new ChartMACD(context, "macd");
		for (int i = 0; i < 35; i++) {
			// 34 flat closes of 10 make both averages and the MACD 0; the last close of 36 is a
			// jump of 26.
			chart.addDayWithDate("d" + i, i < 34 ? 10 : 36);
			chart.build();
		}
		chart.drawInContext(true);

		assertPoint(NaN, chart.value, 24);
		// The MACD needs EMA26, which fills at bar 25; the signal needs 9 MACD values, bars 25 to
		// 33.
		assertPoint(0, chart.value, 25);
		assertPoint(NaN, chart.signal, 32);
		assertPoint(0, chart.signal, 33);
		// A jump of 26 moves EMA12 by 26 x 2/13 and EMA26 by 26 x 2/27.
		double macd = 26 * 2.0 / 13 - 26 * 2.0 / 27;
		assertPoint(macd, chart.value, 34);
		assertPoint(macd * 2 / 10, chart.signal, 34);
	}

	private static void feed(ChartStochasticFast chart, double[][] bars) {
		for (int i = 0; i < bars.length; i++) {
			chart.addDayWithDate("d" + i, bars[i][0], bars[i][1], bars[i][2]);
			chart.build();
		}
		chart.drawInContext(true);
	}

	/** {close, high, low}; fast %K from bar 4 on: 80, 80, 40, 40, 80. */
	private static final double[][] STOCHASTIC_BARS = { { 5, 6, 4 }, { 6, 7, 5 }, { 7, 8, 6 }, { 6, 8, 5 },
			{ 8, 9, 7 }, { 9, 10, 8 }, { 7, 9, 6 }, { 7, 8, 7 }, { 10, 11, 9 } };

	@Test
	public void fastStochasticPlacesTheCloseInTheFiveBarRange() {
		ChartStochasticFast chart = new ChartStochasticFast(context, "stochasticfast");
		feed(chart, STOCHASTIC_BARS);

		assertPoint(NaN, chart.value, 3);
		assertPoint(80, chart.value, 4);
		assertPoint(40, chart.value, 6);
		assertPoint(NaN, chart.signal, 5);
		// The average of %K at bars 4 to 6: (80 + 80 + 40) / 3.
		assertPoint(200.0 / 3, chart.signal, 6);

		ChartStochasticFast flat = new ChartStochasticFast(context, "stochasticfast");
		feed(flat, new double[][] { { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 } });
		// A flat range has zero width, and the chart shows 50 for it.
		assertPoint(50, flat.value, 4);
	}

	@Test
	public void slowStochasticSmoothsTheFastKTwiceOverThreeBars() {
		ChartStochasticSlow chart = new ChartStochasticSlow(context, "stochasticslow");
		feed(chart, STOCHASTIC_BARS);

		assertPoint(NaN, chart.value, 5);
		assertPoint(200.0 / 3, chart.value, 6);
		// Slow %K at bar 8 averages fast %K 40, 40 and 80, which gives 160/3; at bar 7 it is (80 +
		// 40 + 40)/3, also 160/3.
		assertPoint(160.0 / 3, chart.value, 8);
		assertPoint(NaN, chart.signal, 7);
		assertPoint((200.0 / 3 + 160.0 / 3 + 160.0 / 3) / 3, chart.signal, 8);
	}

	@Test
	public void estrangementRatioIsTheCloseAsPercentOfItsTwentyBarAverage() {
		ChartEstrangementRatio chart = new ChartEstrangementRatio(context, "estrangementratio");
		for (int i = 1; i <= 20; i++) {
			chart.addDayWithDate("d" + i, i);
			chart.build();
		}
		chart.drawItemInContext(true);

		assertPoint(NaN, chart, 18);
		// The 20-bar average of 1 to 20 is 10.5, so the close of 20 is 100 × 20 / 10.5 percent of
		// it.
		assertPoint(100 * 20 / 10.5, chart, 19);
	}

	@Test
	public void rsiSeedsWithFourteenChangesThenSmoothsWilderStyle() {
		ChartRSI chart = new ChartRSI(context, "rsi");
		double close = 10;
		for (int i = 0; i <= 15; i++) {
			// seven rises and seven falls of 1, then a rise of 2
			close += i == 0 ? 0 : i == 15 ? 2 : i % 2 == 1 ? 1 : -1;
			chart.addDayWithDate("d" + i, close);
			chart.build();
		}
		chart.drawInContext(true);

		assertPoint(NaN, chart.value, 13);
		// Seven gains and seven losses of 1 over 14 changes average 0.5 each, so the RSI is 50.
		assertPoint(50, chart.value, 14);
		// gain (0.5 x 13 + 2) / 14, loss 0.5 x 13 / 14: RSI = 100 x 8.5 / 15
		assertPoint(100 * 8.5 / 15, chart.value, 15);

		ChartRSI rising = new ChartRSI(context, "rsi");
		for (int i = 0; i <= 14; i++) {
			rising.addDayWithDate("d" + i, 10 + i);
			rising.build();
		}
		rising.drawInContext(true);
		// With no loss at all the RSI is 100.
		assertPoint(100, rising.value, 14);
	}
}
