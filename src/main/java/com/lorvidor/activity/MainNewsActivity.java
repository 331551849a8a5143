package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tab content for news and settings. It hosts those screens as child activities chosen from the
 * news popup.
 */
public class MainNewsActivity extends TabGroupActivity {

	/**
	 * Holds the most recently created instance; it stays null until the tab has been shown once.
	 */
	private static MainNewsActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectedMenu) {
		// Positions follow the add order of the news popup; others start nothing.
		switch(selectedMenu){
		case 0:
			startChildActivity("InstallActivity", new Intent(this,
			InstallActivity.class));
			break;
		case 1:
			startChildActivity("SupportActivity", new Intent(this,
			SupportActivity.class));
			break;
		case 2:
			startChildActivity("NewsNoticeActivity", new Intent(this,
			NewsNoticeActivity.class));
			break;
		case 3:
			startChildActivity("NewsViewActivity", new Intent(this,
			NewsViewActivity.class));
			break;
		}
	}

	public static MainNewsActivity getInstant(){
		return instant;
	}

}
