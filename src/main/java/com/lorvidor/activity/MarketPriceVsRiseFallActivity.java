/*
 * Shows a paged list for one up/down choice and one market choice, loaded with DSO310070 requests.
 * The first load and each filter change clear the rows and send a fresh request with a read count
 * of 10. Reaching the end of the list, when the last reply set next to 1, sends a follow-up that
 * carries that reply's status. Replies arrive in a listener that drops stale answers by request
 * key and decodes the rest. mHandler then appends them to dataList and updates or creates the
 * adapter. The scroll, request and reply paths share next, status and mRequestKey.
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

import com.lorvidor.Adapter.MarketPriceVsRiseFallAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Protocol.DSO.DSO310070_RECV;
import com.lorvidor.Protocol.DSO.DSO310070_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketPriceVsRiseFallActivity extends LorviDorActivity implements View.OnClickListener {

	private static final int SETUP_LIST_VIEW = 0;

	private ArrayList<DSO310070_LIST> dataList;
	private ListView lv;
	private MarketPriceVsRiseFallAdapter adapter;

	/**
	 * The two labels map to udTypeIndex 0 or 1, and that index, not the label, is sent in the
	 * request.
	 */
	private String[] UdTypes;
	private int udTypeIndex;
	/**
	 * Four labels map to marketTypeIndex 0 to 3; the default, 3, is the last entry, R.string.all.
	 */
	private String[] MarketTypes;
	private int marketTypeIndex;

	private Button btnUdType;
	private Button btnMarketType;

	/**
	 * Copied from each reply; onScroll loads another page only while it is exactly 1.
	 */
	private int next = 0;
	/**
	 * Taken from replies with a non-zero next and sent only with follow-up requests.
	 */
	private int status;
	/**
	 * Header key of the last request sent. Every reply reaches the latest listener, on the socket's
	 * thread, with its request's key, so an answer to a request made before the filters changed is
	 * told by it.
	 */
	private volatile int mRequestKey;

	private Context mContext;

	private ProgressBar mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_price_vs_rise_fall);
		mContext = this;

		initView();
		listener();
		loadDataFromServer(true);
	}

	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}

	private void initView() {
		next = 0;

		UdTypes = new String[] { getResources().getString(R.string.up), getResources().getString(R.string.down) };
		udTypeIndex = 0;

		MarketTypes = new String[] { getResources().getString(R.string.HOSE), getResources().getString(R.string.HNX), getResources().getString(R.string.UPCOM), getResources().getString(R.string.all) };
		marketTypeIndex = 3;

		// Each lookup runs only while its field is still null, and the progress bar starts hidden.
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}
		if (btnUdType == null) {
			btnUdType = (Button) findViewById(R.id.btn_ud_market_price_vs_rise_fall);
		}

		if (btnMarketType == null) {
			btnMarketType = (Button) findViewById(R.id.btn_market_type_market_price_vs_rise_fall);
		}

		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_market_price_vs_rise_fall);
		}
	}

	private void listener() {
		btnUdType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);

		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load the next page once the end of the list is reached
				if (next == 1 && totalItemCount > 0) {
					// Example: totalItemCount 10, firstVisibleItem 4 and visibleItemCount 6 give 4
					// + 6 = 10, so the next page is requested.
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						resetStatusItemClick();
						loadDataFromServer(false);
					}
				}
			}
		});
	}

	private void loadDataFromServer(boolean flag) {
		showProgressContent();

		byte[] byteData = null;
		// A fresh load empties the list and drops the adapter, so the handler builds a new one for
		// the reply. The adapter is told first because it was showing the old rows. If the list is
		// already empty, the adapter is kept.
		if (flag) {
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
			}
		}
		// onScroll fires many times while the end stays visible. Setting next to 0 before sending
		// stops it from firing duplicate requests until a reply sets next again.
		next = 0;

		DSO310070_SEND request = new DSO310070_SEND();
		// The key is recorded before sending, so a reply to an earlier request that arrives after
		// this point fails the check below.
		mRequestKey = (Integer) request.header.requestKey.getValue();
		request.setMarketType(marketTypeIndex);
		request.setUdType(udTypeIndex);
		request.setIreadCount(10);
		// A follow-up page adds the last reply's status and function id 1; a first page sends
		// neither.
		if (!flag) {
			request.setStatus(status);
			request.setFunctionId(1);
		}

		// A build failure leaves byteData null, and no request is sent.
		try {
			byteData = request.build();
		} catch (Exception e) {
		}

		if (byteData != null) {
			sendMessage(byteData, new MessageListener() {
				@Override
				public void onMessage(boolean isSuccess, String sMessage, byte[] messageData) {
					if (isSuccess) {
						// An answer to an earlier request is dropped: the rows of the
						// filters now picked come with the answer to the last one.
						if ((Integer) new JPacketHeader(messageData).requestKey.getValue() != mRequestKey)
							return;
						DSO310070_RECV recv = new DSO310070_RECV();
						recv.decoding(messageData);
						// The decoded page is merged into the list on the UI thread by mHandler.

						next = recv.next;
						// Follow-ups start only after a reply with next equal to 1, and that same
						// reply set status here, so every follow-up carries that reply's status.
						if (next != 0) {
							status = recv.status;
						}
						// The decoded reply goes to mHandler, so dataList and the adapter are
						// changed only on the thread mHandler runs on.
						mHandler.obtainMessage(SETUP_LIST_VIEW, recv).sendToTarget();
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
		AlertDialog.Builder builder = null;
		switch (v.getId()) {
		case R.id.btn_ud_market_price_vs_rise_fall:
			// Dialogs use the parent activity, the same context getRealWindowContext returns.
			// Picking an item stores its index, relabels the button and reloads from the first
			// page.
			builder = new AlertDialog.Builder(getParent());
			builder.setTitle("").setItems(UdTypes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					udTypeIndex = which;
					btnUdType.setText(UdTypes[udTypeIndex]);
					loadDataFromServer(true);
				}
			});
			builder.show();
			break;
		case R.id.btn_market_type_market_price_vs_rise_fall:
			builder = new AlertDialog.Builder(getParent());
			builder.setTitle("").setItems(MarketTypes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					marketTypeIndex = which;
					btnMarketType.setText(MarketTypes[marketTypeIndex]);
					loadDataFromServer(true);
				}
			});
			builder.show();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case SETUP_LIST_VIEW:
				hideProgressContent();
				DSO310070_RECV recv = (DSO310070_RECV) msg.obj;
				// On an empty list the reply's list becomes dataList itself, and later pages are
				// appended one by one. Example: a first reply of 10 rows plus a follow-up of 10
				// gives 20 rows.
				if (dataList == null || dataList.size() == 0) {
					dataList = recv.getDSO310070_LIST();
				} else {
					for (DSO310070_LIST elem : recv.getDSO310070_LIST()) {
						dataList.add(elem);
					}
				}
				if (adapter == null) {
					adapter = new MarketPriceVsRiseFallAdapter(mContext, dataList);
					lv.setAdapter(adapter);
				} else {
					// An existing adapter is handed the grown list only when it is non-empty, and
					// its item click state is reset before redrawing.
					if (dataList != null && dataList.size() > 0) {
						adapter.setData(dataList);
						adapter.resetStatusItemClick();
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void showProgressContent() {
		// Visibility is set only when the bar is not already visible.
		if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Item click state is cleared on each return to this screen; the scroll path does the same
		// before loading a page.
		resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
