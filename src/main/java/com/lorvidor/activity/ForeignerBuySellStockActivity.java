/*
 * Lists foreign buy and sell stock rows, filtered by buy or sell side and by market, one page at a
 * time. loadDataFromServer(true) starts a fresh list whenever a filter changes. Scrolling to the
 * bottom while next is 1 asks for the following page, sending back the status of the last reply.
 * Replies are matched to mRequestKey and decoded on the socket's thread. They are then passed to
 * mHandler, which appends them to dataList and binds the adapter on the UI thread.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorvidor.Adapter.ForeignerBuySellStockAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO320020_LIST;
import com.lorvidor.Protocol.DSO.DSO320020_RECV;
import com.lorvidor.Protocol.DSO.DSO320020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.shs.mts.R;

import java.util.ArrayList;

public class ForeignerBuySellStockActivity extends LorviDorActivity implements
		View.OnClickListener {

	private Button btnMarketType;
	private Button btnBsType;
	private ListView lv;
	private Context mContext;

	private ArrayList<DSO320020_LIST> dataList;
	/**
	 * Paging cursor from the last reply that had more pages. It is sent back with the next-page
	 * request.
	 */
	private int status;

	/**
	 * A value of 1 means the server has more rows. It is reset to 0 when each request goes out, so
	 * scrolling during the wait does not start another load.
	 */
	private int next = 0;
	/**
	 * Header key of the last request sent. Every reply reaches the latest listener, on the socket's
	 * thread, with its request's key, so an answer to a request made before the filters changed is
	 * told by it.
	 */
	private volatile int mRequestKey;
	/**
	 * Index sent as the buy/sell type: 0 is the first entry of BsTypes, 1 the second.
	 */
	private int bsTypeIndex;
	private String[] BsTypes;

	private String[] MarketTypes;
	private int marketTypeIndex;
	private ForeignerBuySellStockAdapter adapter = null;

	private static final int SETUP_LIST_VIEW = 0;

	private ProgressBar mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foreigner_buy_sell_stock);
		mContext = this;

		initView();
		listener();

		loadDataFromServer(true);
	}

	private void initView() {
		next = 0;
		BsTypes = new String[] { getResources().getString(R.string.buy),
				getResources().getString(R.string.sell) };
		bsTypeIndex = 0;

		MarketTypes = new String[] { getResources().getString(R.string.HOSE),
				getResources().getString(R.string.HNX),
				getResources().getString(R.string.UPCOM),
				getResources().getString(R.string.all) };
		// Index 3 is the fourth entry of MarketTypes, the "all" market, so every market is shown
		// at start.
		marketTypeIndex = 3;

		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}

		if (btnBsType == null)
			btnBsType = (Button) findViewById(R.id.btn_bs_type_foreigner_buy_sell_stock);
		if (btnMarketType == null)
			btnMarketType = (Button) findViewById(R.id.btn_market_type_foreigner_buy_sell_stock);
		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_foreigner_buy_sell_stock);
		}

	}

	private void listener() {
		btnBsType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires once the last row is visible. For example, with first 0, 10 visible and 10
				// in total, the next page is asked for.
				if (next == 1 && totalItemCount > 0
						&& (firstVisibleItem + visibleItemCount == totalItemCount)) {
					resetStatusItemClick();
					loadDataFromServer(false);
				}
			}
		});
	}

	private void loadDataFromServer(boolean isReferesh) {
		showProgressContent();
		byte[] bRequest = null;

		if (isReferesh) {

			// The list is cleared and redrawn before the adapter is dropped, so the view shows no
			// removed rows. A null adapter makes the handler build a new one.
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
			}
		}
		next = 0;
		DSO320020_SEND send = new DSO320020_SEND();
		// The key is taken for every request, so only the newest request's reply is accepted.
		mRequestKey = (Integer) send.header.requestKey.getValue();
		send.setMarketType(marketTypeIndex);
		send.setBstype(bsTypeIndex);
		send.setIreadCount(10);
		// Only a next-page request carries the saved status and function id 1. A refresh leaves
		// them at their defaults.
		if (!isReferesh) {
			send.setStatus(status);
			send.setFunctionId(1);
		}
		try {
			bRequest = send.build();
		} catch (Exception e) {
		}

		// If build throws, nothing is sent and the progress bar stays visible.
		if (bRequest != null) {
			sendMessage(bRequest, new MessageListener() {
				@Override
				public void onMessage(boolean connect, String message,
						byte[] recvData) {
					if (connect) {
						// An answer to an earlier request is dropped: the rows of the
						// filters now picked come with the answer to the last one.
						if ((Integer) new JPacketHeader(recvData).requestKey.getValue() != mRequestKey)
							return;
						DSO320020_RECV recvDs = new DSO320020_RECV();
						recvDs.decoding(recvData);
						// The decoded page is merged into the list on the UI thread by mHandler.
						next = recvDs.next;
						if (next != 0)
							status = recvDs.status;
						mHandler.obtainMessage(SETUP_LIST_VIEW, recvDs).sendToTarget();
					} else {
						// A request that could not be sent ends the wait as well.
						runOnUiThread(() -> hideProgressContent());
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bs_type_foreigner_buy_sell_stock:
			// Picking an entry stores its index, shows it on the button and reloads from the first
			// page. The market dialog below works the same way.
			AlertDialog.Builder bdBsType = new AlertDialog.Builder(getParent());
			bdBsType.setTitle("").setItems(BsTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							bsTypeIndex = which;
							btnBsType.setText(BsTypes[bsTypeIndex]);
							loadDataFromServer(true);
						}
					});
			bdBsType.show();
			break;
		case R.id.btn_market_type_foreigner_buy_sell_stock:
			AlertDialog.Builder bdMarketType = new AlertDialog.Builder(
					getParent());
			bdMarketType.setTitle("").setItems(MarketTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							marketTypeIndex = which;
							btnMarketType.setText(MarketTypes[marketTypeIndex]);
							loadDataFromServer(true);
						}
					});
			bdMarketType.show();
			break;
		}

	}

	private void showProgressContent() {
		// Only changes visibility when the bar is not already shown.
		if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Nhan cac ban tin xu ly tren UI
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_LIST_VIEW:
				hideProgressContent();
				DSO320020_RECV recvDs = (DSO320020_RECV) msg.obj;
				// An empty list takes the decoded page as it is. Later pages are appended, so
				// pages keep their order.
				if (dataList == null || dataList.size() == 0) {
					dataList = recvDs.getDSO320020_LIST();
				} else {
					for (DSO320020_LIST iSItem : recvDs
							.getDSO320020_LIST()) {
						dataList.add(iSItem);
					}
				}
				if (adapter == null) {
					adapter = new ForeignerBuySellStockAdapter(mContext,
							dataList);
					lv.setAdapter(adapter);
				} else if (dataList != null && dataList.size() > 0) {
					adapter.setData(dataList);
					adapter.resetStatusItemClick();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the item click state whenever the screen returns to the front.
		resetStatusItemClick();
	}

	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}

	private void resetStatusItemClick() {
		// Also called before each next-page load, so the clicked state does not carry over when
		// rows are added.
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
