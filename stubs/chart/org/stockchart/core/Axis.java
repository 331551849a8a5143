// Stand-in for the org.stockchart chart library (not on any registry), written from the app's callers.
package org.stockchart.core;

/** One edge of an area; a visible axis is drawn as a line along that edge. */
public class Axis {

	private boolean visible = true;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}
}
