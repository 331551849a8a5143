package com.lorvidor.quickAction;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: a title shown beside an icon.
 */
public class ActionItem {
	private String title;
	private Drawable icon;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}
}
