package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Tab content for stocks. It hosts the current-price, watch-list and quick order screens as child
 * activities chosen from the stock popup.
 */
public class MainStockActivity extends TabGroupActivity {

	/**
	 * Holds the most recently created instance; it stays null until the tab has been shown once.
	 */
	private static MainStockActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectedMenu) {
		// Positions follow the add order of the stock popup; others start nothing.
		switch(selectedMenu){
		case 0:
			startChildActivity("StockCurrentPriceActivity", new Intent(this,
			StockCurrentPriceActivity.class));
			break;
		case 1:
			startChildActivity("StockGroupDetailsActivity", new Intent(this,
			StockGroupDetailsActivity.class));
			break;
		case 2:
			startChildActivity("TradeQuickOrderActivity", new Intent(this,
			TradeQuickOrderActivity.class));
			break;
		}
	}

	public static MainStockActivity getInstant(){
		return instant;
	}

}
