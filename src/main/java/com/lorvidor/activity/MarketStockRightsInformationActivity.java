/*
 * Shows rights-issue and dividend details for one stock symbol. It starts with "AAM" and then
 * follows the symbol last picked on the search screen. Each load sends one 330020 request for the
 * current symbol. The reply arrives on the socket listener's thread and is decoded into three
 * record groups kept in fields; mHandler then copies them into three blocks of text views on the
 * UI thread. The symbol is shared with SearchStockActivity through Constant.searchSym and
 * Constant.searchSymDetail, and onResume compares that label with the one held here to decide
 * whether to reload.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO330020_DIVIDEND;
import com.lorvidor.Protocol.DSO.DSO330020_RECV;
import com.lorvidor.Protocol.DSO.DSO330020_SEND;
import com.lorvidor.Protocol.DSO.DSO330020_WITHOUT_CON;
import com.lorvidor.Protocol.DSO.DSO330020_WITH_CON;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

public class MarketStockRightsInformationActivity extends LorviDorActivity implements
		View.OnClickListener {
	
	private Context mContext;
	
	private TextView tvTitle;
	private Button btnStockSelected;
	
	// Rights information
	// 330020 - response data
	private TextView tvContentView1BaseDate, 
	tvContentView1BaseRate, 
	tvContentView1DividendRate, 
	tvContentView1IssuePrice,
	tvContentView1ApplyPeriod, 
	tvContentView1TransferPeriod,
	tvContentView1ReceiptDate;
	
	private TextView tvContentView2BaseDate, 
	tvContentView2BaseRate, 
	tvContentView2DividendRate, 
	tvContentView2FractionStockPrice,
	tvContentView2FractionPayDate,
	tvContentView2ReceiptDate;
	
	private TextView tvContentView3BaseDate, 
	tvContentView3BaseRate, 
	tvContentView3DividendRateOfStock, 
	tvContentView3DividendRateOfCash,
	tvContentView3FractionStockPrice,
	tvContentView3FractionPayDate,
	tvContentView3CashPayDate,
	tvContentView3ReceiptDate;
	
	
	/**
	 * Symbol sent in each request; onCreate sets it before initView sends the first one.
	 */
	private String stock = "";
	/**
	 * Search label of the symbol on screen, empty until onResume adopts a non-empty
	 * Constant.searchSymDetail.
	 */
	private String stockDetail = "";
	private static final int LOAD_DATA = 0;
	
	// Response data
	
	// 330020
	DSO330020_WITH_CON recvDate1;
	/**
	 * Together with recvDate1, these hold the last decoded reply; the listener writes them and
	 * mHandler reads them, so they stay null until a reply longer than 21 bytes is decoded.
	 */
	DSO330020_WITHOUT_CON recvDate2;
	DSO330020_DIVIDEND recvDate3;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_rights_information);
		mContext = this;
		stock = "AAM";
		// initView finds the views and already requests "AAM", and it must run before listener(),
		// which needs btnStockSelected.
		initView();
		listener();
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reloads only when the shared label differs from the one shown, so with both empty, as
		// before any search, the request from initView is the only one.
		if (stockDetail.equals(Constant.searchSymDetail) == false) {
			// Khong bang nhau
			if (!Constant.searchSymDetail.equals("")) {
				stock = Constant.searchSym;
				stockDetail = Constant.searchSymDetail;
				btnStockSelected.setText(stockDetail);
			} else {
				// With no search label, the current symbol is written back so the shared field
				// names what this screen shows.
				Constant.searchSym = stock;
			}
			loadData();
		}
		
	}
	
	/**
	 * Windows for this screen use the embedding parent activity as their context.
	 */
	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}
	
	private void initView() {
		// Each lookup is guarded by a null check, so a repeat call keeps the views already found
		// and only sends a new request.
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getText(R.string.rights_information));
		}

		if (btnStockSelected == null) {
			btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_rights_information);
		}
		
		// 330020 - content data
		if (tvContentView1BaseDate == null) {
			tvContentView1BaseDate = (TextView) findViewById(R.id.tv_contentview1_basedate_rights_information);
		}
		
		if (tvContentView1BaseRate == null) {
			tvContentView1BaseRate = (TextView) findViewById(R.id.tv_contentview1_baserate_rights_information);
		}
		
		if (tvContentView1DividendRate == null) {
			tvContentView1DividendRate = (TextView) findViewById(R.id.tv_contentview1_dividendrate_rights_information);
		}
		
		if (tvContentView1IssuePrice == null) {
			tvContentView1IssuePrice = (TextView) findViewById(R.id.tv_contentview1_issueprice_rights_information);
		}
		
		if (tvContentView1ApplyPeriod == null) {
			tvContentView1ApplyPeriod = (TextView) findViewById(R.id.tv_contentview1_applyperiod_rights_information);
		}
		
		if (tvContentView1TransferPeriod == null) {
			tvContentView1TransferPeriod = (TextView) findViewById(R.id.tv_contentview1_transferperiod_rights_information);
		}
		
		if (tvContentView1ReceiptDate == null) {
			tvContentView1ReceiptDate = (TextView) findViewById(R.id.tv_contentview1_receiptdate_rights_information);
		}
		
		
		
		
		
		if (tvContentView2BaseDate == null) {
			tvContentView2BaseDate = (TextView) findViewById(R.id.tv_contentview2_basedate_rights_information);
		}
		
		if (tvContentView2BaseRate == null) {
			tvContentView2BaseRate = (TextView) findViewById(R.id.tv_contentview2_baserate_rights_information);
		}
		
		if (tvContentView2DividendRate == null) {
			tvContentView2DividendRate = (TextView) findViewById(R.id.tv_contentview2_dividendrate_rights_information);
		}
		
		if (tvContentView2FractionStockPrice == null) {
			tvContentView2FractionStockPrice = (TextView) findViewById(R.id.tv_contentview2_fractionstockprice_rights_information);
		}
		
		if (tvContentView2FractionPayDate == null) {
			tvContentView2FractionPayDate = (TextView) findViewById(R.id.tv_contentview2_fractionpaydate_rights_information);
		}
		
		if (tvContentView2ReceiptDate == null) {
			tvContentView2ReceiptDate = (TextView) findViewById(R.id.tv_contentview2_receiptdate_rights_information);
		}
		
		
		
		
		if (tvContentView3BaseDate == null) {
			tvContentView3BaseDate = (TextView) findViewById(R.id.tv_contentview3_basedate_rights_information);
		}
		
		if (tvContentView3BaseRate == null) {
			tvContentView3BaseRate = (TextView) findViewById(R.id.tv_contentview3_baserate_rights_information);
		}
		
		if (tvContentView3DividendRateOfStock == null) {
			tvContentView3DividendRateOfStock = (TextView) findViewById(R.id.tv_contentview3_dividendrateofstock_rights_information);
		}
		
		if (tvContentView3DividendRateOfCash == null) {
			tvContentView3DividendRateOfCash = (TextView) findViewById(R.id.tv_contentview3_dividendrateofcash_rights_information);
		}
		
		if (tvContentView3FractionStockPrice == null) {
			tvContentView3FractionStockPrice = (TextView) findViewById(R.id.tv_contentview3_fractionstockprice_rights_information);
		}
		
		if (tvContentView3FractionPayDate == null) {
			tvContentView3FractionPayDate = (TextView) findViewById(R.id.tv_contentview3_fractionpaydate_rights_information);
		}
		
		if (tvContentView3CashPayDate == null) {
			tvContentView3CashPayDate = (TextView) findViewById(R.id.tv_contentview3_cashpaydate_rights_information);
		}
		
		if (tvContentView3ReceiptDate == null) {
			tvContentView3ReceiptDate = (TextView) findViewById(R.id.tv_contentview3_receiptdate_rights_information);
		}
		
		
		
		
		
		
		

		loadData();
	}
	
	private void listener() {
		btnStockSelected.setOnClickListener(this);
	}
	
	// Logic
	private void loadData() {
		// Any exception from build() leaves packet null, nothing is sent and the views keep their
		// previous text.
		DSO330020_SEND send = new DSO330020_SEND();
		send.setStkcode(stock);
		
		byte[] packet = null;
		try {
			packet = send.build();
		} catch (Exception ex) {
			packet = null;
		}
		if (packet != null) {
			sendMessage(packet, new MessageListener() {
				
				@Override
				public void onMessage(boolean status, String mess, byte[] data) {
					// Runs on the socket listener's thread, so no view is touched here; failed
					// replies and those of 21 bytes or fewer are ignored.
					if (status && data.length > 21) {
						DSO330020_RECV recvData = new DSO330020_RECV();
						recvData.decoding(data);
						
						recvDate1 = recvData.withCon;
						recvDate2 = recvData.withoutCon;
						recvDate3 = recvData.dividEnd;
						
						mHandler.sendEmptyMessage(LOAD_DATA);
					}
				}
			});
		}
	}
	
	// Event
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA: {
				// Runs on the UI thread, the one that created mHandler, and needs all three
				// decoded groups to be non-null.
				tvContentView1BaseDate.setText(recvDate1.basedate);
				// Base and dividend rates get " %" appended, so "10" shows as "10 %"; the stock
				// and cash dividend rates below are shown as received.
				tvContentView1BaseRate.setText(recvDate1.baserate + " %");
				tvContentView1DividendRate.setText(recvDate1.dividrate + " %");
				// Prices must be whole-number strings, since Long.valueOf throws
				// NumberFormatException otherwise.
				tvContentView1IssuePrice.setText(Utils.formatStockVolume(Long.valueOf(recvDate1.issueprice)));
				tvContentView1ApplyPeriod.setText(recvDate1.applyperiod);
				tvContentView1TransferPeriod.setText(recvDate1.transferperiod);
				tvContentView1ReceiptDate.setText(recvDate1.rcpdate);
				
				tvContentView2BaseDate.setText(recvDate2.basedate);
				tvContentView2BaseRate.setText(recvDate2.baserate + " %");
				tvContentView2DividendRate.setText(recvDate2.dividrate + " %");
				tvContentView2FractionStockPrice.setText(Utils.formatStockVolume(Long.valueOf(recvDate2.frcstkprice)));
				tvContentView2FractionPayDate.setText(recvDate2.frcpaydate);
				tvContentView2ReceiptDate.setText(recvDate2.rcpdate);

				
				tvContentView3BaseDate.setText(recvDate3.basedate);
				tvContentView3BaseRate.setText(recvDate3.baserate + " %");
				tvContentView3DividendRateOfStock.setText(recvDate3.stkdividrate);
				tvContentView3DividendRateOfCash.setText(recvDate3.cashdividrate);
				tvContentView3FractionStockPrice.setText(Utils.formatStockVolume(Long.valueOf(recvDate3.frcstkprice)));
				tvContentView3FractionPayDate.setText(recvDate3.frcpaydate);
				tvContentView3CashPayDate.setText(recvDate3.cashpaydate);
				tvContentView3ReceiptDate.setText(recvDate3.rcpdate);
 			}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	
	private void showSearchStockView() {
		// The chosen symbol comes back through the Constant fields, which onResume reads when this
		// screen returns.
		Intent intent = new Intent(mContext, SearchStockActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stock_selected_rights_information: {
			showSearchStockView();
		}
			break;

		default:
			break;
		}
		
	}
}
