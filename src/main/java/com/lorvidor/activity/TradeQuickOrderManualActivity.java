package com.lorvidor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.shs.mts.R;

/**
 * Page of text that explains the quick order screen. Back returns to it.
 */
public class TradeQuickOrderManualActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_order_manual);
	}
}
