/*
 * Runs an order screen for one stock symbol: it shows the symbol's quote (last price, change,
 * ceiling, floor and three bid/offer levels) and lets the user place orders from three tabs: sell
 * (sent as 506001), adv (503001 with flag 1) and amend (503001 with flag 2). onCreate finds the
 * views and registers a push listener, and onResume settles the symbol and requests the 301001
 * quote. The quote reply subscribes the symbol to push types 17 and 18, redraws the screen and
 * calls refresh. refresh requests the current tab's data: holdings through 506002, preceded by
 * 690091 on the adv tab, or existing orders through 503004. Every reply is posted to mHandler and
 * decoded in recivePacket on the handler's thread. The steps share sym, the static tab selector,
 * the latest quote in mDSO301001_RECV, the last price and the loan fields that setIssues copies
 * from the matched holding.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301001_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;
import com.lorvidor.Protocol.DSO.DSO301001_SEND;
import com.lorvidor.Protocol.DSO.DSO503001_RECV;
import com.lorvidor.Protocol.DSO.DSO503001_SEND;
import com.lorvidor.Protocol.DSO.DSO503004_LIST;
import com.lorvidor.Protocol.DSO.DSO503004_RECV;
import com.lorvidor.Protocol.DSO.DSO503004_SEND;
import com.lorvidor.Protocol.DSO.DSO506001_RECV;
import com.lorvidor.Protocol.DSO.DSO506001_SEND;
import com.lorvidor.Protocol.DSO.DSO506002_LIST;
import com.lorvidor.Protocol.DSO.DSO506002_RECV;
import com.lorvidor.Protocol.DSO.DSO506002_SEND;
import com.lorvidor.Protocol.DSO.DSO690091_RECV;
import com.lorvidor.Protocol.DSO.DSO690091_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own click listener, so every view registered in listener() lands in the single
 * onClick switch keyed on view id.
 */
public class TradeMortgageOrderActionActivity extends LorviDorActivity implements View.OnClickListener{
	/**
	 * Handler message codes: RECIVEPACKET carries the raw reply bytes for recivePacket, while
	 * RECIVEPACKETAUTO carries a push packet already decoded on the socket side.
	 */
	private final int RECIVEPACKET 		= 10;
	private final int RECIVEPACKETAUTO 	= 9;
	/**
	 * Tab ids compared against BTN_CURENT_SELECTED throughout; every tab-specific branch in the
	 * class tests one of these three values.
	 */
	private static final int BTN_SELL_SELECTED		= 0;
	private static final int BTN_ADV_SELECTED		= 1;
	private static final int BTN_AMEND_SELECTED		= 2;
	/**
	 * Static, so the selected tab is shared by every instance of this activity and carries over to
	 * the next one unless the launching extras supply a new value in initView.
	 */
	private static int BTN_CURENT_SELECTED 			= 0;
	private TextView tvAccount,tvStockName,
	txtStockNameDetail,tvMarketName,tvPriceChange,
	tvPriceChangePercent,tvLastPrice,tvCeiling,tvFloor,
	tvBid1,tvBid2,tvBid3,
	tvbVol1,tvbVol2,tvbVol3,
	tvOffer1,tvOffer2,tvOffer3,
	tvoVol1,tvoVol2,tvoVol3;
	private Button btnAction,btnStockBalance,
	btnCashBalance,btnOHAct,btnStockInfoAct,
	btnCancelAct,btnSell,btnAdv,btnAmend,
	btnSellType,btnSellVolumeMax,btnSellSell,
	btnSellClear,btnAdvType,btnAdvVolumeMax,
	btnAdvSell,btnAdvClear,btnAmendType,btnAmendCancel;
	private ImageView imvSearchButton;
	private EditTexts etSellVolume,etSellPrice,etAdvVolume,etAdvPrice,
	etAmendVolume,etAmendPrice;
	private TextView tvSellQuantity,tvAdvQuantity;
	private LinearLayout linearSell,linearAdv,linearAmend,lnAction;
	/**
	 * Symbols subscribed for pushes; after each quote reply it holds exactly the one symbol just
	 * added, and removeAuto sends the previous contents before it is cleared.
	 */
	private ArrayList<String> itemsAuto = new ArrayList<String>();
	/**
	 * Symbol every request is built for; it comes from the launch extras, from Constant.searchSym
	 * in onResume, or falls back to "AAA" in initView.
	 */
	private String sym;
	private Context mContext;
	/**
	 * Lists passed in the extras under "current price code": index 0 is the symbol, index 1
	 * replaces the loanordtp of the 503004 request, and on the amend list index 2 is the order
	 * number to preselect; initView keeps only one of the two, so their nullness tells how the
	 * screen was launched.
	 */
	private ArrayList<String> controllerSell = null,controllerAmend = null;
	/**
	 * Default-locale grouping formatter used when volumes and prices are written back into edit
	 * fields; reading them back goes through Utils.ConverstoString before parseInt.
	 */
	private NumberFormat number = NumberFormat.getNumberInstance();
	private TextView etAmendOrderNo;
	private EditText etAdvPhone;
	/**
	 * mobile is filled from the 690091 reply and sent with adv and amend orders; the three loan
	 * fields are copied from the matched holding in setIssues and sent with every order.
	 */
	private String mobile = "",loanType = "",loanDate = "",mrtgdate = "";
	/**
	 * Chooses in refresh between reusing the holdings already in issuesSellList (true) and
	 * requesting them again (false); initView sets it to false.
	 */
	private boolean load ;
	/**
	 * Labels shown by the type dialog; getListCommandType rebuilds it from the market's SEPERATOR,
	 * and setOrderNumber narrows it to the one type of the chosen order.
	 */
	private ArrayList<String> listOrderType = new ArrayList<String>();
	private ArrayList<DSO503004_LIST> listOrder = new ArrayList<DSO503004_LIST>();
	/**
	 * Order numbers for the amend picker, built in the same loop and order as issuesAmendList, so
	 * a picked row position indexes both lists.
	 */
	private ArrayList<String> listOrder_code = new ArrayList<String>();
	/**
	 * Latest quote; it starts as an empty instance so that pushes merged in the handler and the
	 * range check in setPrice have an object to work on before the first reply arrives.
	 */
	private DSO301001_RECV mDSO301001_RECV = new DSO301001_RECV();
	/**
	 * Holdings accumulated across 506002 reply pages and searched by setIssues for sym.
	 */
	private ArrayList<DSO506002_LIST> issuesSellList = new ArrayList<DSO506002_LIST>();
	/**
	 * Existing orders accumulated across 503004 reply pages; indexAmend and the picker positions
	 * point into it.
	 */
	private ArrayList<DSO503004_LIST> issuesAmendList = new ArrayList<DSO503004_LIST>();
	/**
	 * Position of the order chosen in the amend picker; sendDSO503001_SEND reads that order's
	 * advnorddate through it.
	 */
	private int indexAmend = 0;
	/**
	 * Last price from the latest quote reply; refresh rounds it into the price field, and the type
	 * dialog restores it when the first type is chosen again.
	 */
	private int price = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_mortgage_order_action);
		mContext = this;
		// initView must run before listener, because listener dereferences every view that
		// initView looks up.
		initView();
		listener();
		
		// Auto pushes are filtered by the type byte at offset 21 and by the displayed symbol. Only
		// matching packets are posted to the handler, which merges them into mDSO301001_RECV.
		SocketManagerAuto.getInstance(this).sendMessage(null, new MessageListener() {
			@Override
			public void onMessage(boolean isSuccess, String error, byte[] response) {
				if(isSuccess){
					// Integer.parseInt("11", 16) is 17 and "12" is 18, the same push types that
					// sendAuto(17) and sendAuto(18) subscribe after each quote reply.
					if (response[21] == Integer.parseInt("11", 16)) {
						AUTO11 autoPacket11 = new AUTO11();
						autoPacket11.decoding(response);
						// The match ignores case and the padding around ShortCode, so a pushed "
						// aaa " matches a shown "AAA"; packets for any other symbol are dropped
						// here.
						if (tvStockName.getText().toString().equalsIgnoreCase(autoPacket11.ShortCode.toUpperCase().trim())) {
							mHandler.obtainMessage(RECIVEPACKETAUTO, autoPacket11).sendToTarget();
						}
						
					}else if (response[21] == Integer.parseInt("12", 16)) {
						AUTO12 autoPacket12 = new AUTO12();
						autoPacket12.decoding(response);
						if (tvStockName.getText().toString().equalsIgnoreCase(autoPacket12.ShortCode.toUpperCase().trim())) {
							mHandler.obtainMessage(RECIVEPACKETAUTO, autoPacket12).sendToTarget();
						}
					}
				}
				
			}
		});
	}
	@Override
	protected void onResume() {
		
	   super.onResume();
       // Adopts a non-empty Constant.searchSym as the new symbol whenever it differs from sym or
       // from the code on screen; an empty searchSym leaves sym as it is.
       if(!sym.equals(Constant.searchSym)||!sym.equals(tvStockName.getText().toString().trim())){
		   if(!Constant.searchSym.equals("")){
				if(Constant.searchSym!=""){
					sym = Constant.searchSym;
				}else{
					Constant.searchSym = sym;
				}
			}
			
		}
       // The tab layout is drawn at once, but the tab's data waits for the quote reply, whose
       // handling ends in refresh.
       loadDefaulView();
		sendDSO301001_SEND();
	}
	/**
	 * Returns the parent activity; the dialogs in this class are likewise built with getParent()
	 * because this screen runs inside a parent activity.
	 */
	@Override
	protected Context getRealWindowContext() {
		return this.getParent();
	}
	
	/**
	 * Reads the launch extras to pick the tab and symbol, then looks up each view once, guarded by
	 * a null check, and attaches change listeners to the sell and adv volume and price fields.
	 */
	private void initView(){		
		load = false;
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// Clears both lists so that only the one matching the launch tab is set below.
			controllerSell = controllerAmend = null;
			// Bundle.getInt returns 0 when the key is missing, which selects the sell tab.
			BTN_CURENT_SELECTED = bundle.getInt("EX_TRADE_ORDER_TAB_SELECTED");
			if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
				controllerAmend = bundle.getStringArrayList("current price code");
				// Precondition: when extras are present, "current price code" must hold a list
				// with at least one element. Copying sym into Constant.searchSym keeps onResume
				// from replacing it.
				sym = controllerAmend.get(0);
				Constant.searchSym = sym;
			}else{
				controllerSell = bundle.getStringArrayList("current price code");
				sym = controllerSell.get(0);
				Constant.searchSym = sym;
			}
		}
		// Covers a launch without extras, where sym is still null.
		if(sym == null || sym.length() == 0){
			this.sym = "AAA";
		}
		if(btnAction == null){
			btnAction = (Button) findViewById(R.id.btn_action_mortgage_order_action);
		}
		if(lnAction == null){
			lnAction = (LinearLayout) findViewById(R.id.ln_action_mortgage_order_action);
		}
		if(btnStockBalance == null){
			btnStockBalance = (Button) findViewById(R.id.btn_stock_balance_mortgage_order_action);
		}
		if(btnCashBalance == null){
			btnCashBalance = (Button) findViewById(R.id.btn_cash_balance_mortgage_order_action);
		}
		if(btnOHAct == null){
			btnOHAct = (Button) findViewById(R.id.btn_oh_act_mortgage_order_action);
		}
		if(btnStockInfoAct == null){
			btnStockInfoAct = (Button) findViewById(R.id.btn_stock_information_act_mortgage_order_action);
		}
		if(btnCancelAct == null){
			btnCancelAct = (Button) findViewById(R.id.btn_cancel_act_mortgage_order_action);
		}
		if(btnSell == null){
			btnSell = (Button) findViewById(R.id.btn_sell_mortgage_order_action);
		}
		if(btnAdv == null){
			btnAdv = (Button) findViewById(R.id.btn_adv_mortgage_order_action);
		}
		if(btnAmend == null){
			btnAmend = (Button) findViewById(R.id.btn_amend_mortgage_order_action);
		}
		if(linearSell == null){
			linearSell = (LinearLayout) findViewById(R.id.ln_sell_mrtgage_order_action);
		}
		if(linearAdv == null){
			linearAdv = (LinearLayout) findViewById(R.id.ln_adv_mrtgage_order_action);
		}
		if(linearAmend == null){
			linearAmend = (LinearLayout) findViewById(R.id.ln_amend_mortgage_order_action);
		}
		if(tvAccount == null){
			tvAccount = (TextView) findViewById(R.id.tv_account_mortgage_order_action);
		}
		if(imvSearchButton == null){
			imvSearchButton = (ImageView) findViewById(R.id.imv_search_mortgage_order_action);
		}
		if(tvStockName == null){
			tvStockName = (TextView) findViewById(R.id.tv_stock_name_mortgage_order_action);
		}
		if(txtStockNameDetail == null){
			txtStockNameDetail = (TextView) findViewById(R.id.tv_stock_name_detail_mortgage_order_action);
		}
		if(tvMarketName == null){
			tvMarketName = (TextView) findViewById(R.id.tv_market_name_mortgage_order_action);
		}
		if(tvPriceChange == null){
			tvPriceChange = (TextView) findViewById(R.id.tv_price_change_mortgage_order_action);
		}
		if(tvPriceChangePercent == null){
			tvPriceChangePercent = (TextView) findViewById(R.id.tv_price_change_percent_mortgage_order_action);
		}
		if(tvLastPrice == null){
			tvLastPrice = (TextView) findViewById(R.id.tv_last_price_mortgage_order_action);
		}
		if(btnSellType == null){
			btnSellType = (Button) findViewById(R.id.tv_sell_type_mortgage_order_action);
		}
		if(etSellVolume == null){
			etSellVolume = (EditTexts) findViewById(R.id.et_sell_volume_mortgage_order_action);
		}
		// Each text change goes through setVolume, which clamps the value, rounds it and rewrites
		// the field; the formatted text is passed through Utils.ConverstoString before parseInt.
		etSellVolume.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String strText) {
				setVolume(Integer.parseInt(Utils.ConverstoString(etSellVolume.getText().toString())),etSellVolume);
			}
		});
		if(btnSellVolumeMax == null){
			btnSellVolumeMax = (Button) findViewById(R.id.btn_sell_volume_max_mortgage_order_action);
		}
		if(etSellPrice == null){
			etSellPrice = (EditTexts) findViewById(R.id.et_sell_price_mortgage_order_action);
		}
		// Same path for the price, through setPrice, which rounds the value down to the market's
		// price step.
		etSellPrice.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String strText) {
				setPrice(Integer.parseInt(Utils.ConverstoString(etSellPrice.getText().toString())),etSellPrice);
			}
		});
		
		if(tvSellQuantity == null){
			tvSellQuantity = (TextView) findViewById(R.id.tv_sell_able_quantity_mortgage_order_action);
		}
		if(btnSellSell == null){
			btnSellSell = (Button) findViewById(R.id.btn_sell_sell_mortgage_order_action);
		}
		if(btnSellClear == null){
			btnSellClear = (Button) findViewById(R.id.btn_sell_clear_mortgage_order_action);
		}
		if(btnAdvType == null){
			btnAdvType = (Button) findViewById(R.id.tv_adv_type_mortgage_order_action);
		}
		if(etAdvVolume == null){
			etAdvVolume = (EditTexts) findViewById(R.id.et_adv_volume_mortgage_order_action);
		}
		etAdvVolume.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String strText) {
				setVolume(Integer.parseInt(Utils.ConverstoString(etAdvVolume.getText().toString())),etAdvVolume);
			}
		});
		if(btnAdvVolumeMax == null){
			btnAdvVolumeMax = (Button) findViewById(R.id.btn_adv_volume_max_mortgage_order_action);
		}
		if(etAdvPrice == null){
			etAdvPrice = (EditTexts) findViewById(R.id.et_adv_price_mortgage_order_action);
		}
		etAdvPrice.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String strText) {
				setPrice(Integer.parseInt(Utils.ConverstoString(etAdvPrice.getText().toString())),etAdvPrice);
			}
		});
		if(etAdvPhone == null){
			etAdvPhone = (EditText) findViewById(R.id.et_adv_phone_mortgage_order_action);
		}
		
		if(tvAdvQuantity == null){
			tvAdvQuantity = (TextView) findViewById(R.id.tv_adv_able_quantity_mortgage_order_action);
		}
		if(btnAdvSell == null){
			btnAdvSell = (Button) findViewById(R.id.btn_adv_sell_mortgage_order_action);
		}
		if(btnAdvClear == null){
			btnAdvClear = (Button) findViewById(R.id.btn_adv_clear_mortgage_order_action);
		}
		if(btnAmendType == null){
			btnAmendType = (Button) findViewById(R.id.tv_amend_type_mortgage_order_action);
		}
		// Unlike the sell and adv fields, the amend volume and price get no change listener, so
		// their text is not rounded as it is typed.
		if(etAmendVolume == null){
			etAmendVolume = (EditTexts) findViewById(R.id.et_amend_volume_mortgage_order_action);
		}
		if(etAmendPrice == null){
			etAmendPrice = (EditTexts) findViewById(R.id.et_amend_price_mortgage_order_action);
		}
		if(etAmendOrderNo == null){
			etAmendOrderNo = (TextView) findViewById(R.id.et_amend_order_no_mortgage_order_action);
		}
		if(btnAmendCancel == null){
			btnAmendCancel = (Button) findViewById(R.id.btn_amend_cancel_mortgage_order_action);
		}
		
		if(tvCeiling == null){
			tvCeiling = (TextView) findViewById(R.id.tv_ceiling_mortgage_order_action);
		}
		if(tvFloor == null){
			tvFloor = (TextView) findViewById(R.id.tv_floor_mortgage_order_action);
		}
		if(tvbVol1 == null){
			tvbVol1 = (TextView) findViewById(R.id.tv_bVol_1_mortgage_order_action);
		}
		if(tvbVol2 == null){
			tvbVol2 = (TextView) findViewById(R.id.tv_bVol_2_mortgage_order_action);
		}
		if(tvbVol3 == null){
			tvbVol3 = (TextView) findViewById(R.id.tv_bVol_3_mortgage_order_action);
		}
		if(tvBid1 == null){
			tvBid1 = (TextView) findViewById(R.id.tv_bid_1_mortgage_order_action);
		}
		if(tvBid2 == null){
			tvBid2 = (TextView) findViewById(R.id.tv_bid_2_mortgage_order_action);
		}
		if(tvBid3 == null){
			tvBid3 = (TextView) findViewById(R.id.tv_bid_3_mortgage_order_action);
		}
		if(tvOffer1 == null){
			tvOffer1 = (TextView) findViewById(R.id.tv_offer_1_mortgage_order_action);
		}
		if(tvOffer2 == null){
			tvOffer2 = (TextView) findViewById(R.id.tv_offer_2_mortgage_order_action);
		}
		if(tvOffer3 == null){
			tvOffer3 = (TextView) findViewById(R.id.tv_offer_3_mortgage_order_action);
		}
		if(tvoVol1 == null){
			tvoVol1 = (TextView) findViewById(R.id.tv_oVol_1_mortgage_order_action);
		}
		if(tvoVol2 == null){
			tvoVol2 = (TextView) findViewById(R.id.tv_oVol_2_mortgage_order_action);
		}
		if(tvoVol3 == null){
			tvoVol3 = (TextView) findViewById(R.id.tv_oVol_3_mortgage_order_action);
		}
		
	}
	
	/**
	 * Registers the activity as the click listener for every interactive view; all of them share
	 * the one switch in onClick.
	 */
	private void listener(){
		btnAction.setOnClickListener(this);
		btnStockBalance.setOnClickListener(this);
		btnCashBalance.setOnClickListener(this);
		btnOHAct.setOnClickListener(this);
		btnStockInfoAct.setOnClickListener(this);
		btnCancelAct.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnAdv.setOnClickListener(this);
		btnAmend.setOnClickListener(this);
		tvAccount.setOnClickListener(this);
		btnSellType.setOnClickListener(this);
		btnSellVolumeMax.setOnClickListener(this);
		btnSellSell.setOnClickListener(this);
		btnSellClear.setOnClickListener(this);
		btnAdvType.setOnClickListener(this);
		btnAdvVolumeMax.setOnClickListener(this);
		btnAdvSell.setOnClickListener(this);
		btnAdvClear.setOnClickListener(this);
		btnAmendType.setOnClickListener(this);
		btnAmendCancel.setOnClickListener(this);
		imvSearchButton.setOnClickListener(this);
		tvCeiling.setOnClickListener(this);
		etAmendOrderNo.setOnClickListener(this);
		tvFloor.setOnClickListener(this);
		tvOffer1.setOnClickListener(this);
		tvOffer2.setOnClickListener(this);
		tvOffer3.setOnClickListener(this);
		tvBid1.setOnClickListener(this);
		tvBid2.setOnClickListener(this);
		tvBid3.setOnClickListener(this);
	}
	
	/**
	 * Clamps negative input to 0, then formats according to the market's SEPERATOR. For any value
	 * other than 1 it only adds grouping. For 1 it caps the volume below 20000 and rounds down to
	 * a multiple of 10: 12345 becomes 12340, while 25000 opens a warning whose confirm writes
	 * 19990. Precondition: sym must be found in JStatus.shared().issues.
	 */
	private void setVolume(int volume,final EditText ed){
		volume = volume>0?volume:0;
		if(getSEPERATOR(getMarketCode())!=1){
			ed.setText(number.format((long)volume));
		}else{
			// At 20000 or more the field keeps the typed text until the warning's confirm button
			// replaces it.
			if(volume>=20000){
        		String msg = getResources().getString(R.string.overflow_sell_volume_description);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        	builder.setTitle("");
				builder.setMessage(msg);
				builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						ed.setText(number.format((long)19990));
					}
				});
				AlertDialog al = builder.create();
				al.show();
        	}else{
        		int a = volume%10;
        		ed.setText(number.format((volume - a)));
        	}
		}
		
	}
	/**
	 * Clamps negative input to 0. On the amend tab, a price of 0, or one outside the floor to
	 * ceiling range of the latest quote, shows a warning and calls refresh. The price is then
	 * rounded down to the market's step: with SEPERATOR 1 the step is 100 below 50000, 500 from
	 * 50000 to under 100000 and 1000 above; with 11 or 31 it is 100, and any other value leaves
	 * the field as typed.
	 */
	private void setPrice(int price,EditText et){
		price = price>0?price:0;
		if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
			if(price<=0){
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(getResources().getString(R.string.overflow_amount_message));
				builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
					}
				});
				builder.show();
				// refresh's amend branch never calls setPrice, so this reset cannot loop back into
				// this method.
				refresh();
			}else if(mDSO301001_RECV!=null){
				if(price<mDSO301001_RECV.getFloor().getValue()||price>mDSO301001_RECV.getCeiling().getValue()){
					AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					builder.setTitle("");
					builder.setMessage(getResources().getString(R.string.overflow_amount_message));
					builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
						}
					});
					builder.show();
					refresh();
				}
			}
		}
		// Worked example for SEPERATOR 1: 73260 is in the 500 band, 73260 % 500 = 260, so the
		// field shows 73000; 123456 is in the 1000 band and becomes 123000.
		switch (getSEPERATOR(getMarketCode())) {
		case 1:
			if(price<50000){
				int a = price%100;
				et.setText(number.format((price - a)));
			}else if(price>=50000&&price<100000){
				int a = price%500;
				et.setText(number.format((price - a)));
			}else{
				int a = price%1000;
				et.setText(number.format((price - a)));
			}
			break;
		case 11:
			int a = price%100;
			et.setText(number.format((price - a)));
			break;

		case 31:
			int b = price%100;
			et.setText(number.format((price - b)));
			break;
		default:
			break;
		}
	}
	/**
	 * Shows only the current tab's panel and colours its button, leaving the other two in the
	 * default colour; a tab value outside the three ids hides the sell and amend panels and gives
	 * all three buttons the drawable background. It also re-reads the account label.
	 */
	private void loadDefaulView(){
		if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
			linearSell.setVisibility(View.VISIBLE);
			linearAdv.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnSell_Selected));
			btnAdv.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
			linearSell.setVisibility(View.GONE);
			linearAdv.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAdv.setBackgroundColor(getResources().getColor(R.color.btnAdv_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
			linearSell.setVisibility(View.GONE);
			linearAdv.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAdv.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnAmend_Selected));
			// Marks the amend fields as changeable; setOrderNumber turns this off again after
			// filling them from a chosen order.
			etAmendVolume.setChange(true);
			etAmendPrice.setChange(true);
		}else{
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnSell.setBackgroundResource(R.drawable.d_btn_market_info_detail);
			btnAdv.setBackgroundResource(R.drawable.d_btn_market_info_detail);
			btnAmend.setBackgroundResource(R.drawable.d_btn_market_info_detail);
		}
		tvAccount.setText(Account.getTextAccountMenu());
	}
	
	/**
	 * Locks the current tab's inputs and shows a sellable quantity of 0, then searches
	 * issuesSellList for a holding whose stkcode equals sym (case-sensitive). A match copies its
	 * loan type and dates into the fields sent with orders, unlocks the inputs and shows
	 * psblloanqtty. If nothing matches, the tab stays locked at 0 and the loan fields keep their
	 * earlier values.
	 */
	private void setIssues(){
		if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
			tvSellQuantity.setText("0");
			btnSellVolumeMax.setEnabled(false);
			btnSellSell.setEnabled(false);
			btnSellClear.setEnabled(false);
			etSellVolume.setFocusable(false);
			etSellVolume.setFocusableInTouchMode(false);
			etSellVolume.setClickable(false);
			btnSellType.setClickable(false);
			etSellPrice.setFocusable(false);
			etSellPrice.setFocusableInTouchMode(false);
			etSellPrice.setClickable(false);
		}else if(BTN_ADV_SELECTED==BTN_CURENT_SELECTED){
			tvAdvQuantity.setText("0");
			btnAdvVolumeMax.setEnabled(false);
			btnAdvSell.setEnabled(false);
			btnAdvClear.setEnabled(false);
			etAdvVolume.setFocusable(false);
			etAdvVolume.setFocusableInTouchMode(false);
			etAdvVolume.setClickable(false);
			btnAdvType.setClickable(false);
			etAdvPrice.setFocusable(false);
			etAdvPrice.setFocusableInTouchMode(false);
			etAdvPrice.setClickable(false);
		}
		 for (DSO506002_LIST mStock : issuesSellList) {
			if(mStock.stkcode.equals(sym)){
				loanType = mStock.loantp;
				loanDate = mStock.loandate;
				mrtgdate = mStock.mrtgdate;
				if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
					etSellVolume.setFocusable(true);
					etSellVolume.setFocusableInTouchMode(true);
					etSellVolume.setClickable(true);
					btnSellType.setClickable(true);
					etSellPrice.setFocusable(true);
					etSellPrice.setFocusableInTouchMode(true);
					etSellPrice.setClickable(true);
					tvSellQuantity.setText(Utils.formatStockVolume((long)mStock.psblloanqtty));
				}else if(BTN_ADV_SELECTED==BTN_CURENT_SELECTED){
					etAdvVolume.setFocusable(true);
					etAdvVolume.setFocusableInTouchMode(true);
					etAdvVolume.setClickable(true);
					btnAdvType.setClickable(true);
					etAdvPrice.setFocusable(true);
					etAdvPrice.setFocusableInTouchMode(true);
					etAdvPrice.setClickable(true);
					tvAdvQuantity.setText(Utils.formatStockVolume((long)mStock.psblloanqtty));
				}
				if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
					String volume = etSellVolume.getText().toString();
					if(volume!=null&&volume.length()>0){
						Utils.convertToOriginalVolume(volume);
					}
				}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
					String volume = etAdvVolume.getText().toString();
		    		if(volume!=null&&volume.length()>0){
		    			Utils.convertToOriginalVolume(volume);
		    		}
				}
				// Only a positive quantity enables the max, submit and clear buttons; with a
				// quantity of 0 the fields unlock, but an order cannot be submitted.
				if((int)mStock.psblloanqtty>0){
					if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
						etSellVolume.setFocusable(true);
						etSellVolume.setFocusableInTouchMode(true);
						etSellVolume.setClickable(true);
						btnSellType.setClickable(true);
						etSellPrice.setFocusable(true);
						etSellPrice.setFocusableInTouchMode(true);
						etSellPrice.setClickable(true);
						btnSellVolumeMax.setEnabled(true);
						btnSellSell.setEnabled(true);
						btnSellClear.setEnabled(true);
					}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
						etAdvVolume.setFocusable(true);
						etAdvVolume.setFocusableInTouchMode(true);
						etAdvVolume.setClickable(true);
						btnAdvType.setClickable(true);
						etAdvPrice.setFocusable(true);
						etAdvPrice.setFocusableInTouchMode(true);
						etAdvPrice.setClickable(true);
						btnAdvVolumeMax.setEnabled(true);
						btnAdvSell.setEnabled(true);
						btnAdvClear.setEnabled(true);
					}
					
				}
				// Stops at the first holding for sym, so any later entry for the same code with
				// other loan dates is not used.
				break;
			}
		}
		  
	}
	
	/**
	 * Resets the current tab and requests its data again. Sell requests holdings directly. Adv
	 * first requests the 690091 contact record, whose reply then requests holdings. Amend empties
	 * the order lists and requests 503004. The inputs locked here are unlocked by setIssues, or on
	 * the amend tab only the order picker and submit button by the 503004 reply.
	 */
	private void refresh(){
		loadDefaulView();
		if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
			// setCommandType puts the market's first order type on the type button before setPrice
			// rounds the last quote price into the price field.
			setCommandType();
			setPrice(price, etSellPrice);
			etSellVolume.setText("0");
			etSellVolume.setFocusable(false);
			etSellVolume.setFocusableInTouchMode(false);
			etSellVolume.setClickable(false);
			btnSellType.setClickable(false);
			etSellPrice.setFocusable(false);
			etSellPrice.setFocusableInTouchMode(false);
			etSellPrice.setClickable(false);
			if(load){
				setIssues();
			}else{
				// sendDSO506002_SEND clears issuesSellList before it sends, so holdings from an
				// earlier account or symbol do not mix into the new reply.
				sendDSO506002_SEND(null);
			}
			
		}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
			setCommandType();
			setPrice(price,etAdvPrice);
			etAdvVolume.setText("0");
			etAdvVolume.setFocusable(false);
			etAdvVolume.setFocusableInTouchMode(false);
			etAdvVolume.setClickable(false);
			btnAdvType.setClickable(false);
			etAdvPrice.setFocusable(false);
			etAdvPrice.setFocusableInTouchMode(false);
			etAdvPrice.setClickable(false);
			if(load){
				setIssues();
			}else{
				sendDSO690091_SEND();
			}
			
		}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
			setCommandType();
			// All four lists are emptied before the request because the 503004 reply appends page
			// by page and rebuilds listOrder_code from the whole list.
			issuesAmendList.clear();
			listOrderType.clear();
			listOrder.clear();
			listOrder_code.clear();
			etAmendOrderNo.setText("");
			etAmendOrderNo.setFocusable(false);
			etAmendOrderNo.setFocusableInTouchMode(false);
			etAmendOrderNo.setClickable(false);
			etAmendOrderNo.setEnabled(false);
			etAmendVolume.setFocusable(false);
			etAmendVolume.setFocusableInTouchMode(false);
			etAmendVolume.setClickable(false);
			etAmendVolume.setEnabled(false);
			btnAmendType.setClickable(false);
			btnAmendType.setEnabled(false);
			etAmendPrice.setFocusable(false);
			etAmendPrice.setFocusableInTouchMode(false);
			etAmendPrice.setClickable(false);
			etAmendPrice.setEnabled(false);			
			btnAmendCancel.setEnabled(false);
			sendDSO503004_SEND(null);
			
		}
	}
	
	/**
	 * Lists the accounts in a popup. Tapping the row that is already current just closes it; any
	 * other row re-reads the account label and calls refresh, which builds its requests from
	 * Account's current values. With no account, nothing is shown.
	 */
	private void showDialogAccount(){
		if(!Account.isEmtyAccount()){
			try {
				final Dialog dialog = new Dialog(getParent());
       			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       			dialog.setContentView(R.layout.popup);
       			ListView lst = (ListView) dialog.findViewById(R.id.dialoglist);
    			PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getCurrentAccountList());
    			lst.setAdapter(adapter);
    			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
    				@Override
    				public void onItemClick(AdapterView<?> arg0, View arg1,
    						int position, long arg3) {
    					if(Account.getIndexAccountMenu() == position){
    						dialog.dismiss();
    					}else{
    						tvAccount.setText(Account.getTextAccountMenu());
    						refresh();
    						dialog.dismiss();
    					}
    				}
    			});
    			dialog.show();
	       	} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens symbol search from the parent activity; onResume later reads Constant.searchSym to
	 * decide whether sym changes.
	 */
	private void showSearchStockView(){
		Intent intent = new Intent(getParent(), SearchStockActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Offers listOrderType as choices and writes the chosen label on the type button. Choosing the
	 * first entry (the limit type) re-enables the price field with the last quote price; any other
	 * entry disables it and sets it to "0". Nothing opens when the list is empty.
	 */
	private void showDialogType(final Button btn_type,final EditText ed){
		if(listOrderType.size()>0){
			try {
				String[] dialog_items = new String[listOrderType.size()];
				dialog_items = listOrderType.toArray(dialog_items);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		        builder.setTitle("").setItems(dialog_items,
	        	new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						btn_type.setText(listOrderType.size()>0?listOrderType.get(arg1):"");
						if(arg1!=0){
							ed.setEnabled(false);
							ed.setText("0");
						}else{
							ed.setEnabled(true);
							ed.setText(number.format((long)price));
						}
						
					}
				});
		        	builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fills the amend fields from the order at index, which must be within issuesAmendList.
	 * listOrderType is narrowed to that order's own type, so the type dialog offers only it. A
	 * limit order is recognised by ordertp equal to "LIMITORDER" ignoring case; an unrecognised
	 * ordertp leaves the list empty and the type button blank.
	 */
	private void setOrderNumber(int index){
		indexAmend = index;
		etAmendOrderNo.setText(Integer.toString(issuesAmendList.get(index).advnordno));
		listOrderType.clear();
		if(issuesAmendList.get(index).ordertp.equalsIgnoreCase("LimitOrder".toUpperCase())){
			listOrderType.add(getResources().getString(R.string.limit_order));
		}else if(issuesAmendList.get(index).ordertp.equalsIgnoreCase("MP")){
			listOrderType.add("MP");
		}else if(issuesAmendList.get(index).ordertp.equalsIgnoreCase("ATO")){	
            listOrderType.add("ATO");
		}else if(issuesAmendList.get(index).ordertp.equalsIgnoreCase("ATC")){
            listOrderType.add("ATC");
		}
		btnAmendType.setText(listOrderType.size()>0?listOrderType.get(0):"");
		etAmendPrice.setText(number.format(issuesAmendList.get(index).orderprice));
		etAmendVolume.setText(number.format(issuesAmendList.get(index).orderqtty));
		// Cleared after the fields are filled, reversing the setChange(true) made in
		// loadDefaulView.
		etAmendPrice.setChange(false);
		etAmendVolume.setChange(false);
	}
	
	/**
	 * Writes the market's first order type on the current tab's type button. Because
	 * getListCommandType rebuilds listOrderType, this also undoes any narrowing made by
	 * setOrderNumber.
	 */
	private void setCommandType(){
		if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
			btnSellType.setText(getListCommandType().get(0));
		}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
			btnAdvType.setText(getListCommandType().get(0));
		}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
			btnAmendType.setText(getListCommandType().get(0));
		}
	}
	
	 /**
	  * Picks the colour from the price's own index, but uses the ceiling's or floor's index when
	  * the price equals that limit, so a bid sitting at the ceiling takes the ceiling colour.
	  * Returns -1 when any input or mContext is null, and callers then leave the text colour
	  * unchanged.
	  */
	 private int getQuoteColor(TINT value, TINT ceil, TINT floor) {
	        int returnColor = -1; // no color

	        if ((value == null || ceil == null || floor == null) || mContext == null) {
	            return returnColor;
	        }
	    
	        byte index = value.getIndex();

	        if (value.getValue() == ceil.getValue()) {
	            index = ceil.getIndex();
	        } else if( value.getValue() == floor.getValue()){
	            index = floor.getIndex();
	        }
	        
	        returnColor = mContext.getResources().getColor(Utils.getBidOfferColor(index));
	        return returnColor;
	    }
	
	 /**
	  * Colours each of the up to three bid levels that the price list reaches. The three offer
	  * levels are coloured only inside the block that requires at least three entries.
	  */
	 private void fillColorQuote(DSO301001_RECV mPacket) {
	        if (mPacket != null) {
	           
	        	ArrayList<DSO301001_B_LOOP> cPrice = new ArrayList<DSO301001_B_LOOP>();
	            cPrice = mPacket.getcPrice();

	            TINT ceil = null, floor = null;

	            ceil = mPacket.getCeiling();
	            floor = mPacket.getFloor();

	            if (cPrice != null && cPrice.size() > 0) {
	                TINT getBid = cPrice.get(0).getBid();
	                int bVol = cPrice.get(0).getbVol();

	                // BID IN 1 LEVEL
	                int colorId = getQuoteColor(getBid, ceil, floor);
	                if ((colorId != -1) && (tvBid1 != null)) {
	                    tvBid1.setTextColor(colorId);
	                }
	             // bid without price but with volume: show the volume in white
        			if (getBid.getValue() == 0 && bVol > 0) {
        				tvbVol1.setTextColor(mContext.getResources().getColor(R.color.white));
        			}

	            }

	          

	            // BID IN 2 LEVEL
	            if (cPrice != null && cPrice.size() >= 2) {
	                TINT getBid2 = cPrice.get(1).getBid();
	                int colorId = getQuoteColor(getBid2, ceil, floor);
	                if ((colorId != -1) && (tvBid2 != null)) {
	                    tvBid2.setTextColor(colorId);
	                }

	            }

	          

	            // BID IN 3 LEVEL
	            if (cPrice != null && cPrice.size() >= 3) {
	                TINT getBid3 = cPrice.get(2).getBid();
	                int colorId = getQuoteColor(getBid3, ceil, floor);
	                if ((colorId != -1) && (tvBid3 != null)) {
	                    tvBid3.setTextColor(colorId);
	                }
	                
	             // OFFER IN 1 LEVEL
        			TINT offer = cPrice.get(0).getOffer();
        			colorId = getQuoteColor(offer, ceil, floor);
        			if ((colorId != -1) && (tvOffer1 != null)) {
        				tvOffer1.setTextColor(colorId);
        			}

        			// OFFER IN 2 LEVEL
        			offer = cPrice.get(1).getOffer();
        			colorId = getQuoteColor(offer, ceil, floor);
        			if ((colorId != -1) && (tvOffer2 != null)) {
        				tvOffer2.setTextColor(colorId);
        			}

        			// OFFER IN 3 LEVEL
        			offer = cPrice.get(2).getOffer();
        			colorId = getQuoteColor(offer, ceil, floor);
        			if ((colorId != -1) && (tvOffer3 != null)) {
        				tvOffer3.setTextColor(colorId);
        			}

	            }

	        }
	    }
	/**
	 * Dispatches taps by view id. Each order submission is split into a check for an empty or "0"
	 * volume and a confirmation dialog whose confirm button sends the packet.
	 */
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
		// The action panel holding the account and information shortcuts is shown by this button
		// and hidden by the cancel button below.
		case R.id.btn_action_mortgage_order_action:
			lnAction.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_cancel_act_mortgage_order_action:
			lnAction.setVisibility(View.GONE);
			break;
		// The cash, stock balance and order history buttons all switch to main tab 3 and open
		// AccountViewActivity in the account tab group with sub-tab 0, 1 or 2; if
		// MainAccountActivity.getInstant() returns null, nothing is started.
		case R.id.btn_cash_balance_mortgage_order_action:
			Intent incash = new Intent(mContext, AccountViewActivity.class);
			incash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			incash.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
			MainActivity.switchTab(3);
			TabGroupActivity parentActivity = MainAccountActivity.getInstant();
			if (parentActivity != null) {
				parentActivity.startChildActivity(AccountViewActivity.class.getSimpleName(), incash);
			}
			break;
		case R.id.btn_oh_act_mortgage_order_action:
			Intent inoh = new Intent(mContext, AccountViewActivity.class);
			inoh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			inoh.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
			MainActivity.switchTab(3);
			TabGroupActivity parent_oh = MainAccountActivity.getInstant();
			if (parent_oh != null) {
				parent_oh.startChildActivity(AccountViewActivity.class.getSimpleName(), inoh);
			}
			break;
		// Uses the code from the latest quote reply rather than sym, so it follows what is shown
		// on screen.
		case R.id.btn_stock_information_act_mortgage_order_action:
			Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.putExtra("EX_MARKET_INFO_DETAIL_CODE",mDSO301001_RECV.getsCode());
	    	MainTradeActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
			break;
		case R.id.btn_stock_balance_mortgage_order_action:
			Intent instock = new Intent(mContext, AccountViewActivity.class);
			instock.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			instock.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
			MainActivity.switchTab(3);
			TabGroupActivity parent_sb = MainAccountActivity.getInstant();
			if (parent_sb != null) {
				parent_sb.startChildActivity(AccountViewActivity.class.getSimpleName(), instock);
			}
			break;
		// Each tab button stores the new tab before refresh, because refresh and every method it
		// calls branch on BTN_CURENT_SELECTED.
		case R.id.btn_sell_mortgage_order_action:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			refresh();
			break;
		case R.id.btn_adv_mortgage_order_action:
			BTN_CURENT_SELECTED = BTN_ADV_SELECTED;
			refresh();
			break;
		case R.id.btn_amend_mortgage_order_action:
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			refresh();
			break;
		case R.id.tv_account_mortgage_order_action:
			showDialogAccount();
			break;
		case R.id.imv_search_mortgage_order_action:
			showSearchStockView();
			break;
		case R.id.tv_sell_type_mortgage_order_action:
			showDialogType(btnSellType,etSellPrice);
			break;
		// Copies the displayed, already formatted sellable quantity into the volume field.
		case R.id.btn_sell_volume_max_mortgage_order_action:
			etSellVolume.setText(tvSellQuantity.getText().toString());
			break;
		case R.id.btn_sell_sell_mortgage_order_action:
			// An empty or "0" volume only shows a warning. Otherwise the confirmation lists name,
			// type, volume and price; its negative button, labelled confirm, sends 506001, while
			// the positive button, labelled cancel, only closes the dialog.
			if(etSellVolume.getText().toString().equalsIgnoreCase("") || etSellVolume.getText().toString().equalsIgnoreCase("0")){
				//pop up khi volume = 0
				String msg = getResources().getString(R.string.volume_enter_message);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(msg);
				builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}else{
				//pop up confirm đặt lệnh bán và hỏi confirm đặt lệnh
				String msg = getResources().getString(R.string.order_name_confirm_title)+ " : ";
	    		msg += txtStockNameDetail.getText()+"\n";
	    		msg += getResources().getString(R.string.order_type_confirm_title)+ " : ";
	    		msg += btnSellType.getText().toString()+"\n";
	    		msg += getResources().getString(R.string.order_volume_confirm_title)+ " : ";
	    		msg += etSellVolume.getText()+"\n";
	    		msg += getResources().getString(R.string.order_price_confirm_title)+ " : ";
	    		msg += etSellPrice.getText()+"\n";
	    		msg += getResources().getString(R.string.order_sell_confirm_message);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        	builder.setTitle(getResources().getString(R.string.order_sell_confirm_title));
				builder.setMessage(msg).setPositiveButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						sendDSO506001_SEND();
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}
			break;
		case R.id.btn_sell_clear_mortgage_order_action:
			refresh();
			break;
		case R.id.tv_adv_type_mortgage_order_action:
			showDialogType(btnAdvType,etAdvPrice);
			break;
		case R.id.btn_adv_volume_max_mortgage_order_action:
			etAdvVolume.setText(tvAdvQuantity.getText().toString());
			break;
		// Same check and confirmation as sell, but confirm sends 503001 with tab flag 1, taking
		// type, volume and price from the adv fields.
		case R.id.btn_adv_sell_mortgage_order_action:
			if(etAdvVolume.getText().toString().equalsIgnoreCase("") || etAdvVolume.getText().toString().equalsIgnoreCase("0")){
				//pop up khi volume = 0
				String msg = getResources().getString(R.string.volume_enter_message);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(msg);
				builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}else{
				//pop up confirm đặt lệnh bán và hỏi confirm đặt lệnh
				String msg = getResources().getString(R.string.order_name_confirm_title)+ " : ";
	    		msg += txtStockNameDetail.getText()+"\n";
	    		msg += getResources().getString(R.string.order_type_confirm_title)+ " : ";
	    		msg += btnAdvType.getText().toString()+"\n";
	    		msg += getResources().getString(R.string.order_volume_confirm_title)+ " : ";
	    		msg += etAdvVolume.getText()+"\n";
	    		msg += getResources().getString(R.string.order_price_confirm_title)+ " : ";
	    		msg += etAdvPrice.getText()+"\n";
	    		msg += getResources().getString(R.string.order_sell_confirm_message);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        	builder.setTitle(getResources().getString(R.string.order_sell_confirm_title));
				builder.setMessage(msg).setPositiveButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						sendDSO503001_SEND(1);
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}
			break;
		case R.id.btn_adv_clear_mortgage_order_action:
			refresh();
			break;
		case R.id.tv_amend_type_mortgage_order_action:
			showDialogType(btnAmendType,etAmendPrice);
			break;
		// Amend uses the same volume check, and confirm sends 503001 with tab flag 2, which adds
		// the chosen order's number and date.
		case R.id.btn_amend_cancel_mortgage_order_action:
			if(etAmendVolume.getText().toString().equalsIgnoreCase("") || etAmendVolume.getText().toString().equalsIgnoreCase("0")){
				//pop up khi volume = 0
				String msg = getResources().getString(R.string.volume_enter_message);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(msg);
				builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}else{
				//pop up confirm sửa lệnh
				String msg = getResources().getString(R.string.order_name_confirm_title)+ " : ";
	    		msg += txtStockNameDetail.getText()+"\n";
	    		msg += getResources().getString(R.string.order_type_confirm_title)+ " : ";
	    		msg += btnAmendType.getText().toString()+"\n";
	    		msg += getResources().getString(R.string.order_volume_confirm_title)+ " : ";
	    		msg += etAmendVolume.getText()+"\n";
	    		msg += getResources().getString(R.string.order_price_confirm_title)+ " : ";
	    		msg += etAmendPrice.getText()+"\n";
	    		msg += getResources().getString(R.string.order_correct_confirm_message);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
	        	builder.setTitle(getResources().getString(R.string.order_correct_confirm_title));
				builder.setMessage(msg).setPositiveButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				}).setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int id) {
						sendDSO503001_SEND(2);
					}
				});
				AlertDialog al = builder.create();
				al.show();
			}
			
			break;
		// The picker lists listOrder_code; because it was built in step with issuesAmendList, the
		// tapped position is passed straight to setOrderNumber.
		case R.id.et_amend_order_no_mortgage_order_action:
			try {
				final Dialog dialog = new Dialog(getParent());
    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    			dialog.setContentView(R.layout.popup);
    			ListView lst = (ListView) dialog.findViewById(R.id.dialoglist);
    			PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listOrder_code);
    			lst.setAdapter(adapter);
    			lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    				@Override
    				public void onItemClick(AdapterView<?> arg0, View arg1,
    						int position, long arg3) {	
    					setOrderNumber(position);
    					dialog.dismiss();
    				}
    			});
    			dialog.show();
	       	} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/**
	 * Requests the quote for sym; if build throws, the exception is swallowed and nothing is sent.
	 */
	private void sendDSO301001_SEND(){
		DSO301001_SEND mDSO301001_SEND = new DSO301001_SEND();
		mDSO301001_SEND.setStkcode(sym);
		byte[] message = null;
		try {
			message = mDSO301001_SEND.build();
		} catch (Exception e) {}
		if(message!=null){
			sendMessage(message, new MessageListener() {	
				@Override
				public void onMessage(boolean isSuccess, String error, byte[] response) {
					// Each response travels with its own message, so the handler processes every
					// reply even when several arrive before it runs.
					mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
				}
			});
		}
	}
	
	/**
	 * Page reads are requested with ireadcount 19. issuesSellList is cleared first, the reply is
	 * appended to it and only the last page triggers setIssues().
	 */
	private void sendDSO506002_SEND(JPacket obj){
		// Without an account nothing is cleared or sent, so the tab stays in the locked state that
		// refresh left it in.
		if(!Account.isEmtyAccount()){
			issuesSellList.clear();
			DSO506002_SEND mDSO506002_SEND = new DSO506002_SEND();
			mDSO506002_SEND.setAccount(Account.getAccountNo());
			mDSO506002_SEND.setSubno(Account.getSubNo());
			mDSO506002_SEND.setPasswd(Account.getPass());
			mDSO506002_SEND.setIreadcount(19);
			byte[] message = null;
			try {
				message = mDSO506002_SEND.build();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(message!=null){
				sendMessage(message, new MessageListener() {	
					@Override
					public void onMessage(boolean isSuccess, String error,byte[] response) {
						mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
					}
				});
			}
		}
	}
	
	/**
	 * Requests the account's contact record. Its reply stores mobile, writes it to the phone field
	 * and only then requests holdings, so on the adv tab the phone is filled before the holdings
	 * arrive.
	 */
	private void sendDSO690091_SEND(){
		if(!Account.isEmtyAccount()){
			DSO690091_SEND mDSO690091_SEND = new DSO690091_SEND();
			mDSO690091_SEND.setAcntno(Account.getAccountNo());
			byte[] message = null;
			try {
				message = mDSO690091_SEND.build();
			} catch (Exception e) {}
			if(message!=null){
				sendMessage(message, new MessageListener() {	
					@Override
					public void onMessage(boolean isSuccess, String error,byte[] response) {
						mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
					}
				});
			}
		}
	}
	
	/**
	 * Requests existing orders for sym with fixed mkttp "0", sellbuytp "0" and page size 10.
	 * loanordtp starts as "20" and is replaced by index 1 of whichever controller list came with
	 * the launch. For a list holding only the symbol, get(1) throws, the exception is caught, and
	 * "20" is kept.
	 */
	private void sendDSO503004_SEND(JPacket obj){
		if(!Account.isEmtyAccount()){			
			DSO503004_SEND mDSO503004_SEND = new DSO503004_SEND();
			mDSO503004_SEND.setAccount(Account.getAccountNo());
			mDSO503004_SEND.setSubno(Account.getSubNo());
			mDSO503004_SEND.setStkcode(sym);
			mDSO503004_SEND.setMkttp("0");
			mDSO503004_SEND.setSellbuytp("0");
			mDSO503004_SEND.setLoanordtp("20");
			mDSO503004_SEND.setIreadcount(10);
			try {
				if(controllerAmend!=null){
					mDSO503004_SEND.setLoanordtp(controllerAmend.get(1));
				}else if(controllerSell!=null){				
					mDSO503004_SEND.setLoanordtp(controllerSell.get(1));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			byte[] message = null;
			try {
				message = mDSO503004_SEND.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(message!=null){
				sendMessage(message, new MessageListener() {	
				@Override
				public void onMessage(boolean isSuccess, String error,byte[] response) {
					mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
				}
				});
			}
		}
	}
	
	/**
	 * Builds the sell order from the sell tab: the type code from the button text, volume and
	 * price with their formatting stripped, and the loan type and dates copied by setIssues from
	 * the matched holding. tabflag 0, orderno "0", an empty branch and phnordtp "0" are fixed.
	 */
	private void sendDSO506001_SEND(){
		if(!Account.isEmtyAccount()){
			DSO506001_SEND mDSO506001_SEND = new DSO506001_SEND();
			mDSO506001_SEND.setTabflag(0);
			mDSO506001_SEND.setAccount(Account.getAccountNo());			
			mDSO506001_SEND.setSubno(Account.getSubNo());
			mDSO506001_SEND.setPasswd(Account.getPass());
			mDSO506001_SEND.setLoanbankcd(Account.getBankcd());
			mDSO506001_SEND.setStkcode(sym);
			mDSO506001_SEND.setOrdertp(getCodeCommandType(btnSellType));
			mDSO506001_SEND.setOrderqtty(Integer.parseInt(Utils.ConverstoString(etSellVolume.getText().toString())));
			mDSO506001_SEND.setOrderprice(Integer.parseInt(Utils.ConverstoString(etSellPrice.getText().toString())));
			mDSO506001_SEND.setLoantp(loanType);
			mDSO506001_SEND.setLoandate(loanDate);
			mDSO506001_SEND.setMrtgdate(mrtgdate);
			mDSO506001_SEND.setOrderno("0");
			mDSO506001_SEND.setBranch("");
			mDSO506001_SEND.setPhnordtp("0");
			byte[] message = null;
			try {
				message = mDSO506001_SEND.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(message!=null){
				sendMessage(message, new MessageListener() {	
				@Override
				public void onMessage(boolean isSuccess, String error,byte[] response) {
					mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
				}
				});
			}
		}
	}
	
	/**
	 * Builds the adv order (flag 1) or the amend order (flag 2) from the fields of the current
	 * tab. stktp "01" and phnordtp "0" are fixed, and the phone comes from the 690091 reply. Amend
	 * also sends the chosen order's number and its advnorddate, read at indexAmend.
	 */
	private void sendDSO503001_SEND(int tabFlag){
		if(!Account.isEmtyAccount()){
			DSO503001_SEND mDSO503001_SEND = new DSO503001_SEND();
			mDSO503001_SEND.setTabflag(tabFlag);
			mDSO503001_SEND.setAccount(Account.getAccountNo());			
			mDSO503001_SEND.setSubno(Account.getSubNo());
			mDSO503001_SEND.setPasswd(Account.getPass());
			mDSO503001_SEND.setStkcode(sym);
			if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
				mDSO503001_SEND.setOrdertp(getCodeCommandType(btnAdvType));
				mDSO503001_SEND.setOrderqtty(Integer.parseInt(Utils.ConverstoString(etAdvVolume.getText().toString())));
				mDSO503001_SEND.setOrderprice(Integer.parseInt(Utils.ConverstoString(etAdvPrice.getText().toString())));
			}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
				mDSO503001_SEND.setOrdertp(getCodeCommandType(btnAmendType));
				mDSO503001_SEND.setOrderqtty(Integer.parseInt(Utils.ConverstoString(etAmendVolume.getText().toString())));
				mDSO503001_SEND.setOrderprice(Integer.parseInt(Utils.ConverstoString(etAmendPrice.getText().toString())));
			}
			mDSO503001_SEND.setStktp("01");
			if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
				// A new adv order has no prior order, so it sends number 0 and date "0".
				mDSO503001_SEND.setAdvnordno(0);
				mDSO503001_SEND.setAdvnorddate("0");
			}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
				mDSO503001_SEND.setAdvnordno(Integer.parseInt(etAmendOrderNo.getText().toString().trim()));
				mDSO503001_SEND.setAdvnorddate(issuesAmendList.get(indexAmend).advnorddate);
			}
			mDSO503001_SEND.setPhone(mobile);
			mDSO503001_SEND.setBankcd(Account.getBankcd());
			mDSO503001_SEND.setPhnordtp("0");
			mDSO503001_SEND.setLoantp(loanType);
			// loanDate and mrtgdate arrive as dd/MM/yyyy and are sent as yyyyMMdd. Both
			// conversions share one try, so if loanDate fails to parse, neither date is set on the
			// packet.
			SimpleDateFormat mDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			try {
				Date date = mDateFormat.parse(loanDate);
				mDateFormat.applyPattern("yyyyMMdd");
				mDSO503001_SEND.setLoandt(mDateFormat.format(date));
				mDateFormat.applyPattern("dd/MM/yyyy");
				Date date2 = mDateFormat.parse(mrtgdate);
				mDateFormat.applyPattern("yyyyMMdd");
				mDSO503001_SEND.setMrtgdt(mDateFormat.format(date2));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Bank code "9999" sends "!!" as the bank account number; any other bank code sends
			// the stored account number, or "9999999999" when that is empty.
			if(Account.getBankcd().equalsIgnoreCase("9999")){
				mDSO503001_SEND.setBankacntno("!!");
			}else{
				mDSO503001_SEND.setBankacntno(Account.getBankacntNo());
				if(mDSO503001_SEND.getBankacntno().equalsIgnoreCase("")){
					mDSO503001_SEND.setBankacntno("9999999999");
				}
			}
			byte[] message = null;
			try {
				message = mDSO503001_SEND.build();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(message!=null){
				sendMessage(message, new MessageListener() {	
				@Override
				public void onMessage(boolean isSuccess, String error,byte[] response) {
					mHandler.obtainMessage(RECIVEPACKET, response).sendToTarget();
				}
				});
			}
		}
	}
	
	/**
	 * Sends command 0x03 with the given push type for the symbols in itemsAuto, and sends nothing
	 * when the list is empty. No reply listener is attached; pushes come in through the
	 * SocketManagerAuto listener registered in onCreate.
	 */
	private void sendAuto(int type){
		SYS7FF3_SEND mancPacket = new SYS7FF3_SEND();
		mancPacket.setCommand((byte) 0x03);
		mancPacket.setType((byte) type);
		mancPacket.setStringNumByte(4);
		mancPacket.setItems(itemsAuto);
		if(itemsAuto.size()>0){
			byte[] message = null;
			try {
				message = mancPacket.build();
			} catch (Exception e) {}
			if(message!=null){
				sendMessage(message, null);
			}
		}

	}
	
	/**
	 * Sends command 0x04 for the same type and items. It is called before itemsAuto is cleared, so
	 * the previous symbol is the one sent.
	 */
	private void removeAuto(int type){
		SYS7FF3_SEND mancPacket = new SYS7FF3_SEND();
		mancPacket.setCommand((byte) 0x04);
		mancPacket.setType((byte) type);
		mancPacket.setStringNumByte(4);
		mancPacket.setItems(itemsAuto);
		if(itemsAuto.size()>0){
			byte[] message = null;
			try {
				message = mancPacket.build();
			} catch (Exception e) {}
			if(message!=null){
				sendMessage(message, null);
			}
		}
		
	}
	
	/**
	 * Searches a copy of JStatus.shared().issues for the entry whose CODE equals sym ignoring
	 * case, and returns null when there is none.
	 */
	private HashMap<String, Object> getMarketCode(){
		ArrayList<HashMap<String,Object>> listTemp = new ArrayList<HashMap<String,Object>>();
		listTemp.addAll(JStatus.shared().issues);
		for (HashMap<String, Object> hashMap : listTemp) {
			if((hashMap.get("CODE").toString()).equalsIgnoreCase(sym)){
				return hashMap;
			}
		}
		return null;
	}
	/**
	 * Reads the entry's SEPERATOR value as an int; an empty map triggers a fresh lookup first.
	 */
	private int getSEPERATOR(HashMap<String, Object> hashTemp){
		if(hashTemp.size()<=0){
			hashTemp = getMarketCode();
		}
		return Integer.parseInt(hashTemp.get("SEPERATOR").toString());
	}
	/**
	 * Rebuilds listOrderType in place and returns that same list: SEPERATOR 1 gives limit, MP, ATO
	 * and ATC; 11 gives limit, ATC, MOK, MAK and MTL; any other value gives limit alone. Any
	 * exception, for example sym missing from the issues, leaves a single empty entry, so get(0)
	 * in setCommandType still works.
	 */
	private ArrayList<String> getListCommandType(){
		int seperator = 0;
		try {
			seperator = getSEPERATOR(getMarketCode());
			listOrderType.clear();
			if(seperator==1){
				listOrderType.add(getResources().getString(R.string.limit_order));
				listOrderType.add("MP");
				listOrderType.add("ATO");
				listOrderType.add("ATC");
			}else if(seperator==11){
				listOrderType.add(getResources().getString(R.string.limit_order));
				listOrderType.add("ATC");
				listOrderType.add("MOK");
				listOrderType.add("MAK");
				listOrderType.add("MTL");
			}else{
				listOrderType.add(getResources().getString(R.string.limit_order));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listOrderType.clear();
			listOrderType.add("");
		}
		return listOrderType;
		
	}
	/**
	 * Maps the type button's label to its wire code, ignoring case: limit "01", MP "02", ATO "03",
	 * ATC "04", MOK "07", MAK "08", MTL "09", and anything else "0". For example "mak" becomes
	 * "08".
	 */
	private String getCodeCommandType(TextView view){
		if(view.getText().toString().equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())){
			return "01";
		}else if(view.getText().toString().equalsIgnoreCase("MP")){
			return "02";
		}else if(view.getText().toString().equalsIgnoreCase("ATO")){
			return "03";
		}else if(view.getText().toString().equalsIgnoreCase("ATC")){
			return "04";
		}else if(view.getText().toString().equalsIgnoreCase("MOK")){
			return "07";
		}else if(view.getText().toString().equalsIgnoreCase("MAK")){
			return "08";
		}else if(view.getText().toString().equalsIgnoreCase("MTL")){
			return "09";
		}else{
			return "0";
		}
	}
	/**
	 * Writes the name, market, code, last price, change, rate, ceiling, floor and three levels of
	 * bid/offer prices and volumes, then colours the depth. The change's index sets the colour of
	 * the last price and the background of the change fields. Precondition: the price list has at
	 * least three entries.
	 */
	private void showTitle(DSO301001_RECV mPacket){
		if (mPacket != null) {
			ArrayList<DSO301001_B_LOOP> cPrice = new ArrayList<DSO301001_B_LOOP>();
			cPrice = mPacket.getcPrice();
         txtStockNameDetail.setText(mPacket.getsName());
         tvMarketName.setText(mPacket.getMktName());//set sàn
         tvStockName.setText(mPacket.getsCode());
         tvLastPrice.setText(Utils.formatStockVolume(mPacket.getLast().getValue()));
         tvPriceChange.setText(Utils.formatStockVolume(mPacket.getChange().getValue()));
         tvPriceChangePercent.setText(Utils.formatPriceRate(mPacket.getpRate()));
         int color = Utils.getBidOfferColor(mPacket.getChange().getIndex());
         tvLastPrice.setTextColor(getResources().getColor(color));
         tvPriceChange.setBackgroundColor(getResources().getColor(color));
         tvPriceChangePercent.setBackgroundColor(getResources().getColor(color));
         tvCeiling.setText(Utils.formatStockVolume(mPacket.getCeiling().getValue()));
         tvFloor.setText(Utils.formatStockVolume(mPacket.getFloor().getValue()));
         tvbVol1.setText(Utils.formatStockVolume(cPrice.get(0).getbVol()));
         tvbVol2.setText(Utils.formatStockVolume(cPrice.get(1).getbVol()));
         tvbVol3.setText(Utils.formatStockVolume(cPrice.get(2).getbVol()));
         tvBid1.setText(Utils.formatStockVolume(cPrice.get(0).getBid().getValue()));
         tvBid2.setText(Utils.formatStockVolume(cPrice.get(1).getBid().getValue()));
         tvBid3.setText(Utils.formatStockVolume(cPrice.get(2).getBid().getValue()));
         tvOffer1.setText(Utils.formatStockVolume(cPrice.get(0).getOffer().getValue()));
         tvOffer2.setText(Utils.formatStockVolume(cPrice.get(1).getOffer().getValue()));
         tvOffer3.setText(Utils.formatStockVolume(cPrice.get(2).getOffer().getValue()));
         tvoVol1.setText(Utils.formatStockVolume(cPrice.get(0).getoVol()));
         tvoVol2.setText(Utils.formatStockVolume(cPrice.get(1).getoVol()));			
         tvoVol3.setText(Utils.formatStockVolume(cPrice.get(2).getoVol()));

         fillColorQuote(mPacket);
		}
	}
	
	private void setIssues(ArrayList<DSO506002_LIST> value){
		int quantityOrder = 0;
		if(BTN_SELL_SELECTED==BTN_CURENT_SELECTED){
    		tvSellQuantity.setText("0");
    	}else if(BTN_ADV_SELECTED==BTN_CURENT_SELECTED){    
    		tvAdvQuantity.setText("0");
    		btnAdvVolumeMax.setEnabled(false);
    		btnAdvSell.setEnabled(false);
    		btnAdvClear.setEnabled(false);
    		btnAdvType.setEnabled(true);
    		etAdvVolume.setEnabled(true);
    		etAdvPrice.setEnabled(true);
    		quantityOrder = Integer.parseInt(Utils.ConverstoString(etAdvVolume.getText().toString()));
    	}  	
		 for (DSO506002_LIST mStock : value) {
			if(mStock.stkcode.equalsIgnoreCase(controllerSell.get(0))&&
					mStock.loantp.equalsIgnoreCase(controllerSell.get(1))&&
					mStock.loandate.equalsIgnoreCase(controllerSell.get(2))&&
					mStock.mrtgdate.equalsIgnoreCase(controllerSell.get(3))){
				btnAdvType.setEnabled(true);
        		etAdvVolume.setEnabled(true);
        		etAdvPrice.setEnabled(true);
        		tvAdvQuantity.setText(number.format(mStock.psblloanqtty));
				if((int)mStock.psblloanqtty>0){
					btnAdvType.setEnabled(true);
	        		etAdvVolume.setEnabled(true);
	        		etAdvPrice.setEnabled(true);
	        		btnAdvVolumeMax.setEnabled(true);
	        		btnAdvSell.setEnabled(true);
	        		btnAdvClear.setEnabled(true);
				}
				if(quantityOrder>(int)mStock.psblloanqtty){
					if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED){
						setVolume((int)mStock.psblloanqtty, etSellVolume);
					}else if(BTN_CURENT_SELECTED==BTN_ADV_SELECTED){
						setVolume((int)mStock.psblloanqtty, etAdvVolume);
					}
				}
			}
		}
		  
	}
	
	/**
	 * Ignores null packets and packets of exactly 21 bytes. The name from Utils.getNamePacket has
	 * its first three characters dropped and the rest parsed as a number; a name ending in 503004,
	 * for example, reaches the order-list case.
	 */
	private void recivePacket(byte[] packet){
		if(packet!=null && packet.length!=21){
			String strCmd = Utils.getNamePacket(packet, null, "");
			if(strCmd!=null && strCmd.length()>3){
				String iCmd = strCmd.substring(3,strCmd.length());
		    	switch (Integer.parseInt(iCmd)) {
				case 301001:
					try {
						// The local shadows the field until decoding succeeds; only then is it
						// stored, so a failed decode keeps the previous quote.
						DSO301001_RECV mDSO301001_RECV = new DSO301001_RECV();
						mDSO301001_RECV.decoding(packet);
						TradeMortgageOrderActionActivity.this.mDSO301001_RECV = mDSO301001_RECV;
						price = mDSO301001_RECV.getLast().getValue();
						// Unsubscribes the old symbol from both push types before subscribing sym,
						// so pushes follow the symbol on screen.
						if(itemsAuto.size()>0){
							removeAuto(17);
							removeAuto(18);
						}
						itemsAuto.clear();
						itemsAuto.add(sym);
						sendAuto(17);						
						sendAuto(18);
						showTitle(mDSO301001_RECV);
						// Only the quote reply resets the selected tab; pushed updates redraw the
						// quote alone.
						etSellPrice.setText(Utils.formatStockVolume(mDSO301001_RECV.getLast().getValue()));
						etAmendPrice.setText(Utils.formatStockVolume(mDSO301001_RECV.getLast().getValue()));
						// The trailing refresh reloads the current tab's data, which is how
						// holdings and orders follow each new quote.
						setCommandType();
						refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 506002:
					try {
						DSO506002_RECV mDSO506002_RECV = new DSO506002_RECV();
						mDSO506002_RECV.decoding(packet);
						if(mDSO506002_RECV.getNext()==1){							
							issuesSellList.addAll(mDSO506002_RECV.getDSO506002_LIST());
						}else{
							issuesSellList.addAll(mDSO506002_RECV.getDSO506002_LIST());
							TradeMortgageOrderActionActivity.this.setIssues();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				case 690091:
					try {
						DSO690091_RECV mDSO690091_RECV = new DSO690091_RECV();
						mDSO690091_RECV.decoding(packet);
						// Stores the phone for later 503001 packets, then requests holdings,
						// completing the adv branch that refresh started.
						mobile = mDSO690091_RECV.mobile;
						etAdvPhone.setText(mobile);
						sendDSO506002_SEND(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 503004:
					try {
						DSO503004_RECV mDSO503004_RECV = new DSO503004_RECV();
						mDSO503004_RECV.decoding(packet);
						// Pages flagged next == 1 only accumulate. The last page builds
						// listOrder_code and selects the order to show: the first one when
						// launched without an amend list, otherwise the one whose number equals
						// controllerAmend.get(2).
						if(mDSO503004_RECV.next==1){
							issuesAmendList.addAll(mDSO503004_RECV.list);
						}else {
							issuesAmendList.addAll(mDSO503004_RECV.list);
							int index = 0;
							Boolean isContain = false;
							listOrder_code.clear();
							for (DSO503004_LIST mDSO503004_LIST : issuesAmendList) {
								if(controllerAmend!=null){
									if(controllerAmend.get(2)!=null&&controllerAmend.get(2).equalsIgnoreCase(Integer.toString(mDSO503004_LIST.advnordno))){
										isContain= true;
									}
								}
								listOrder_code.add(Integer.toString(mDSO503004_LIST.advnordno));
							}
							// When the requested order number is not among the results, null is
							// inserted at index 2 and the old value moves to index 3; later
							// reloads then find get(2) null and select no order, leaving the amend
							// fields empty.
							if(isContain==false&&controllerAmend!=null){
								controllerAmend.add(2,null);
							}
							// Only the picker and the submit button are re-enabled here; the
							// volume, price and type controls stay disabled as refresh left them.
							if(issuesAmendList.size()>0){
								etAmendOrderNo.setEnabled(true);
								btnAmendCancel.setEnabled(true);
								if(controllerAmend==null){
									setOrderNumber(0);
								}else{
									for (DSO503004_LIST mDSO503004_LIST : issuesAmendList) {
										if(controllerAmend.get(2)!=null&&controllerAmend.get(2).equalsIgnoreCase(Integer.toString(mDSO503004_LIST.advnordno))){
											setOrderNumber(index);
										    break;
										}
										 index++;
									}
								}

							}
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// A decode failure leaves the case quietly. A non-empty message is shown in a
				// dialog whose confirm button calls refresh to reload the tab; an empty message
				// shows nothing.
				case 503001:
					DSO503001_RECV mDSO503001_RECV = new DSO503001_RECV();
					try {
						mDSO503001_RECV.decoding(packet);
					} catch (Exception e) {
						break;
					}
					if(!mDSO503001_RECV.msg.equalsIgnoreCase("")){
						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			        	builder.setTitle(getResources().getString(R.string.order_buy_confirm_title));
						builder.setMessage(mDSO503001_RECV.msg).setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								TradeMortgageOrderActionActivity.this.refresh();
							}
						});
						AlertDialog al = builder.create();
						al.show();
					}
					
					break;
				// Same message handling as the 503001 reply, but without a try around decoding, so
				// a decode exception is not caught here.
				case 506001:
					DSO506001_RECV mDSO506001_RECV = new DSO506001_RECV();
					mDSO506001_RECV.decoding(packet);
					if(!mDSO506001_RECV.msg.equalsIgnoreCase("")){
						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			        	builder.setTitle(getResources().getString(R.string.order_buy_confirm_title));
						builder.setMessage(mDSO506001_RECV.msg).setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int id) {
								TradeMortgageOrderActionActivity.this.refresh();
							}
						});
						AlertDialog al = builder.create();
						al.show();
					}
					break;
				default:
					break;
				}
			}
		}
    }
	
	/**
	 * The field initialiser runs while the activity is constructed, so this Handler is bound to
	 * that thread's looper and replies and pushes are handled there, in arrival order.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case RECIVEPACKET:
				recivePacket((byte[]) msg.obj);
				break;
	
			// Merges the pushed packet into mDSO301001_RECV and redraws. No packet bytes are
			// read here.
			case RECIVEPACKETAUTO:
				if(msg.obj instanceof AUTO11){
					mDSO301001_RECV = mDSO301001_RECV.mergeFromAuto((AUTO11) msg.obj);
				}else if(msg.obj instanceof AUTO12){
					mDSO301001_RECV = mDSO301001_RECV.mergeFromAuto((AUTO12) msg.obj);
				}
				showTitle(mDSO301001_RECV);
				break;
			default:
				break;
		}
		// Returning false lets Handler's own handleMessage run as well; for a plain Handler that
		// method does nothing.
		return false;
	}
	});
}
