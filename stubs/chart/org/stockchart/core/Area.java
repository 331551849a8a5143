// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.core;

import java.util.ArrayList;
import java.util.List;

import org.stockchart.series.SeriesBase;

/** One pane of the chart view: its series share the pane's value scale. */
public class Area {

	private final Axis topAxis = new Axis();
	private final Axis bottomAxis = new Axis();
	private final Axis leftAxis = new Axis();
	private final Axis rightAxis = new Axis();
	private final List<SeriesBase> series = new ArrayList<SeriesBase>();
	private boolean visible = true;

	public Axis getTopAxis() {
		return topAxis;
	}

	public Axis getBottomAxis() {
		return bottomAxis;
	}

	public Axis getLeftAxis() {
		return leftAxis;
	}

	public Axis getRightAxis() {
		return rightAxis;
	}

	/** The series of this area, painted in list order. */
	public List<SeriesBase> getSeries() {
		return series;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
