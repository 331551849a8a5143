/*
 * Shows a price ladder for one stock and sends buy, sell, correct and cancel orders from it.
 * onResume calls refresh, which asks for a quote (DSO301001); its reply builds the ladder rows
 * between floor and ceiling and registers push updates. It then starts a chain: DSO601004 for the
 * buyable quantity, DSO601005 pages for the sellable quantity, and DSO601012 pages for open
 * orders, which updateOrder places on the rows. Each request's listener rebuilds a reply from
 * chunks on the UI thread, sharing the mNumByte length field, and decode hands the whole reply to
 * mHandler, which decodes it and calls the matching process method. Double clicks and the cancel
 * buttons send DSO501001 orders, and every order reply reloads the order data through DSO601004.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeQuickOrderAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.AUTO.AUTO12_BO_LOOP;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301001_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;
import com.lorvidor.Protocol.DSO.DSO301001_SEND;
import com.lorvidor.Protocol.DSO.DSO501001_RECV;
import com.lorvidor.Protocol.DSO.DSO501001_SEND;
import com.lorvidor.Protocol.DSO.DSO601004_RECV;
import com.lorvidor.Protocol.DSO.DSO601004_SEND;
import com.lorvidor.Protocol.DSO.DSO601005_LIST;
import com.lorvidor.Protocol.DSO.DSO601005_RECV;
import com.lorvidor.Protocol.DSO.DSO601005_SEND;
import com.lorvidor.Protocol.DSO.DSO601012_LIST;
import com.lorvidor.Protocol.DSO.DSO601012_RECV;
import com.lorvidor.Protocol.DSO.DSO601012_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.EditTextVolume;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class TradeQuickOrderActivity extends LorviDorActivity implements View.OnClickListener {

	private static final String	TAG					= TradeQuickOrderActivity.class.getSimpleName();

	// Byte
	private int					mNumByte			= -1;
	/**
	 * Reply bytes of the message being handled: handleMessage sets it from msg.obj and nulls it
	 * after a successful decode.
	 */
	private byte[]				mResultByte;

	/**
	 * Ladder rows, highest price first, built by refershDSO301001 and then changed in place by
	 * pushes and updateOrder. setListData hands this same list object to the adapter once, so it
	 * is cleared and refilled rather than replaced.
	 */
	private ArrayList<ItemTradeQuickOrder>		mTableView;
	/**
	 * Open buy orders from the DSO601012 pages, one wrapper per order holding the order in its
	 * element. updateOrder and the buy cancel button read it.
	 */
	private ArrayList<ItemTradeQuickOrder>		mBuy;
	/**
	 * Open orders that are not buys (sellbuytp other than "02"), filled the same way as mBuy.
	 */
	private ArrayList<ItemTradeQuickOrder>		mSell;

	/**
	 * Message codes that decode picks from a reply's header and handleMessage switches on to
	 * choose the decoder.
	 */
	private static final int	MSG_DECODE_BYTE_DSO601004	= 1;
	private static final int	MSG_DECODE_BYTE_DSO501001	= 2;
	private static final int	MSG_DECODE_BYTE_DSO601005	= 3;
	private static final int	MSG_DECODE_BYTE_DSO601012	= 4;
	private static final int	MSG_DECODE_BYTE_DSO301001	= 5;



	// package
	private DSO601005_RECV				mDso601005_RECV;
	/**
	 * Latest decoded reply of each type. mDso301001_RECV is also replaced by each matching push
	 * merge, and the push handler calls it without a null check, so a quote reply must arrive
	 * before any push.
	 */
	private DSO601004_RECV				mDso601004_RECV;
	private DSO601012_RECV				mDso601012_RECV;
	private DSO501001_RECV          	mDso501001_RECV;
	private DSO301001_RECV          	mDso301001_RECV;

	// variable
	public Handler						mHandler;
	private Button						mBtnAction;
	private LinearLayout				mLlAction;
	private Button						mBtnManual;
	private Button						mBtnStockBalance;
	private Button						mBtnBalance;
	private Button						mBtnOrderHistory;
	private Button						mBtnStockInformation;
	private Button						mBtnCancel;
	private Button						mBtnBuyCancel;
	private Button						mBtnBuyMax;
	private Button						mBtnSellCancel;
	private Button						mBtnSellMax;
	private Button						mBtnCurrent;
	/**
	 * Index of the chosen account, -1 for none. getAccount and the account popup return early when
	 * asked for this index.
	 */
	private int							mPosAccount			= -1;
	private TextView					mTvMarketName;
	private TextView					mTvStockCode;
	private TextView					mTvStockName;
	private TextView					mTvLastPrice;
	private TextView					mTvTitle;
	private TextView                    mTvAccount;
	private EditTextVolume              mTvVolume;
	private TextView					mTvChange;
	private TextView					mTvChangeRate;
	private ImageView					mImgSearch;
	private TabGroupActivity			mTabGroupActivity;
	private ListView					mLvQuickOrder;
	private TradeQuickOrderAdapter		mAdapter;
	/**
	 * Issue map from JStatus for the current code. Its SEPERATOR entry selects price steps in
	 * getArray and volume rounding in setVolume. While it is null, refresh sends nothing and
	 * setVolume does nothing.
	 */
	private HashMap<String, Object>		mIssue;
	/**
	 * Selected account map from mListAccounts. processDSO301001_RECV only starts the order chain
	 * while it is set, and the cancel dialogs do nothing while it is null.
	 */
	private HashMap<String, Object>		mAccount;
	/**
	 * Row last long- or double-clicked. buy, sell and correct take their price from its Curent
	 * text. An index out of range keeps the previous row.
	 */
	private ItemTradeQuickOrder			mData;
	/**
	 * Buy order picked by a long click on a cell holding a single order. While it is set, the buy
	 * cancel button cancels only this order, and a double click on the buy column works as a
	 * correction.
	 */
	private DSO601012_LIST				mCurrentBuy;
	/**
	 * Reference price from the last full quote. setCurrentPosition scrolls to it when no row
	 * matches mLowestOffer.
	 */
	private int							mRefValue;
	/**
	 * First order of the last long-clicked cell. correct() takes its order number and branch, and
	 * onDoubleClickItem compares it with mCurrentBuy or mCurrentSell by reference.
	 */
	private DSO601012_LIST   			mOrder;

	/**
	 * Passed to the adapter by setListData, and routes its row gestures to onLongClickItem and
	 * onDoubleClickItem.
	 */
	private ItemListener				mListener;
	/**
	 * Display names of the accounts, kept parallel to mListAccounts: the same index gives the same
	 * entry in both.
	 */
	private ArrayList<String>           mListAccountNames;
	private ArrayList<HashMap<String, Object>> mListAccounts;
	/**
	 * Sell-side counterpart of mCurrentBuy, set by a long click on a sell cell holding one order.
	 */
	private DSO601012_LIST 				mCurrentSell;

	// dso601004
	private String    mAcntNo;
	/**
	 * Characters ten and eleven of the account number, for example "AB" from "0123456789AB".
	 */
	private String    mSubNo;
	private String    mBankCd;
	/**
	 * Starts as "AB" placeholder code "AAA"; onCreate and onResume replace it. onResume calls
	 * equals on it, so it must never be null.
	 */
	private String    mStkCode = "AAA";
	private String    mStkType;
	private String    mMktType;
	private String    mMarginTp;
	private int       mOrderPrice;
	private int       mOrderQtty;
	private String    mPassword;
	/**
	 * Today's date from Utils.getDateCurrent, set with the other request fields when a quote reply
	 * arrives.
	 */
	private String    mDate;
	/**
	 * Read count sent in the DSO601005 and DSO601012 requests, set to 19 when a quote reply
	 * arrives.
	 */
	private int       mIReadCount;

	// dso601005
	private String    mDso601005NextDate;
	private String    mDso601005ListCnt;

	// dso601012
	private String    mDso601012NextDate;
	private String    mDso601012ListCnt;

	// dso501001
	private int         mCountDSO501001RECV = 0;
	/**
	 * Cancel requests of one batch, sent one per reply. Entries are null where
	 * getPacketDSO501001_SEND had no account number, and those sends do nothing.
	 */
	private ArrayList<DSO501001_SEND> 	mListRequest;
	/**
	 * Comma that is removed from formatted prices and volumes before they are parsed or compared.
	 */
	private static final String CHARACTER_COMA=",";
	/**
	 * Keys of the account maps from JStatus and of their BANK lists. initAccount writes the
	 * selected bank's entries back into the account map under these keys.
	 */
	private static final String ACCOUNT_NUMBER="NUMBER";
	private static final String CHARACTER_EMPTY="";

	private static final String ACCOUNT_PASSWORD="PASSWORD";
	private static final String BANK_CODE="CODE";
	private static final String BANK_NAME="NAME";
	private static final String BANK_ACCOUNT="ACCOUNT";
	private static final String ACCOUNT_ACCOUNT="ACCOUNT";
	private static final String ACCOUNT_CODE="CODE";
	private static final String ACCOUNT_NAME="CODE";
	private static final String ACCOUNT_BANK="BANK";
	/**
	 * Key of the issue map whose value, parsed as an integer, selects the price step and the
	 * volume rounding.
	 */
	private static final String ISSUE_SEPERATOR="SEPERATOR";

	/**
	 * Market codes. Only STOCK_HO_CHI_MINH is read, as both stock type and market type of
	 * DSO601004.
	 */
	private static final String	STOCK_HO_CHI_MINH		= "01";
	private static final String	STOCK_HA_NOI			= "11";
	private static final String	STOCK_UP_COM			= "31";

	/**
	 * Chooses the step after a DSO601004 reply. true, set by a quote reply, goes through the
	 * DSO601005 holdings first. false, set by an order reply, goes straight to the DSO601012 order
	 * list.
	 */
	private boolean             mIsSend605;
	/**
	 * Buyable quantity from the last DSO601004 reply. It caps the volume field and new buy orders,
	 * and the Buy Max button uses it.
	 */
	private int                 mPossibleBuy;
	/**
	 * Volume sent with the next order. The volume field's listener, setVolume and
	 * onDoubleClickItem all overwrite it.
	 */
	private int                 mQuantitiy;

	/**
	 * Sellable quantity of the current stock from DSO601005. Zero or less blocks new sell orders
	 * with an error dialog.
	 */
	private int                 mPossibleSell;

	/**
	 * Codes of every issue in JStatus. removeAllAuto sends them as items, and both it and
	 * registerAllAuto send nothing while it is empty.
	 */
	private ArrayList<String>	mAutoList;
	/**
	 * Lowest offer found on a ladder price in the last quote, starting at the ceiling.
	 * setCurrentPosition scrolls to it first.
	 */
	private int					mLowestOffer;
	private int					mCurrentValue;
	/**
	 * Progress dialog, created once by showProgressDialog and reused after that.
	 */
	private Dialog				mProgress;

	/**
	 * Column indexes that the adapter passes to ItemListener. Both gesture handlers ignore any
	 * other column.
	 */
	private static final int		COL_BUY		= 0;
	private static final int		COL_SELL	= 4;

	/**
	 * Adapter callback giving the column and row index of a gesture. The instance built in
	 * initView passes them to onLongClickItem and onDoubleClickItem.
	 */
	public interface ItemListener {
		public void onItemLongClick (int col, int index);
		public void onItemDoubleClick (int col, int index);
	}
	/**
	 * Sets things up in an order later steps rely on: the handler exists before any request, and
	 * views are bound before initAccount writes the account name. mAutoList is also filled before
	 * onResume calls refresh, because removeAllAuto reads its size without a null check. The stock
	 * code comes from the intent extra, then the saved preference, then "AAA".
	 */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_order);

		mHandler=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Each decode message carries its own reply, so replies that complete one after
				// the other are not decoded from one shared buffer.
				mResultByte = (byte[]) msg.obj;
				if(mResultByte==null){
					return false;
				}
				switch (msg.what) {
				case MSG_DECODE_BYTE_DSO601004:// 601004 send recv
					// Drops any other reply of this type already queued behind this one, so only
					// this one is processed.
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO601004);
					DSO601004_RECV mDSO601004_RECV = new DSO601004_RECV();
					mDSO601004_RECV.decoding(mResultByte);
					mDso601004_RECV = mDSO601004_RECV;
					processDSO601004_RECV();
					mNumByte=-1;
					mResultByte=null;
					break;
				case MSG_DECODE_BYTE_DSO501001:// 501001 send recv
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO501001);
					DSO501001_RECV mDSO501001_RECV = new DSO501001_RECV();
					mDSO501001_RECV.decoding(mResultByte);
					mDso501001_RECV = mDSO501001_RECV;
					processDSO501001_RECV();
					mNumByte=-1;
					mResultByte=null;
					break;
				case MSG_DECODE_BYTE_DSO601005:// 601005 send recv
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO601005);
					DSO601005_RECV mDSO601005_RECV = new DSO601005_RECV();
					mDSO601005_RECV.decoding(mResultByte);
					mDso601005_RECV = mDSO601005_RECV;
					processDSO601005_RECV();
					mNumByte=-1;
					mResultByte=null;
					break;
				case MSG_DECODE_BYTE_DSO601012:// 601012 send recv
					// The order list is the last step of every chain, so the progress dialog is
					// closed here even if decoding then fails.
					dismissProgressDialog();
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO601012);
					DSO601012_RECV mDSO601012_RECV = new DSO601012_RECV();
					// A reply that fails to decode is dropped without calling the process method.
					// decode has already reset mNumByte, so the next reply starts clean.
					try {
						mDSO601012_RECV.decoding(mResultByte);
					} catch (Exception e) {
						return false;
					}
					mDso601012_RECV = mDSO601012_RECV;
					processDSO601012_RECV();
					mNumByte=-1;
					mResultByte=null;
					break;
				case MSG_DECODE_BYTE_DSO301001:// 301001 send recv
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO301001);
					DSO301001_RECV mDSO301001_RECV = new DSO301001_RECV();
					try {
						mDSO301001_RECV.decoding(mResultByte);
					} catch (Exception e) {
						return false;
					}
					mDso301001_RECV = mDSO301001_RECV;
					processDSO301001_RECV();
					mNumByte=-1;
					mResultByte=null;
					break;
				default:
					break;
				}
				return false;
			}
		});

		// A code from the intent is also written to Constant.searchSym, so onResume does not see
		// it as a newly searched code.
		Intent i = getIntent();
		String stockCode = i.getStringExtra("current price code");
		if (!TextUtils.isEmpty(stockCode)) {
			mStkCode = stockCode;
			Constant.searchSym = mStkCode;
		} else {
			mStkCode = PreferenceUtils.getString(getApplicationContext(),
					"pref current price code", "");
			if (TextUtils.isEmpty(mStkCode)) {
				mStkCode = "AAA";
			}
		}

		initView();
		getListDataAuto();

		initAccount();
		initIssue();
		// Passes a listener with no request bytes. Its callback gets the pushed board updates for
		// the codes that registerAllAuto subscribed, and only logs when the message fails.
		if (SocketManagerAuto.getInstance(this) != null) {
			SocketManagerAuto.getInstance(this).sendMessage(null,
					new MessageListener() {
				@Override
						public void onMessage(boolean isMessageSuccess,
								String errorMessage,
								byte[] byteArrMessage) {
					if (isMessageSuccess) {
						System.out
								.println(">>> ========= SYS7FF3_RECV register all Board (byte array): ");
						System.out.println(">>> "
								+ Utils.bytesToHex(byteArrMessage));
						// Byte 21 selects the push format: 0x11 is parsed as AUTO11, and any other
						// value as AUTO12. The array must be at least 22 bytes long. The push
						// arrives on the socket thread and changes the views on the UI thread.
						TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run () {
						if (byteArrMessage[21] == 0x11) {
									//Type 11
									AUTO11 auto11 = new AUTO11();
									auto11.decoding(byteArrMessage);
									//loguj
									auto11.logging();
									// Only a push for the code of the current quote is merged.
									// Pushes for other codes are logged and then ignored.
									DSO301001_RECV dso301001 = mDso301001_RECV;

									if (dso301001.getsCode().equals(auto11.ShortCode)) {

										// The merged quote replaces the current one, and only the
										// header views are refreshed. The ladder rows keep their
										// prices and volumes.
										DSO301001_RECV ret = dso301001.mergeFromAuto(auto11);
										mDso301001_RECV = ret;
										refershDSO301001AfterRecAuto(mDso301001_RECV);
									}
								} else {// Type 12
									AUTO12 auto12 = new AUTO12();
									auto12.decoding(byteArrMessage);
									// logging
									auto12.logging();
									DSO301001_RECV dso301001 = mDso301001_RECV;

									if (dso301001.getsCode().equals(auto12.ShortCode)) {
										DSO301001_RECV ret = dso301001.mergeFromAuto(auto12);
										mDso301001_RECV = ret;

										// A quote that arrives before the ladder exists is merged
										// but changes no rows.
										if (mTableView == null
												|| mTableView.size() <= 0) {
											return;
										}

										// Rows are matched to push levels by integer price, so a
										// non-empty Curent must be plain digits. Every row processed
										// takes the bid and offer volumes of its price, or empty
										// cells where the push has no level at it.
										for (ItemTradeQuickOrder itemTradeQuickOrder : mTableView) {
											String vol = "";
											String offerVol = "";
											String cur = itemTradeQuickOrder
													.getCurent();

											if (auto12.list != null
													&& auto12.list.size() > 0) {
												for (AUTO12_BO_LOOP loop : auto12.list) {
													if (loop.Bid != null
															&& !TextUtils
															.isEmpty(cur)
															&& loop.Bid
															.getValue() == Integer
															.parseInt(cur)) {
														vol = "" + loop.BidVol;
													}

													if (loop.Offer != null
															&& !TextUtils
															.isEmpty(cur)
															&& loop.Offer
															.getValue() == Integer
															.parseInt(cur)) {
														offerVol = "" + loop.OfferVol;
													}
												}

												// These run only when the push lists at least one
												// level. With an empty list, every row keeps its
												// earlier bid and offer text.
												itemTradeQuickOrder
														.setBid(vol);
												itemTradeQuickOrder.setOffer(offerVol);
											}
										}

										// Puts the user's own orders back on the rows and tells
										// the adapter the rows changed.
										updateOrder();
									}
								}
						}
						});
					} else {
						System.out
								.println(">>> ========= SYS7FF3_RECV register all Board Fail: "
										+ errorMessage);
					}
				}
			});
		}
	}
	/**
	 * Restarts the screen for the current code and account: it removes the push subscriptions,
	 * zeroes buyable and sellable quantities, empties the order lists, row selection, paging keys
	 * and ladder, then asks for a new quote. The quote reply rebuilds the ladder and starts the
	 * DSO601004 chain again. With no issue found, nothing is reset and nothing is sent.
	 */
	private void refresh ()
	{
		if(mIssue == null){
			return;
		}
		//Remove all autocall
		removeAllAuto();

		//Reset variables common
		mCurrentValue = 0;
		mPossibleBuy = 0;
		// Passes the zeroed limit to the volume field before the new DSO601004 reply sets it
		// again.
		if(mTvVolume != null){
			mTvVolume.updatePosibleBuy(mPossibleBuy);
		}
		mPossibleSell = 0;
		//Reset array
		if(mBuy != null &&  mBuy.size() > 0){
			mBuy.clear();
		}
		if(mSell != null && mSell.size() > 0){
			mSell.clear();
		}
		//Reset Current
		if(mCurrentBuy != null){
			mCurrentBuy = null;
		}
		if(mCurrentSell != null){
			mCurrentSell = null;
		}
		//reset
		mDso601005NextDate = null;
		mDso601005ListCnt = null;
		mDso601012NextDate = null;
		mDso601012ListCnt = null;
		// Cleared in place because the adapter was given this list object. Without clearing, the
		// quote reply would append a second ladder below the first.
		if(mTableView != null && mTableView.size() > 0){
			mTableView.clear();
		}

		//send data
		sendPacketDSO301001_SEND();
	}
	// init view
	public void initView () {
		showProgressDialog();
		mTabGroupActivity = (TabGroupActivity) getParent();
		if (mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		}
		mTvTitle.setText(getString(R.string.quick_order));

		mTvAccount = (TextView) findViewById(R.id.quick_order_tv_account);
		mTvVolume = (EditTextVolume) findViewById(R.id.quick_order_tv_vol);
		// Keeps mQuantitiy in step with typed text. An empty text leaves the previous value.
		mTvVolume.setOnEditTextChangeTextListener(new EditTextVolume.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String text) {
				if (!TextUtils.isEmpty(text)) {
					mQuantitiy = Integer.parseInt(text);
				}
			}
		});

		mTvVolume.updatePosibleBuy(mPossibleBuy);

		mTvVolume.setText("0");
		mTvMarketName = (TextView) findViewById(R.id.quick_order_tv_market_name);

		mTvStockCode = (TextView) findViewById(R.id.quick_order_tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.quick_order_tv_stock_name);
		mTvLastPrice = (TextView) findViewById(R.id.quick_order_tv_last_price);
		mTvChange = (TextView) findViewById(R.id.quick_order_tv_change);
		mTvChangeRate = (TextView) findViewById(R.id.quick_order_tv_change_rate);

		mImgSearch = (ImageView) findViewById(R.id.quick_order_img_search);
		mBtnAction = (Button) findViewById(R.id.title_bar_btn_action);
		mBtnAction.setVisibility(View.VISIBLE);
		mLvQuickOrder = (ListView) findViewById(R.id.quick_order_list);
		mLlAction = (LinearLayout) findViewById(R.id.quick_order_linear_action);
		mBtnManual = (Button) findViewById(R.id.quick_order_btn_manual);
		mBtnStockBalance = (Button) findViewById(R.id.quick_order_btn_stock_balance);
		mBtnBalance = (Button) findViewById(R.id.quick_order_btn_balance);
		mBtnOrderHistory = (Button) findViewById(R.id.quick_order_btn_order_history);
		mBtnStockInformation = (Button) findViewById(R.id.quick_order_btn_stock_information);
		mBtnCancel = (Button) findViewById(R.id.quick_order_btn_cancel);
		mBtnBuyCancel = (Button) findViewById(R.id.quick_order_btn_buy_cancel);
		mBtnBuyMax = (Button) findViewById(R.id.quick_order_btn_buy_max);
		mBtnCurrent = (Button) findViewById(R.id.quick_order_btn_current);
		mBtnSellMax = (Button) findViewById(R.id.quick_order_btn_sell_max);
		mBtnSellCancel = (Button) findViewById(R.id.quick_order_btn_sell_cancel);


		mBtnBuyCancel.setOnClickListener(this);
		mBtnBuyMax.setOnClickListener(this);
		mBtnCurrent.setOnClickListener(this);
		mBtnSellCancel.setOnClickListener(this);
		mBtnSellMax.setOnClickListener(this);


		mTvAccount.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mBtnAction.setOnClickListener(this);
		mBtnManual.setOnClickListener(this);
		mBtnStockBalance.setOnClickListener(this);
		mBtnBalance.setOnClickListener(this);
		mBtnOrderHistory.setOnClickListener(this);
		mBtnStockInformation.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);

		// Plain row clicks do nothing. Row gestures reach the activity through mListener from the
		// adapter.
		mLvQuickOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

			}
		});

		mQuantitiy = 0;
		mBuy = new ArrayList<ItemTradeQuickOrder>();
		mSell = new ArrayList<ItemTradeQuickOrder>();
		mTableView = new ArrayList<ItemTradeQuickOrder>();
		mListRequest = new ArrayList<DSO501001_SEND>();
		mListener = new ItemListener() {

			@Override
			public void onItemLongClick(int col, int index) {
				onLongClickItem(col, index);
			}

			@Override
			public void onItemDoubleClick(int col, int index) {
				onDoubleClickItem(col, index);
			}
		};
	}
	//sent byte array to server
	private void sendPacketDSO301001_SEND () {


		LogUtils.logDebug(TAG, "mStkCode: " + mStkCode);

		DSO301001_SEND send = new DSO301001_SEND();
		send.setRequestKey(354);
		send.setStkcode(mStkCode);

		byte[] dataSend = null;
		try {
			LogUtils.logError(TAG, "begin build DSO301001_SEND: ");
			dataSend = send.build();
			LogUtils.logError(TAG, ">>> ========= DSO301001_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO301001_SEND: \n" + dataSend.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(dataSend));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}


		// Each request has its own buffer, captured by its listener. Chunks are handled on the UI
		// thread, so the buffer and mNumByte are only ever touched there.
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (dataSend != null) {
			sendMessage(dataSend, new MessageListener() {

				@Override
				public void onMessage(final boolean isMessageSuccess,
						String errorMessage, final byte[] byteArrMessage) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run () {
							if (isMessageSuccess) {
								// Chunks of 21 bytes or fewer are ignored and never added to the
								// buffer.
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO301001_RECV: " + byteArrMessage.length);

									try {
										// All requests share mNumByte, so only one
										// reply can be assembled at a time, and -1 means no reply
										// is in progress. The first chunk's bytes 0..3 are read as
										// a big-endian int giving the total length: 00 00 01 2C
										// gives 300. The reply counts as complete once the buffer
										// holds at least that many bytes; the buffer is then
										// emptied for the next reply that comes to this listener.
										if (mNumByte == -1) {
											mNumByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage, 0, 4))
													.getInt();
										}
										outputStream.write(byteArrMessage);
										System.out.println("<<<outputStream.toByteArray() = "+outputStream.toByteArray().length);
										System.out.println("<<<mNumByte "+mNumByte);

										if (outputStream.toByteArray().length >= mNumByte) {
											decode(outputStream);
											dismissProgressDialog();
										}
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	//send SYS7FF3
	private void removeAllAuto () {
		SYS7FF3_SEND sys7ff3_send = new SYS7FF3_SEND();
		sys7ff3_send.setCommand((byte) 0x04);
		sys7ff3_send.setType((byte) 0x11);
		sys7ff3_send.setStringNumByte(12);
		sys7ff3_send.setItems(mAutoList);

		byte[] mBaSys7ff3 = null;

		if (mAutoList.size() > 0) {
			try {
				mBaSys7ff3 = sys7ff3_send.build();
			} catch (Exception e) {
			}

			if (mBaSys7ff3 != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO11 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(mBaSys7ff3));

				sendMessage(mBaSys7ff3, new MessageListener() {

					@Override
					public void onMessage(boolean isMessageSuccess,
							String errorMessage, byte[] byteArrMessage) {
						if (!isMessageSuccess) {
							System.out
									.println(">>> ========= SYS7FF3_RECV remove all AUTO11 Fail: "
											+ errorMessage);
						}
					}
				});
			}
		}

		sys7ff3_send = new SYS7FF3_SEND();
		sys7ff3_send.setCommand((byte) 0x04);
		sys7ff3_send.setType((byte) 0x12);
		sys7ff3_send.setStringNumByte(12);
		sys7ff3_send.setItems(mAutoList);

		mBaSys7ff3 = null;

		if (mAutoList.size() > 0) {
			try {
				mBaSys7ff3 = sys7ff3_send.build();
			} catch (Exception e) {
			}

			if (mBaSys7ff3 != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO12 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(mBaSys7ff3));

				sendMessage(mBaSys7ff3, new MessageListener() {

					@Override
					public void onMessage(boolean isMessageSuccess, String errorMessage, byte[] byteArrMessage) {
						if (!isMessageSuccess) {
							System.out.println(">>> ========= SYS7FF3_RECV remove all AUTO12 Fail: " + errorMessage);
						}
					}
				});
			}
		}
	}

	/**
	 * Sends command 0x3 for types 0x11 and 0x12 with only mStkCode as the item, so pushes come for
	 * the current code alone. Both sends are skipped while mAutoList is null or empty.
	 */
	private void registerAllAuto () {
		SYS7FF3_SEND sys7ff3_send = new SYS7FF3_SEND();
		sys7ff3_send.setCommand((byte) 0x3);
		sys7ff3_send.setType((byte) 0x11);
		sys7ff3_send.setStringNumByte(12);
		ArrayList<String> items = new ArrayList<String>();
		items.add(mStkCode);
		sys7ff3_send.setItems(items);

	    byte[] mBaSys7ff3 = null;

		if (mAutoList != null && mAutoList.size() > 0) {
			try {
				mBaSys7ff3 = sys7ff3_send.build();
			} catch (Exception e) {
			}

			if (mBaSys7ff3 != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND register all AUTO 11 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(mBaSys7ff3));

				sendMessage(mBaSys7ff3, new MessageListener() {

					@Override
					public void onMessage(boolean isMessageSuccess, String errorMessage, byte[] byteArrMessage) {
						if (!isMessageSuccess) {
							System.out
									.println(">>> ========= SYS7FF3_RECV register all AUTO11 Fail: "
											+ errorMessage);
						}
					}
				});
			}
		}

		sys7ff3_send = new SYS7FF3_SEND();
		sys7ff3_send.setCommand((byte) 0x3);
		sys7ff3_send.setType((byte) 0x12);
		sys7ff3_send.setStringNumByte(12);
		sys7ff3_send.setItems(items);

		mBaSys7ff3 = null;

		if (mAutoList != null && mAutoList.size() > 0) {
			try {
				mBaSys7ff3 = sys7ff3_send.build();
			} catch (Exception e) {
			}

			if (mBaSys7ff3 != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND register all AUTO 12 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(mBaSys7ff3));

				sendMessage(mBaSys7ff3, new MessageListener() {

					@Override
					public void onMessage(boolean isMessageSuccess, String errorMessage, byte[] byteArrMessage) {
						if (!isMessageSuccess) {
							System.out.println(">>> ========= SYS7FF3_RECV register all AUTO12 Fail: " + errorMessage);
						}
					}
				});
			}
		}
	}

	//sent DSO601004
	private void sendPacketDSO601004_SEND () {
		// check data
		LogUtils.logDebug(TAG, ""
				+ "mAcntNo: " + mAcntNo
				+ "\nmSubNo: " + mSubNo
				+ "\nmBankCd: " + mBankCd
				+ "\nmStkCode: " + mStkCode
				+ "\nmStkType: " + mStkType
				+ "\nmMktType: " + mMktType
				+ "\nmOrderQtty: " + mOrderQtty
				+ "\nmOrderPrice: " + mOrderPrice
				+ "\nmMarginTp: " + mMarginTp);

		// build data to send
		DSO601004_SEND mDSO601004_SEND = new DSO601004_SEND();
		mDSO601004_SEND.setAcntno(mAcntNo);
		mDSO601004_SEND.setSubno(mSubNo);
		mDSO601004_SEND.setBankcd(mBankCd);
		mDSO601004_SEND.setStkcode(mStkCode);
		mDSO601004_SEND.setStktype(mStkType);
		mDSO601004_SEND.setMkttype(mMktType);
		mDSO601004_SEND.setOrderqtty(mOrderQtty);
		mDSO601004_SEND.setOrderprice(mOrderPrice);
		mDSO601004_SEND.setMargintp(mMarginTp);

		byte[] dataSend = null;
		try {
			LogUtils.logError(TAG, "begin build DSO601004_SEND: ");
			dataSend = mDSO601004_SEND.build();
			LogUtils.logError(TAG, ">>> ========= DSO601004_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO601004_SEND: \n" + dataSend.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(dataSend));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (dataSend != null) {
			sendMessage(dataSend, new MessageListener() {
				@Override
				public void onMessage(final boolean isMessageSuccess,
						String errorMessage, final byte[] byteArrMessage) {
					// The reply is rebuilt like the quote reply. Once the reply is whole, this
					// listener also closes the progress dialog.
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run () {
							if (isMessageSuccess) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO601004_RECV: " + byteArrMessage.length);

									// Same reassembly as in sendPacketDSO301001_SEND. The length
									// is taken from the first chunk; the finished buffer is
									// emptied and decoded by its own type.
									if (mNumByte == -1) {
										mNumByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage, 0, 4)).getInt();
									}
									try {
										outputStream.write(byteArrMessage);
									} catch (IOException e) {
										e.printStackTrace();
									}

									if (outputStream.toByteArray().length >= mNumByte) {
										decode(outputStream);
										dismissProgressDialog();
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}

			});
		}
	}

	//sent DSO601005
	private void sendPacketDSO601005_SEND () {
		// check data
		LogUtils.logDebug(TAG, ""
				+ "mAcntNo: " + mAcntNo
				+ "\nmSubNo: " + mSubNo
				+ "\nmDate: " + mDate
				+ "\nmIReadCount: " + mIReadCount
				+ "\nmDso601005NextDate: " + mDso601005NextDate
				+ "\nmDso601005ListCnt: " + mDso601005ListCnt);

		// build data to send
		DSO601005_SEND mDSO601005_SEND = new DSO601005_SEND();
		// mAcntNo must be set here: toUpperCase would throw on null. processDSO301001_RECV only
		// sets it for account numbers longer than ten characters.
		mDSO601005_SEND.setAcntno(mAcntNo.toUpperCase());
		mDSO601005_SEND.setSubno(mSubNo);
		mDSO601005_SEND.setPassword("/" + mPassword);
		mDSO601005_SEND.setDate(mDate);
		mDSO601005_SEND.setIreadcount(mIReadCount);
		if (!TextUtils.isEmpty(mDso601005NextDate)) {
			mDSO601005_SEND.setNextDate(mDso601005NextDate);
			mDSO601005_SEND.setFunctionId(1);
		}

		byte[] dataSend = null;
		try {
			LogUtils.logError(TAG, "begin build DSO601005_SEND: ");
			dataSend = mDSO601005_SEND.build();
			LogUtils.logError(TAG, ">>> ========= DSO601005_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO601005_SEND: \n" + dataSend.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (dataSend != null) {
			// Same reassembly, without closing the progress dialog on success: the chain goes on
			// to DSO601012, whose handler closes it.
			sendMessage(dataSend, new MessageListener() {
				@Override
				public void onMessage(final boolean isMessageSuccess,
						String errorMessage, final byte[] byteArrMessage) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run () {
							if (isMessageSuccess) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO601005_RECV: " + byteArrMessage.length);

									if (mNumByte == -1) {
										mNumByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArrMessage);
									} catch (IOException e) {
										e.printStackTrace();
									}

									if (outputStream.toByteArray().length >= mNumByte) {
										decode(outputStream);
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	//sent DSO601012
	private void sendPacketDSO601012_SEND () {
		// build data to send
		DSO601012_SEND send = new DSO601012_SEND();
		send.setAccount(mAcntNo);
		send.setSubno(mSubNo);
		send.setPassword(mPassword);
		send.setDate(mDate);
		send.setStkcode(mStkCode);
		send.setType(0);
		send.setTypePri(0.0);
		send.setIreadcount(mIReadCount);

		if (!TextUtils.isEmpty(mDso601012NextDate)) {
			send.setNextKey(mDso601012NextDate);
		}

		byte[] dataSend = null;
		try {
			LogUtils.logError(TAG, "begin build DSO601012_SEND: ");
			dataSend = send.build();
			LogUtils.logError(TAG, ">>> ========= DSO601012_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO601012_SEND: \n" + dataSend.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (dataSend != null) {
			sendMessage(dataSend, new MessageListener() {
				@Override
				public void onMessage(final boolean isMessageSuccess,
						String errorMessage, final byte[] byteArrMessage) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run () {
							if (isMessageSuccess) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO601012_RECV: " + byteArrMessage.length);
									if (mNumByte == -1) {
										mNumByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage, 0, 4))
												.getInt();
									}
									try {
										outputStream.write(byteArrMessage);
									} catch (IOException e) {
										e.printStackTrace();
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										decode(outputStream);
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Replies go to the listener of the last request sent, whichever request they answer (an
	 * order sent while the order list loads takes the list's reply), so a whole reply is decoded
	 * by its own processID and serviceID (bytes 4..7), its bytes sent with the message. The buffer
	 * is emptied for the next reply that comes to the listener.
	 */
	private void decode(ByteArrayOutputStream outputStream) {
		byte[] reply = outputStream.toByteArray();
		outputStream.reset();
		mNumByte = -1;
		int what;
		switch (ByteBuffer.wrap(reply, 4, 4).getInt()) {
		case 0x01f50001: what = MSG_DECODE_BYTE_DSO501001; break;
		case 0x012d0001: what = MSG_DECODE_BYTE_DSO301001; break;
		case 0x02590004: what = MSG_DECODE_BYTE_DSO601004; break;
		case 0x02590005: what = MSG_DECODE_BYTE_DSO601005; break;
		case 0x0259000c: what = MSG_DECODE_BYTE_DSO601012; break;
		default: return;
		}
		mHandler.obtainMessage(what, reply).sendToTarget();
	}

	//send DSO501001
	private DSO501001_SEND getPacketDSO501001_SEND(int tabFlag, int orderQtty, String orderPrice, String oNum,
			String branch, int corcan) {
		if(TextUtils.isEmpty(mAcntNo)){
			return null;
		}
		DSO501001_SEND mDSO501001_SEND = new DSO501001_SEND();
		mDSO501001_SEND.setTabflag(tabFlag);
		mDSO501001_SEND.setAccount(mAcntNo.toUpperCase());
		mDSO501001_SEND.setSubno(mSubNo);
		mDSO501001_SEND.setPasswd(mPassword);
		mDSO501001_SEND.setSCode(mStkCode);
		mDSO501001_SEND.setOrderTP("01");
		mDSO501001_SEND.setOrderVol(orderQtty);
		// The price must be plain digits: callers remove the commas first, and any other text
		// makes parseInt throw.
		mDSO501001_SEND.setOrderPrice(Integer.parseInt(orderPrice));
		mDSO501001_SEND.setStktp("1");
		mDSO501001_SEND.setONum(oNum);
		mDSO501001_SEND.setCorcan(corcan);
		mDSO501001_SEND.setBranch(branch);
		mDSO501001_SEND.setBankcd(mBankCd);
		mDSO501001_SEND.setBankacntno(getBankAcntNo(mAcntNo));
		mDSO501001_SEND.setPhnordtp("0");

		return mDSO501001_SEND;
	}

	/**
	 * Builds and sends one order request for buy, sell, correct or a single cancel. With no
	 * account number, nothing is sent.
	 */
	private void sendPacketDSO501001_SEND (int tabFlag, int orderQtty, String orderPrice, String oNum, String branch, int corcan) {
		if(TextUtils.isEmpty(mAcntNo)){
			return;
		}
		LogUtils.logDebug(TAG, "mStkCode: " + mStkCode);

		DSO501001_SEND tDSO501001_SEND = getPacketDSO501001_SEND(tabFlag, orderQtty, orderPrice, oNum, branch, corcan);
		if(tDSO501001_SEND == null){
			return ;
		}
		sendPacketDSO501001_SEND(tDSO501001_SEND);
	}

	/**
	 * Sends a request that is already built, as cancel batches do. Its listener closes the
	 * progress dialog after every chunk, and whole replies go to processDSO501001_RECV through
	 * decode.
	 */
	private void sendPacketDSO501001_SEND (DSO501001_SEND tDSO501001_SEND) {
		if (tDSO501001_SEND == null)
			return;

		byte[] dataSend = null;

		try {
			LogUtils.logError(TAG, "begin build DSO501001_SEND: ");
			dataSend = tDSO501001_SEND.build();
			LogUtils.logError(TAG, ">>> ========= DSO501001_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO501001_SEND: \n" + dataSend.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

		if (dataSend != null) {
			sendMessage(dataSend, new MessageListener() {
				@Override
				public void onMessage(final boolean isMessageSuccess,
						String errorMessage, final byte[] byteArrMessage) {
					TradeQuickOrderActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run () {
							if (isMessageSuccess) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO501001_RECV: " + byteArrMessage.length);
									try {
										if (mNumByte == -1) {
											mNumByte = ByteBuffer.wrap(ByteUtils.subbytes(byteArrMessage, 0, 4))
													.getInt();
										}
										outputStream.write(byteArrMessage);
										if (outputStream.toByteArray().length >= mNumByte) {
											decode(outputStream);
										}
										dismissProgressDialog();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}
	}

	/**
	 * Account number "9999" gives "!!". Otherwise the result depends on the selected account's
	 * ACCOUNT entry, and an empty number, a missing account or a missing entry gives an empty
	 * string.
	 */
	private String getBankAcntNo(String acntNo){
		if(TextUtils.isEmpty(acntNo)){
			return "";
		}else{
			if(TextUtils.equals(acntNo, "9999")){
				return "!!";
			}else{
				if(mAccount == null || mAccount.get(ACCOUNT_ACCOUNT) == null){
					return "";
				}
				String tmp = mAccount.get(ACCOUNT_ACCOUNT).toString();
				if(!TextUtils.isEmpty(tmp)){
					tmp = "9999999999";
				}

				return tmp;
			}
		}
	}

	//refresh data
	private void refershDSO301001AfterRecAuto(DSO301001_RECV value1){
		if(value1 == null){
			return;
		}
		if(value1.getChange() != null  ){

			int change = value1.getChange().getValue();
			int color1 = Utils.getBidOfferColor(value1.getChange().getIndex());
			String changeValue = String.valueOf(change);
			if(mTvChange != null && !TextUtils.isEmpty(changeValue) ){
				mTvChange.setText(changeValue);
				if(color1 != -1){
					mTvChange.setBackgroundColor(getApplicationContext().getResources().getColor(color1));
				}
			}

			//Renew last price
			if(value1.getLast() != null){
				String strLast = String.valueOf(Utils.formatStockVolume(value1.getLast().getValue()));
				if(mTvLastPrice != null && !TextUtils.isEmpty(strLast)){
					mTvLastPrice.setText(strLast);
					if(color1 != -1){
						mTvLastPrice.setTextColor(getApplicationContext().getResources().getColor(color1));
					}
				}
				mCurrentValue = value1.getLast().getValue();
			}
			//Renew ref
			mRefValue = value1.getRefprice();

			//Renew rate tang giam
			String rate = Utils.roundNumber(String.valueOf(value1.getpRate()));
			if(mTvChangeRate  != null && !TextUtils.isEmpty(rate)){
				mTvChangeRate.setText(rate + "%");
				if(color1 != -1){
					mTvChangeRate.setBackgroundColor(getApplicationContext().getResources().getColor(color1));
				}
			}

		}
	}


	/**
	 * Fills the header from the quote, then builds the ladder: one row per price step from ceiling
	 * down to floor. Each row gets its bid and offer volume from the quote levels and a colour
	 * relative to the base price. It ends by binding the rows and scrolling to the lowest offer.
	 */
	private void refershDSO301001(){
		String mMktName = mDso301001_RECV.getMktName();
		if (mTvMarketName != null && !TextUtils.isEmpty(mMktName)) {
			mTvMarketName.setText(mMktName);
		}
		String sCode = mDso301001_RECV.getsCode();
		if (mTvStockCode != null && !TextUtils.isEmpty(sCode)) {
			mTvStockCode.setText(sCode);
		}
		String sName = mDso301001_RECV.getsName();
		if (mTvStockName != null && !TextUtils.isEmpty(sName)) {
			mTvStockName.setText(sName);
		}
		//renew tang giam gia tri
		int tangGiamValue = 0;
		int color = -1;
		TINT change = mDso301001_RECV.getChange();
		if(change != null){
			tangGiamValue = mDso301001_RECV.getChange().getValue();
			color = Utils.getBidOfferColor(mDso301001_RECV.getChange().getIndex());
			String tgText = String.valueOf(tangGiamValue);
			if(mTvChange != null && !TextUtils.isEmpty(tgText) ){
				mTvChange.setText(tgText);
				if(color != -1){
					mTvChange.setBackgroundColor(getApplicationContext().getResources().getColor(color));
				}
			}

		}
		//renew last price
		int lastPrice = 0;
		if(mDso301001_RECV.getLast() != null){
			lastPrice = mDso301001_RECV.getLast().getValue();
			String strLast = String.valueOf(Utils.formatStockVolume(lastPrice));
			LogUtils.logDebug(TAG, "last price: " + strLast);
			if(mTvLastPrice != null && !TextUtils.isEmpty(strLast)){
				mTvLastPrice.setText(strLast);
				if(color != -1){
					mTvLastPrice.setTextColor(getApplicationContext().getResources().getColor(color));
				}
			}
			mCurrentValue = mDso301001_RECV.getLast().getValue();
		}
		//Renew ref
		mRefValue = mDso301001_RECV.getRefprice();

		//Renew rate tang giam
		String rate = Utils.roundNumber(String.valueOf(mDso301001_RECV.getpRate()));
		if(mTvChangeRate  != null && !TextUtils.isEmpty(rate)){
			mTvChangeRate.setText(rate + "%");
			if(color != -1){
				mTvChangeRate.setBackgroundColor(getApplicationContext().getResources().getColor(color));
			}
		}
		// Base price of the ladder, taken as last minus change: last 25500 with change 500 gives
		// 25000. Without a change value it equals the last price.
		int dif = lastPrice - tangGiamValue;
		//khai bao bien lowest offer
		int lowestOffer;
		int ceilingValue = 0;
		int floorValue = 0;
		if( mDso301001_RECV.getCeiling() != null){
			ceilingValue = mDso301001_RECV.getCeiling().getValue();
		}
		if(mDso301001_RECV.getFloor() != null){
			floorValue = mDso301001_RECV.getFloor().getValue();
		}

		//Init data
		ArrayList<Integer> data = getArray(dif, ceilingValue, floorValue);
		// Starts at the ceiling, so it falls only when an offer sits on a ladder price below it.
		lowestOffer = ceilingValue;
		int count = 0;
		if(data != null){
		for (Integer i : data) {
			String current = "";
			// A price of -1 would leave the price cell empty, and such rows are skipped by the
			// later price lookups.
			if(i != -1){
				current = String.valueOf(i);
			}
			// The ceiling and floor rows get fixed colours with index 1 and index 4. If the
			// ceiling equals the floor, the floor colour wins.
			int color1 = Utils.colorWithMeasure(dif, i);
			if (i == ceilingValue) {
				color1 = Utils.getBidOfferColor(1);
			}
			if (i == floorValue) {
				color1 = Utils.getBidOfferColor(4);
			}
			String log = "color at: " + count + " = " + i + " ceilling: " + ceilingValue + " floor: " + floorValue + " ===> " + color1;
			LogUtils.logDebug("color", log);
			int bidValue = -1;
			int offerValue = -1;
			// Levels are matched to rows by exact integer price, and the last matching level wins.
			// -1 marks a price with no level, whose cell stays unset.
			for (DSO301001_B_LOOP loop : mDso301001_RECV.getcPrice()) {
				if (loop.getBid() != null && loop.getBid().getValue() == i) {
					bidValue = loop.getbVol();
				}
				if (loop.getOffer() != null && loop.getOffer().getValue() == i) {
					offerValue = loop.getoVol();
					if (lowestOffer > loop.getOffer().getValue()) {
						lowestOffer = loop.getOffer().getValue();
					}
				}
			}
			ItemTradeQuickOrder itemTradeQuickOrder = new ItemTradeQuickOrder();
			if(!TextUtils.isEmpty(current)){
				itemTradeQuickOrder.setCurent(current);
			}
			itemTradeQuickOrder.setColor(color1);
			if(bidValue != -1){
				itemTradeQuickOrder.setBid("" + bidValue);
			}
			if(offerValue != -1){
				itemTradeQuickOrder.setOffer("" + offerValue);
			}
			if(mTableView != null){
				mTableView.add(itemTradeQuickOrder);
			}
			count++;
		}
	}
		mLowestOffer = lowestOffer;
		LogUtils.logDebug(TAG, "mTableView: " + mTableView.size());
		setListData();
		setCurrentPosition();
	}


	//Process data when receive packet
	private void processDSO301001_RECV(){

		if(mDso301001_RECV == null){
			return;
		}
		//set ui
		refershDSO301001();

		registerAllAuto();

		LogUtils.logDebug(TAG, "account: " + (mAccount != null ? mAccount.get(ACCOUNT_NUMBER) : null));
		if (mAccount != null) {
			String acntNo = "";
			String subNo = "";

			String bankCd = "";
			if (mAccount.get(ACCOUNT_NUMBER) != null) {
				acntNo = mAccount.get(ACCOUNT_NUMBER).toString();

				if (!TextUtils.isEmpty(acntNo)) {
					// An account number "0123456789AB" gives mAcntNo "0123456789" and mSubNo "AB".
					// Shorter numbers leave the fields they cannot fill unchanged.
					int lenght = acntNo.length();
					if (lenght > 10) {
						subNo = acntNo.substring(0, 10);
						mAcntNo = subNo;

					}

					if (lenght >= 12) {
						bankCd = acntNo.substring(10, 12);
						mSubNo = bankCd;
					}
				}
			}
			if (mAccount.get(BANK_CODE) != null) {
				bankCd = mAccount.get(BANK_CODE).toString();
				if(!TextUtils.isEmpty(bankCd)){
					bankCd = "9999";
					mBankCd = bankCd;
				}
			}
			mStkType = STOCK_HO_CHI_MINH;
			mMktType = STOCK_HO_CHI_MINH;
			mOrderQtty = 0;
			// Without a last price, mOrderPrice keeps its earlier value.
			if(mDso301001_RECV.getLast() != null){
				mOrderPrice = mDso301001_RECV.getLast().getValue();
			}
			mMarginTp = "00";
			String pass = "";
			if (mAccount.get(ACCOUNT_PASSWORD) != null) {
				pass = mAccount.get(ACCOUNT_PASSWORD).toString();
			}
			if(!TextUtils.isEmpty(pass)){
				mPassword = pass;
			}

			mDate = Utils.getDateCurrent(new Date());
			mIReadCount = 19;
			mIsSend605 = true;
			sendPacketDSO601004_SEND();
		}
	}

	/**
	 * Stores the buyable quantity and clamps the volume field to it, then moves on in the chain.
	 * Example: text "1,250" with 800 buyable becomes "800", which setVolume then rounds to a lot.
	 * With mIsSend605 set, holdings are loaded next; otherwise the order list is.
	 */
	private void processDSO601004_RECV () {
		if(mDso601004_RECV == null){
			return;
		}

		mPossibleBuy = mDso601004_RECV.buyableqtty;

		System.out.println(">>>FUCKYOU = " + mPossibleBuy);

		if(mTvVolume != null){
			String val_ = mTvVolume.getText().toString();
			if(!TextUtils.isEmpty(val_)){
				// Commas are removed so that the comparison and setVolume see plain digits.
				val_ = val_.replace(CHARACTER_COMA, CHARACTER_EMPTY);
			}
			if(!TextUtils.isEmpty(val_)){
				if(EditTextVolume.volumeOf(val_) > mPossibleBuy){
					val_ = String.valueOf(mPossibleBuy);
				}
			}
			setVolume(val_);
		}

		if (mIsSend605) {
			sendPacketDSO601005_SEND();
		} else {
			sendPacketDSO601012_SEND();
		}
	}

	/**
	 * Looks for the current stock in the holdings and keeps its sellable quantity. If the stock is
	 * not on this page, the page after it is requested with the reply's next date while the reply's
	 * next flag is 1. Otherwise the chain moves on to the order list.
	 */
	private void processDSO601005_RECV(){
		if(mDso601005_RECV == null){
			return;
		}
		boolean hasStock = false;
		ArrayList<DSO601005_LIST> listDSO601005 = mDso601005_RECV.getListDSO601005();
		if(mIssue != null && mIssue.get("CODE") != null){
			LogUtils.logDebug(TAG, "issue code: " + mIssue.get("CODE").toString());
		}
		LogUtils.logDebug(TAG, "stock code: " + mStkCode);
		for (DSO601005_LIST list : listDSO601005) {
			if (!TextUtils.isEmpty(list.stkcode) && TextUtils.equals(list.stkcode, mStkCode)) {
				mPossibleSell = list.sellable;
				hasStock = true;
				break;
			}
		}
		// The key is stored even when the stock was found. refresh clears it before the next
		// chain.
		mDso601005NextDate = mDso601005_RECV.nextKey;
		if (!hasStock) {
			if (!TextUtils.isEmpty(mDso601005NextDate) && mDso601005_RECV.getNext() == 1) {
				sendPacketDSO601005_SEND();
				return;
			}
		}
		sendPacketDSO601012_SEND();
	}

	/**
	 * Buy orders (sellbuytp "02") go into mBuy, the others into mSell, which a first page empties
	 * and later pages add to. The page after it is requested with the reply's next date while the
	 * next flag is 1. The ladder is updated only after the last page.
	 */
	private void processDSO601012_RECV(){
		if(mDso601012_RECV == null){
			return;
		}
		// An empty key means this reply answers a first-page request, so the orders of earlier
		// loads are dropped first.
		if (TextUtils.isEmpty(mDso601012NextDate)) {
			if(mBuy != null){
				mBuy.clear();
			}
			if(mSell != null){
				mSell.clear();
			}
		}
		ArrayList<DSO601012_LIST> list = mDso601012_RECV.list;
		if (list != null && list.size() > 0) {
			for (DSO601012_LIST item : list) {
				ItemTradeQuickOrder tradeQuickOrder = new ItemTradeQuickOrder();
				tradeQuickOrder.setElement(item);
				("02".equals(item.sellbuytp) ? mBuy : mSell).add(tradeQuickOrder);
			}
		}
		// A non-empty key with next flag 1 fetches one more page. Any other reply ends the loading
		// and places the orders on the ladder.
		mDso601012NextDate = mDso601012_RECV.nextkey;
		if (!TextUtils.isEmpty(mDso601012NextDate) && mDso601012_RECV.next == 1) {
			sendPacketDSO601012_SEND();
		}else{
			updateOrder();
		}
	}

	/**
	 * Shows any server message, then advances a cancel batch: each reply sends the next entry of
	 * mListRequest until the counter reaches its size. After the batch's last reply, or with no
	 * batch pending, the order list is reloaded through DSO601004 with mIsSend605 cleared.
	 */
	private void processDSO501001_RECV(){
		if(mDso501001_RECV == null){
			return;
		}
		if(!TextUtils.isEmpty(mDso501001_RECV.msg)){
			showDialog("", mDso501001_RECV.msg, "", null,  getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}

		// Every order reply counts, so a single buy, sell or correct reply also takes this path.
		// With no batch entry left, it reloads the orders.
		mCountDSO501001RECV++;
		if (mListRequest != null && mCountDSO501001RECV < mListRequest.size()) {
			sendPacketDSO501001_SEND(mListRequest.get(mCountDSO501001RECV));
		} else {
			mIsSend605 = false;
			sendPacketDSO601004_SEND();
		}
	}

	/**
	 * Builds an alert on the hosting parent. A button is added only when its label is non-empty.
	 * Callers put their confirm action on the negative button and pass "cancel" with no listener
	 * as the positive one. Nothing is shown while mTabGroupActivity is null.
	 */
	private void showDialog(final String title, String mess, final String yesMess, DialogInterface.OnClickListener yesClick, String noMess, DialogInterface.OnClickListener noClick){
		if(mTabGroupActivity == null){
			return;
		}
	    AlertDialog.Builder dialog = new AlertDialog.Builder(getParent());
	    dialog.setTitle(title);
	    dialog.setMessage(mess);
	    if(!TextUtils.isEmpty(yesMess)){
	    	dialog.setPositiveButton(yesMess, yesClick);
	    }
	    if(!TextUtils.isEmpty(noMess)){
		    dialog.setNegativeButton(noMess, noClick);
	    }
	    dialog.show();

		Dialog dialogx = new Dialog(getParent());
		dialogx.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogx.setTitle(title);
	}

	/**
	 * Builds the account choices from JStatus. Each account adds one entry per bank whose code is
	 * non-empty and differs from the code of the bank just before it, so codes "01","01","02","01"
	 * give three entries. A name looks like "0123456789-AB/01:Bank". The account map gets that
	 * bank's code, name and account under the account keys.
	 */
	private void initAccount(){
		ArrayList<HashMap<String, Object>> list = JStatus.shared().accounts;
		if(list != null && list.size() > 0){
			if(mListAccountNames == null || mListAccountNames.size() == 0){
				mListAccountNames = new ArrayList<String>();
			}
			if(mListAccounts == null){
				mListAccounts = new ArrayList<HashMap<String, Object>>();
			}
			for (HashMap<String, Object> data : list) {
				// The BANK entry must be a list of maps; any other type makes this cast throw.
				ArrayList<HashMap<String, Object>> bank = (ArrayList<HashMap<String, Object>>)data.get(ACCOUNT_BANK);
				if(bank != null && bank.size() > 0){
					String prevCode = CHARACTER_EMPTY;
					for (HashMap<String, Object> data1 : bank) {
						String code0 = CHARACTER_EMPTY;
						if(data1.get(BANK_CODE) != null){
							code0 = data1.get(BANK_CODE).toString();
						}
						if(!TextUtils.isEmpty(code0) && !TextUtils.equals(prevCode, code0)){
							String bankName = CHARACTER_EMPTY;
							if(data1.get(BANK_NAME) != null){
								bankName = data1.get(BANK_NAME).toString();
							}
							String acntNo = CHARACTER_EMPTY;
							String subNo = CHARACTER_EMPTY;
							if(data.get(ACCOUNT_NUMBER) != null){
								String value = data.get(ACCOUNT_NUMBER).toString();
								if(TextUtils.isEmpty(value)){
									value = CHARACTER_EMPTY;
								}
								int length = value.length();
								// Number and sub-number stay empty when the value is shorter than
								// ten or twelve characters.
								if(length >=10){
									acntNo = value.substring(0, 10);
								}
								if(length >= 12){
									subNo = value.substring(10, 12);
								}
							}
							String name = acntNo + "-" + subNo + "/" + code0 + ":" + bankName;
							if(mListAccountNames != null){
								mListAccountNames.add(name);
							}
							if(mListAccounts != null){
								data.put(ACCOUNT_CODE, data1.get(BANK_CODE));
								data.put(ACCOUNT_NAME, data1.get(BANK_NAME));
								data.put(ACCOUNT_ACCOUNT, data1.get(BANK_ACCOUNT));
								mListAccounts.add(data);
							}
							prevCode = code0;
						}
					}
				}
			}
		}
		// Selects the first entry. With no entries no account is chosen and mAccount stays null.
		getAccount(0);
	}

	/**
	 * Shows the name at pos and selects its account map. A pos outside either list leaves that
	 * part unchanged, and a negative pos or the index in mPosAccount does nothing.
	 */
	private void getAccount(int pos){
		if(pos <0){
			return;
		}
		if(mPosAccount == pos){
			return;
		}
		if(mListAccountNames != null && mListAccountNames.size() > pos && pos >=0){
			if(mTvAccount != null){
				mTvAccount.setText(mListAccountNames.get(pos));
			}
		}
		if(mListAccounts != null && mListAccounts.size() > pos && pos >=0){
			mAccount = mListAccounts.get(pos);
		}
	}

	/**
	 * Looks up the issue for mStkCode, and if there is none, the issue last selected in JStatus.
	 * The code of the issue found becomes JStatus's selected issue. Nothing changes while JStatus
	 * has no issues.
	 */
	private void initIssue(){
		if(JStatus.shared().issues != null){
			mIssue = JStatus.shared().issuesFromCode(mStkCode) ;
			if(mIssue == null){
				mIssue = JStatus.shared().issuesFromCode(JStatus.shared().selectedIssues);
			}
			if(mIssue != null && mIssue.get("CODE") != null){
				JStatus.shared().selectedIssues = mIssue.get("CODE").toString();
			}
		}
	}

	/**
	 * Rounds the volume down to a lot and shows it with formatting. For SEPERATOR 1, 3 or 4 the
	 * lot is 10, capped at 500000: 1234 gives 1230 and 600000 gives 500000. For any other value
	 * the lot is 100: 1234 gives 1200. Text that does not parse, or a SEPERATOR value that is not
	 * a numeric String, leaves the field unchanged.
	 */
	private void setVolume(String value){
		if(mTvVolume == null || TextUtils.isEmpty(value) || mIssue == null){
			return;
		}
		int vol = 0;
		int id = 0;
		try{
			vol = Integer.parseInt(value);
			id = Integer.parseInt((String) mIssue.get(ISSUE_SEPERATOR));
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		int vol1 = vol;
		if(id == 1 || id == 3 || id == 4){
			if(vol <= 500000){
				int mod = vol % 10;
				vol1 = vol - mod;
			}else{
				vol1 = 500000;
			}
		}else{
			int mod = vol % 100;
			vol1 = vol - mod;
		}
		mQuantitiy = vol1;
		// The field gets the buyable limit before the new text is set.
		mTvVolume.updatePosibleBuy(mPossibleBuy);
		mTvVolume.setText(Utils.formatInteger(vol1));
	}

	@Override
	public void onClick(View v) {
		if(v == null){
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.quick_order_tv_account:
			showDialogText(mListAccountNames);
			break;
		case R.id.quick_order_img_search:
			Intent intent = new Intent(getApplicationContext(), SearchStockActivity.class);
			mTabGroupActivity.startChildActivity("SearchStockActivity", intent);
			break;
		case R.id.title_bar_btn_action:
			showLinearAction(true);
			break;
		case R.id.quick_order_btn_manual:
			showLinearAction(false);
			Intent intentx = new Intent(getApplicationContext(), TradeQuickOrderManualActivity.class);
			mTabGroupActivity.startChildActivity("TradeQuickOrderManualActivity", intentx);
			break;
		case R.id.quick_order_btn_stock_balance:
			Toast.makeText(getApplicationContext(), "Stock Balance Clicked", Toast.LENGTH_SHORT).show();
			break;
		case R.id.quick_order_btn_balance:
			Toast.makeText(getApplicationContext(), "Order Balance Clicked", Toast.LENGTH_SHORT).show();
			break;
		case R.id.quick_order_btn_order_history:
			Toast.makeText(getApplicationContext(), "Order History Click", Toast.LENGTH_SHORT).show();
			break;
		case R.id.quick_order_btn_stock_information:
			showLinearAction(false);
			Intent intent1 = new Intent(getApplicationContext(), StockInfomationViewActivity.class);
			// Passes the code under the same extra name that onCreate reads.
			intent1.putExtra("current price code", mStkCode);
			mTabGroupActivity.startChildActivity("StockInfomationViewActivity", intent1);
			break;
		case R.id.quick_order_btn_cancel:
			showLinearAction(false);
			break;
		case R.id.quick_order_btn_buy_cancel:
			onBuyCancelClick();
			break;
		case R.id.quick_order_btn_buy_max:
			onBuyMaxClick();
			break;
		case R.id.quick_order_btn_current:
			onCurrentClick();
			break;
		case R.id.quick_order_btn_sell_cancel:
			onSellCancelClick();
			break;
		case R.id.quick_order_btn_sell_max:
			onSellMaxClick();
			break;
		default:
			break;
		}
	}

	private void showLinearAction (boolean isShow) {
		if(mLlAction != null){
			if (isShow) {
				mLlAction.setVisibility(View.VISIBLE);
			} else {
				mLlAction.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A non-empty Constant.searchSym that differs from the current code replaces it, and its issue
	 * is loaded. Every resume then reloads through refresh.
	 */
	@Override
	protected void onResume () {
		super.onResume();
		// A code chosen on the search screen replaces the current one, and its issue is loaded
		// before refresh asks for the quote.
		if (!mStkCode.equals(Constant.searchSym) && !TextUtils.isEmpty(Constant.searchSym)) {
			if (!Constant.searchSym.equals("")) {
				mStkCode = Constant.searchSym;
				initIssue();
			} else {
				Constant.searchSym = mStkCode;
			}
		}
		refresh();
	}

	@Override
	protected Context getRealWindowContext () {
		return getParent();
	}

	/**
	 * Builds the ladder prices, highest first. Steps go up from value until past the ceiling, each
	 * inserted at the front, then down from value until below the floor, each appended. With a
	 * step of 10, value 100, ceiling 120 and floor 80, the result is [120,110,100,90,80]. With no
	 * issue or an unreadable SEPERATOR, only [value] is returned. A step of zero or less from
	 * Utils.getStepPrice would never end the loops.
	 */
	private ArrayList<Integer> getArray (int value, double ceiling, double floor) {
		ArrayList<Integer> array = new ArrayList<Integer>();
		array.add(0, value);

		if(mIssue == null){
			return array;
		}
		int go = 0;
		try{
		go = Integer.parseInt(mIssue.get(ISSUE_SEPERATOR).toString());
		}catch (Exception e) {
			return array;
		}

		int up = value;
		while (true) {
			up = up + Utils.getStepPrice(go, up);
			if (up <= ceiling) {
				array.add(0, up);

			} else {
				int down = value;
				while (true) {
					down = down - Utils.getStepPrice(go, down);
					if (down >= floor) {
						array.add(down);
					} else {
						return array;
					}
				}
			}
		}
	}

	/**
	 * Empties the order columns, then adds open orders to the ladder row whose price text, with
	 * commas removed, equals the order price as a plain integer string.
	 */
	private void updateOrder () {
		if (mTableView == null || mTableView.size() == 0) {
			return;
		}
		// Every row is emptied first, so repeated calls recount from the order lists and never add
		// twice.
		for (ItemTradeQuickOrder item : mTableView) {
			item.setBuy(CHARACTER_EMPTY);
			item.setSell(CHARACTER_EMPTY);
			item.setBuyElements(null);
			item.setSellElements(null);
		}
		String price;
		String qtty;
		String textCurent; // current price in array list
		String buy;
		if (mBuy != null && mBuy.size() > 0) {
			for (ItemTradeQuickOrder order : mBuy) {
				DSO601012_LIST list = order.getElement();
				if (list != null) {
					// Order prices are written as plain integers, which match the ladder's price
					// cells after commas are removed.
					price = Integer.toString(list.orderprice);
					qtty = Integer.toString(list.unmatchqtty);

					for (ItemTradeQuickOrder item : mTableView) {
						textCurent = item.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY);
						if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(textCurent) &&
								TextUtils.equals(price, textCurent)) {
							buy = item.getBuy().replace(CHARACTER_COMA, "");
							ArrayList<DSO601012_LIST> lists = item.getBuyElements();
							// The first order at a price starts the cell's list and sets the cell
							// to its unmatched volume. Later orders are appended and their volume
							// added: 300 and then 200 at the same price show "500" and hold both
							// orders.
							if (TextUtils.isEmpty(buy)) {
								ArrayList<DSO601012_LIST> array = new ArrayList<DSO601012_LIST>();
								if (list != null) {
									array.add(list);
								}
								item.setBuy(qtty);
								item.setBuyElements(array);
							} else {
								if (lists!= null && list != null) {
									lists.add(list);
								}

								if (!TextUtils.isEmpty(qtty)) {
									item.setBuy("" + (Integer.parseInt(buy) + Integer.parseInt(qtty)));
								}
							}
						}
					}
				}
			}
		}
		if (mSell != null && mSell.size() > 0) {
			for (ItemTradeQuickOrder order : mSell) {
				DSO601012_LIST list = order.getElement();
				if (list != null) {
					price = Integer.toString(list.orderprice);
					qtty = Integer.toString(list.unmatchqtty);

					for (ItemTradeQuickOrder item : mTableView) {
						textCurent = item.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY);
						if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(textCurent) &&
								TextUtils.equals(price, textCurent)) {
							buy = item.getSell().replace(CHARACTER_COMA, "");
							ArrayList<DSO601012_LIST> lists = item.getSellElements();
							if (TextUtils.isEmpty(buy)) {
								ArrayList<DSO601012_LIST> array = new ArrayList<DSO601012_LIST>();
								if (list != null) {
									array.add(list);
								}
								item.setSell(qtty);
								item.setSellElements(array);
							} else {
								if (lists!= null && list != null)
									lists.add(list);
								if (!TextUtils.isEmpty(qtty))
									item.setSell("" + (Integer.parseInt(buy) + Integer.parseInt(qtty)));
							}
						}
					}
				}
			}
		}
		setListData();
	}

	/**
	 * The first call creates the adapter on mTableView with the gesture listener; later calls only
	 * notify it that the rows changed.
	 */
	private void setListData(){
		if(mAdapter == null){
			mAdapter = new TradeQuickOrderAdapter(getApplicationContext(), mTableView);
			mAdapter.setListener(mListener);
			if(mLvQuickOrder != null){
				mLvQuickOrder.setAdapter(mAdapter);
			}
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	// ===================================== Long Click ========================================== //
	private void onLongClickItem (int col, int index) {
		LogUtils.logDebug(TAG, "onLongClickItem: " + col + " - " + index);
		if(mTableView != null && mTableView.size() > index && index >= 0){
			mData = mTableView.get(index);
		}

		if (mData != null) {
			switch (col) {
			case COL_BUY:
				if (!TextUtils.isEmpty(mData.getBuy())) {
					mData.setBuyCorrect(true);
					ArrayList<DSO601012_LIST> buyElements = mData.getBuyElements();
					if (buyElements != null) {
						if (buyElements.size() > 0) {
							mOrder = buyElements.get(0);
						}
						if (buyElements.size() <= 1) {
							mCurrentBuy = mOrder;
						}
					}
				}
				break;
			case COL_SELL:
				if (!TextUtils.isEmpty(mData.getSell())) {
					mData.setSellCorrect(true);
					ArrayList<DSO601012_LIST> sellElements = mData.getSellElements();
					if (sellElements != null) {
						if (sellElements.size() > 0) {
							mOrder = sellElements.get(0);
						}
						if (sellElements.size() <= 1) {
							mCurrentSell = mOrder;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// ===================================== Double Click ========================================== //
	private void onDoubleClickItem (int col, int index) {
		LogUtils.logDebug(TAG, "onDoubleClickItem: " + col + " - " + index);
		if(mTableView != null && mTableView.size() > index && index >= 0){
			mData = mTableView.get(index);
		}

		if (mData != null) {
			switch (col) {
			case COL_BUY:
				if (mData != null) {
					// Reference comparison: a long click on a cell with several orders changes
					// mOrder, which then no longer equals the picked order.
					if (mCurrentBuy != null && mOrder == mCurrentBuy) {
						if (mData != null && mData.getBuyElements() != null && mData.getBuyElements().size() > 0) {
							int total = 0;
							for (DSO601012_LIST order : mData.getBuyElements()) {
								total = total + order.orderqtty;
							}
							mData.setBuyCorrect(false);
							mData.setBuy(String.valueOf(total));
							mOrder = null;
							mCurrentBuy = null;
						} else {
							//Mot hang
							mOrder = mCurrentBuy;
							mQuantitiy = mOrder.orderqtty;
							String message = "";
							if(mDso301001_RECV != null && mDso301001_RECV.getMktName() != null && mData != null && mData.getCurent() != null){
								// The message stays empty when there is no quote or the row has no
								// price.
								message = getString(R.string.order_name_confirm_title) + " : " + mDso301001_RECV.getsName() +
										"\n" + getString(R.string.order_type_confirm_title) + " : " + getString(R.string.limit_order) +
										"\n" + getString(R.string.order_volume_confirm_title) + " : " + mQuantitiy +
										"\n" + getString(R.string.order_price_confirm_title) + " : " + mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY) +
										"\n" + getString(R.string.order_correct_confirm_message);
							}
							showDialog(getString(R.string.order_correct_confirm_title), message,
									getString(R.string.cancel), null,
									getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									correct();
								}
							});
						}
					} else {
						if(mTvVolume != null){
							// The volume field must hold digits once commas are removed, or
							// the parse throws. A volume of zero or less sends nothing.
							mQuantitiy = EditTextVolume.volumeOf(mTvVolume.getText().toString());
						}
						if(mQuantitiy <= 0){
							return;
						}
						// New buys are capped at the buyable quantity, so 1000 typed with 800
						// buyable sends 800.
						if(mPossibleBuy < mQuantitiy){
							mQuantitiy = mPossibleBuy;
						}
						String message = "";
						if(mDso301001_RECV != null && mDso301001_RECV.getMktName() != null && mData != null && mData.getCurent() != null){
							message = getString(R.string.order_name_confirm_title) + " : " + mDso301001_RECV.getsName() +
									"\n" + getString(R.string.order_type_confirm_title) + " : " + getString(R.string.limit_order) +
									"\n" + getString(R.string.order_volume_confirm_title) + " : " + mQuantitiy +
									"\n" + getString(R.string.order_price_confirm_title) + " : " + mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY) +
									"\n" + getString(R.string.order_buy_confirm_message);
						}
						showDialog(getString(R.string.order_buy_confirm_title), message,
								getString(R.string.cancel), null,
								getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								buy();
							}
						});
					}
				}
				break;
			case COL_SELL:
				if (mData != null) {
					if (mCurrentSell != null && mOrder == mCurrentSell) {
						if (mData != null && mData.getSellElements() != null && mData.getSellElements().size() > 0) {
							int total = 0;
							for (DSO601012_LIST order : mData.getSellElements()) {
								total +=  order.orderqtty;
							}
							mData.setSellCorrect(false);
							mData.setSell(String.valueOf(total));
							mOrder = null;
							mCurrentSell = null;
						} else {
							mOrder = mCurrentSell;
							mQuantitiy = mOrder.orderqtty;
							String message = "";
							if(mDso301001_RECV != null && mDso301001_RECV.getMktName() != null && mData != null && mData.getCurent() != null){
								message = getString(R.string.order_name_confirm_title) + " : " + mDso301001_RECV.getsName() +
										"\n" + getString(R.string.order_type_confirm_title) + " : " + getString(R.string.limit_order) +
										"\n" + getString(R.string.order_volume_confirm_title) + " : " + mQuantitiy +
										"\n" + getString(R.string.order_price_confirm_title) + " : " + mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY) +
										"\n" + getString(R.string.order_correct_confirm_message);
							}
							showDialog(getString(R.string.order_correct_confirm_title), message,
									getString(R.string.cancel), null,
									getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									correct();
								}
							});
						}
					} else {
						if(mTvVolume != null){
							mQuantitiy = EditTextVolume.volumeOf(mTvVolume.getText().toString());
						}
						if(mQuantitiy <= 0){
							return;
						}

						// Checked before the cap, so a holding of zero shows an error instead of
						// sending a zero sell.
						if(mPossibleSell <= 0){
							showDialog("", getString(R.string.sell_quantity_error_message),
							"", null, getString(R.string.confirm), null);
							return;
						}
						
						if(mPossibleSell < mQuantitiy){
							mQuantitiy = mPossibleSell;
						}

						String message = "";
						if(mDso301001_RECV != null && mDso301001_RECV.getMktName() != null && mData != null && mData.getCurent() != null){
							message = getString(R.string.order_name_confirm_title) + " : " + mDso301001_RECV.getsName() +
									"\n" + getString(R.string.order_type_confirm_title) + " : " + getString(R.string.limit_order) +
									"\n" + getString(R.string.order_volume_confirm_title) + " : " + mQuantitiy +
									"\n" + getString(R.string.order_price_confirm_title) + " : " + mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY) +
									"\n" + getString(R.string.order_sell_confirm_message);
						}
						showDialog(getString(R.string.order_sell_confirm_title), message,
								getString(R.string.cancel), null,
								getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sell();
							}
						});
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sends a buy at the row's price without commas, or "0" when there is no row or no price, with
	 * the volume in mQuantitiy.
	 */
	private void buy(){
		String price = CHARACTER_EMPTY;
		if(mData != null && !TextUtils.isEmpty(mData.getCurent())){
			price = mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY);
		}else{
			price = "0";
		}
		sendPacketDSO501001_SEND(0, mQuantitiy, price, "0", "", 0);

	}

	/**
	 * Sends a sell at the row's price, or "0", in the same way as buy.
	 */
	private void sell(){
		String price = CHARACTER_EMPTY;
		if(mData != null && !TextUtils.isEmpty(mData.getCurent())){
			price = mData.getCurent().replace(CHARACTER_COMA, CHARACTER_EMPTY);
		}else{
			price = "0";
		}
		sendPacketDSO501001_SEND(1, mQuantitiy, price, "0", "", 0);
	}

	/**
	 * Sends a correction to the row's price for the picked order's number and branch. With no
	 * picked order, it sends "0" and an empty branch.
	 */
	private void correct(){
		String price = CHARACTER_EMPTY;
		String oNum = "0";
		String branch = CHARACTER_EMPTY;
		if(mData != null && !TextUtils.isEmpty(mData.getCurent())){
			price = mData.getCurent().replace(CHARACTER_COMA, "");
		}else{
			price = "0";
		}
		if(mOrder != null){
			if(!TextUtils.isEmpty(mOrder.orderno)){
				oNum = mOrder.orderno;
			}
			if(mOrder.branch != null){
				branch = mOrder.branch;
			}
		}
		sendPacketDSO501001_SEND(2, mQuantitiy, price, oNum, branch, 1);
	}

	/**
	 * With no open buys, nothing happens. On confirm, with no order picked, one cancel per open
	 * buy is built and sent one after another. Example with three orders: the first is sent here,
	 * the first reply sends the second, the second reply sends the third, and the third reply
	 * reloads the orders. With an order picked, only that order is cancelled.
	 */
	private void onBuyCancelClick(){
		if(mBuy == null || mBuy.size() <= 0){
			return;
		}
		showDialog(getString(R.string.order_cancel_confirm_title), getString(R.string.order_cancel_confirm_message),
				getString(R.string.cancel), null,
				getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mAccount == null) {
					return;
				}
				if (mCurrentBuy == null) {
					if(mListRequest != null){
						mListRequest.clear();
					}
					for (ItemTradeQuickOrder order : mBuy) {
						DSO601012_LIST item = order.getElement();
						if (item != null) {
							int qtty = item.orderqtty;
							String priceSell = Integer.toString(item.orderprice);
							String oNum = item.orderno;
							String branch = item.branch;
							DSO501001_SEND send = getPacketDSO501001_SEND
									(2, qtty, priceSell, oNum, branch, 2);
							if(mListRequest != null){
								mListRequest.add(send);
							}
						}
					}
					if (mListRequest != null && mListRequest.size() > 0) {
						// The counter starts at 0 because the first request is sent here, and
						// processDSO501001_RECV sends the entry at each new count.
						mCountDSO501001RECV = 0;
						sendPacketDSO501001_SEND(mListRequest.get(0));
					}
				} else {
					DSO601012_LIST list = mCurrentBuy;
					if (list != null) {
						int qtty = list.orderqtty;
						String priceSell = Integer.toString(list.orderprice);
						String oNum = list.orderno;
						String branch = list.branch;
						sendPacketDSO501001_SEND(2, qtty, priceSell, oNum, branch, 2);
					}
				}
			}
		});
	}

	/**
	 * Fills the field with the buyable quantity rounded down to a lot.
	 */
	private void onBuyMaxClick(){
		setVolume(String.valueOf(mPossibleBuy));
	}

	/**
	 * Scrolls the ladder back to the lowest offer, or else to the reference price.
	 */
	private void onCurrentClick(){
		setCurrentPosition();
	}

	/**
	 * Fills the field with the sellable quantity rounded down to a lot.
	 */
	private void onSellMaxClick(){
		setVolume(String.valueOf(mPossibleSell));
	}

	/**
	 * Sell-side counterpart of onBuyCancelClick: it cancels every open sell as a batch, or only
	 * the picked sell order.
	 */
	private void onSellCancelClick(){
		if(mSell == null || mSell.size() <= 0){
			return;
		}
		showDialog(getString(R.string.order_cancel_confirm_title), getString(R.string.order_cancel_confirm_message),
				getString(R.string.cancel), null,
				getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mAccount == null) {
					return;
				}
				if (mCurrentSell == null) {
					if(mListRequest != null){
						mListRequest.clear();
					}
					for (ItemTradeQuickOrder order : mSell) {
						DSO601012_LIST item = order.getElement();
						if (item != null) {
							int qtty = item.orderqtty;
							String priceSell = Integer.toString(item.orderprice);
							String oNum = item.orderno;
							String branch = item.branch;
							DSO501001_SEND send = getPacketDSO501001_SEND
									(2, qtty, priceSell, oNum, branch, 2);
							if(mListRequest != null){
								mListRequest.add(send);
							}
						}
					}
					if (mListRequest != null && mListRequest.size() > 0) {
						mCountDSO501001RECV = 0;
						sendPacketDSO501001_SEND(mListRequest.get(0));
					}
				} else {
					DSO601012_LIST list = mCurrentSell;
					if (list != null) {
						int qtty = list.orderqtty;
						String priceSell = Integer.toString(list.orderprice);
						String oNum = list.orderno;
						String branch = list.branch;
						sendPacketDSO501001_SEND(2, qtty, priceSell, oNum, branch, 2);
					}
				}
			}
		});
	}

	/**
	 * Scrolls so the matching row sits about three rows below the top: a match at index 10 selects
	 * index 7, and one at index 2 selects index 0. Each loop goes through all rows, so the last
	 * match wins. Rows without a price are skipped, and a price that is not digits after comma
	 * removal makes parseInt throw.
	 */
	private void setCurrentPosition(){
		if(mTableView == null || mTableView.size() == 0){
			return;
		}
		boolean found = false;
		for (int index = 0; index < mTableView.size(); index++) {
			ItemTradeQuickOrder data = mTableView.get(index);
			String curent = data.getCurent();
			if(TextUtils.isEmpty(curent)){
				continue;
			}
			curent = curent.replace(CHARACTER_COMA, CHARACTER_EMPTY);
			int value = Integer.parseInt(curent);
			if(mLowestOffer == value){
				found = true;
				int pos = index - 3;
				if(pos < 0){
					pos = 0;
				}
				if(mLvQuickOrder != null){
					mLvQuickOrder.setSelection(pos);
				}
			}
		}
		if(!found){
			for (int index = 0; index < mTableView.size(); index++) {
				ItemTradeQuickOrder data = mTableView.get(index);
				String curent = data.getCurent();
				if(TextUtils.isEmpty(curent)){
					continue;
				}
				curent = curent.replace(CHARACTER_COMA, CHARACTER_EMPTY);
				int value = Integer.parseInt(curent);
				if(mRefValue == value){
					int pos = index - 3;
					if(pos < 0){
						pos = 0;
					}
					if(mLvQuickOrder != null){
						mLvQuickOrder.setSelection(pos);
					}
				}
			}
		}
	}

	/**
	 * Collects the CODE of every issue known to JStatus. With no issues, the list stays empty and
	 * no push commands are sent.
	 */
	private void getListDataAuto(){
		mAutoList = new ArrayList<String>();
		if(JStatus.shared().issues != null){
			for (HashMap<String, Object> issue : JStatus.shared().issues) {
				mAutoList.add((String) issue.get("CODE"));
			}
		}
	}

	/**
	 * Lists the account names in a popup on the tab host. Picking another entry selects that
	 * account and reloads everything through refresh; picking the index in mPosAccount only closes
	 * the popup. Nothing shows for an empty list or without a tab host.
	 */
	private void showDialogText(final ArrayList<String> items) {
		if(items == null || items.size() == 0){
			return;
		}
		if(mTabGroupActivity == null){
			return;
		}
		final Dialog dialog = new Dialog(mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		ListView dialoglist = (ListView) dialog.findViewById(R.id.dialoglist);
		PopupAdapter adapter = new PopupAdapter(getApplicationContext(), items);
		dialoglist.setAdapter(adapter);
		dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(TAG, "item: " + position);
				if(mPosAccount == position){
					dialog.dismiss();
					return;
				}
				getAccount(position);
				refresh();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * A ladder row, or a wrapper around one open order in mBuy or mSell. A row has its price text,
	 * bid and offer volumes from the quote or pushes, and a colour. It also holds the summed
	 * volume of own orders at that price with those orders, and the correction flags set by long
	 * clicks. Only wrappers use the element. Buy and Sell start empty so that updateOrder can call
	 * replace on them.
	 */
	public class ItemTradeQuickOrder {
		String Curent; // current price
		String Buy = "";
		String Sell = "";
		String Bid;
		String Offer;
		int Color;
		DSO601012_LIST mElement;
		boolean BuyCorrect;
		boolean SellCorrect;
		ArrayList<DSO601012_LIST> BuyElements;
		ArrayList<DSO601012_LIST> SellElements;


		public String getBuy () {
			return Buy;
		}

		public void setBuy (String buy) {
			Buy = buy;
		}

		public String getSell () {
			return Sell;
		}

		public void setSell (String sell) {
			Sell = sell;
		}

		public ArrayList<DSO601012_LIST> getBuyElements () {
			return BuyElements;
		}

		public void setBuyElements (ArrayList<DSO601012_LIST> buyElements) {
			BuyElements = buyElements;
		}

		public ArrayList<DSO601012_LIST> getSellElements () {
			return SellElements;
		}

		public void setSellElements (ArrayList<DSO601012_LIST> sellElements) {
			SellElements = sellElements;
		}

		public boolean isBuyCorrect () {
			return BuyCorrect;
		}

		public void setBuyCorrect (boolean buyCorrect) {
			BuyCorrect = buyCorrect;
		}

		public boolean isSellCorrect () {
			return SellCorrect;
		}

		public void setSellCorrect (boolean sellCorrect) {
			SellCorrect = sellCorrect;
		}

		public String getCurent () {
			return Curent;
		}
		public void setCurent (String curent) {
			Curent = curent;
		}
		public String getBid () {
			return Bid;
		}
		public void setBid (String bid) {
			Bid = bid;
		}
		public String getOffer () {
			return Offer;
		}
		public void setOffer (String offer) {
			Offer = offer;
		}
		public int getColor () {
			return Color;
		}
		public void setColor (int color) {
			Color = color;
		}

		public DSO601012_LIST getElement () {
			return mElement;
		}

		public void setElement (DSO601012_LIST mElement) {
			this.mElement = mElement;
		}

	}

	/**
	 * Posted to the UI thread. The dialog is created on the parent once, with a translucent theme
	 * and no cancel, and is shown again on later calls.
	 */
	void showProgressDialog () {
		runOnUiThread(new Runnable() {
			@Override
			public void run () {
				if (mProgress == null) {
					mProgress = new Dialog(getParent(), android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});
	}

	/**
	 * Checks whether the dialog is showing on the calling thread and posts the dismiss to the UI
	 * thread.
	 */
	void dismissProgressDialog () {

		if (mProgress != null && mProgress.isShowing()) {

			runOnUiThread(new Runnable() {
				@Override
				public void run () {
					mProgress.dismiss();
				}
			});
		}
	}

}
