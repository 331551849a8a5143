/*
 * Shows one market index's last price, change and rate in a top panel, and below it a list of
 * stock rows for the selected market, both fetched by request and then kept current by pushed
 * packets. refresh(), run on each resume and market switch, sets index and sends a top request and
 * a first-page board request. Replies go through recivePacket(), which stores the decoded result
 * in a field and posts a message for mHandler to apply on the main thread. Board pages are chained
 * until the server's next flag is zero. Pushed bytes arrive on autoListener, are split into
 * packets and merged into the matching row or the top panel.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketBoardAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO401005_RECV;
import com.lorvidor.Protocol.DSO.DSO401005_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MarketBoardActivity extends LorviDorActivity implements
		View.OnClickListener {
	private Context mContext;
	private LinearLayout lnChangrRate;
	private Button btnHOSE, btnHNX, btnUPCOM, btnEditStock, btnAutoScroll;
	private AutofitTextView tvName, tvLast, tvChange, tvChangeRate;
	private ListView lvBottomTable;
	private MarketBoardAdapter adapter;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Selected market: the HOSE, HNX and UPCOM buttons set 0, 1 and 2. It picks the market type
	 * sent for the board and the index code registered for pushes.
	 */
	private int marketTypeIndexSelected;
	/**
	 * Parallel arrays: listIndex[i] is the code sent for the top panel and board, and
	 * listIndexName[i] is the label shown for it.
	 */
	private String[] listIndex, listIndexName;
	/**
	 * Position in listIndex and listIndexName. It stays -1 until refresh() or a popup choice sets
	 * it, and both load methods index the arrays with it, so neither may run before then.
	 */
	private int index = -1;
	/**
	 * Stock codes the board may show, rebuilt in onResume(); addDataList() drops any row whose
	 * trimmed code is not here.
	 */
	private ArrayList<String> listCode;
	/**
	 * Rows now shown and subscribed for 0x11 pushes, grown page by page and emptied by
	 * CLEAR_BOTTOM_VIEW.
	 */
	private ArrayList<DSO401005_DATA_LIST> dataList = new ArrayList<DSO401005_DATA_LIST>();
	/**
	 * Latest decoded replies, written in the reply callback and read by mHandler when it handles
	 * RECIVETOPINFO or RECIVEBIOTTOMINFO.
	 */
	private DSO380010_RECV dataTop;
	private DSO401005_RECV dataBottom;
	private final int RECIVEPACKET = -1;
	private final int LOADNEXTBOTTOMBOARD = 2;
	private final int RECIVETOPINFO = 3;
	private final int RECIVEBIOTTOMINFO = 4;
	private static final int RECEIVE_AUTO_TOP = 1;
	private static final int RECEIVE_AUTO_BOARD = 5;
	private static final int CLEAR_BOTTOM_VIEW = 6;
	private static final int REGISTER_AUTO_BOARD = 7;
	private static final int AFTER_REMOVE_ALL_AUTO_010 = 8;
	private AUTO19 auto19Item;

	/**
	 * Paging state: next is 1 only while a continuation page is pending, and status holds the
	 * cursor the server returned for it. Both are reset to the first page on each refresh or popup
	 * choice.
	 */
	private int next = 0;
	private String status = "";
	/**
	 * Shared by all instances; the market buttons act only while both are true.
	 */
	private static Boolean isTopLoadFinish = true, isBotomLoadFinish = isTopLoadFinish;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate(), so the value 10 * 1000 = 10000 is already in place
		// while the parent's onCreate runs.
		countDownTime = 10 * 1000;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.market_board);
		mContext = this;
		initView();
		listener();

		// One delivery may hold several packets back to back. Each starts with a 16-byte header
		// whose size field counts the whole packet, header included.
		autoListener = new MessageListener() {

					@Override
					public void onMessage(boolean isSuccess, String error,
							byte[] data) {
						if (isSuccess) {
							try {

								// split the received stream into packets using each header's size
								int sumData = 0;
								// Runs only while more than a header's worth is left. For example,
								// with data.length 100 and two packets of size 40, sumData goes 0,
								// 40, 80, and the last 20 bytes are read as a third header.
								while ((data.length - sumData) > 16) {
									JPacketHeader packetHeader = new JPacketHeader();
									packetHeader.decoding(Utils
											.getSubByteArray(data, sumData,
													16));

									int size = (Integer) packetHeader.size
											.getValue();

									// A packet cut off at the end of this delivery is dropped
									// rather than read past the array.
									if ((sumData + size) > data.length) {
										break;
									}
									byte[] cutData = Utils.getSubByteArray(
											data, sumData, size);

									sumData += size;
									reciveAuto(cutData);

									if (sumData >= data.length) {
										break;
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}
				};

	}

	/**
	 * Byte 21 selects the stream type: 0x11 is a board row update, 0x19 is an index (top panel)
	 * update; any other type is ignored. Each board row update travels in its own message. Only
	 * the latest index item is kept in a field, and the handler reads that field when it runs.
	 */
	private void reciveAuto(byte[] cutData) {
		// byte 21 holds the auto packet type
		if (cutData[21] == 0x11) {
			AUTO11 auto11 = new AUTO11();
			auto11.decoding(cutData);

			mHandler.sendMessage(mHandler.obtainMessage(RECEIVE_AUTO_BOARD, auto11));

		} else if (cutData[21] == 0x19) {

			AUTO19 auto19 = new AUTO19();
			auto19.decoding(cutData);
			auto19Item = auto19;

			mHandler.sendEmptyMessage(RECEIVE_AUTO_TOP);
		}

	}

	private void initView() {
		marketTypeIndexSelected = 0;
		// Both arrays come from resources in the same order, so one index picks a code and its
		// name.
		listIndex = getResources().getStringArray(R.array.market_code_index);
		listIndexName = getResources().getStringArray(R.array.market_title_index);
		// Each view is looked up only while its field is still null.
		if (btnEditStock == null) {
			btnEditStock = (Button) findViewById(R.id.btn_stock_edit_action);
		}
		if (btnHOSE == null)
			btnHOSE = (Button) this.findViewById(R.id.btn_hose_market_board);
		if (btnHNX == null)
			btnHNX = (Button) this.findViewById(R.id.btn_hnx_market_board);
		if (btnUPCOM == null)
			btnUPCOM = (Button) this.findViewById(R.id.btn_upcom_market_board);
		if (lnChangrRate == null)
			lnChangrRate = (LinearLayout) this
					.findViewById(R.id.market_board_linear_change);
		if (btnAutoScroll == null)
			btnAutoScroll = (Button) this
					.findViewById(R.id.btn_auto_market_board);
		if (tvName == null) {
			tvName = (AutofitTextView) this
					.findViewById(R.id.market_board_tv_name);
		}
		if (tvLast == null) {
			tvLast = (AutofitTextView) this
					.findViewById(R.id.market_board_tv_last);
		}
		if (tvChange == null) {
			tvChange = (AutofitTextView) this
					.findViewById(R.id.tv_change_market_board);
		}
		if (tvChangeRate == null) {
			tvChangeRate = (AutofitTextView) this
					.findViewById(R.id.tv_change_rate_market_board);
		}
		if (lvBottomTable == null) {
			lvBottomTable = (ListView) this
					.findViewById(R.id.lst_stock_market_board);
		}
	}

	private void listener() {
		btnEditStock.setOnClickListener(this);
		btnHOSE.setOnClickListener(this);
		btnHNX.setOnClickListener(this);
		btnUPCOM.setOnClickListener(this);
		tvName.setOnClickListener(this);
		btnAutoScroll.setOnClickListener(this);
		lvBottomTable.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int pageNext = next;

			}
		});
	}

	/**
	 * Sends the index code listIndex[index], trimmed, together with its length. The reply reaches
	 * recivePacket() as a 380010 packet. If build() throws, nothing is sent.
	 */
	private void loadTopViewInfo() {
		DSO380010_SEND data = new DSO380010_SEND();
		String code = listIndex[index].trim();
		int length = code.length();
		data.setICode(code, length);
		byte[] bytebuffer = null;
		try {
			bytebuffer = data.build();
		} catch (Exception e) {
		}
		if (bytebuffer != null) {
			sendMessage(bytebuffer, new MessageListener() {

				@Override
				public void onMessage(boolean isSuccess, String error,
						byte[] data) {
					if (isSuccess && data != null) {
						recivePacket(data);
					}
				}

			});
		}
	}

	/**
	 * Requests one page of board rows. marketTypeIndexSelected maps to the wire market type 0→1,
	 * 1→2, 2→4, 3→6 and anything else →1; for example, the HNX button (1) sends 2. synchronized
	 * keeps two calls of this method from both seeing next == 1.
	 */
	private synchronized void loadBottomBoardInfo(boolean isRefreshBoard) {
		DSO401005_SEND data = new DSO401005_SEND();
		byte[] bytebuffer = null;
		switch (marketTypeIndexSelected) {
		case 0:
			data.setMarketType(1);
			break;
		case 1:
			data.setMarketType(2);
			break;
		case 2:
			data.setMarketType(4);
			break;
		case 3:
			data.setMarketType(6);
			break;
		default:
			data.setMarketType(1);
			break;
		}
		data.setLangue(Constant.Language);
		// The code is sent untrimmed here, unlike in loadTopViewInfo().
		data.setHTSID(listIndex[index]);
		// Only a continuation call (isRefreshBoard false with next == 1) sends the saved status
		// with function id 1. A refresh sends neither, so the board starts from its first page.
		// next is cleared here so the same continuation is not sent twice.
		if (!isRefreshBoard) {
			if (next == 1) {
				next = 0;
				data.setStatus(status);
				data.setFunctionId(1);
			}
		}
		try {
			bytebuffer = data.build();
		} catch (Exception e) {
		}
		if (bytebuffer != null) {
			sendMessage(bytebuffer, new MessageListener() {

				@Override
				public void onMessage(boolean isSuccess, String error,
						byte[] data) {
					if (isSuccess && data != null) {
						recivePacket(data);
					}
				}
			});
		}
	}

	/**
	 * Cancels 0x19 index pushes (command 4), four bytes per code, for every code in
	 * market_code_index plus each CODE in JStatus.shared().business.
	 */
	private void removeAllAuto0010() {
		SYS7FF3_SEND sendData = new SYS7FF3_SEND();
		sendData.setCommand((byte) 4);// remove all
		sendData.setType((byte) 0x19);
		sendData.setStringNumByte(4);
		ArrayList<String> listString = new ArrayList<String>();
		// This local array shadows the field but reads the same resource.
		String[] listIndex = getResources().getStringArray(
				R.array.market_code_index);// read index
		for (int i = 0; i < listIndex.length; i++) {
			listString.add(listIndex[i]);
		}
		for (HashMap obj : JStatus.shared().business) {
			String value = obj.get("CODE").toString();
			listString.add(value);
		}
		sendData.setItems(listString);

		if (listString.size() > 0) {
			byte[] bytebuffer = null;
			try {
				bytebuffer = sendData.build();
			} catch (Exception e) {
			}
			if (bytebuffer != null) {
				sendMessage(bytebuffer, null);
			}
		}
		// Posted 500 ms later whether or not anything was sent.
		mHandler.sendEmptyMessageDelayed(AFTER_REMOVE_ALL_AUTO_010, 500);

	}

	/**
	 * Subscribes 0x19 pushes (command 3) for one fixed code per market: 0→"001", 1→"101", 2→"301",
	 * 3→"501", else "001". The choice depends only on the market, not on the index picked from the
	 * popup.
	 */
	private void registerAuto010() {
		SYS7FF3_SEND sendData = new SYS7FF3_SEND();
		sendData.setCommand((byte) 3);// added
		sendData.setType((byte) 0x19);
		sendData.setStringNumByte(4);
		ArrayList<String> listString = new ArrayList<String>();

		switch (marketTypeIndexSelected) {
		case 0:
			listString.add("001");

			break;

		case 1:
			listString.add("101");

			break;
		case 2:
			listString.add("301");

			break;

		case 3:
			listString.add("501");
			break;

		default:
			listString.add("001");
			break;
		}

		sendData.setItems(listString);
		if (listString.size() > 0) {
			byte[] bytebuffer = null;
			try {
				bytebuffer = sendData.build();
			} catch (Exception e) {
			}
			if (bytebuffer != null) {
				sendMessage(bytebuffer, null);
			}
		}

	}

	/**
	 * Cancels 0x11 row pushes, 12 bytes per code, for every stkcd now in dataList. With an empty
	 * list nothing is sent.
	 */
	private void removeAllAutoBoard() {
		SYS7FF3_SEND sendData = new SYS7FF3_SEND();
		sendData.setCommand((byte) 4);// remove all
		sendData.setType((byte) 0x11);
		sendData.setStringNumByte(12);
		ArrayList<String> listString = new ArrayList<String>();
		if (dataList != null) {
			for (DSO401005_DATA_LIST items : dataList) {
				listString.add(items.stkcd);
			}
		}

		sendData.setItems(listString);

		if (listString.size() > 0) {
			byte[] bytebuffer = null;
			try {
				bytebuffer = sendData.build();
			} catch (Exception e) {
			}
			if (bytebuffer != null) {
				sendMessage(bytebuffer, null);
			}
		}
		mHandler.sendEmptyMessageDelayed(REGISTER_AUTO_BOARD, 500);
	}

	/**
	 * Subscribes 0x11 pushes for every stkcd in dataList, including rows kept from earlier pages.
	 * An empty list sends nothing.
	 */
	private void registerAutoBoard() {
		SYS7FF3_SEND sendData = new SYS7FF3_SEND();
		sendData.setCommand((byte) 3);// added
		sendData.setType((byte) 0x11);
		sendData.setStringNumByte(12);
		ArrayList<String> listString = new ArrayList<String>();

		if (dataList != null) {
			for (DSO401005_DATA_LIST items : dataList) {
				listString.add(items.stkcd);
			}
			sendData.setItems(listString);
		}

		if (listString.size() > 0) {
			byte[] bytebuffer = null;
			try {
				bytebuffer = sendData.build();
			} catch (Exception e) {
			}
			if (bytebuffer != null) {
				sendMessage(bytebuffer, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.market_board_tv_name:
			// The name label opens an index picker only for markets 0 and 1; for UPCOM it does
			// nothing.
			switch (marketTypeIndexSelected) {
			case 0:
				try {
					ArrayList<String> listString = new ArrayList<String>();
					for (int i = 0; i < listIndex.length; i++) {
						// Lists the names containing "VN" in array order. The chosen popup
						// position is mapped back to an array position below.
						if (listIndexName[i].indexOf("VN") != -1) {
							listString.add(listIndexName[i]);
						}
					}
					final Dialog pd = new Dialog(getParent());
					pd.requestWindowFeature(Window.FEATURE_NO_TITLE);
					pd.setContentView(R.layout.popup);
					ListView lst = (ListView) pd.findViewById(R.id.dialoglist);
					lst.setAdapter(new PopupAdapter(getApplicationContext(), listString));
					lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int Position, long id) {
							// Position 0 maps to array entry 0, and any other position p maps to p
							// + 2. For example, position 1 → entry 3, skipping entries 1 and 2,
							// which refresh() uses for the other markets. Reordering the resource
							// arrays breaks this mapping.
							if (Position == 0)
								index = 0;
							else
								// index position in String Array "market_code_index"
								index = Position + 2;
							
							if (timer != null) {
								timer.cancel();
							}
							btnAutoScroll.setText(R.string.auto);
							status = "";
							next = 0;
							// Queued on mHandler rather than run now. The loads below start from
							// the same reset paging state as refresh().
							mHandler.sendEmptyMessage(CLEAR_BOTTOM_VIEW);
							loadTopViewInfo();
							loadBottomBoardInfo(true);
							
							pd.dismiss();
						}
					});
					pd.show();
					
				} catch (Exception e) {
				}
				break;
			case 1:
				try {
					ArrayList<String> listString = new ArrayList<String>();
					for (int i = 0; i < listIndex.length; i++) {
						if (listIndexName[i].indexOf("HNX") != -1) {
							listString.add(listIndexName[i]);
						}
					}
					final Dialog pd1 = new Dialog(getParent());
					pd1.requestWindowFeature(Window.FEATURE_NO_TITLE);
					pd1.setContentView(R.layout.popup);
					ListView lst = (ListView) pd1.findViewById(R.id.dialoglist);
					lst.setAdapter(new PopupAdapter(getApplicationContext(), listString));
					lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int Position, long id) {
							// Position 0 maps to entry 1, and any other position p maps to p + 13;
							// for example, position 1 → entry 14.
							if (Position == 0)
								index = 1;
							else
								index = Position + 13;
							if (timer != null) {
								timer.cancel();
							}
							btnAutoScroll.setText(R.string.auto);
							status = "";
							next = 0;
							mHandler.sendEmptyMessage(CLEAR_BOTTOM_VIEW);
							loadTopViewInfo();
							loadBottomBoardInfo(true);
							pd1.dismiss();
						}
					});
					pd1.show();
					
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
			break;
		case R.id.btn_stock_edit_action:
			// Launched from the parent activity's context, as the pickers' dialogs are.
			Intent intent = new Intent(getParent(), SearchStockActivity.class);
			intent.putExtra("showcode", true);
			startActivity(intent);
			break;
		case R.id.btn_hose_market_board:
			// Switches only to a different market and only while both load flags are true.
			// refresh() then reloads the panel and the board.
			if (marketTypeIndexSelected != 0 && isBotomLoadFinish
					&& isTopLoadFinish) {
				marketTypeIndexSelected = 0;
				refresh();
			}
			break;
		case R.id.btn_hnx_market_board:
			if (marketTypeIndexSelected != 1 && isBotomLoadFinish
					&& isTopLoadFinish) {
				marketTypeIndexSelected = 1;
				refresh();
			}
			break;
		case R.id.btn_upcom_market_board:
			if (marketTypeIndexSelected != 2 && isBotomLoadFinish
					&& isTopLoadFinish) {
				marketTypeIndexSelected = 2;
				refresh();
			}
			break;
		case R.id.btn_auto_market_board:
			autoScroll();
			break;
		default:
			break;
		}
	}

	private void autoScroll() {
		// Starting auto-scroll while the last row is visible first jumps back to the top. adapter
		// must already exist, which the CLEAR_BOTTOM_VIEW posted by refresh() ensures.
		if (lvBottomTable.getLastVisiblePosition() == adapter.getCount() - 1) {
			lvBottomTable.setSelection(0);
		}
		// The label shows R.string.auto while stopped and R.string.hold while running, and that
		// label is the only state checked.
		if (btnAutoScroll.getText().toString().equals(getString(R.string.auto))) {
			btnAutoScroll.setText(R.string.hold);
			timer = new Timer();
			timerTask = new TimerTask() {

				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so each step is posted to the
					// list's UI thread.
					lvBottomTable.post(new Runnable() {
						@Override
						public void run() {
							// Starting 100 ms after the click and then every second, scrolls the
							// row after the last visible one into view. At the end it stops the
							// timer and restores the label.
							if (lvBottomTable.getLastVisiblePosition() < adapter
									.getCount() - 1) {
								lvBottomTable
										.smoothScrollToPosition(lvBottomTable
												.getLastVisiblePosition() + 1);
							} else {
								btnAutoScroll.setText(R.string.auto);
								timer.cancel();
							}
						}
					});
				}
			};
			timer.scheduleAtFixedRate(timerTask, 100, 1000);
		} else {
			btnAutoScroll.setText(R.string.auto);
			timer.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the scroll timer so no step is posted to a destroyed view.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Rebuilds the allowed codes on every resume. It uses the saved showCodeBroad
			// preference split on ";" (so "A;B" gives A and B), or, when that is empty or missing,
			// every CODE in JStatus.shared().issues. An exception leaves whatever was added so
			// far.
			if (listCode == null) {
				listCode = new ArrayList<>();
			} else {
				listCode.clear();
			}
			String code = Utils.loadPreferences(Constant.sharedPreferences,
					"showCodeBroad");
			if (code != null && code.length() > 0) {
				String arr[] = code.split(";");
				Collections.addAll(listCode, arr);
			} else {
				for (HashMap obj : JStatus.shared().issues) {
					String value = obj.get("CODE").toString();
					listCode.add(value);
				}
			}
		} catch (Exception e) {
		}
		// Each resume reloads the top panel and the board from the first page.
		refresh();
	}

	@Override
	protected Context getRealWindowContext() {
		return this.getParent();
	}

	private void recivePacket(byte[] data) {
		if (data != null && data.length != 21) {
			String namePacket = Utils.getNamePacket(data, null, "");
			if (namePacket != null && namePacket.length() > 3) {
				// Drops the first three characters of the packet name and parses the rest; a name
				// with "380010" after its first three characters gives 380010.
				int namePacketInt = Integer.parseInt(namePacket.substring(3,
						namePacket.length()));
				switch (namePacketInt) {
				case 380010:
					DSO380010_RECV recv_380010 = new DSO380010_RECV();
					recv_380010.decoding(data);
					// Views are updated only from mHandler; the field hands the result over to it.
					dataTop = recv_380010;
					mHandler.sendEmptyMessage(RECIVETOPINFO);
					// Each top reply resets index pushes. The cancel-all is sent before the
					// register, so only the market's code stays subscribed.
					removeAllAuto0010();
					registerAuto010();
					break;
				case 401005:
					DSO401005_RECV recv_401005 = new DSO401005_RECV();
					recv_401005.decoding(data);
					dataBottom = recv_401005;
					mHandler.sendEmptyMessage(RECIVEBIOTTOMINFO);
					break;
				default:
					break;
				}
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int action = msg.what;
			switch (action) {
			// Applies the latest pushed index values to a fresh DSO380010_RECV and refreshes
			// price, change and rate, colored by trend. The name label is left as it is.
			case RECEIVE_AUTO_TOP: {
				DSO380010_RECV item = new DSO380010_RECV()
						.mergeFromAuto(auto19Item);
				if (item != null) {
					Double change = Double.valueOf(item.getLastchange());

					int type = Utils.getPriceTrend(change);
					tvLast.setText(Utils.formatPrice(Double.parseDouble(item
							.getLastprice())));
					tvLast.setTextColor(mContext.getResources().getColor(
							Utils.getStockColor(type)));
					tvChange.setText(Utils.formatPrice(change));
					tvChangeRate.setText(Utils.formatPriceRate(Double.valueOf(
							item.getLastrate()).doubleValue()));
					lnChangrRate.setBackgroundColor(mContext.getResources()
							.getColor(Utils.getStockColor(type)));
				}
				break;
			}
			case RECEIVE_AUTO_BOARD: {
				// runOnUiThread runs the block at once here, because mHandler was created on the
				// UI thread.
				final AUTO11 auto11Item = (AUTO11) msg.obj;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (auto11Item != null && dataList != null
								&& dataList.size() > 0 && adapter != null) {
							int postionChange = -1;
							DSO401005_DATA_LIST itemUpdate = null;
							// Finds the first row whose stkcd equals the pushed ShortCode exactly,
							// with no trimming. An update for a code not on the board is dropped.
							for (int i = 0; i < dataList.size(); i++) {

								if (dataList.get(i).stkcd
										.equals(auto11Item.ShortCode)) {
									itemUpdate = dataList.get(i);
									postionChange = i;
									break;
								}
							}

							if (postionChange >= 0 && itemUpdate != null) {
								DSO401005_DATA_LIST item = itemUpdate
										.mergeFromAuto(auto11Item);
								// The merged row replaces the old one in place, and its code is
								// passed to the adapter along with the new data.
								dataList.set(postionChange, item);

								adapter.setData(dataList, item.stkcd);
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
				break;
			}
			// The first use creates the adapter with no data; later uses empty it and reset its
			// item-click state.
			case CLEAR_BOTTOM_VIEW:
				if (adapter == null) {

					adapter = new MarketBoardAdapter(mContext, null);
					lvBottomTable.setAdapter(adapter);
				} else {
					adapter.setData(null);
					adapter.resetStatusItemClick();
					adapter.notifyDataSetChanged();
				}
				// Row pushes are cancelled before dataList is cleared, because
				// removeAllAutoBoard() builds its list from dataList and would send nothing
				// afterwards.
				if (dataList != null) {
					// Remove all auto 11
					removeAllAutoBoard();
					dataList.clear();
				}
				break;
			// Posted by RECIVEBIOTTOMINFO, which has already set next and status for the
			// continuation.
			case LOADNEXTBOTTOMBOARD:
				loadBottomBoardInfo(false);
				break;
			case RECIVETOPINFO:
				if (dataTop != null) {
					Double change = Double.valueOf(dataTop.getLastchange());

					int type = Utils.getPriceTrend(change);
					// The name is taken from index when this runs, so it follows the latest
					// refresh or popup choice.
					tvName.setText(listIndexName[index]);
					tvLast.setText(Utils.formatPrice(Double.parseDouble(dataTop
							.getLastprice())));
					tvLast.setTextColor(mContext.getResources().getColor(
							Utils.getStockColor(type)));
					tvChange.setText(Utils.formatPrice(change));
					tvChangeRate.setText(Utils.formatPriceRate(Double.valueOf(
							dataTop.getLastrate()).doubleValue()));
					lnChangrRate.setBackgroundColor(mContext.getResources()
							.getColor(Utils.getStockColor(type)));
				}
				break;
			case RECIVEBIOTTOMINFO:
				// For each page: cancel row pushes for the rows held so far, append the page's
				// allowed new rows, rebind the list, then subscribe all rows again.
				if (dataBottom.dataList != null) {
					removeAllAutoBoard();
					addDataList(dataBottom);
					if (adapter != null && dataList != null) {
						if (adapter != null && dataList != null) {
							adapter.setData(dataList);
							adapter.resetStatusItemClick();
							adapter.notifyDataSetChanged();
						}
					} else {
						adapter = new MarketBoardAdapter(mContext, dataList);
						lvBottomTable.setAdapter(adapter);
					}
					registerAutoBoard();
				}
				// For example, a three-page board triggers two LOADNEXTBOTTOMBOARD requests, and
				// the progress indicator is dismissed only when the third reply has next == 0. The
				// chain goes on even when a page carries no rows.
				if (dataBottom.next != 0) {
					status = dataBottom.status;
					next = 1;
					mHandler.sendEmptyMessage(LOADNEXTBOTTOMBOARD);
				} else {
					dismissProgress();
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Queues the board clear, highlights the selected market button and sets index to the market
	 * number, so entries 0 to 2 of listIndex are the markets' own indices; for market 3, index is
	 * left as it is. It stops auto-scroll and resets paging before requesting the top panel and
	 * the first page.
	 */
	private void refresh() {
		mHandler.sendEmptyMessage(CLEAR_BOTTOM_VIEW);
		switch (marketTypeIndexSelected) {
		case 0:
			btnHOSE.setBackgroundColor(getResources().getColor(
					R.color.btn_press));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(
					R.color.btn_ready));
			index = 0;
			break;
		case 1:
			btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnUPCOM.setBackgroundColor(getResources()
					.getColor(R.color.btn_ready));
			index = 1;
			break;
		case 2:
			btnHOSE.setBackgroundColor(getResources()
					.getColor(R.color.btn_ready));
			btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnUPCOM.setBackgroundColor(getResources().getColor(
					R.color.btn_press));
			index = 2;
			break;
		default:
			break;
		}

		if (timer != null) {
			timer.cancel();
		}
		btnAutoScroll.setText(R.string.auto);
		status = "";
		next = 0;
		loadTopViewInfo();
		loadBottomBoardInfo(true);
	}

	/**
	 * Appends the page rows whose trimmed stkcd is in listCode and not already in dataList. For
	 * example, with listCode [A], rows "A " and "B" add only "A ", and a later page's "A" is
	 * skipped as a duplicate. Added rows keep their untrimmed codes.
	 */
	private void addDataList(DSO401005_RECV dataBottom) {
		for (DSO401005_DATA_LIST item : dataBottom.dataList) {

			if (listCode.indexOf(item.stkcd.trim()) != -1) {

				boolean isExits = false;
				for (DSO401005_DATA_LIST recordDataList : dataList) {
					if (recordDataList.stkcd.trim().equals(item.stkcd.trim())) {
						isExits = true;
						break;
					}
				}
				if (!isExits) {
					dataList.add(item);
				}

			}

		}
	}

}
