package org.stockchart.custom_charts;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.series.BarSeries;

import android.content.Context;

/**
 * Volume bars, green on a bar that closed at or above its open and red otherwise, with the moving
 * averages of the volume over 5, 20 and 60 bars. Nothing builds this chart, so drawInContext
 * computes the averages.
 */
public class ChartVolumeMA extends BarSeries {

	public ChartMovingAverage ma5, ma20, ma60;

	private final List<Double> volume = new ArrayList<Double>();
	private final List<Boolean> rising = new ArrayList<Boolean>();

	public ChartVolumeMA(Context context, String name) {
		super(name, ChartCandleStickMA.UP_COLOR, ChartCandleStickMA.DOWN_COLOR);
		ma5 = new ChartMovingAverage(name + "ma5", 0xFFFF8C00, 5);
		ma20 = new ChartMovingAverage(name + "ma20", 0xFF005AFF, 20);
		ma60 = new ChartMovingAverage(name + "ma60", 0xFF787878, 60);
	}

	public void addDayWithDate(String date, double open, double close, double volume) {
		this.volume.add(volume);
		rising.add(close >= open);
	}

	public void clearChartData() {
		volume.clear();
		rising.clear();
	}

	public void clearChartPoints() {
		clearPoints();
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
	}

	/** Turns the fed bars into volume bars and, when withAverages, into their average lines. */
	public void drawInContext(boolean withAverages) {
		clearChartPoints();
		for (int i = 0; i < volume.size(); i++) {
			addPoint(volume.get(i), rising.get(i));
		}
		if (withAverages) {
			double[] v = Indicators.toArray(volume);
			ma5.drawAverage(v);
			ma20.drawAverage(v);
			ma60.drawAverage(v);
		}
	}
}
