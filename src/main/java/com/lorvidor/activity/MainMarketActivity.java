package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tab content for the market. It hosts the market screens as child activities chosen from the
 * market popup.
 */
public class MainMarketActivity extends TabGroupActivity {

	/**
	 * Holds the most recently created instance; it stays null until the tab has been shown once.
	 */
	private static MainMarketActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectedMenu) {
		// Positions follow the add order of the market popup; others start nothing.
		switch(selectedMenu){
		case 0:
			startChildActivity("MarKetStockViewActivity", new Intent(this,
			MarKetStockViewActivity.class));
			break;
		case 1:
			startChildActivity("MarketMatchingActivity", new Intent(this,
			MarketMatchingActivity.class));
			break;
		case 2:
			startChildActivity("MarketBoardActivity", new Intent(this,
			MarketBoardActivity.class));
			break;
		case 3:
			startChildActivity("MarKetInfoActivity", new Intent(this,
			MarKetInfoActivity.class));
			break;
		}
	}

	public static MainMarketActivity getInstant(){
		return instant;
	}

}
