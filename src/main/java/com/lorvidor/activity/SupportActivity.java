/*
 * Shows a support screen whose one button calls a fixed support number, falling back to opening
 * the dialer.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.shs.mts.R;

public class SupportActivity extends Activity implements View.OnClickListener{

	private Button btnCallSupport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support);

		initView();
	}

	private void initView() {
		if(btnCallSupport == null){
			btnCallSupport = (Button) findViewById(R.id.btn_call_support);
		}

		listener();
	}

	private void listener() {
		btnCallSupport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call_support:
			// ACTION_CALL dials without asking and needs the CALL_PHONE permission; without it
			// startActivity throws a SecurityException, and the dialer opens with the number.
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:+15555550100"));
			try {
				startActivity(intent);
			} catch (SecurityException e) {
				// The same intent is reused with only its action changed, so the number is kept.
				intent.setAction(Intent.ACTION_DIAL);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}
}
