package com.lorvidor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import java.util.ArrayList;

/**
 * Tab content that shows one child activity at a time inside its own window. Children started
 * with startChildActivity stack up by id; a child that finishes is destroyed and the one before
 * it is shown again.
 */
public class TabGroupActivity extends ActivityGroup {

	/**
	 * Ids of the children in the order they were shown; the last one is on screen. An id started
	 * again moves to the end instead of being added twice.
	 */
	private ArrayList<String> mIdList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null) {
			mIdList = new ArrayList<String>();
		}
	}

	/**
	 * Starts (or brings back) the child under this id and makes its window the content of this
	 * group.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window != null) {
			mIdList.remove(id);
			mIdList.add(id);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Called when a child finishes. The child is destroyed and dropped from the stack; when it was
	 * the one on screen, the child before it is shown again. The last child leaving finishes the
	 * group itself, which leaves the app as Back does in MainActivity. A child finished twice is
	 * no longer on the stack the second time and is ignored.
	 */
	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		String childId = null;
		for (String id : mIdList) {
			if (manager.getActivity(id) == child) {
				childId = id;
			}
		}
		if (childId == null) {
			return;
		}
		if (mIdList.size() <= 1) {
			finish();
			return;
		}
		boolean onScreen = childId.equals(mIdList.get(mIdList.size() - 1));
		manager.destroyActivity(childId, true);
		mIdList.remove(childId);
		if (onScreen) {
			String lastId = mIdList.get(mIdList.size() - 1);
			// Without CLEAR_TOP the manager resumes the existing child instead of recreating it.
			Intent lastIntent = new Intent(manager.getActivity(lastId).getIntent());
			lastIntent.setFlags(lastIntent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window window = manager.startActivity(lastId, lastIntent);
			setContentView(window.getDecorView());
		}
	}

	/**
	 * Back closes the child on screen while another one lies beneath it.
	 */
	@Override
	public void onBackPressed() {
		if (mIdList.size() > 1) {
			getLocalActivityManager().getActivity(mIdList.get(mIdList.size() - 1)).finish();
		} else {
			super.onBackPressed();
		}
	}
}
