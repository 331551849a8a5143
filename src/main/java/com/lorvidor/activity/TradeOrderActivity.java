/*
 * Runs a stock order screen with buy, sell and amend tabs for one stock code. It asks the server
 * for the code's quote, keeps that quote current from pushed updates, and sends buy, sell, amend
 * and cancel orders for the chosen account. Socket replies and pushes are decoded into fields and
 * handed to mHandler as message codes; the handler redraws the views and starts follow-up
 * requests. A quote reply leads to refresh(), which resets the active tab and sends that tab's
 * request: buyable figures for buy, holdings for sell, pending orders for amend. The buyable,
 * pending-order and new-order requests need the quote stored at index 0 of mDataDSO301001_RECV and
 * return early without it.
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
import android.text.TextUtils;
import android.util.Log;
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
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301001_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;
import com.lorvidor.Protocol.DSO.DSO301001_SEND;
import com.lorvidor.Protocol.DSO.DSO501001_RECV;
import com.lorvidor.Protocol.DSO.DSO501001_SEND;
import com.lorvidor.Protocol.DSO.DSO601005_LIST;
import com.lorvidor.Protocol.DSO.DSO601005_RECV;
import com.lorvidor.Protocol.DSO.DSO601005_SEND;
import com.lorvidor.Protocol.DSO.DSO601012_LIST;
import com.lorvidor.Protocol.DSO.DSO601012_RECV;
import com.lorvidor.Protocol.DSO.DSO601012_SEND;
import com.lorvidor.Protocol.DSO.DSO611104_RECV;
import com.lorvidor.Protocol.DSO.DSO611104_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.MessageListenerResend;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTexts;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Handles most of its clicks through onClick; the price labels get their own listener at the end
 * of initView. View work happens on the activity's thread through mHandler and runOnUiThread. The
 * reply listeners store their decoded packets in fields before posting the matching message code,
 * so the handler reads the newest reply.
 */
public class TradeOrderActivity extends LorviDorActivity implements
		View.OnClickListener {
	/**
	 * Khai bao
	 */
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_AMEND_SELECTED = 2;
	/**
	 * Static, so the tab chosen on one instance is seen by the next instance too. onCreate
	 * overwrites it only when the intent has extras, and then defaults to buy; without extras the
	 * last value stays. loadDefaulView draws any value other than 0, 1 or 2 as the buy tab.
	 */
	private static int BTN_CURENT_SELECTED;
	/**
	 * Message codes for mHandler. SHOW_TITLE redraws the quote, and arg1 tells a quote reply (0)
	 * from a push (1). The three RECIVE codes follow the buyable, holdings and pending-order
	 * replies. FAIL_ORDER carries an error text in obj.
	 */
	private static final int SHOW_TITLE = 0;
	private static final int RECIVE611104 = 1;
	private static final int RECIVE601005 = 2;
	private static final int RECIVE601012 = 3;
	private static final int FAIL_ORDER = 4;
	private Context mContext;
	/**
	 * Stock code that the screen shows and requests. onCreate replaces it with the intent's code
	 * and onResume with Constant.searchSym, and loadDataTitle asks the quote for it.
	 */
	private String sym = "AAM";
	/**
	 * Last price from the latest quote reply only; pushes do not change it. showDialogType writes
	 * it into the price field when row 0 of the type list is picked.
	 */
	private int price;

	/**
	 * So chinh sua lenh
	 */
	private String amendOrderNo = null;
	/**
	 * Index of the chosen pending order in mDataDSO601012_LIST, and the same index in listAmendNo.
	 * sendCorrect and sendCorrectCancel read that order's branch here. The order-number popup sets
	 * it, and so does RECIVE601012, which also sets amendOrderNo to null when the listing holds no
	 * order with that number.
	 */
	private int indexCorrectNum = 0;
	/**
	 * Mang chua danh sach so lenh can chinh sua
	 */
	private HashMap<String, Object> market = new HashMap<String, Object>();
	/**
	 * Order type labels that the type dialog of the active tab offers. getListCommandType rebuilds
	 * it from the market group, and setOrderNum replaces it with the single type of the chosen
	 * order. setDataViewDefaul empties it, and showDialogType then does nothing until the list is
	 * filled again.
	 */
	private ArrayList<String> listCommandType = new ArrayList<String>();
	/**
	 * Order numbers of the pending orders. RECIVE601012 builds it in the same order as
	 * mDataDSO601012_LIST, so a popup row number is also an index into that list.
	 */
	private ArrayList<String> listAmendNo = new ArrayList<String>();
	/**
	 * Codes currently subscribed for pushes. loadDataTitle unsubscribes the old contents before it
	 * replaces them with the current code, because sendAuto and removeAuto both send whatever this
	 * list holds.
	 */
	private ArrayList<String> itemsAuto = new ArrayList<String>();
	/**
	 * Holds at most one quote, at index 0: loadDataTitle clears the list before adding the decoded
	 * reply, and pushes replace that same element. An empty list means no quote has arrived yet,
	 * and the buyable, pending-order and order requests then return early.
	 */
	private ArrayList<DSO301001_RECV> mDataDSO301001_RECV = new ArrayList<DSO301001_RECV>();
	/**
	 * Bid and offer levels of the stored quote. SHOW_TITLE takes them from the quote on each
	 * redraw, and fillColorQuote colours up to three of them.
	 */
	private ArrayList<DSO301001_B_LOOP> mDataDSO301001_B_LOOP = new ArrayList<DSO301001_B_LOOP>();
	/**
	 * Holdings collected across the pages of the holdings reply. The sell branch of refresh clears
	 * the list before a new load, and RECIVE601005 looks up the shown code in it.
	 */
	private ArrayList<DSO601005_LIST> mDataDSO601005_LIST = new ArrayList<DSO601005_LIST>();
	/**
	 * Pending orders for the shown code, collected across reply pages. An item is skipped when
	 * indexOf already finds an equal item.
	 */
	private ArrayList<DSO601012_LIST> mDataDSO601012_LIST = new ArrayList<DSO601012_LIST>();
	/**
	 * Latest pending-order reply page. Its next flag, key and count make loadDSO601012 ask for the
	 * following page. The amend branch of refresh sets it to null so that a new listing starts at
	 * the first page.
	 */
	private DSO601012_RECV dataDSO601012_RECV = new DSO601012_RECV();
	/**
	 * Latest buyable reply. It is stored before RECIVE601012 is posted and read by the handler for
	 * the buyable quantity and amount.
	 */
	private DSO611104_RECV dataDSO611104_RECV = new DSO611104_RECV();
	/**
	 * Latest holdings reply page. After the last page its next value is 0, so the following load
	 * starts again without a continuation key.
	 */
	private DSO601005_RECV dataDSO601005_RECV = new DSO601005_RECV();
	/**
	 * Formats prices and volumes in the default locale's number style. Text written with it is
	 * read back through Utils.ConverstoString before Integer.parseInt.
	 */
	private NumberFormat number = NumberFormat.getNumberInstance();
	/**
	 * Set true by the last holdings page. loadDefaulView and an account switch clear it again.
	 */
	private Boolean isload = false; // Bien xet kiem tra tai xong 601005 hay
									// chua.

	/**
	 * Khai bao header
	 */
	private Button btnaction; // button on/off view active
	private Button btnBuy; // Button chon view lenh mua
	private Button btnSell; // Button chon view lenh ban
	private Button btnAmend; // Button chon view lenh chinh sua

	/**
	 * Containers of the three tabs. loadDefaulView shows exactly one of them, chosen by
	 * BTN_CURENT_SELECTED.
	 */
	private LinearLayout linearBuy;
	private LinearLayout linearSell;
	private LinearLayout linearAmend;
	/**
	 * Row of action buttons. The action button shows it; the cancel, balance, stock balance and
	 * order history buttons hide it again.
	 */
	private LinearLayout linearAction;

	/**
	 * Shows the chosen account. Tapping it opens the account list when an account exists.
	 */
	private TextView txtAccount;
	private ImageView btn_image_SearchCode; // Button Image chon search view
	private TextView txt_title_name_code; // Ten ma tinh khoan
	private TextView txt_title_name_detail; // Ten ma chi tiet
	private TextView txt_title_marketname; // Ten san
	private TextView txt_title_change; // sai so
	private TextView txt_title_change_percent; // sai so phan tram
	private TextView txt_title_last_price; // gia khop cuoi cung

	/**
	 * Khai bao Content
	 */
	// Bien gia tri
	private TextView txt_quote_selling; // gia tran
	private TextView txt_quote_floor; // gia san
	// Bien offer-bid
	private TextView txt_quote_offer_1;
	private TextView txt_quote_offer_2;
	private TextView txt_quote_offer_3;
	private TextView txt_quote_oVol_1;
	private TextView txt_quote_oVol_2;
	private TextView txt_quote_oVol_3;
	private TextView txt_quote_bid_1;
	private TextView txt_quote_bid_2;
	private TextView txt_quote_bid_3;
	private TextView txt_quote_bVol_1;
	private TextView txt_quote_bVol_2;
	private TextView txt_quote_bVol_3;

	// Cac bien mua
	private Button btn_order_buy_type; // chon loai lenh
	private EditTexts edit_order_buy_volume; // nhap khoi luong co phieu
	private Button btn_order_buy_max; // Nhap khoi luong theo so luong mua toi
										// da
	private EditTexts edit_order_buy_price; // nhap gia mua
	private TextView txt_order_buy_quantity_order; // text so luong co phieu duoc
													// mua
	private TextView txt_order_buy_amount_order; // text tong so tien duoc mua
	private Button btn_order_buy_buy; // nut xac nhan de mua
	private Button btn_order_buy_clear; // nut xoa bo
	// Cac bien ban
	private Button btn_order_sell_type;
	private EditTexts edit_order_sell_volume;
	private Button btn_order_sell_max;
	private EditTexts edit_order_sell_price;
	private TextView txt_order_sell_quantity_order;
	private Button btn_order_sell_sell;
	private Button btn_order_sell_clear;
	// Cac bien chinh sua
	private Button btn_order_amend_type;
	private EditTexts edit_order_amend_volume;
	private EditTexts edit_order_amend_price;
	private TextView txt_order_amend_number_order;
	private Button btn_order_amend_amend;
	private Button btn_order_amend_cancel;
	private Button btn_order_amend_clear;
	// Cac bien cua button acction
	private Button btn_order_acction_stock_balance;
	private Button btn_order_acction_balance;
	private Button btn_order_acction_order_history;
	private Button btn_order_acction_stock_information;
	private Button btn_order_acction_stock_cancel;

	/**
	 * Tao hanh dong khi tao ra 1 viewActive
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("TradeOrder", "onCreate");
		setContentView(R.layout.trade_order_k);
		// mContext is used by the action intents and by the colour lookups in getQuoteColor and
		// fillColorQuote.
		mContext = this;
		// With extras, the tab, stock code, order number and account index come from the intent.
		// Without extras, the last tab stays and the default account is chosen. An exception while
		// reading them is printed, and the setup below still runs.
		if (getIntent().getExtras() != null) {
			try {
				// Kiem tra view tab duoc selected
				BTN_CURENT_SELECTED = getIntent().getIntExtra(
						"EX_TRADE_ORDER_TAB_SELECTED",
						BTN_BUY_SELECTED);
				// Bat gia tri ma co phieu khi dang nhap
				String Current_Sym = getIntent()
						.getStringExtra("current price code");
				// An empty code keeps the current sym. A given code is also stored in
				// Constant.searchSym, so the first onResume keeps it and looks up its market
				// entry.
				if (!TextUtils.isEmpty(Current_Sym)) {
					this.sym = Current_Sym;
					Constant.searchSym = Current_Sym;

				}
				amendOrderNo = getIntent().getExtras().getString(
						"EX_TRADE_ORDER_ORDER_NO");
				// A missing order number becomes "0". RECIVE601012 treats it like any other
				// number: when no pending order carries it, amendOrderNo becomes null and the
				// first order is chosen.
				if (TextUtils.isEmpty(amendOrderNo)) {
					amendOrderNo = "0";
				}
				int index_account = getIntent().getExtras().getInt(
						"EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				// -1 is the value read when the extra is absent, and it selects the default
				// account.
				if (index_account == -1) {
					Account.setDefauld();
				} else {
					Account.setIndexAccount(index_account);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Account.setDefauld();
		}
		// The push listener below reads txt_title_name_code, which initView binds.
		initView();
		// auto
		SocketManagerAuto.getInstance(this).sendMessage(null,
				new MessageListener() {

					@Override
					public void onMessage(boolean result, String socketMessage,
							final byte[] data) {
						// Failed or empty pushes are dropped before anything is posted to the UI
						// thread.
						if (!result || data == null)
							return;
						// The push comes on the socket thread; it is merged and shown on the UI
						// thread, where the quote is read.
						runOnUiThread(new Runnable() {
						@Override
						public void run() {
						try {
							// Byte 21 selects the push kind: 17 is decoded as AUTO11 and 18 as
							// AUTO12. These are the two types that loadDataTitle subscribes
							// through sendAuto. A packet too short for byte 21 throws, and the
							// empty catch below drops it.
							if (data[21] == 17) {
								AUTO11 auto = new AUTO11();
								auto.decoding(data);
								// A push for any code other than the shown one is skipped. The
								// comparison ignores case and trims the pushed code. Nothing is
								// merged before the first quote reply has filled the list.
								if (txt_title_name_code.getText().toString()
										.equalsIgnoreCase(
												auto.ShortCode.toUpperCase()
														.trim())) {
									// The merged quote is stored back at index 0. SHOW_TITLE then
									// redraws the quote on the handler thread; a push (arg1 1)
									// leaves the order being entered as it is.
									if (mDataDSO301001_RECV.size() > 0) {
										mDataDSO301001_RECV.set(0, mDataDSO301001_RECV.get(0)
												.mergeFromAuto(auto));
										// Doi du lieu thong tin gia
										mHandler.obtainMessage(SHOW_TITLE, 1, 0).sendToTarget();
									}
								}
							} else if (data[21] == 18) {
								// The second push kind also requires the stored quote's code to
								// equal the pushed code exactly, case included, before it merges.
								AUTO12 auto = new AUTO12();
								auto.decoding(data);
								if (txt_title_name_code.getText().toString()
										.equalsIgnoreCase(
												auto.ShortCode.toUpperCase()
														.trim())
										&& mDataDSO301001_RECV.size() > 0) {
									DSO301001_RECV item = mDataDSO301001_RECV
											.get(0);
									if (item.getsCode().equals(auto.ShortCode)) {
										item = item.mergeFromAuto(auto);
										mDataDSO301001_RECV.set(0, item);
										// Doi du lieu thong tin gia
										mHandler.obtainMessage(SHOW_TITLE, 1, 0).sendToTarget();
									}
								}
							}
						} catch (Exception e) {
						}
						}
						});
					}
				});
	}

	/**
	 * Tao hanh dong khi resume 1 vivwActive
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("TradeOrder", "onResume");
		// kiem tra xem ma chung khoan hien tai co thay doi hay khong
		// Neu thay doi thi load lai du lieu cho ma chung khoan thay doi
		if ((!sym.equals(Constant.searchSym) || !sym.equals(txt_title_name_code
				.getText().toString().trim()))
				&& !Constant.searchSym.equals("")) {
			// Reached when the searched code is not empty and differs from sym or from the shown
			// title code. sym then takes the searched code, and market is looked up again for it,
			// so the order types and volume rules follow the new code.
			if (Constant.searchSym != "") {
				sym = Constant.searchSym;
				market = getMarketCode();
			} else {
				Constant.searchSym = sym;
				market = getMarketCode();
			}
		}
		// Runs on every resume, whether or not the code changed. It redraws the tab frame and asks
		// the quote for sym; the reply goes through SHOW_TITLE to refresh() and the tab's own
		// request.
		loadDefaulView();
		loadDataTitle();
	}

	@Override
	protected Context getRealWindowContext() {
		// Returns the embedding parent activity, the same context that every dialog in this class
		// is built on.
		return getParent();
	}

	/**
	 * 2. Khi khoi tao cac view con
	 */
	private void initView() {
		// Each view is looked up only while its field is null, but its listener is set again on
		// every call.
		if (btnaction == null) {
			btnaction = (Button) findViewById(R.id.trade_order_btn_action);
		}
		btnaction.setOnClickListener(this);
		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.trade_order_button_view_buy); // khoi
																				// tao
																				// bien
																				// mua
		}
		btnBuy.setOnClickListener(this); // gan su kien cho bien mua
		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.trade_order_button_view_sell); // khoi
																				// tao
																				// bien
																				// ban
		}
		btnSell.setOnClickListener(this); // gan su kien cho bien ban
		if (btnAmend == null) {
			btnAmend = (Button) findViewById(R.id.trade_order_button_view_amend); // khoi
																					// tao
																					// bien
																					// chinh
																					// sua
		}
		btnAmend.setOnClickListener(this);
		if (linearBuy == null) {
			linearBuy = (LinearLayout) findViewById(R.id.trade_order_linear_buy); // khoi
																					// tao
																					// bien
																					// tai
																					// linear
																					// chua
																					// layout
																					// mua
		}
		if (linearSell == null) {
			linearSell = (LinearLayout) findViewById(R.id.trade_order_linear_sell); // khoi
																					// tao
																					// bien
																					// tai
																					// linear
																					// chua
																					// view
																					// ban
		}
		if (linearAmend == null) {
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_linear_amend); // khoi
																						// tao
																						// bien
																						// tai
																						// linear
																						// chua
																						// layout
																						// chinh
																						// sua
		}
		if (linearAction == null) {
			linearAction = (LinearLayout) findViewById(R.id.trade_order_linear_action);
		}
		if (txtAccount == null) {
			txtAccount = (TextView) findViewById(R.id.trade_order_textview_account);
		}
		txtAccount.setOnClickListener(this);

		if (btn_image_SearchCode == null) {
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_image_button_search); // button
																									// tim
																									// kiem
																									// ma
																									// chung
																									// khoan
		}
		btn_image_SearchCode.setOnClickListener(this);
		if (txt_title_name_code == null) {
			txt_title_name_code = (TextView) findViewById(R.id.trade_order_txt_stock_name); // ten
																							// ma
																							// chung
																							// khoan
		}
		if (txt_title_name_detail == null) {
			txt_title_name_detail = (TextView) findViewById(R.id.trade_order_txt_stock_name_detail); // ten
																										// ma
																										// khoan
		}
		if (txt_title_marketname == null) {
			txt_title_marketname = (TextView) findViewById(R.id.trade_order_txt_stock_market_name); // ten
																									// san
		}
		if (txt_title_change == null) {
			txt_title_change = (TextView) findViewById(R.id.trade_order_txt_stock_current_price_change); // gia
																											// sai
																											// so
																											// thay
																											// doi
		}
		if (txt_title_change_percent == null) {
			txt_title_change_percent = (TextView) findViewById(R.id.trade_order_txt_stock_current_price_change_percent); // gia
																															// sai
																															// so
																															// thay
																															// doi
																															// theo
																															// phan
																															// tram
		}
		if (txt_title_last_price == null) {
			txt_title_last_price = (TextView) findViewById(R.id.trade_order_txt_stock_last_price); // Gia
																									// khop
																									// lenh
																									// cuoi
																									// cung
		}
		if (txt_quote_selling == null) {
			txt_quote_selling = (TextView) findViewById(R.id.trade_order_txt_quote_ceiling); // Gia
																								// tran
		}
		txt_quote_selling.setOnClickListener(this);
		if (txt_quote_floor == null) {
			txt_quote_floor = (TextView) findViewById(R.id.trade_order_txt_quote_floor); // Gia
																							// san
		}
		txt_quote_floor.setOnClickListener(this);
		if (txt_quote_offer_1 == null) {
			txt_quote_offer_1 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_1); // Gia
																								// ban
																								// 1
		}
		txt_quote_offer_1.setOnClickListener(this);
		if (txt_quote_offer_2 == null) {
			txt_quote_offer_2 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_2); // Gia
																								// ban
																								// 2
		}
		txt_quote_offer_2.setOnClickListener(this);
		if (txt_quote_offer_3 == null) {
			txt_quote_offer_3 = (TextView) findViewById(R.id.trade_order_txt_quote_offer_3); // Gia
																								// ban
																								// 3
		}
		txt_quote_offer_3.setOnClickListener(this);
		if (txt_quote_oVol_1 == null) {
			txt_quote_oVol_1 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_1); // Khoi
																							// luong
																							// ban
																							// 1
		}
		if (txt_quote_oVol_2 == null) {
			txt_quote_oVol_2 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_2); // Khoi
																							// luong
																							// ban
																							// 2
		}
		if (txt_quote_oVol_3 == null) {
			txt_quote_oVol_3 = (TextView) findViewById(R.id.trade_order_txt_quote_oVol_3); // Khoi
																							// luong
																							// ban
																							// 3
		}
		if (txt_quote_bid_1 == null) {
			txt_quote_bid_1 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_1); // Gia
																							// mua
																							// 1
		}
		txt_quote_bid_1.setOnClickListener(this);
		if (txt_quote_bid_2 == null) {
			txt_quote_bid_2 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_2); // Gia
																							// mua
																							// 2
		}
		txt_quote_bid_2.setOnClickListener(this);
		if (txt_quote_bid_3 == null) {
			txt_quote_bid_3 = (TextView) findViewById(R.id.trade_order_txt_quote_bid_3); // Gia
																							// mua
																							// 3
		}
		txt_quote_bid_3.setOnClickListener(this);
		if (txt_quote_bVol_1 == null) {
			txt_quote_bVol_1 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_1); // Khoi
																							// luong
																							// mua
																							// 1
		}
		if (txt_quote_bVol_2 == null) {
			txt_quote_bVol_2 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_2); // Khoi
																							// luong
																							// mua
																							// 2
		}
		if (txt_quote_bVol_3 == null) {
			txt_quote_bVol_3 = (TextView) findViewById(R.id.trade_order_txt_quote_bVol_3); // Khoi
																							// luong
																							// mua
																							// 3
		}
		if (btn_order_buy_type == null) {
			btn_order_buy_type = (Button) findViewById(R.id.trade_order_button_buy_type); // chon
																							// kieu
																							// lenh
		}
		btn_order_buy_type.setOnClickListener(this);
		if (edit_order_buy_volume == null) {
			edit_order_buy_volume = (EditTexts) findViewById(R.id.trade_order_edittext_buy_volume); // Nhap
																									// khoi
																									// luong
																									// mua
		}
		// Typing in the buy volume runs it through setVolume, which rounds or caps it for the
		// market group and writes it back formatted.
		edit_order_buy_volume
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

					@Override
					public void onTextChange(String textChange) {
						setVolume(Integer.parseInt(Utils
								.ConverstoString(edit_order_buy_volume.getText()
										.toString())), edit_order_buy_volume);
					}
				});
		// Khi edittext mat tieu diem
		edit_order_buy_volume.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// When the buy volume loses focus it is normalised again. Only the buy volume has
				// this focus check.
				if (!arg1) {
					setVolume(
							Integer.parseInt(Utils
									.ConverstoString(edit_order_buy_volume
											.getText().toString())),
							edit_order_buy_volume);
				}
			}
		});
		if (btn_order_buy_max == null) {
			btn_order_buy_max = (Button) findViewById(R.id.trade_order_button_buy_max); // nut
																						// nhap
																						// khoi
																						// luong
																						// can
																						// mua
																						// toi
																						// da
		}
		btn_order_buy_max.setOnClickListener(this);
		if (edit_order_buy_price == null) {
			edit_order_buy_price = (EditTexts) findViewById(R.id.trade_order_edittext_buy_price); // Nhap
																									// gia
																									// can
																									// mua
		}
		// Typing a buy price runs it through setPrice. setPrice clamps prices of 0 or below to 0,
		// snaps the price with Utils.QuantumizePrice for the market group and writes it back.
		edit_order_buy_price
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

					@Override
					public void onTextChange(String textChange) {
						setPrice(
								Integer.parseInt(Utils
										.ConverstoString(edit_order_buy_price
												.getText().toString())),
								edit_order_buy_price);
					}
				});
		if (txt_order_buy_quantity_order == null) {
			txt_order_buy_quantity_order = (TextView) findViewById(R.id.trade_order_txt_buy_quantity_order);// so
																											// luong
																											// co
																											// phieu
																											// co
																											// the
																											// mua
																											// duoc
		}
		if (txt_order_buy_amount_order == null) {
			txt_order_buy_amount_order = (TextView) findViewById(R.id.trade_order_txt_buy_amount_order); // so
																											// tien
																											// co
																											// the
																											// duoc
																											// mua
		}
		if (btn_order_buy_buy == null) {
			btn_order_buy_buy = (Button) findViewById(R.id.trade_order_button_buy_buy); // Xac
																						// nhan
																						// mua
		}
		btn_order_buy_buy.setOnClickListener(this);
		if (btn_order_buy_clear == null) {
			btn_order_buy_clear = (Button) findViewById(R.id.trade_order_button_buy_clear); // Xoa
																							// bo
		}
		btn_order_buy_clear.setOnClickListener(this);
		if (btn_order_sell_type == null) {
			btn_order_sell_type = (Button) findViewById(R.id.trade_order_button_sell_sell_type); // chon
																									// kieu
																									// lenh
		}
		btn_order_sell_type.setOnClickListener(this);
		if (edit_order_sell_volume == null) {
			edit_order_sell_volume = (EditTexts) findViewById(R.id.trade_order_edittext_sell_sell_volume);
		}
		// Sell volume gets the same setVolume handling as the buy volume, but without the focus
		// check.
		edit_order_sell_volume
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

					@Override
					public void onTextChange(String textChange) {
						setVolume(Integer.parseInt(Utils
								.ConverstoString(edit_order_sell_volume
										.getText().toString())),
								edit_order_sell_volume);

					}
				});

		if (btn_order_sell_max == null) {
			btn_order_sell_max = (Button) findViewById(R.id.trade_order_button_sell_sell_max);
		}
		btn_order_sell_max.setOnClickListener(this);
		if (edit_order_sell_price == null) {
			edit_order_sell_price = (EditTexts) findViewById(R.id.trade_order_edittext_sell_sell_price);
		}
		// Sell price gets the same setPrice handling as the buy price.
		edit_order_sell_price
				.setOnEditTextChangeTextListener(new EditTexts.EditTextChangeTextListener() {

					@Override
					public void onTextChange(String textChange) {
						setPrice(
								Integer.parseInt(Utils
										.ConverstoString(edit_order_sell_price
												.getText().toString())),
								edit_order_sell_price);

					}
				});
		if (txt_order_sell_quantity_order == null) {
			txt_order_sell_quantity_order = (TextView) findViewById(R.id.trade_order_txt_sell_sell_able_quantity);
		}
		if (btn_order_sell_sell == null) {
			btn_order_sell_sell = (Button) findViewById(R.id.trade_order_button_sell_sell);
		}
		btn_order_sell_sell.setOnClickListener(this);
		if (btn_order_sell_clear == null) {
			btn_order_sell_clear = (Button) findViewById(R.id.trade_order_button_sell_clear);
		}
		btn_order_sell_clear.setOnClickListener(this);
		if (btn_order_amend_type == null) {
			btn_order_amend_type = (Button) findViewById(R.id.trade_order_btn_amend_amend_type);
		}
		btn_order_amend_type.setOnClickListener(this);
		if (edit_order_amend_volume == null) {
			edit_order_amend_volume = (EditTexts) findViewById(R.id.trade_order_edittext_amend_amend_volume);
		}
		// The amend volume and price get setChange(true) and no text listener, so their typed
		// values are not normalised here.
		edit_order_amend_volume.setChange(true);
		if (edit_order_amend_price == null) {
			edit_order_amend_price = (EditTexts) findViewById(R.id.trade_order_edittext_amend_amend_price);
		}
		edit_order_amend_price.setChange(true);
		if (txt_order_amend_number_order == null) {
			txt_order_amend_number_order = (TextView) findViewById(R.id.trade_order_txt_amend_order_no);
		}
		txt_order_amend_number_order.setOnClickListener(this);
		if (btn_order_amend_amend == null) {
			btn_order_amend_amend = (Button) findViewById(R.id.trade_order_button_amend_correct);
		}
		btn_order_amend_amend.setOnClickListener(this);
		if (btn_order_amend_cancel == null) {
			btn_order_amend_cancel = (Button) findViewById(R.id.trade_order_button_amend_cancel);
		}
		btn_order_amend_cancel.setOnClickListener(this);
		if (btn_order_amend_clear == null) {
			btn_order_amend_clear = (Button) findViewById(R.id.trade_order_button_amend_clear);
		}
		btn_order_amend_clear.setOnClickListener(this);
		if (btn_order_acction_stock_balance == null) {
			btn_order_acction_stock_balance = (Button) findViewById(R.id.trade_order_btn_stock_balance);
		}
		btn_order_acction_stock_balance.setOnClickListener(this);
		if (btn_order_acction_balance == null) {
			btn_order_acction_balance = (Button) findViewById(R.id.trade_order_btn_balance);
		}
		btn_order_acction_balance.setOnClickListener(this);
		if (btn_order_acction_order_history == null) {
			btn_order_acction_order_history = (Button) findViewById(R.id.trade_order_btn_order_history);
		}
		btn_order_acction_order_history.setOnClickListener(this);
		if (btn_order_acction_stock_information == null) {
			btn_order_acction_stock_information = (Button) findViewById(R.id.trade_order_btn_stock_information);
		}
		btn_order_acction_stock_information.setOnClickListener(this);
		if (btn_order_acction_stock_cancel == null) {
			btn_order_acction_stock_cancel = (Button) findViewById(R.id.trade_order_btn_cancel);
		}
		btn_order_acction_stock_cancel.setOnClickListener(this);
		/**
		 * Set chay gia
		 */
		TextView txt[] = { txt_quote_selling, txt_quote_floor, txt_quote_bid_1,
				txt_quote_bid_2, txt_quote_bid_3, txt_quote_offer_1,
				txt_quote_offer_2, txt_quote_offer_3 };
		// These listeners replace the onClick(this) listeners set on the same labels above, since
		// a view keeps only one click listener. onClick therefore never receives these label ids.
		for (final TextView tv : txt) {
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tapped price goes only to the active tab, and only while that tab's
					// price field is enabled. On buy the buyable figures are then asked again for
					// the new price; on sell the order type is reset to the first entry.
					if (BTN_CURENT_SELECTED == 0
							&& edit_order_buy_price.isEnabled()) {
						edit_order_buy_price.setText(tv.getText().toString());
						loadDSO611104();
					} else if (BTN_CURENT_SELECTED == 1
							&& edit_order_sell_price.isEnabled()) {
						edit_order_sell_price.setText(tv.getText().toString());
						setCommandType();
					} else if (BTN_CURENT_SELECTED == 2
							&& edit_order_amend_price.isEnabled()) {
						edit_order_amend_price.setText(tv.getText().toString());
					}
				}
			});
		}
	}

	// Tao hanh dong khi khoi tao
	private void loadDefaulView() {
		// Shows the container of the active tab and colours its button. Sell and amend also lock
		// all their controls until a server reply unlocks them. A value outside the three tabs
		// falls back to the buy layout.
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);
			lock();
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			lock();
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnAmend_Selected));
		} else {
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		}
		// Clearing isload here means the sell branch of refresh, which runs right after this
		// method, loads the holdings from the server again.
		isload = false;
		txtAccount.setText(Account.getTextAccountMenu());
	}

	/**
	 * ham set cac truong text mac dinh
	 */
	private void setDataViewDefaul() {
		// Emptying the type list makes the type dialogs do nothing until setCommandType or
		// setOrderNum fills it again.
		listCommandType.clear();
		// tab buy
		btn_order_buy_type.setText("");
		edit_order_buy_price.setText("0");
		edit_order_buy_volume.setText("0");
		txt_order_buy_amount_order.setText("0");
		txt_order_buy_quantity_order.setText("0");

		// tab sell
		btn_order_sell_type.setText("");
		edit_order_sell_price.setText("0");
		edit_order_sell_volume.setText("0");
		txt_order_sell_quantity_order.setText("0");
		// The buy controls stay enabled. The sell and amend controls are disabled until their list
		// replies arrive.
		btn_order_sell_clear.setEnabled(false);
		btn_order_sell_max.setEnabled(false);
		btn_order_sell_sell.setEnabled(false);
		btn_order_sell_type.setEnabled(false);
		edit_order_sell_price.setEnabled(false);
		edit_order_sell_volume.setEnabled(false);
		txt_order_sell_quantity_order.setEnabled(false);

		// tab amend
		btn_order_amend_type.setText("");
		edit_order_amend_price.setText("0");
		edit_order_amend_volume.setText("0");
		txt_order_amend_number_order.setText("");
		btn_order_amend_amend.setEnabled(false);
		btn_order_amend_cancel.setEnabled(false);
		btn_order_amend_clear.setEnabled(false);
		btn_order_amend_type.setEnabled(false);
		edit_order_amend_price.setEnabled(false);
		edit_order_amend_volume.setEnabled(false);
		txt_order_amend_number_order.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		/**
		 * Chon view cho chuc nang cua tung button
		 */
		switch (v.getId()) {
		case R.id.trade_order_image_button_search:
			// Search stock View
			showSearchStockView();
			break;
		case R.id.trade_order_textview_account:
			/**
			 * Chon tai khoan dau tu
			 */
			showDialogAccount();
			break;
		/***********************************************************************
		 * Gia khop lenh
		 **********************************************************************/
		// Mua
		case R.id.trade_order_button_buy_type:
			// set kieu lenh mua
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;
		// The order is refused with a notice when the volume text is empty or 0. Otherwise a
		// summary of stock name, type, volume and price is built and shown for confirmation.
		case R.id.trade_order_button_buy_buy:
			// Xac nhan dat lenh mua
			if (edit_order_buy_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_buy_volume.getText().toString()
							.equalsIgnoreCase("0")) { // Kiem tra khoi luong
														// chung khoan nhap vao
														// khac 0 hoac khong
														// rong
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				dialog.create().show();
			} else {
				// Neu khoi luong mua hop le
				String mess = "";
				// mess + truong ten
				mess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				mess = mess + txt_title_name_detail.getText() + "\n";
				// mess = mess + truong kieu lenh
				mess = mess + getResources().getString(R.string.order_type_confirm_title) + " : ";
				mess = mess + btn_order_buy_type.getText().toString() + "\n";
				// mess = mess + truong so luong
				mess = mess + getResources().getString(R.string.order_volume_confirm_title) + " : ";
				mess = mess + edit_order_buy_volume.getText() + "\n";
				// mess = mess + truong gia
				mess = mess + getResources().getString(R.string.order_price_confirm_title) + " : ";
				mess = mess + edit_order_buy_price.getText() + "\n";

				mess = mess
						+ getResources().getString(
								R.string.order_buy_confirm_message);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle(getResources().getString(
						R.string.order_buy_confirm_title));
				// The positive button has the cancel label and only closes the dialog. The
				// negative button has the confirm label and sends the order.
				dialog.setMessage(mess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										sendBuy();
									}
								});
				dialog.create().show();
			}
			break;
		// Resets the type to the first entry and the price to the last price, or to 0 without a
		// quote. refresh then writes the last price and a zero volume again and asks the buyable
		// figures.
		case R.id.trade_order_button_buy_clear:
			// Xoa bo
			setCommandType();
			if (mDataDSO301001_RECV.size() > 0) {
				setPrice(mDataDSO301001_RECV.get(0).getLast().getValue(),
						edit_order_buy_price);
			} else {
				setPrice(0, edit_order_buy_price);
			}
			edit_order_buy_volume.setText("0");
			txt_order_buy_amount_order.setText("0");
			txt_order_buy_quantity_order.setText("0");
			refresh();
			break;
		// Copies the buyable quantity from the last buyable reply into the volume, through
		// setVolume's rules. Example: a buyable quantity of 1234 in a market of group 1, 3 or 4
		// gives a volume of 1200.
		case R.id.trade_order_button_buy_max:
			setVolume(Integer.parseInt(Utils
					.ConverstoString(txt_order_buy_quantity_order.getText()
							.toString())), edit_order_buy_volume);
			break;
		// Ban
		case R.id.trade_order_button_sell_sell_type:
			// set kieu lenh ban
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;
		case R.id.trade_order_button_sell_sell:
			// Xac nhan ban lenh
			if (edit_order_sell_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_sell_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				dialog.create().show();
			} else {
				String mess = "";
				// mess + truong ten
				mess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				mess = mess + txt_title_name_detail.getText() + "\n";
				// mess = mess + truong kieu lenh
				mess = mess + getResources().getString(R.string.order_type_confirm_title) + " : ";
				mess = mess + btn_order_sell_type.getText().toString() + "\n";
				// mess = mess + truong so luong
				mess = mess + getResources().getString(R.string.order_volume_confirm_title) + " : ";
				mess = mess + edit_order_sell_volume.getText() + "\n";
				// mess = mess + truong gia
				mess = mess + getResources().getString(R.string.order_price_confirm_title) + " : ";
				mess = mess + edit_order_sell_price.getText() + "\n";

				mess = mess
						+ getResources().getString(
								R.string.order_sell_confirm_message);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle(getResources().getString(
						R.string.order_sell_confirm_title));
				dialog.setMessage(mess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										sendSell();
									}
								});
				dialog.create().show();
			}
			break;
		// Only the volume is zeroed here. refresh then reloads the holdings and redraws the sell
		// tab.
		case R.id.trade_order_button_sell_clear:
			edit_order_sell_volume.setText("0");
			refresh();
			break;
		// Fills the sell volume with the sellable quantity shown by RECIVE601005, rounded by
		// setVolume in the same way as the buy maximum.
		case R.id.trade_order_button_sell_sell_max:
			setVolume(Integer.parseInt(Utils
					.ConverstoString(txt_order_sell_quantity_order.getText()
							.toString())), edit_order_sell_volume);
			break;
		// Chinh sua
		case R.id.trade_order_btn_amend_amend_type:
			// set kieu lenh chinh sua
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;
		// Cancelling the chosen order goes through the same volume check and confirmation as the
		// other orders. The confirm button runs sendCorrectCancel.
		case R.id.trade_order_button_amend_cancel:
			// Huy lenh
			if (edit_order_amend_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_amend_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				dialog.create().show();
			} else {
				String mess = "";
				// mess + truong ten
				mess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				mess = mess + txt_title_name_detail.getText() + "\n";
				// mess = mess + truong kieu lenh
				mess = mess + getResources().getString(R.string.order_type_confirm_title) + " : ";
				mess = mess + btn_order_amend_type.getText().toString() + "\n";
				// mess = mess + truong so luong
				mess = mess + getResources().getString(R.string.order_volume_confirm_title) + " : ";
				mess = mess + edit_order_amend_volume.getText() + "\n";
				// mess = mess + truong gia
				mess = mess + getResources().getString(R.string.order_price_confirm_title) + " : ";
				mess = mess + edit_order_amend_price.getText() + "\n";
				mess = mess
						+ getResources().getString(
								R.string.order_cancel_confirm_message);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle(getResources().getString(
						R.string.order_cancel_confirm_title));
				dialog.setMessage(mess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										sendCorrectCancel();
									}
								});
				dialog.create().show();
			}
			break;
		case R.id.trade_order_button_amend_clear:
			edit_order_amend_volume.setText("0");
			refresh();
			break;
		// Amending goes through the same checks. The confirm button runs sendCorrect with the
		// amend tab's type, volume and price.
		case R.id.trade_order_button_amend_correct:
			// Chinh sua lenh
			if (edit_order_amend_volume.getText().toString()
					.equalsIgnoreCase("")
					|| edit_order_amend_volume.getText().toString()
							.equalsIgnoreCase("0")) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(
						getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
				dialog.create().show();
			} else {
				String mess = "";
				// mess + truong ten
				mess = getResources().getString(
						R.string.order_name_confirm_title)
						+ " : ";
				mess = mess + txt_title_name_detail.getText() + "\n";
				// mess = mess + truong kieu lenh
				mess = mess + getResources().getString(R.string.order_type_confirm_title) + " : ";
				mess = mess + btn_order_amend_type.getText().toString() + "\n";
				// mess = mess + truong so luong
				mess = mess + getResources().getString(R.string.order_volume_confirm_title) + " : ";
				mess = mess + edit_order_amend_volume.getText() + "\n";
				// mess = mess + truong gia
				mess = mess + getResources().getString(R.string.order_price_confirm_title) + " : ";
				mess = mess + edit_order_amend_price.getText() + "\n";

				mess = mess
						+ getResources().getString(
								R.string.order_correct_confirm_message);
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle(getResources().getString(
						R.string.order_correct_confirm_title));
				dialog.setMessage(mess)
						.setPositiveButton(
								getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								})
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										sendCorrect();
									}
								});
				dialog.create().show();
			}
			break;
		// Chon view
		case R.id.trade_order_button_view_buy:
			// set view lenh mua
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
			setDataViewDefaul();
			// Neu ban ghi khong rong
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_buy_price.setText(number.format(mDataDSO301001_RECV
						.get(0).getLast().getValue()));
			} else {
				edit_order_buy_price.setText("0");
			}
			refresh();
			break;
		case R.id.trade_order_button_view_sell:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			setDataViewDefaul();
			// Neu ban ghi khong rong
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_sell_price
						.setText(number.format(mDataDSO301001_RECV.get(0)
								.getLast().getValue()));
			} else {
				edit_order_sell_price.setText("0");
			}
			// set view ban
			refresh();
			break;
		case R.id.trade_order_button_view_amend:
			// set view chinh sua
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			setDataViewDefaul();
			// Neu ban ghi khong rong
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_amend_price
						.setText(number.format(mDataDSO301001_RECV.get(0)
								.getLast().getValue()));
			} else {
				edit_order_amend_price.setText("0");
			}
			refresh();
			break;
		// Lists the pending order numbers. The chosen row index is used both as indexCorrectNum
		// and in setOrderNum, since listAmendNo and mDataDSO601012_LIST share indexes. Nothing
		// opens while the list is empty.
		case R.id.trade_order_txt_amend_order_no:
			// set so hieu lenh can chinh sua
			if (listAmendNo.size() > 0) {
				try {
					final Dialog dialog = new Dialog(this.getParent());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);
					ListView dialogList = (ListView) dialog
							.findViewById(R.id.dialoglist);
					dialogList.setAdapter(new PopupAdapter(
							getApplicationContext(), listAmendNo));
					dialogList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int which, long arg3) {
									indexCorrectNum = which;
									setOrderNum(which);
									dialog.dismiss();
								}
							});
					dialog.show();
				} catch (Exception e) {
				}
			}
			break;
		// Cac nut Action
		case R.id.trade_order_btn_action:
			/**
			 * Hien thi cac nut hanh dong
			 */
			linearAction.setVisibility(View.VISIBLE);
			break;
		// The three account buttons hide the action row and switch the main tab to index 3. They
		// then start the account view as a child of that tab's group, with
		// EX_ACCOUNT_VIEW_TAB_SELECTED set to 1, 0 or 2. When the group has no instance, nothing
		// is started.
		case R.id.trade_order_btn_stock_balance:
			/**
			 * Hien thi so luong co phieu se ban
			 */
			linearAction.setVisibility(View.GONE);
			Intent intentstockbalance = new Intent(mContext,
					AccountViewActivity.class);
			intentstockbalance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentstockbalance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
			MainActivity.switchTab(3);
			TabGroupActivity accountViewGr = MainAccountActivity.getInstant();
			if (accountViewGr != null) {
				MainAccountActivity.getInstant().initActivities(3);
				accountViewGr.startChildActivity(
						AccountViewActivity.class.getSimpleName(),
						intentstockbalance);
			}
			break;
		case R.id.trade_order_btn_balance:
			/** Hien thi so du */
			linearAction.setVisibility(View.GONE);
			Intent intentbalance = new Intent(mContext,
					AccountViewActivity.class);
			intentbalance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentbalance.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
			MainActivity.switchTab(3);
			TabGroupActivity accountViewGroup = MainAccountActivity
					.getInstant();
			if (accountViewGroup != null) {
				MainAccountActivity.getInstant().initActivities(3);
				accountViewGroup.startChildActivity(
						AccountViewActivity.class.getSimpleName(),
						intentbalance);
			}
			break;
		case R.id.trade_order_btn_order_history:
			/** Hien thi lich su lenh dat */
			linearAction.setVisibility(View.GONE);
			Intent intentorderhistory = new Intent(mContext,
					AccountViewActivity.class);
			intentorderhistory.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentorderhistory.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
			MainActivity.switchTab(3);
			TabGroupActivity accountViewGroupOrder = MainAccountActivity
					.getInstant();
			if (accountViewGroupOrder != null) {
				MainAccountActivity.getInstant().initActivities(3);
				accountViewGroupOrder.startChildActivity(
						AccountViewActivity.class.getSimpleName(),
						intentorderhistory);
			}
			break;
		// Opens stock information for the stored quote's code inside this screen's own trade
		// group. The action row stays visible.
		case R.id.trade_order_btn_stock_information:
			/** Thong tin co phieu */
			Intent intentStockInfomation = new Intent(mContext,
					StockInfomationViewActivity.class);
			intentStockInfomation.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Requires a loaded quote. Until the quote reply arrives the tap does nothing.
			if (mDataDSO301001_RECV.size() <= 0)
				break;
			intentStockInfomation.putExtra(
					"EX_MARKET_INFO_DETAIL_CODE", mDataDSO301001_RECV
							.get(0).getsCode());
			MainTradeActivity.getInstant().startChildActivity(StockInfomationViewActivity.class.getSimpleName(), intentStockInfomation);
			break;
		case R.id.trade_order_btn_cancel:
			linearAction.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * ham load lai view sau khi apply thay doi
	 */
	private void refresh() {
		// Redraws the tab frame first. Then it resets the active tab's fields and sends that tab's
		// request; buy, sell and amend each need different data.
		loadDefaulView();
		switch (BTN_CURENT_SELECTED) {
		// Buy writes the last price and a zero volume, then asks the buyable figures for them.
		case BTN_BUY_SELECTED:
			// mua
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_buy_price.setText(number.format(mDataDSO301001_RECV
						.get(0).getLast().getValue()));
			} else {
				edit_order_buy_price.setText("0");
			}
			edit_order_buy_volume.setText("0");
			loadDSO611104();
			break;
		// Sell resets the type and price, zeroes the sell and buy volumes and quantities, and then
		// reloads the holdings, unless no account is chosen.
		case BTN_SELL_SELECTED:
			// ban
			setCommandType();
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_sell_price
						.setText(number.format(mDataDSO301001_RECV.get(0)
								.getLast().getValue()));
			} else {
				edit_order_sell_price.setText("0");
			}
			txt_order_sell_quantity_order.setText("0");
			edit_order_sell_volume.setText("0");
			txt_order_buy_quantity_order.setText("0");
			edit_order_buy_volume.setText("0");
			// Kiem tra neu du lieu duoc load xong thi load lai th lenh
			if (isload) {
				mHandler.sendEmptyMessage(RECIVE601005);
			} else {
				mDataDSO601005_LIST.clear();
				if (Account.isEmtyAccount())
					return;
				loadDSO601005();
			}
			break;
		// Amend resets the type, leaves price and volume at 0 and drops the old listing. With no
		// account chosen it stops there and the amend tab stays locked.
		case BTN_AMEND_SELECTED:
			// chinh sua
			setCommandType();
			if (mDataDSO301001_RECV.size() > 0) {
				edit_order_amend_price
						.setText(number.format(mDataDSO301001_RECV.get(0)
								.getLast().getValue()));
			} else {
				edit_order_amend_price.setText("0");
			}
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");

			mDataDSO601012_LIST.clear();
			if (Account.isEmtyAccount())
				return;
			// Clearing the stored reply page makes the first loadDSO601012 request go out without
			// a continuation key.
			dataDSO601012_RECV = null;
			loadDSO601012();
			break;
		}
	}

	// Khi het thoi gian cho thi ket noi lai
	@Override
	protected boolean countTimerOnFinished() {
		// When the wait timer runs out, the progress dialog is closed and a reconnect with
		// registration is started. Both of its listener callbacks are empty, so its result is not
		// used here.
		dismissProgress();
		makeReconnectWithRegister(new MessageListenerResend() {

			@Override
			public void onMessage(boolean result, String socketMessage,
					byte[] aPacket) {
			}

			@Override
			public void onMessageWillResend(boolean result,
					String socketMessage, byte[] aPacket) {
			}
		});
		return true;
	}

	/**
	 * Tao su kien nhan ban tin
	 */
	private void loadDataTitle() {
		// Asks the quote for sym. The reply replaces the stored quote, moves the push
		// subscriptions to sym and posts SHOW_TITLE.
		DSO301001_SEND data = new DSO301001_SEND();
		data.setStkcode(sym);
		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
		}
		sendMessage(packetSend, new MessageListener() {

			@Override
			public void onMessage(boolean result, String socketMessage,
					byte[] packet) {
				try {
					String id = Utils.getNamePacket(packet, null, "");
					// Replies of other packet kinds are ignored, and decoding errors are swallowed
					// by the catch.
					if (id.equalsIgnoreCase("DSO301001")) {
						DSO301001_RECV dsoRev = new DSO301001_RECV();
						dsoRev.decoding(packet);
						// price keeps this reply's last price for showDialogType; pushes merged
						// later do not change it.
						price = dsoRev.getLast().getValue();
						mDataDSO301001_RECV.clear();
						mDataDSO301001_RECV.add(dsoRev);
						// The old codes must be unsubscribed before itemsAuto is cleared, because
						// removeAuto sends whatever itemsAuto holds. On the first reply the list
						// is empty and nothing is removed.
						if (itemsAuto.size() > 0) {
							removeAuto(17);
							removeAuto(18);
						}
						itemsAuto.clear();
						itemsAuto.add(sym);
						// auto here
						sendAuto(17);
						sendAuto(18);

						// sendEmptyMessage leaves arg1 at 0, which SHOW_TITLE treats as a quote
						// reply. It then also sets the tab's price and runs refresh.
						mHandler.sendEmptyMessage(SHOW_TITLE);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * ham xu ly dieu kien trong tab mua.
	 * 
	 */
	private void loadDSO611104() {

		// Asks the buyable quantity and amount for the buy tab's volume and price. It needs a
		// chosen account and a loaded quote, and it sends the quote's code rather than sym.
		if (Account.isEmtyAccount()) {
			return;
		}
		if (mDataDSO301001_RECV.size() <= 0) {
			return;
		}
		DSO611104_SEND data = new DSO611104_SEND();
		data.setAcntno(Account.getAccountNo());
		data.setSubno(Account.getSubNo());
		data.setBankcd(Account.getBankcd());
		data.setStkcode(mDataDSO301001_RECV.get(0).getsCode());
		// Stock type and market type go out as fixed codes, and so does the margin type below.
		data.setStktype("01");
		data.setMkttype("01");
		// If the volume fails to parse, the price setter is skipped as well; the packet is then
		// built without those fields.
		try {
			data.setOrderqtty(Integer.parseInt(Utils
					.ConverstoString(edit_order_buy_volume.getText().toString())));
			data.setOrderprice(Integer.parseInt(Utils
					.ConverstoString(edit_order_buy_price.getText().toString())));
		} catch (Exception e) {
		}
		data.setMargintp("00");

		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
		}
		if (packetSend != null) {
			sendMessage(packetSend, new MessageListener() {

				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					try {
						// Only a successful reply longer than 21 bytes is examined. The decoded
						// reply is stored before RECIVE611104 is posted, so the handler reads this
						// reply.
						if (result && packet != null && packet.length > 21) {
							String id = Utils
									.getNamePacket(packet, null, "");
							if (id.equalsIgnoreCase("DSO611104")) {
								DSO611104_RECV recive = new DSO611104_RECV();
								recive.decoding(packet);
								dataDSO611104_RECV = recive;
								mHandler.sendEmptyMessage(RECIVE611104);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Tat ca cac tai khoan chung khoan
	 */
	private void loadDSO601005() {
		// Loads the account's holdings, 19 entries per request, for today's date in yyyyMMdd form.
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO601005_SEND send = new DSO601005_SEND();
		send.setAcntno(Account.getAccountNo());
		send.setSubno(Account.getSubNo());
		send.setPassword(Account.getPass());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		send.setDate(sdf.format(new Date()));
		send.setIreadcount(19);
		// A stored reply with next equal to 1 supplies the continuation key, the list count and
		// function id 1. Otherwise the request starts from the first page.
		if (dataDSO601005_RECV != null && dataDSO601005_RECV.next == 1) {
			send.setNextDate(dataDSO601005_RECV.nextKey);
			send.setListCnt(dataDSO601005_RECV.listCnt);
			send.setFunctionId(1);
		}
		byte[] packetSend = null;
		try {
			packetSend = send.build();
		} catch (Exception e) {
		}
		if (packetSend != null) {
			sendMessage(packetSend, new MessageListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					try {
						if (result && Utils.getNamePacket(packet, null, "")
								.equalsIgnoreCase("DSO601005")) {
							DSO601005_RECV recive = new DSO601005_RECV();
							recive.decoding(packet);
							dataDSO601005_RECV = recive;
							// A non-zero next adds the page and asks the following page at once.
							// next 0 adds the last page, sets isload and posts RECIVE601005.
							// Example: pages of 19, 19 and 5 holdings give 43 entries and a single
							// RECIVE601005.
							if (recive.getNext() != 0) {
								mDataDSO601005_LIST.addAll(
										recive.getListDSO601005());
								loadDSO601005();
							} else {
								isload = true; // Tra ve: Tra ve = 0 la load
												// xong
								mDataDSO601005_LIST.addAll(recive
										.getListDSO601005());
								mHandler.sendEmptyMessage(RECIVE601005);
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Tat ca co phieu dang cho
	 */
	private void loadDSO601012() {
		// Lists the account's pending orders for the stored quote's code, 19 per request, with
		// type 0 and price type 0.
		if (Account.isEmtyAccount()
				|| mDataDSO301001_RECV.size() <= 0) {
			return;
		}
		DSO601012_SEND data = new DSO601012_SEND();

		data.setAccount(Account.getAccountNo());
		data.setSubno(Account.getSubNo());
		data.setPassword(Account.getPass());
		data.setDate(Utils.dd_MM_yyyyToyyyyMMdd(Utils
				.toYYYMMDD(new Date())));
		data.setStkcode(mDataDSO301001_RECV.get(0).getsCode());
		data.setType(0);
		data.setTypePri(0.0);
		data.setIreadcount(19);

		// A previous page with next equal to 1 passes its key and count on, so that the server
		// continues after it.
		if (dataDSO601012_RECV != null && dataDSO601012_RECV.next == 1) {
			data.setNextKey(dataDSO601012_RECV.nextkey);
			data.setListcnt(dataDSO601012_RECV.listcnt);
		}
		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
		}

		if (packetSend != null) {

			sendMessage(packetSend, new MessageListener() {

				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					try {
						String id = Utils
								.getNamePacket(packet, null, "");
						if (id.equalsIgnoreCase("DSO601012")) {
							DSO601012_RECV dataResevier = new DSO601012_RECV();
							dataResevier.decoding(packet);
							dataDSO601012_RECV = dataResevier;

							// A page's items are added only when indexOf, which uses the item
							// type's equals, finds no equal entry. A non-zero next asks the next
							// page; next 0 posts RECIVE601012 once everything is collected.
							if (dataDSO601012_RECV.next != 0) {
								for (DSO601012_LIST item : dataDSO601012_RECV.list) {
									if (mDataDSO601012_LIST.indexOf(item) == -1) {
										mDataDSO601012_LIST.add(item);
									}
								}
								loadDSO601012();
							} else {
								for (DSO601012_LIST item : dataDSO601012_RECV.list) {
									if (mDataDSO601012_LIST.indexOf(item) == -1) {
										mDataDSO601012_LIST.add(item);
									}
								}
								mHandler.sendEmptyMessage(RECIVE601012);
							}
						}

					} catch (Exception e) {
					}
				}

			});
		}
	}

	/**
	 * Gui du lieu tro
	 * 
	 * @param tabflag
	 */
	private void sendDSO501001(int tabflag) {
		// Sends a new buy order (tabflag 0) or sell order (tabflag 1) for the stored quote's code.
		// It needs a chosen account and a loaded quote.
		if (Account.isEmtyAccount()
				|| mDataDSO301001_RECV.size() <= 0) {
			return;
		}
		DSO501001_SEND data = new DSO501001_SEND();
		data.setTabflag(tabflag);
		data.setAccount(Account.getAccountNo());
		data.setSubno(Account.getSubNo());
		data.setPasswd(Account.getPass());
		data.setSCode(mDataDSO301001_RECV.get(0).getsCode());
		// Type, volume and price come from whichever tab is active, not from tabflag. Each caller
		// runs from its own tab's confirm dialog.
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			data.setOrderTP(getCodeCommandType(btn_order_buy_type));
			data.setOrderVol(Integer.parseInt(Utils
					.ConverstoString(edit_order_buy_volume.getText().toString())));
			data.setOrderPrice(Integer.parseInt(Utils
					.ConverstoString(edit_order_buy_price.getText().toString())));
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			data.setOrderTP(getCodeCommandType(btn_order_sell_type));
			data.setOrderVol(Integer.parseInt(Utils
					.ConverstoString(edit_order_sell_volume.getText().toString())));
			data.setOrderPrice(Integer.parseInt(Utils
					.ConverstoString(edit_order_sell_price.getText().toString())));
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			data.setOrderTP(getCodeCommandType(btn_order_amend_type));
			data.setOrderVol(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_volume.getText().toString())));
			data.setOrderPrice(Integer.parseInt(Utils
					.ConverstoString(edit_order_amend_price.getText().toString())));
		}
		// A new order carries order number "0", correction flag 0 and an empty branch, unlike the
		// amend and cancel messages.
		data.setStktp("1");
		data.setONum("0");
		data.setCorcan(0);
		data.setBranch("");
		data.setBankcd(Account.getBankcd());
		// Bank code 9999 sends "!!" as the bank account number. Any other code sends the account's
		// number, or "9999999999" when that number is empty. sendCorrect and sendCorrectCancel use
		// the same rule.
		if (Account.getBankcd().equalsIgnoreCase("9999")) {
			data.setBankacntno("!!"); // neu la tai khoan tu ngan hang nao no
										// ->
										// dien!!
		} else {
			if (Account.getBankacntNo().equalsIgnoreCase("")) {
				data.setBankacntno("9999999999");
			} else {
				data.setBankacntno(Account.getBankacntNo());
			}
		}
		data.setPhnordtp("0");

		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (packetSend != null) {
			// The progress dialog is shown on the parent activity. It is closed first in the
			// reply, whatever the result.
			showProgress(this.getParent());
			sendMessage(packetSend, new MessageListener() {
				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					dismissProgress();
					try {
						// A failed send shows the socket message. An order reply with a non-empty
						// msg shows that msg through FAIL_ORDER. A reply with an empty msg shows
						// nothing.
						if (result == false) {
							Message msg = new Message();
							msg.what = FAIL_ORDER;
							msg.obj = socketMessage;
							mHandler.sendMessage(msg);
						} else {
							String id = Utils
									.getNamePacket(packet, null, "");
							if (id.equalsIgnoreCase("DSO501001")) {
								DSO501001_RECV dataResevier = new DSO501001_RECV();
								dataResevier.decoding(packet);
								if (!dataResevier.msg.equalsIgnoreCase("")) {
									Message msg = new Message();
									msg.what = FAIL_ORDER;
									msg.obj = dataResevier.msg;
									mHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Ham su kien nhan ban tin
	 */
	private void sendAuto(int command) {
		// Builds a push subscription, command 3, for the given type over every code in itemsAuto,
		// with 4 passed to setStringNumByte. Nothing is sent while the list is empty, and no reply
		// is awaited.
		SYS7FF3_SEND aoutoSend = new SYS7FF3_SEND();
		aoutoSend.setCommand((byte) 3);
		aoutoSend.setType((byte) command);
		aoutoSend.setStringNumByte(4);
		aoutoSend.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] packetSend = null;
			try {
				packetSend = aoutoSend.build();
			} catch (Exception e) {
			}
			if (packetSend != null) {
				sendMessage(packetSend, null);
			}
		}

	}

	/**
	 * Gui lenh huy
	 */
	private void removeAuto(int command) {
		// Builds the same packet with command 4 for the codes still in itemsAuto. loadDataTitle
		// sends it before it replaces those codes.
		SYS7FF3_SEND aoutoSend = new SYS7FF3_SEND();
		aoutoSend.setCommand((byte) 4);
		aoutoSend.setType((byte) command);
		aoutoSend.setStringNumByte(4);
		aoutoSend.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] packetSend = null;
			try {
				packetSend = aoutoSend.build();
			} catch (Exception e) {
			}
			if (packetSend != null) {
				sendMessage(packetSend, null);
			}
		}
	}

	/**
	 * Hanh dong mua lenh, gui lenh mua
	 */
	private void sendBuy() {
		// A buy goes out as tabflag 0 with the buy tab's fields.
		sendDSO501001(0);
	}

	/**
	 * Hanh dong ban lenh, gui lenh ban
	 */
	private void sendSell() {
		// A sell goes out as tabflag 1 with the sell tab's fields.
		sendDSO501001(1);
	}

	/**
	 * Hanh dong xac nhan chinh sua
	 */
	private void sendCorrect() {
		// Amends the chosen pending order with tabflag 2, correction flag 1 and the order number
		// shown in the amend tab. Unlike sendDSO501001 it sends sym as the code and only checks
		// that an account is chosen.
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO501001_SEND data = new DSO501001_SEND();
		data.setTabflag(2);
		data.setAccount(Account.getAccountNo());
		data.setSubno(Account.getSubNo());
		data.setPasswd(Account.getPass());
		data.setSCode(sym);
		data.setOrderTP(getCodeCommandType(btn_order_amend_type));
		data.setOrderVol(Integer.parseInt(Utils
				.ConverstoString(edit_order_amend_volume.getText().toString())));
		data.setOrderPrice(Integer.parseInt(Utils
				.ConverstoString(edit_order_amend_price.getText().toString())));
		data.setStktp("1");
		data.setONum(txt_order_amend_number_order.getText().toString().trim());
		data.setCorcan(1);
		// Reads the pending order at indexCorrectNum, so the listing must hold that index.
		data.setBranch(mDataDSO601012_LIST.get(indexCorrectNum).branch);
		// - 1: Thực hiện đi theo giá và khôi lượng người dùng nhập chỉnh sửa
		// - 2: Thực hiện luôn lệnh huỷ (ko quan tâm giá và kl người dùng nhập
		// tại dt)
		data.setBankcd(Account.getBankcd());
		if (Account.getBankcd().equalsIgnoreCase("9999")) {
			data.setBankacntno("!!"); // neu la tai khoan tu ngan hang nao no
										// ->
										// dien!!
		} else {
			if (Account.getBankacntNo().equalsIgnoreCase("")) {
				data.setBankacntno("9999999999");
			} else {
				data.setBankacntno(Account.getBankacntNo());
			}
		}

		data.setPhnordtp("0");
		// Top volume and stop price go out as 0 on an amend; the cancel message does not set them.
		data.setTopVol(0);
		data.setStopPrice(0);

		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (packetSend != null) {
			showProgress(this.getParent());
			sendMessage(packetSend, new MessageListener() {

				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					dismissProgress();
					try {
						if (result == false) {
							Message msg = new Message();
							msg.what = FAIL_ORDER;
							msg.obj = socketMessage;
							mHandler.sendMessage(msg);
						} else {
							String id = Utils
									.getNamePacket(packet, null, "");
							if (id.equalsIgnoreCase("DSO501001")) {
								DSO501001_RECV dataResevier = new DSO501001_RECV();
								dataResevier.decoding(packet);
								if (!dataResevier.msg.equalsIgnoreCase("")) {
									Message msg = new Message();
									msg.what = FAIL_ORDER;
									msg.obj = dataResevier.msg;
									mHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Hanh dong huy lenh dang chon trong tab chinh sua
	 */
	private void sendCorrectCancel() {
		// Cancels the chosen pending order. It uses the same code, type, volume, price, order
		// number and branch as sendCorrect.
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO501001_SEND data = new DSO501001_SEND();
		data.setTabflag(2);
		data.setAccount(Account.getAccountNo());
		data.setSubno(Account.getSubNo());
		data.setPasswd(Account.getPass());
		data.setSCode(sym);
		data.setOrderTP(getCodeCommandType(btn_order_amend_type));
		data.setOrderVol(Integer.parseInt(Utils
				.ConverstoString(edit_order_amend_volume.getText().toString())));
		data.setOrderPrice(Integer.parseInt(Utils
				.ConverstoString(edit_order_amend_price.getText().toString())));
		data.setStktp("1");
		data.setONum(txt_order_amend_number_order.getText().toString().trim());
		// Correction flag 2 is what separates a cancel from an amend, which uses 1.
		data.setCorcan(2);
		data.setBranch(mDataDSO601012_LIST.get(indexCorrectNum).branch);
		data.setBankcd(Account.getBankcd());
		if (Account.getBankcd().equalsIgnoreCase("9999")) {
			data.setBankacntno("!!"); // neu la tai khoan tu ngan hang nao no
										// ->
										// dien!!
		} else {
			if (Account.getBankacntNo().equalsIgnoreCase("")) {
				data.setBankacntno("9999999999");
			} else {
				data.setBankacntno(Account.getBankacntNo());
			}
		}

		data.setPhnordtp("0");

		byte[] packetSend = null;
		try {
			packetSend = data.build();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (packetSend != null) {
			showProgress(this.getParent());
			sendMessage(packetSend, new MessageListener() {

				@Override
				public void onMessage(boolean result, String socketMessage,
						byte[] packet) {
					dismissProgress();
					try {
						if (result == false) {
							Message msg = new Message();
							msg.what = FAIL_ORDER;
							msg.obj = socketMessage;
							mHandler.sendMessage(msg);
						} else {
							String id = Utils
									.getNamePacket(packet, null, "");
							if (id.equalsIgnoreCase("DSO501001")) {
								DSO501001_RECV dataResevier = new DSO501001_RECV();
								dataResevier.decoding(packet);
								if (!dataResevier.msg.equalsIgnoreCase("")) {
									Message msg = new Message();
									msg.what = FAIL_ORDER;
									msg.obj = dataResevier.msg;
									mHandler.sendMessage(msg);
								}
							}
						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * click vao button chon tai khoan
	 */
	private void showDialogAccount() {
		// Lists the accounts. Picking the current account only closes the list. Picking another
		// one switches Account, shows the new account, clears isload, and resets and refreshes
		// every tab, so the active tab's data is asked for the new account.
		if (Account.isEmtyAccount()) {
			return;
		}
		try {
			final Dialog dialog = new Dialog(this.getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView dialogList = (ListView) dialog.findViewById(R.id.dialoglist);

			dialogList.setAdapter(new PopupAdapter(getApplicationContext(),
					Account.getListAccountMenu()));
			dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int which, long arg3) {
					if (Account.getIndexAccountMenu() == which) {
						dialog.dismiss();
						return;
					} else {
						Account.setIndexAccount(which);
						txtAccount.setText(Account.getTextAccountMenu());
						isload = false;
						setDataViewDefaul();
						refresh();
						dialog.dismiss();

					}
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/*****************************************************************************
	 * Dialog hiển thị các kiểu lệnh khớp
	 * 
	 * @param btn_type
	 *            button show ra dialog
	 * @param editText
	 *            o nhap gia
	 */
	private void showDialogType(final Button btn_type,
			final EditText editText) {
		// Does nothing while listCommandType is empty, for example right after setDataViewDefaul.
		if (listCommandType.size() <= 0) {
			return;
		}
		try {
			final String[] option = new String[listCommandType.size()];
			listCommandType.toArray(option);

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getParent());
			builder.setTitle("").setItems(option,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String comant = "";
							if (listCommandType.size() > 0) {
								comant = listCommandType.get(which);
							}
							btn_type.setText(comant);
							// Row 0 enables the price field and fills in the last reply price. Any
							// other row disables the field and sets it to 0. Example: picking ATC
							// from a list built by getListCommandType leaves the price at 0 and
							// disabled.
							if (which != 0) {
								editText.setEnabled(false);
								editText.setText("0");
							} else {
								editText.setEnabled(true);
								editText.setText(number.format(price));
							}
						}
					});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Colours the bid and offer prices against the stored quote's ceiling and floor through
	 * getQuoteColor. A colour of -1 means no lookup was possible and is skipped.
	 */
	private void fillColorQuote() {
		if (mDataDSO301001_RECV == null || mDataDSO301001_RECV.size() <= 0) {
			return;
		}
		TINT ceiling = mDataDSO301001_RECV.get(0).getCeiling();
		TINT floor = mDataDSO301001_RECV.get(0).getFloor();
		if (mDataDSO301001_B_LOOP != null && mDataDSO301001_B_LOOP.size() > 0) {
			TINT bid = mDataDSO301001_B_LOOP.get(0).getBid();
			int bidvol = mDataDSO301001_B_LOOP.get(0).getbVol();
			int color = getQuoteColor(bid, ceiling, floor);
			if (color != -1 && txt_quote_bid_1 != null)
				txt_quote_bid_1.setTextColor(color);

			// A first bid level with price 0 but a positive volume has its volume drawn in white.
			if (bid.getValue() == 0 && bidvol > 0)
				txt_quote_bVol_1.setTextColor(mContext.getResources()
						.getColor(R.color.white));
		}

		if (mDataDSO301001_B_LOOP != null
				&& mDataDSO301001_B_LOOP.size() >= 2) {
			TINT bid = mDataDSO301001_B_LOOP.get(1).getBid();
			int color = getQuoteColor(bid, ceiling, floor);
			if (color != -1 && txt_quote_bid_2 != null)
				txt_quote_bid_2.setTextColor(color);
		}

		if (mDataDSO301001_B_LOOP != null
				&& mDataDSO301001_B_LOOP.size() >= 3) {
			TINT bid = mDataDSO301001_B_LOOP.get(2).getBid();
			int color = getQuoteColor(bid, ceiling, floor);
			if (color != -1 && txt_quote_bid_3 != null)
				txt_quote_bid_3.setTextColor(color);
		}

		// Offer levels are coloured only when at least three levels exist. The bids are coloured
		// for each level that exists.
		if (mDataDSO301001_B_LOOP != null
				&& mDataDSO301001_B_LOOP.size() >= 3) {
			TINT ask = mDataDSO301001_B_LOOP.get(0).getOffer();
			int color = getQuoteColor(ask, ceiling, floor);
			if (color != -1 && txt_quote_offer_1 != null)
				txt_quote_offer_1.setTextColor(color);
		}

		if (mDataDSO301001_B_LOOP != null
				&& mDataDSO301001_B_LOOP.size() >= 3) {
			TINT ask = mDataDSO301001_B_LOOP.get(1).getOffer();
			int color = getQuoteColor(ask, ceiling, floor);
			if (color != -1 && txt_quote_offer_2 != null)
				txt_quote_offer_2.setTextColor(color);
		}
		if (mDataDSO301001_B_LOOP != null
				&& mDataDSO301001_B_LOOP.size() >= 3) {
			TINT ask = mDataDSO301001_B_LOOP.get(2).getOffer();
			int color = getQuoteColor(ask, ceiling, floor);
			if (color != -1 && txt_quote_offer_3 != null)
				txt_quote_offer_3.setTextColor(color);
		}
	}

	/**
	 * Picks the colour index: a price equal to the ceiling takes the ceiling's index, one equal to
	 * the floor takes the floor's index, and any other price its own. Utils.getBidOfferColor maps
	 * that index to a colour resource. Returns -1 when an input or the context is missing.
	 * Example: with ceiling 25000, a bid of 25000 is coloured like the ceiling.
	 */
	private int getQuoteColor(TINT value, TINT ceiling, TINT floor) {
			if (value == null || ceiling == null || floor == null || mContext == null)
				return -1;
			byte priceIndex = 0;

			if (value.getValue() == ceiling.getValue())
				priceIndex = ceiling.getIndex();
			else if (value.getValue() == floor.getValue())
				priceIndex = floor.getIndex();
			else
				priceIndex = value.getIndex();
			
			return mContext.getResources().getColor(
					Utils.getBidOfferColor(priceIndex));
	}
	
	
	/********************************************************
	 * get Code Command Type.
	 * 
	 * @param commandType
	 *            : limit order - MP - ATO - ATC - MOK - MAK - MTL
	 * @return code type : 01 - 02 - 03 - 04 - 07 - 08 - 09, or 0 if unknown
	 */
	private String getCodeCommandType(TextView commandType) {
		// Every match ignores case, so the limit label matches in any case. Empty text, as left by
		// setDataViewDefaul, gives "0".
		if (commandType.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())) {
			return "01";
		} else if (commandType.getText().toString().equalsIgnoreCase("MP")) {
			return "02";
		} else if (commandType.getText().toString().equalsIgnoreCase("ATO")) {
			return "03";
		} else if (commandType.getText().toString().equalsIgnoreCase("ATC")) {
			return "04";
		} else if (commandType.getText().toString().equalsIgnoreCase("MOK")) {
			return "07";
		} else if (commandType.getText().toString().equalsIgnoreCase("MAK")) {
			return "08";
		} else if (commandType.getText().toString().equalsIgnoreCase("MTL")) {
			return "09";
		} else
			return "0";
	}

	/*****************************************************************************
	 * select Commandtype
	 */
	private void setCommandType() {
		// Sets the active tab's type button to the first entry of a newly built list for the
		// market group. That entry is the limit label, unless the group lookup failed and left one
		// empty entry.
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			btn_order_buy_type.setText(getListCommandType().get(0)); // set buy
																		// view
			break;
		case BTN_SELL_SELECTED:
			btn_order_sell_type.setText(getListCommandType().get(0));// set sale
																		// view
			break;
		case BTN_AMEND_SELECTED:
			btn_order_amend_type.setText(getListCommandType().get(0));//set amend
																		// view
			break;
		}
	}

	/**
	 * Danh sach cac kieu lenh khop, tuy theo tung san
	 * 
	 * @return Danh sach co dang (LO,MP,ATC...)
	 */
	private ArrayList<String> getListCommandType() {
		// Rebuilds the shared list in place and returns it. Groups 1, 3 and 4 offer limit, MP, ATO
		// and ATC. Groups 11, 13 and 14 offer limit, ATC, MOK, MAK and MTL. Any other group offers
		// only the limit label. When the group cannot be read, the list holds one empty entry.
		try {
			final int seperator = getSEPERATOR();
			listCommandType.clear();
			switch (seperator) {
			case 1:
			case 3:
			case 4:
				listCommandType.add(getResources().getString(R.string.limit_order));
				listCommandType.add("MP");
				listCommandType.add("ATO");
				listCommandType.add("ATC");
				break;
			case 11:
			case 13:
			case 14:
				listCommandType.add(getResources().getString(R.string.limit_order));
				listCommandType.add("ATC");
				listCommandType.add("MOK");
				listCommandType.add("MAK");
				listCommandType.add("MTL");
				break;
			default:
				listCommandType.add(getResources().getString(R.string.limit_order));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listCommandType.clear();
			listCommandType.add("");
		}
		return listCommandType;
	}

	/**
	 * ham kiem tra thong tin mot ma chung khoan va tra ve chi tiet
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, Object> getMarketCode() {
		// Copies the issue list from JStatus and returns the first entry whose CODE equals sym,
		// ignoring case. Returns null when no entry matches.
		ArrayList allIssues = new ArrayList();
		allIssues.addAll(JStatus.shared().issues);
		for (HashMap item : (ArrayList<HashMap>) allIssues) {
			if (item.get("CODE").toString().equalsIgnoreCase(sym)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * xu ly su kien khi nhan button search
	 */
	private void showSearchStockView() {
		// Starts the search screen on the parent context. A code later placed in
		// Constant.searchSym is taken up by onResume.
		Intent search = new Intent(this.getParent(), SearchStockActivity.class);
		startActivity(search);
	}

	/**
	 * hien thi chi tiet so lenh chinh sua
	 * 
	 * @param indexAmend
	 *            : index cua lenh chinh sua
	 */
	private void setOrderNum(int indexAmend) {
		// Shows the pending order at this index and sets which amend controls it allows. The
		// market group sets a first state. The order's own type then replaces listCommandType with
		// that single type and turns amending off for ATC, MOK, MAK and MTL. Last, the price field
		// is enabled only for a limit order.
		if (listAmendNo.size() > 0) {
				txt_order_amend_number_order.setText(listAmendNo.get(indexAmend));
				DSO601012_LIST data = mDataDSO601012_LIST.get(indexAmend);
				edit_order_amend_volume.setText(number
						.format(data.orderqtty));
				edit_order_amend_price.setText(number
						.format(data.orderprice));
				// Groups 1, 3 and 4 disable the amend button and leave the fields locked. Groups
				// 11, 13 and 14 open the amend button, price and volume. Other groups open the
				// amend button and price only.
				int seperator = 0;
				try {
					seperator = getSEPERATOR();
					switch (seperator) {
					case 1:
					case 3:
					case 4:
						btn_order_amend_amend.setEnabled(false);
						break;
					case 11:
					case 13:
					case 14:
						btn_order_amend_amend.setEnabled(true);
						edit_order_amend_price.setEnabled(true);
						edit_order_amend_volume.setEnabled(true);
						break;
					default:
						btn_order_amend_amend.setEnabled(true);
						edit_order_amend_price.setEnabled(true);
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listCommandType != null) {
					listCommandType.clear();
				}
				// Type codes map back to labels as in getCodeCommandType. An unknown code leaves
				// the list empty and the type button's text unchanged. Example: a MAK order in
				// group 11 ends with amend, price and volume disabled.
				if (data.ordertp.equalsIgnoreCase("01")) {
					listCommandType.add(getResources().getString(R.string.limit_order));
				} else if (data.ordertp.equalsIgnoreCase("02")) {
					listCommandType.add("MP");
				} else if (data.ordertp.equalsIgnoreCase("03")) {
					listCommandType.add("ATO");
				} else if (data.ordertp.equalsIgnoreCase("04")) {
					listCommandType.add("ATC");
					btn_order_amend_amend.setEnabled(false);
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_volume.setEnabled(false);
				} else if (data.ordertp.equalsIgnoreCase("07")) {
					listCommandType.add("MOK");
					btn_order_amend_amend.setEnabled(false);
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_volume.setEnabled(false);
				} else if (data.ordertp.equalsIgnoreCase("08")) {
					listCommandType.add("MAK");
					btn_order_amend_amend.setEnabled(false);
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_volume.setEnabled(false);
				} else if (data.ordertp.equalsIgnoreCase("09")) {
					listCommandType.add("MTL");
					btn_order_amend_amend.setEnabled(false);
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_volume.setEnabled(false);
				}
				if (listCommandType.size() > 0) {
					btn_order_amend_type.setText(listCommandType.get(0));
				}
				// The price field follows the type button's text: only the limit label keeps it
				// editable. Any other type sets the price to 0, so its amend sends price 0.
				if (btn_order_amend_type.getText().toString()
						.equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())) {
					edit_order_amend_price.setEnabled(true);
				} else {
					edit_order_amend_price.setEnabled(false);
					edit_order_amend_price.setText("0");
				}
		} else {
			txt_order_amend_number_order.setText("");
		}
	}

	/**
	 * Returns the market group from the SEPERATOR entry of the market map, looking the map up
	 * first when it is empty. This number picks the order types, the volume rule, the price steps
	 * and the amend rules throughout the class.
	 */
	private int getSEPERATOR() {
		if (market.size() <= 0) {
			market = getMarketCode();
		}
		return Integer.parseInt(market.get("SEPERATOR").toString());
	}

	/**
	 * ham kiem tra chuan hoa cho khoi luong mua/ban
	 * 
	 * @param quantity
	 * @param editText
	 */
	private void setVolume(int quantity, EditText editText) {
		// Normalises a volume and writes it, formatted, into the given field. A negative volume
		// becomes 0 first.
		if (quantity < 0) {
			quantity = 0;
		}
		int seperator = getSEPERATOR();
		// In groups 1, 3 and 4, a volume above 500000 brings up a notice whose button writes
		// 500000. On the amend tab that notice has an empty text. Otherwise the volume is rounded
		// down to a multiple of 100: 12345 becomes 12300 and 99 becomes 0. Other groups keep the
		// value as it is.
		switch (seperator) {
		case 1:
		case 3:
		case 4:
			if (quantity > 500000) {
				String showMessage = "";
				if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
					showMessage = getResources().getString(
							R.string.overflow_buy_volume_description);
				} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
					showMessage = getResources().getString(
							R.string.overflow_sell_volume_description);
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(showMessage)
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										editText.setText(number
												.format(500000));
									}

								});
				dialog.create().show();
			} else {
				// tien hanh lam tron 100
				int roundnum = quantity % 100;
				quantity = quantity - roundnum;
				editText.setText(number.format(quantity));
			}
			break;
		default:
			editText.setText(number.format(quantity));
			break;
		}

	}

	/**
	 * Xu lu hanh dong khi nhap gia ma chi phieu
	 * 
	 * @param price
	 *            : gia can nhap
	 * @param editText
	 */
	private void setPrice(int price, EditText editText) {
		// A price of 0 or below is clamped to 0 before the amend checks and before snapping.
		int pricenh = 0;
		if (price <= 0) {
			pricenh = 0;
		} else {
			pricenh = price;
		}
		/**
		 * Kiem tra neu la tab sua lenh thi kiem tra xem gia hop le khong
		 */
		if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			/**
			 * Gia phai > 0
			 */
			if (pricenh <= 0) {
				// On the amend tab, a price of 0, or one outside the stored quote's
				// floor-to-ceiling range, calls refresh, which resets and reloads the amend tab.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						this.getParent());
				dialog.setTitle("");
				dialog.setMessage(
						getResources().getString(
								R.string.overflow_amount_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				refresh();
			} else {
				/**
				 * Gia phai nam trong khoang
				 */
				if (mDataDSO301001_RECV.size() > 0) {
					DSO301001_RECV item = mDataDSO301001_RECV.get(0);
					if (pricenh < item.getFloor().getValue()
							|| pricenh > item.getCeiling().getValue()) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								this.getParent());
						dialog.setTitle("");
						dialog.setMessage(
								getResources().getString(
										R.string.overflow_amount_message))
								.setNegativeButton(
										getResources().getString(
												R.string.confirm),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
						refresh();
					}
				}
			}
		}
		// Every price, in every tab, is then snapped by Utils.QuantumizePrice for the market group
		// and written back through Utils.formatInteger.
		int seperate = getSEPERATOR();
		int pricehanle = Utils.QuantumizePrice(seperate, pricenh);
		editText.setText(Utils.formatInteger(pricehanle));
	}

	/**
	 * neu dat lenh thi xu ly khoa cac truong khong duoc phep thay doi trong
	 * tab dat lenh
	 */
	private void lock() {

		// Disables every control of the sell tab or the amend tab; the buy tab is never locked.
		// Replies unlock them again: RECIVE601005 for sell, RECIVE601012 and setOrderNum for
		// amend.
		switch (BTN_CURENT_SELECTED) {
		case BTN_BUY_SELECTED:
			// buy
			break;
		case BTN_SELL_SELECTED:
			// sell
			btn_order_sell_type.setEnabled(false);
			edit_order_sell_price.setEnabled(false);
			btn_order_sell_max.setEnabled(false);
			edit_order_sell_volume.setEnabled(false);
			btn_order_sell_sell.setEnabled(false);
			btn_order_sell_clear.setEnabled(false);
			break;
		case BTN_AMEND_SELECTED:
			// amend
			btn_order_amend_type.setEnabled(false);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
			txt_order_amend_number_order.setEnabled(false);
			btn_order_amend_amend.setEnabled(false);
			btn_order_amend_cancel.setEnabled(false);
			btn_order_amend_clear.setEnabled(false);
			break;
		}
	}

	/**
	 * xu ly khi nhan cac ban tin tra ve
	 */
	@SuppressWarnings("unchecked")
	private Handler mHandler = new Handler(new Handler.Callback() {

		// Runs each reply and push result on the thread that created the activity, since the
		// Handler is built during field setup without a Looper argument. Returning false lets the
		// Handler's own handleMessage run after this callback as well.
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case SHOW_TITLE:
				// A jump to this screen first resumes the screen it replaces, which asks its own
				// stock's quote, and each reply goes to the latest request's listener. Neither that
				// screen, once destroyed, nor this one holding the other stock's quote redraws: the
				// request that its refresh sends would take this screen's own quote.
				if (mDataDSO301001_RECV.size() > 0 && !isDestroyed()
						&& sym.equalsIgnoreCase(mDataDSO301001_RECV.get(0).getsCode())) {
					// The levels are taken from the quote at index 0 on every redraw, so they
					// follow whichever quote a reply or push stored last.
					mDataDSO301001_B_LOOP = mDataDSO301001_RECV.get(0)
							.getcPrice();
					// Set vao cai form
					txt_title_name_detail.setText(mDataDSO301001_RECV.get(0)
							.getsName());
					txt_title_marketname.setText(mDataDSO301001_RECV.get(0)
							.getMktName());

					txt_title_name_code.setText(mDataDSO301001_RECV.get(0)
							.getsCode());
					txt_title_last_price.setText(number
							.format(mDataDSO301001_RECV.get(0).getLast()
									.getValue()));
					txt_title_change.setText(number
							.format(mDataDSO301001_RECV.get(0).getChange()
									.getValue()));
					txt_title_change_percent.setText(Utils
							.formatPriceRate(mDataDSO301001_RECV.get(0)
									.getpRate()));

					/**
					 * Len gia
					 */
					txt_quote_selling.setText(number
							.format(mDataDSO301001_RECV.get(0).getCeiling()
									.getValue())); // Len
																						// gia
																						// tran

					/**
					 * Len gia
					 */
					txt_quote_floor.setText(number
							.format(mDataDSO301001_RECV.get(0).getFloor()
									.getValue())); // Len
																						// gia
																						// san
					/**
					 * Len gia khop tot nhat, khoi luong change
					 */
					if (mDataDSO301001_B_LOOP.size() > 0) {
						// Reads levels 0 to 2 whenever the list is not empty, so the quote is
						// expected to carry three levels when it carries any.
						txt_quote_bVol_1.setText(number
								.format(mDataDSO301001_B_LOOP.get(0).getbVol()));
						txt_quote_bVol_2.setText(number
								.format(mDataDSO301001_B_LOOP.get(1).getbVol()));
						txt_quote_bVol_3.setText(number
								.format(mDataDSO301001_B_LOOP.get(2).getbVol()));
						/**
						 * gia mua, gia ban
						 */
						txt_quote_bid_1.setText(number
								.format(mDataDSO301001_B_LOOP.get(0).getBid()
										.getValue()));
						txt_quote_bid_2.setText(number
								.format(mDataDSO301001_B_LOOP.get(1).getBid()
										.getValue()));
						txt_quote_bid_3.setText(number
								.format(mDataDSO301001_B_LOOP.get(2).getBid()
										.getValue()));

						txt_quote_offer_1.setText(number
								.format(mDataDSO301001_B_LOOP.get(0).getOffer()
										.getValue()));
						txt_quote_offer_2.setText(number
								.format(mDataDSO301001_B_LOOP.get(1).getOffer()
										.getValue()));
						txt_quote_offer_3.setText(number
								.format(mDataDSO301001_B_LOOP.get(2).getOffer()
										.getValue()));

						txt_quote_oVol_1.setText(number
								.format(mDataDSO301001_B_LOOP.get(0).getoVol()));
						txt_quote_oVol_2.setText(number
								.format(mDataDSO301001_B_LOOP.get(1).getoVol()));
						txt_quote_oVol_3.setText(number
								.format(mDataDSO301001_B_LOOP.get(2).getoVol()));
					}

					// Color tab
					int color = Utils
							.getBidOfferColor(mDataDSO301001_RECV.get(0)
									.getChange().getIndex());
					// The change's index picks a single colour through Utils.getBidOfferColor.
					// That colour goes to the last price text and to the backgrounds of both
					// change labels.
					txt_title_last_price.setTextColor(getResources().getColor(
							color));

					txt_title_change.setBackgroundColor(getResources()
							.getColor(color));
					txt_title_change_percent.setBackgroundColor(getResources()
							.getColor(color));
					// fill color quote
					fillColorQuote();
					// Only the reply path writes the last price into the active tab's price field.
					// On sell it also zeroes the sellable quantity until the holdings arrive.
					if (msg.arg1 == 0) {
					switch (BTN_CURENT_SELECTED) {
					case BTN_BUY_SELECTED:
						// mua
						edit_order_buy_price.setText(number
								.format(mDataDSO301001_RECV.get(0).getLast()
										.getValue()));
						break;
					case BTN_SELL_SELECTED:
						// ban
						edit_order_sell_price.setText(number
								.format(mDataDSO301001_RECV.get(0).getLast()
										.getValue()));
						txt_order_sell_quantity_order.setText("0");
						break;
					case BTN_AMEND_SELECTED:
						// chinh sua
						edit_order_amend_price.setText(number
								.format(mDataDSO301001_RECV.get(0).getLast()
										.getValue()));
						break;
					}

					// A quote reply (not a pushed quote, which has arg1 1) resets the order type
					// and runs refresh(). That zeroes the entered volume and sends the tab's
					// server request again.
					setCommandType();
					refresh();
					}
				}
				break;
			case RECIVE611104:
				try {
					// lock acts on whichever tab is active; on buy it does nothing. setCommandType
					// then resets the buy type to the first entry before the check below reads it.
					lock();
					setCommandType();
					// The buyable figures are written, then the entered buy volume is checked
					// against them.
					txt_order_buy_quantity_order
							.setText(number.format(dataDSO611104_RECV.buyableqtty));
					txt_order_buy_amount_order
							.setText(number.format(dataDSO611104_RECV.buyableamt));
					int volbuy = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
					int buyableqtty = dataDSO611104_RECV.buyableqtty;
					int buyPrice = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString()));
					// The check applies only to the limit type (code 01) with a non-zero price.
					// After the notice, the volume is cut down to the buyable quantity through
					// setVolume. Example: 1500 entered against 1234 buyable in group 1 becomes
					// 1200.
					if (volbuy > buyableqtty && getCodeCommandType(btn_order_buy_type).equalsIgnoreCase("01") && buyPrice != 0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(TradeOrderActivity.this.getParent());
						dialog.setTitle("");
						dialog.setMessage(getResources().getString(R.string.overflow_amount_message)).setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						dialog.create().show();
						setVolume(buyableqtty, edit_order_buy_volume);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case RECIVE601005:
				try {
					// Starts from sellable 0 with max, sell and clear disabled. It unlocks only
					// for a holding whose code equals the shown title code, and the first match
					// wins.
					txt_order_sell_quantity_order.setText("0");
					btn_order_sell_max.setEnabled(false);
					btn_order_sell_sell.setEnabled(false);
					btn_order_sell_clear.setEnabled(false);
					for (DSO601005_LIST item : mDataDSO601005_LIST) {

						if (item.stkcode
								.equalsIgnoreCase(txt_title_name_code.getText()
										.toString())) {

							btn_order_sell_type.setEnabled(true);
							edit_order_sell_volume.setEnabled(true);
							edit_order_sell_price.setEnabled(true);

							edit_order_sell_price.setText(number
									.format(mDataDSO301001_RECV.get(0).getLast()
											.getValue()));
							txt_order_sell_quantity_order.setText(number
									.format(item.sellable));
							int volsell = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText()
											.toString()));
							int sellable = item.sellable;
							// Max, sell and clear are enabled only for a positive sellable
							// quantity. Type, volume and price open for any matching holding.
							if(sellable > 0){
								btn_order_sell_max.setEnabled(true);
								btn_order_sell_sell.setEnabled(true);
								btn_order_sell_clear.setEnabled(true);
							}
							// An entered volume above the sellable quantity is cut to it and
							// rounded by setVolume's rules for the market group.
							if (volsell > sellable) {
								setVolume(item.sellable, edit_order_sell_volume);
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case RECIVE601012:
				// Rebuilds listAmendNo in the order of mDataDSO601012_LIST and looks for the order
				// named by amendOrderNo. When several orders match, the last one sets
				// indexCorrectNum.
				lock();
				boolean ishas = false;
				listAmendNo.clear();
				indexCorrectNum = 0;
				for (DSO601012_LIST item : mDataDSO601012_LIST) {
					if (amendOrderNo != null
							&& amendOrderNo
									.equalsIgnoreCase(item.orderno)) {
						ishas = true;
						indexCorrectNum = listAmendNo.size();
					}
					listAmendNo.add(item.orderno);
				}
				// When no order carries amendOrderNo it is dropped, so this listing and later ones
				// select the first order.
				if (ishas == false) {
					amendOrderNo = null;
				}
				// With no pending orders, the amend controls stay locked by the lock call above
				// and the order number keeps the empty text from earlier resets.
				if (mDataDSO601012_LIST.size() > 0) {
					txt_order_amend_number_order.setEnabled(true);
					btn_order_amend_amend.setEnabled(true);
					btn_order_amend_cancel.setEnabled(true);
					btn_order_amend_clear.setEnabled(true);
					if (amendOrderNo == null) {
						setOrderNum(0);
					} else {
						// Shows the order that matches amendOrderNo. The index counted here is the
						// same one stored in indexCorrectNum above.
						int i = 0;
						for (DSO601012_LIST item : mDataDSO601012_LIST) {
							if (amendOrderNo != null
									&& amendOrderNo
											.equalsIgnoreCase(item.orderno)) {
								setOrderNum(i);
							}
							i++;
						}
					}
				}

				break;
			case FAIL_ORDER:
				// Shows the error text from obj under the buy confirmation title, for every order
				// kind. Its button runs refresh, which resets the active tab and asks its data
				// again.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						TradeOrderActivity.this.getParent());
				dialog.setTitle(getResources().getString(R.string.order_buy_confirm_title));
				dialog.setMessage((String) msg.obj)
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										refresh();
									}
								});
				dialog.create().show();
				break;
			}
			return false;
		}
	});
}
