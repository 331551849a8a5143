/*
 * Shows a paged list of stocks at new highs or lows, filtered by market, day span and high/low
 * type, fetched from the server with 310040 packets. onCreate sets the default filters in initView
 * and sends the first request. Each reply is decoded on the UI thread, appended to one shared row
 * list and shown through a single adapter. Picking a different filter in a popup clears the rows
 * and the continuation status and asks again. Scrolling to the last row asks for the next page
 * with the status the last reply gave, while mIsLoadMore and mRequestKey keep scroll requests from
 * overlapping and stale replies out of the list.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockNewHighLowAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310040_LIST;
import com.lorvidor.Protocol.DSO.DSO310040_RECV;
import com.lorvidor.Protocol.DSO.DSO310040_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketStockNewHighLowActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener 
{
	private static final String TAG = MarketStockNewHighLowActivity.class.getSimpleName();
	/**
	 * Rows asked for per request; initView sets it to 10 and it is sent as a string.
	 */
	private int mIReadCount = 0;
	/**
	 * Offset handed to the adapter with the rows; sendPacketDSO310040_SEND sets it back to 0
	 * whenever a request goes out without a continuation status.
	 */
	private int mSeq = 0;
	private StockNewHighLowAdapter mAdapter;
	
	private ListView mLvDso310040;
	private Button mBtnHighLow;
	private Button mBtnDay;
	private Button mBtnMarketType;
	private Button mBtnBack;
	private TextView mTvTitle;
	/**
	 * The adapter is built on this same list, so rows are cleared and appended in place and the
	 * list is never replaced.
	 */
	private ArrayList<DSO310040_LIST> mDso310040_LISTs;
	private TextView mTvAdRate;
	private TextView mTvAdRange;
	private TextView mTvChangeRate;
	
	private String mMarketType;
	private String mDayType;
	private String mHighLowType;
	/**
	 * Continuation status from the last accepted reply; null or empty means the next request
	 * starts from the first page.
	 */
	private String mStatus;
	/**
	 * Row count announced by the last accepted reply; setListDataDSO310040 refreshes the list only
	 * once at least this many rows are held.
	 */
	private int mSizeOfListDso = 0;
	private TabGroupActivity mTabGroupActivity;
	
	/**
	 * Dialog kinds passed to showDialogText to tell which filter a picked row changes.
	 */
	private static final int DAY_TYPE = 0;
	private static final int MARKET_TYPE = 1;
	private static final int HIGH_LOW_TYPE = 2;

	private DSO310040_RECV mDso310040_RECV;
	/**
	 * Set by onScroll before a page request and cleared by the reply handler, so only one
	 * scroll-triggered request is pending at a time.
	 */
	private boolean mIsLoadMore = false;
	/**
	 * Header key of the last request sent. Every reply reaches the latest listener with its
	 * request's key, so an answer to a request made before the filters changed is told by it.
	 */
	private int mRequestKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_new_high_low);

		initView();
		loadDataFromServer();
	}

	public void initView() {
		mDso310040_LISTs = new ArrayList<DSO310040_LIST>();
		if (mLvDso310040 == null) {
			mLvDso310040 = (ListView) findViewById(R.id.stock_new_high_low_list);
		}
		mLvDso310040.setOnScrollListener(this);
		
		if (mBtnHighLow == null) {
			mBtnHighLow = (Button) findViewById(R.id.stock_new_high_low_btn_high_low);
		}
		if (mBtnDay == null) {
			mBtnDay = (Button) findViewById(R.id.stock_new_high_low_btn_day);
		}
		if (mBtnMarketType == null) {
			mBtnMarketType = (Button) findViewById(R.id.stock_new_high_low_btn_market_type);
		}
		if (mBtnBack == null) {
			mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
		}
		if (mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		}
		mTvTitle.setText(getString(R.string.new_high_low));
		mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
		mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
		mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
		mTvAdRate.setText(this.getApplicationContext().getString(R.string.new_high));
		mTvAdRange.setText(this.getApplicationContext().getString(R.string.new_date));
		mTvChangeRate.setText(this.getApplicationContext().getString(R.string.change_rate_short));

		mBtnHighLow.setOnClickListener(this);
		mBtnDay.setOnClickListener(this);
		mBtnMarketType.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		// market type "3" = all markets
		mMarketType = "3";
		mBtnMarketType.setText(this.getApplicationContext().getString(R.string.all));

		mDayType = "0";
		mBtnDay.setText(this.getApplicationContext().getString(R.string.days_5));

		mHighLowType = "0";
		mBtnHighLow.setText(this.getApplicationContext().getString(R.string.new_high));

		mIReadCount = 10;
		// The parent tab group is the context for the progress display and the popups;
		// showDialogText returns without a dialog when this is null.
		mTabGroupActivity = (TabGroupActivity) getParent();
	}
	
	private void loadDataFromServer() {
		sendPacketDSO310040_SEND();
	}

	/**
	 * send 310040 packet
	 */
	private void sendPacketDSO310040_SEND() {
		LogUtils.logDebug(TAG, "market type: " + mMarketType + "\n" + "date: " + mDayType + "\n" + "mHighLowType: " + mHighLowType + "\n" + "Status: " + mStatus);

		showProgress(mTabGroupActivity);

		DSO310040_SEND dso310040_send = new DSO310040_SEND();
		// The key is read from the header before sending, so the listener below can match the
		// reply to this request.
		mRequestKey = (Integer) dso310040_send.header.requestKey.getValue();
		dso310040_send.setMarketType(mMarketType);
		dso310040_send.setHighLowType(mHighLowType);
		dso310040_send.setdayType(mDayType);
		dso310040_send.setIReadCount(String.valueOf(mIReadCount));

		// A non-empty status makes this a next-page request with function id 1; without one the
		// list starts over from offset 0.
		if (!TextUtils.isEmpty(mStatus)) {
			dso310040_send.setStatus(mStatus);
			dso310040_send.setFunctionId(1);
		} else {
			mSeq = 0;
		}

		// If build throws, the error is only logged, nothing is sent and no listener is registered
		// for this request.
		byte[] byteSendArr = null;
		try {
			LogUtils.logError(TAG, "begin build DSO310040 SEND: ");
			byteSendArr = dso310040_send.build();
			LogUtils.logInfo(TAG, "Size of: " + "DSO 310040 SEND" + ": \n" + byteSendArr.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteSendArr));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		if (byteSendArr != null) {
			sendMessage(byteSendArr, new MessageListener() {

				@Override
				public void onMessage(final boolean isConnected, final String message, final byte[] byteArrMessage) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (isConnected) {
								// An answer to an earlier request is dropped: the rows of the
								// filters now picked come with the answer to the last one.
								if ((Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
									return;
								// only decode responses longer than the bare header
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO310040 REC: " + byteArrMessage.length);
									DSO310040_RECV dso310040_recv = new DSO310040_RECV();
									dso310040_recv.decoding(byteArrMessage);
									ArrayList<DSO310040_LIST> dso310040_LIST = dso310040_recv.getListDSO310040();
									int sizeOfListDso = dso310040_recv.getSizeListDSO();
									// The page is appended only when the decoded list holds at
									// least the size the response announces. Otherwise it is
									// dropped, and mStatus and mSizeOfListDso are left unchanged.
									if (dso310040_LIST != null && dso310040_LIST.size() >= sizeOfListDso) {
										mSizeOfListDso = sizeOfListDso;
										mDso310040_LISTs.addAll(dso310040_LIST);
										mDso310040_RECV = dso310040_recv;
										mStatus = dso310040_recv.getStatus();
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\n" + "error");
							}

							// This runs after every response, including failed or dropped ones. It
							// changes the list and hides the progress only when at least
							// mSizeOfListDso rows are held, none for an empty answer.
							mIsLoadMore = false;
							setListDataDSO310040();
						}
					});
				}
			});
		}
	}
	
	/*
	 * show received data in the list
	 */
	private void setListDataDSO310040() {
		// The first call creates the adapter over mDso310040_LISTs; later calls pass the current
		// mSeq, reset item-click state and notify the list of changes.
		if(mDso310040_LISTs != null){
			// With 10 rows held and 10 announced the list refreshes and the progress closes; with
			// an empty list and 0 announced it refreshes too, showing no rows.
			if(mDso310040_LISTs.size() >= mSizeOfListDso){
				if (mAdapter == null) {
					mAdapter = new StockNewHighLowAdapter(this.getApplicationContext(), mDso310040_LISTs, mSeq);
					mLvDso310040.setAdapter(mAdapter);
				} else {
					mAdapter.setSeq(mSeq);
					mAdapter.resetStatusItemClick();
					mAdapter.notifyDataSetChanged();
				}
				dismissProgress();
			}
		}
	}

	/*
	 * dialog for choosing filter options
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			this.finish();
			break;
		case R.id.stock_new_high_low_btn_high_low:
			ArrayList<String> dataget = new ArrayList<String>();
			dataget.add(this.getApplicationContext().getString(R.string.new_high));
			dataget.add(this.getApplicationContext().getString(R.string.new_low));
			showDialogText(dataget, HIGH_LOW_TYPE);
			break;
		case R.id.stock_new_high_low_btn_day:
			dataget = new ArrayList<String>();
			dataget.add(this.getApplicationContext().getString(R.string.days_5));
			dataget.add(this.getApplicationContext().getString(R.string.days_20));
			dataget.add(this.getApplicationContext().getString(R.string.days_250));
			showDialogText(dataget, DAY_TYPE);
			break;
		case R.id.stock_new_high_low_btn_market_type:
			dataget = new ArrayList<String>();
			dataget.add(this.getApplicationContext().getString(R.string.HOSE));
			dataget.add(this.getApplicationContext().getString(R.string.HNX));
			dataget.add(this.getApplicationContext().getString(R.string.UPCOM));
			dataget.add(this.getApplicationContext().getString(R.string.all));
			showDialogText(dataget, MARKET_TYPE);
			break;
		default:
			break;
		}
	}

	/**
	 * show dialog for choosing a filter option
	 * 
	 * @param dataGet
	 * @param type
	 */
	private void showDialogText(final ArrayList<String> dataGet, final int type) {
		if (dataGet == null || dataGet.size() == 0) {
			return;
		}
		
		if(mTabGroupActivity == null){
			return;
		}
		
		final Dialog dialog = new Dialog(mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		ListView lvDetailInfo = (ListView) dialog.findViewById(R.id.dialoglist);
		PopupAdapter popupAdapter = new PopupAdapter(this.getApplicationContext(), dataGet);
		lvDetailInfo.setAdapter(popupAdapter);
		lvDetailInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(TAG, "item: " + position);
				if (type == DAY_TYPE) {
					// The picked position becomes the filter code, so day codes 0, 1 and 2 follow
					// the item order in onClick; picking the current choice just closes the dialog
					// with no request.
					if (Integer.parseInt(mDayType) == position) {
						dialog.dismiss();
						return;
					} else {
						mDayType = String.valueOf(position);
						mBtnDay.setText(dataGet.get(position));
					}
				} else if (type == HIGH_LOW_TYPE) {
					if (Integer.parseInt(mHighLowType) == position) {
						dialog.dismiss();
						return;
					} else {
						mHighLowType = String.valueOf(position);
						mBtnHighLow.setText(dataGet.get(position));

						// The column header follows the high/low choice, "0" showing the new-high
						// label and "1" the new-low label.
						if (TextUtils.equals(mHighLowType, "0")) {
							if (mTvAdRate != null) {
								mTvAdRate.setText(MarketStockNewHighLowActivity.this.getApplicationContext().getString(R.string.new_high));;
							}
						} else if (TextUtils.equals(mHighLowType, "1")) {
							if (mTvAdRate != null) {
								mTvAdRate.setText(MarketStockNewHighLowActivity.this.getApplicationContext().getString(R.string.new_low));;
							}
						}
					}
				} else if (type == MARKET_TYPE) {
					// Market codes 0 to 3 follow the four items added in onClick, so the last
					// item, all markets, matches the default "3" set in initView.
					if (Integer.parseInt(mMarketType) == position) {
						dialog.dismiss();
						return;
					} else {
						mMarketType = String.valueOf(position);
						mBtnMarketType.setText(dataGet.get(position));
					}
				}
				// Runs only when a filter really changed, since each unchanged pick returned
				// above.
				refreshData();
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Clears the old rows and requests the first page under the new filters. With 10 rows held and
	 * mSeq 0, mSeq becomes 10 and the adapter gets 10, then the list empties; the request sent
	 * next has no status, so mSeq returns to 0 before the reply applies it.
	 */
	private void refreshData() {
		if (mAdapter != null) {
			if (mDso310040_LISTs != null && mDso310040_LISTs.size() > 0) {
				mSeq += mDso310040_LISTs.size();
				mAdapter.setSeq(mSeq);
				mDso310040_LISTs.clear();
				mAdapter.notifyDataSetChanged();
				mSizeOfListDso = 0;
			}
		}
		// Clearing the status makes the next request a fresh first page and stops onScroll from
		// paging until a new reply brings a status.
		mStatus = null;
		loadDataFromServer();
	}

	/*
	 * check more data
	 */
	private boolean isLoadMoreData(){
		// No accepted reply yet means there is no page count to continue from.
		if(mDso310040_RECV == null){
			return false;
		}
		
		// The last accepted reply reports whether more rows follow; 0 means the list is complete.
		if(mDso310040_RECV.getNext() == 0){
			return false;
		}
		
		return true;
	}	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		// Fetch the next page only when the last row is visible, the last response reported more
		// data, a continuation status exists and no page request is pending. The flag stays set
		// until a response, or a failure, comes back, so scrolling cannot start overlapping requests.
		if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreData() && !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more");
			mIsLoadMore = true;	
			// Item-click state is reset before new rows arrive, so the appended page starts with
			// no row marked as clicked.
			resetStatusItemClick();	
			loadDataFromServer();
		}		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {}
	
	@Override
	protected void onResume() {	
		super.onResume(); 
		// Coming back to the screen resets row click state and redraws the list, if the adapter
		// exists yet.
		resetStatusItemClick();
	}
	
	@Override
	protected Context getRealWindowContext() {
		// Window context is the parent tab group rather than this embedded activity.
		return getParent();
	}
	

	private void resetStatusItemClick(){
		if(mAdapter != null){
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}
}
