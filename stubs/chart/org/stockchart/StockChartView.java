// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.core.Area;
import org.stockchart.core.Viewport;
import org.stockchart.series.SeriesBase;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints its visible areas stacked from top to bottom in the order they were added; the first
 * gets twice the height of each of the others. All areas share one x scale: the largest point
 * count of any series, one slot per bar, so the panes line up bar for bar.
 */
public class StockChartView extends View {

	/** Share of the width kept right of the plot for a visible right axis. */
	private static final float RIGHT_GUTTER = 0.08f;

	private final List<Area> areas = new ArrayList<Area>();
	private final Paint axisPaint = new Paint();

	public StockChartView(Context context) {
		this(context, null);
	}

	public StockChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		axisPaint.setColor(Color.GRAY);
	}

	public Area addArea() {
		Area area = new Area();
		areas.add(area);
		return area;
	}

	/** The first series of any area with this name, or null. */
	public SeriesBase findSeriesByName(String name) {
		for (Area area : areas) {
			for (SeriesBase series : area.getSeries()) {
				if (name.equals(series.getName())) {
					return series;
				}
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		List<Area> shown = new ArrayList<Area>();
		int count = 0;
		for (Area area : areas) {
			if (area.isVisible()) {
				shown.add(area);
			}
			for (SeriesBase series : area.getSeries()) {
				count = Math.max(count, series.getPointCount());
			}
		}
		if (shown.isEmpty()) {
			return;
		}
		float width = getWidth(), unit = (float) getHeight() / (shown.size() + 1), top = 0;
		for (int a = 0; a < shown.size(); a++) {
			Area area = shown.get(a);
			float height = a == 0 && shown.size() > 1 ? 2 * unit : unit;
			if (shown.size() == 1) {
				height = getHeight();
			}
			float plotWidth = area.getRightAxis().isVisible() ? width * (1 - RIGHT_GUTTER) : width;
			drawArea(canvas, area, new float[] { 0, top, plotWidth, height }, count);
			if (area.getTopAxis().isVisible()) {
				canvas.drawLine(0, top, plotWidth, top, axisPaint);
			}
			if (area.getBottomAxis().isVisible()) {
				canvas.drawLine(0, top + height - 1, plotWidth, top + height - 1, axisPaint);
			}
			if (area.getLeftAxis().isVisible()) {
				canvas.drawLine(0, top, 0, top + height, axisPaint);
			}
			if (area.getRightAxis().isVisible()) {
				canvas.drawLine(plotWidth, top, plotWidth, top + height, axisPaint);
			}
			top += height;
		}
	}

	/** Paints the series of one area inside box {left, top, width, height} over its value range. */
	private void drawArea(Canvas canvas, Area area, float[] box, int count) {
		double[] range = null;
		for (SeriesBase series : area.getSeries()) {
			double[] r = series.getMinMax();
			if (r != null) {
				range = range == null ? r.clone() : new double[] { Math.min(range[0], r[0]), Math.max(range[1], r[1]) };
			}
		}
		if (range == null) {
			return;
		}
		double pad = range[1] > range[0] ? (range[1] - range[0]) * 0.05 : 1;
		Viewport viewport = new Viewport(box[0], box[1], box[2], box[3], count, range[0] - pad, range[1] + pad);
		for (SeriesBase series : area.getSeries()) {
			series.draw(canvas, viewport);
		}
	}
}
