/*
 * Shows a broker's overview web page for one stock symbol in a WebView, covered by a progress
 * dialog until the page finishes loading. The symbol comes from the EX_MARKET_INFO_DETAIL_CODE
 * extra and falls back to "AAA" when there are no extras or the value is empty.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.shs.mts.R;

public class StockInfomationViewActivity extends Activity {

	private WebView webView;
	private Button btnDone;
	private String url, stockSymbol;
	private int code;
	private Dialog mProgress;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_infomation_view);

		stockSymbol = "AAA";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			stockSymbol = extras.getString("EX_MARKET_INFO_DETAIL_CODE");
			if (TextUtils.isEmpty(stockSymbol)) {
				stockSymbol = "AAA";
			}
		}

		initView();
	}

	private void initView() {
		showProgressDialog();
		// The symbol is uppercased before it is appended, so "abc" ends the address with
		// Symbol=ABC.
		url = "https://www.broker.example/Overview.aspx?Symbol=".concat(stockSymbol.toUpperCase());

		// The settings and the first load happen only while webView is still unset.
		if (webView == null) {
			webView = (WebView) findViewById(R.id.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setBuiltInZoomControls(true);

			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Followed links load in this same WebView instead of another app.
					view.loadUrl(url);
					return false;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					dismissProgressDialog();
				}
			});
			
			webView.loadUrl(url);
		}
		
	}
	
	void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress == null) {
					// The dialog's context is the parent activity, so this activity must be hosted
					// by one; the user cannot cancel it, and it closes only when the page
					// finishes.
					mProgress = new Dialog(StockInfomationViewActivity.this.getParent(), android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});
	}

	void dismissProgressDialog() {
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.dismiss();
				}
			});
		}
	}
}
