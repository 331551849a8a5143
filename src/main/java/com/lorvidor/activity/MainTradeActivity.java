/*
 * Container activity for the trade tab, which opens one of three trade screens as a child activity
 * when MainActivity's trade menu reports a picked position.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainTradeActivity extends TabGroupActivity {
	
	/**
	 * Set in onCreate to the latest instance; getInstant returns null until the trade tab's
	 * activity has been created.
	 */
	private static MainTradeActivity instant;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectedMenu) {
		// Positions other than 0, 1 and 2 start nothing.
		switch(selectedMenu){
		case 1:
			startChildActivity("TradeOrderActivity", new Intent(this,   
			TradeOrderActivity.class));  
			break;
		case 0:
			startChildActivity("TradeAdvanceOrderActivity", new Intent(this,   
			TradeAdvanceOrderActivity.class));  
			break;
		case 2:
			startChildActivity("TradeMortgageOrderActionActivity", new Intent(this,
			TradeMortgageOrderActionActivity.class));
			break;
		}
		
	}
	
	public static MainTradeActivity getInstant(){
		return instant;
	}

	public void initActivitiesWithSearch() {
		
	}

}
