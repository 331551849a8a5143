/*
 * Lists scheduled stock increases as a paged 330030 query filtered by symbol, market, increase
 * type and sort order; each filter is picked from a dialog. Every resume and every filter change
 * clears the list, shows the progress bar and sends a new request, recording its header key in
 * mRequestKey. The socket listener decodes only the 330030 reply carrying that key. It passes the
 * reply to mHandler, which on the UI thread merges its rows into dataList, feeds the adapter and
 * hides the progress bar. The symbol is shared with SearchStockActivity through Constant.searchSym
 * and Constant.searchSymDetail.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.MarketStockScheduleStockIncreaseAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO330030_LIST;
import com.lorvidor.Protocol.DSO.DSO330030_RECV;
import com.lorvidor.Protocol.DSO.DSO330030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketStockScheduleStockIncreaseActivity extends LorviDorActivity 
								implements View.OnClickListener{

	private static final int LOAD_DATA = 0;
	private Context mContext;
	private TextView tvTitle;
	private Button btnStockSelected;
	private Button btnMarketSelected;
	private Button btnIncSelected;
	private Button btnSortingSelected;
	private ListView lv;
	private ProgressBar mProgressDialog;
	
	
	/**
	 * Dialog labels for the three filters; the index of the picked label is sent as the filter
	 * value, so the order here sets what each choice requests.
	 */
	private String[] marketSelectedList;
	private String[] incSelectedList;
	private String[] sortingSelectedList;
	
	/**
	 * initView sets the defaults: 3 is the last market label (all), 2 the last increase label
	 * (all), 0 sorting by base date.
	 */
	private int marketSelectedIndex;
	private int incSelectedIndex;
	private int sortingSelectedIndex;
	
	/**
	 * The only message code mHandler handles.
	 */
	private final int SETUP_LIST_VIEW = 0;
	
	// params
	private String stock = ""; // ma ck
	private String stockDetail = ""; // tn ma ck
	
	
	
	// Response data
	private ArrayList<DSO330030_LIST> dataList = new ArrayList<DSO330030_LIST>();
	/**
	 * Taken from each decoded reply; statusClass is kept only when next is non-zero.
	 */
	private int next = -1;
	private String status = "";
	/**
	 * Header key of the last request sent. Every reply reaches the latest listener, on the socket's
	 * thread, with its request's key, so an answer to a request made before the stock or filters
	 * changed is told by it.
	 */
	private volatile int mRequestKey;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_stock_increase);
		mContext = this;
		stock = "AAM";
		initView();
		listener();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Here the check only picks the symbol; the request below is sent on every resume,
		// including the first start, since onCreate sends none.
		if (stockDetail.equals(Constant.searchSymDetail) == false) {
			// Khong bang nhau
			if (!Constant.searchSymDetail.equals("")) {
				stock = Constant.searchSym;
				stockDetail = Constant.searchSymDetail;
				btnStockSelected.setText(stockDetail);
			} else {
				Constant.searchSym = stock;
			}
			
		}
		
		loadDataFromServer();
		
	}
	
	
	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}
	
	
	private void initView() {
		marketSelectedList = new String[] {getResources().getString(R.string.HOSE),
											getResources().getString(R.string.HNX), getResources().getString(R.string.UPCOM),  
													getResources().getString(R.string.all)};
		incSelectedList = new String[] {getResources().getString(R.string.increase_with_consideration),
										getResources().getString(R.string.increase_without_consideration), 
											getResources().getString(R.string.all)};
		sortingSelectedList = new String[] {getResources().getString(R.string.sorting_of_base_date),
				getResources().getString(R.string.sorting_of_symbol), getResources().getString(R.string.sorting_of_allocation_rate)};
		
		marketSelectedIndex = 3;
		incSelectedIndex = 2;
		sortingSelectedIndex = 0;
		
		// Found and hidden first, so the bar stays hidden until a request goes out.
		if (mProgressDialog == null) {
			mProgressDialog = ((ProgressBar) findViewById(R.id.progressBar1));
			hideProgressContent();
		}
		
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getText(R.string.schedule_stock_increase));
		}

		if (btnStockSelected == null) {
			btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_schedule_stock_increase);
		}
		
		
		if (btnMarketSelected == null) {
			btnMarketSelected = (Button) findViewById(R.id.btn_market_selectedstock_schedule_stock_increase);
			// Each button starts with the label at its default index.
			btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);
		}
		
		if (btnIncSelected == null) {
			btnIncSelected = (Button) findViewById(R.id.btn_inc_selected_schedule_stock_increase);
			btnIncSelected.setText(incSelectedList[incSelectedIndex]);
		}
		
		if (btnSortingSelected == null) {
			btnSortingSelected = (Button) findViewById(R.id.btn_sorting_selected_schedule_stock_increase);
			btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
		}
		
		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_schedule_stock_increase);
		}
	
	}

	
	private void listener() {
		btnStockSelected.setOnClickListener(this);
		btnMarketSelected.setOnClickListener(this);
		btnIncSelected.setOnClickListener(this);
		btnSortingSelected.setOnClickListener(this);
	}
	
	
	private void showSearchStockView() {
		Intent intent = new Intent(mContext, SearchStockActivity.class);
		startActivity(intent);
	}
	
	
	// Progress
	private void showProgressContent() {
 		if (mProgressDialog != null) {
 			if (mProgressDialog.getVisibility() != View.VISIBLE) {
 				mProgressDialog.setVisibility(View.VISIBLE);
 			}
 		}
 	}
 	
 	
 	private void hideProgressContent() {
 		if (mProgressDialog != null) {
 			mProgressDialog.setVisibility(View.GONE);
 		}
 	}
 	

	private void loadDataFromServer() {
		// Old rows are cleared and the adapter told at once, so the rows for the previous filters
		// vanish while the new request runs.
		if (dataList != null) {
			dataList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
		
		showProgressContent();
		DSO330030_SEND packet = new DSO330030_SEND();
		// The key is stored before sending, so even a quick reply is compared with this request's
		// key.
		mRequestKey = (Integer) packet.header.requestKey.getValue();
		packet.setSCode(stock);
		// The three indexes go out as they are, e.g. market 3 and increase 2 on first start.
		packet.setMSect(marketSelectedIndex);
		packet.setISect(incSelectedIndex);
		packet.setSSect(sortingSelectedIndex);
		packet.setIreadcnt(10);
		
		byte[] sendData = null;
		try {
			// If build() throws, sendData stays null and no request goes out.
			sendData = packet.build();
		} catch (Exception e) {
			sendData = null;
		}
		if (sendData != null) {
			sendMessage(sendData, new MessageListener() {
				
				@Override
				public void onMessage(boolean success, String mess, byte[] data) {
					// A failed call or a 21-byte reply still posts SETUP_LIST_VIEW with no rows,
					// so the cleared list is shown and the bar hidden; data is only read once
					// success is true.
					if (!success || data.length == 21) {
						mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
					}
					if (success) {
						if (data.length != 21) {
							String packetName = Utils.getNamePacket(data, null, null);
							// Replies for other packet types reaching this listener are skipped, and
							// so is an answer to an earlier request: the rows of the stock and
							// filters now picked come with the answer to the last one.
							if (packetName.equals("DSO330030")
									&& (Integer) new JPacketHeader(data).requestKey.getValue() == mRequestKey) {
								DSO330030_RECV recvData = new DSO330030_RECV();
								recvData.decoding(data);
								
								// The decoded page is merged into the list on the UI thread by mHandler.
						
								next = recvData.next;
								if (next != 0) {
									status = recvData.statusClass;
								}
								
								// The decoded reply rides in msg.obj so that the handler, not this
								// thread, changes dataList.
								mHandler.obtainMessage(SETUP_LIST_VIEW, recvData).sendToTarget();
							}
							
						}
						
					}
				}
			});
		}
	}
	
	
	private MarketStockScheduleStockIncreaseAdapter adapter = null;
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_LIST_VIEW: {
				// A message without rows skips the merge and only refreshes.
				if (msg.obj != null) {
					DSO330030_RECV recvData = (DSO330030_RECV) msg.obj;
					// After loadDataFromServer cleared the list, the first page replaces dataList
					// with the decoded list itself, and later pages are appended: a page of 10
					// rows then one of 4 leaves 14.
					if (dataList == null || dataList.size() == 0) {
						dataList = recvData.mList;
					} else {
						dataList.addAll(recvData.mList);
					}
				}
				// The adapter is created once, on the first non-empty result, and is only
				// refreshed after that, for an empty result too.
				if (adapter == null && dataList != null && dataList.size() > 0) {
					adapter = new MarketStockScheduleStockIncreaseAdapter(mContext, dataList);
					lv.setAdapter(adapter);
				} else if (adapter != null && dataList != null) {
					// setData is needed because dataList may now be a different list object from
					// the one the adapter was given.
					adapter.setData(dataList);
					adapter.notifyDataSetChanged();
				}
				hideProgressContent();
			}
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stock_selected_schedule_stock_increase: {
			showSearchStockView();
		}
			break;
		case R.id.btn_market_selectedstock_schedule_stock_increase: {
			// Dialogs are built on the parent activity, the same window context
			// getRealWindowContext returns.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("");
			builder.setItems(marketSelectedList, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row, so picking the first market label sends market
					// index 0 in the new request.
					marketSelectedIndex = which;
					btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);
					loadDataFromServer();
				}
			});
			builder.show();
		}
			break;
	
		case R.id.btn_inc_selected_schedule_stock_increase: {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("");
			builder.setItems(incSelectedList, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					incSelectedIndex = which;
					btnIncSelected.setText(incSelectedList[incSelectedIndex]);
					loadDataFromServer();
				}
			});
			builder.show();
		}
			break;
			
		case R.id.btn_sorting_selected_schedule_stock_increase: {
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("");
			builder.setItems(sortingSelectedList, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sortingSelectedIndex = which;
					btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
					loadDataFromServer();
				}
			});
			builder.show();
		}
			break;

	

		default:
			break;
		}
		
	}
}
