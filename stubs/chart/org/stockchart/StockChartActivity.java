// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart;

import android.app.Activity;

/**
 * An Activity that holds the chart view of its screen. Subclasses hand the view in with
 * setStockChartView and build their series in initChart; neither hook is called from here.
 */
public abstract class StockChartActivity extends Activity {

	private StockChartView stockChartView;

	public StockChartView getStockChartView() {
		return stockChartView;
	}

	public void setStockChartView(StockChartView view) {
		stockChartView = view;
	}

	/** Creates the series and the areas of the chart view. */
	protected abstract void initChart();

	/** Looks the series up again by their names. */
	protected abstract void restoreChart();
}
