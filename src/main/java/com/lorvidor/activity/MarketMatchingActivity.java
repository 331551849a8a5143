/*
 * Keeps a newest-first list of entries built from pushed 0x11 packets and shows it in a ListView.
 * onCreate gathers issue codes from JStatus, then queues three handler steps that send
 * subscription requests. The first drops type 0x19 entries for index and business codes, the
 * second drops type 0x11 entries for the issue codes, and the third sends the 0x11 request again
 * with command 3. autoListener decodes each 0x11 packet into AUTO11 records and inserts them into
 * dataList by time, under a lock on that list. It then asks the handler to refresh the adapter
 * from a copy, so dataList is the state the listener and updatedata share.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketMatchingAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.shs.mts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MarketMatchingActivity extends LorviDorActivity {
	/**
	 * The four codes run from 0 to 3, each one more than the last, and each selects a case in
	 * mHandler.
	 */
	private static final int REMOVE_ALL_AUTO_19 = 0;
	private static final int REMOVE_ALL_AUTO_BOARD = REMOVE_ALL_AUTO_19 + 1;
	private static final int REGISTER_ALL_AUTO_BOARD = REMOVE_ALL_AUTO_BOARD + 1;
	private static final int RECEIVE_AUTO_BOARD = REGISTER_ALL_AUTO_BOARD + 1;
	private ListView lvMatchingList;
	private ArrayList<DSO401005_DATA_LIST> dataList;
	private MarketMatchingAdapter adapter;
	private Context mContext;
	/**
	 * Filled from each issue map's "CODE" value. It stays empty when JStatus has no issues, and
	 * then neither 0x11 request is sent.
	 */
	private ArrayList<String> rootDataList;

	private String pattern = "HH:mm:ss";
	/**
	 * Parses only hours, minutes and seconds, so entries are ordered by time of day; for example
	 * "09:15:00" sorts before "14:30:05". SimpleDateFormat is not safe for concurrent use, and
	 * here it is used only inside the listener's synchronized(dataList) block.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_matching);
		mContext = this;

		initView();
		getDataList();
		// Messages are handled by the handler's looper after onCreate returns, in the order they
		// were queued, so autoListener below is assigned before any request goes out.
		mHandler.sendEmptyMessage(REMOVE_ALL_AUTO_19);
		mHandler.sendEmptyMessage(REMOVE_ALL_AUTO_BOARD);
		// removeAllAutoBoard already ends by calling registerAllAutoBoard, so this message sends
		// the same register request a second time.
		mHandler.sendEmptyMessage(REGISTER_ALL_AUTO_BOARD);

		autoListener = new MessageListener() {

					@Override
					public void onMessage(boolean isSuccess, String message,
							final byte[] byteData) {
						// Only packets with 0x11 at index 21, the value the board requests set as
						// their type, are decoded here; all other packets are ignored.
						if (isSuccess && byteData[21] == 0x11) {
							// The list lock is held for the whole packet, so updatedata never
							// copies a half-inserted batch.
							synchronized (dataList) {
								final AUTO11 tempData = new AUTO11();
								tempData.decoding(byteData);
								// Each record has its own try, so a time that fails to parse skips
								// only that record. The refresh below is still sent once per
								// packet.
								for (AUTO11 autoData : tempData.autoList) {
									try {

										Date longuserTime = dateFormat
												.parse(autoData.Time);
										// Insert before the first entry that is not newer than this one
										int count = 0;
										for (final DSO401005_DATA_LIST data : dataList) {
											// Date.compareTo returns -1, 0 or 1, so != -1 means
											// the new time is equal or later. Example: list
											// [10:00:05, 10:00:03] and new time 10:00:04. The new
											// time is earlier than 05, so count becomes 1; it is
											// later than 03, so it goes in at index 1, giving [05,
											// 04, 03]. A new entry with an equal time goes before
											// the existing one.
											if (longuserTime
													.compareTo(dateFormat
															.parse(data.matchingTime)) != -1) {
												DSO401005_DATA_LIST item = new DSO401005_DATA_LIST();
												item = item
														.mergeFromAuto(autoData);
												dataList.add(count, item);
												break;
											}
											count++;
										}
										// After an insert, count is below the new size. So this is
										// reached only when nothing was inserted, such as on an
										// empty list, and the item then goes to the end.
										if (count == dataList.size()) {
											DSO401005_DATA_LIST item = new DSO401005_DATA_LIST();
											item = item
													.mergeFromAuto(autoData);
											dataList.add(item);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// Sent while the lock is still held; updatedata takes the same
								// lock before copying.
								mHandler.sendEmptyMessage(RECEIVE_AUTO_BOARD);
							}
						}
					}
				};
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case REMOVE_ALL_AUTO_19:
				removeAllAuto19();
				break;
			case REMOVE_ALL_AUTO_BOARD:
				removeAllAutoBoard();
				break;
			case REGISTER_ALL_AUTO_BOARD:
				registerAllAutoBoard();
				break;
			case RECEIVE_AUTO_BOARD:
				// runOnUiThread runs the refresh at once when already on the UI thread and posts
				// it otherwise.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updatedata();
					}
				});
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected Context getRealWindowContext() {
		return getParent();
	}

	private void initView() {
		dataList = new ArrayList<DSO401005_DATA_LIST>();
		if (lvMatchingList == null)
			lvMatchingList = (ListView) findViewById(R.id.lst_stock_market_matching);
	}

	private void getDataList() {
		rootDataList = new ArrayList<String>();
		// issues may be null, and then rootDataList stays empty.
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> item : JStatus.shared().issues) {
				rootDataList.add((String) item.get("CODE"));
			}
		}
	}

	private void removeAllAuto19() {
		SYS7FF3_SEND registerAll2199 = new SYS7FF3_SEND();
		registerAll2199.setCommand((byte) 4);
		registerAll2199.setType((byte) 0x19);
		registerAll2199.setStringNumByte(4);
		ArrayList<String> indexList = new ArrayList<String>();
		String indexStr[] = getResources().getStringArray(
				R.array.market_code_index);
		for (int i = 0; i < indexStr.length; i++) {
			indexList.add(indexStr[i]);
		}
		// Business codes are added after the codes from the market_code_index array; each business
		// map needs a "CODE" entry, since toString is called on it.
		for (HashMap<String, Object> item : JStatus.shared().business) {
			indexList.add(item.get("CODE").toString());
		}
		registerAll2199.setItems(indexList);
		// A build failure is caught and leaves indexData null, so nothing is sent. Replies go to
		// an empty listener and are ignored.
		if (indexList.size() > 0) {
			byte[] indexData = null;
			try {
				indexData = registerAll2199.build();
			} catch (Exception e) {
			}

			if (indexData != null) {
				sendMessage(indexData, new MessageListener() {
					@Override
					public void onMessage(boolean isSuccess, String message,
							byte[] byteData) {
					}
				});
			}
		}

	}

	private void removeAllAutoBoard() {
		SYS7FF3_SEND registerAll = new SYS7FF3_SEND();
		registerAll.setCommand((byte) 4);
		registerAll.setType((byte) 0x11);
		registerAll.setStringNumByte(12);
		registerAll.setItems(rootDataList);
		if (rootDataList.size() > 0) {
			byte[] indexData = null;
			try {
				indexData = registerAll.build();
			} catch (Exception e) {
			}
			if (indexData != null) {
				sendMessage(indexData, new MessageListener() {
					@Override
					public void onMessage(boolean isSuccess, String message,
							byte[] byteData) {
					}
				});
			}
		}
		registerAllAutoBoard();
	}

	private void registerAllAutoBoard() {
		SYS7FF3_SEND registerAll = new SYS7FF3_SEND();
		// Same request as removeAllAutoBoard over the same rootDataList, except the command is 3
		// instead of 4.
		registerAll.setCommand((byte) 3);
		registerAll.setType((byte) 0x11);
		registerAll.setStringNumByte(12);
		registerAll.setItems(rootDataList);
		if (rootDataList.size() > 0) {
			byte[] indexData = null;
			try {
				indexData = registerAll.build();
			} catch (Exception e) {
			}

			if (indexData != null) {
				sendMessage(indexData, new MessageListener() {
					@Override
					public void onMessage(boolean isSuccess, String message,
							byte[] byteData) {
					}
				});
			}
		}
	}

	/**
	 * Builds the adapter on the first call and afterwards feeds it a fresh copy. The adapter is
	 * never handed dataList itself, so the listener can keep inserting while the list view reads
	 * its own copy.
	 */
	private synchronized void updatedata() {
		if (adapter == null) {
			synchronized (dataList) {
				adapter = new MarketMatchingAdapter(mContext,
						new ArrayList<DSO401005_DATA_LIST>(dataList));
			}
			lvMatchingList.setAdapter(adapter);
		} else {
			synchronized (adapter) {
				ArrayList<DSO401005_DATA_LIST> snapshot;
				synchronized (dataList) {
					snapshot = new ArrayList<DSO401005_DATA_LIST>(dataList);
				}
				// An empty copy leaves the rows already shown in place.
				if (snapshot.size() > 0) {
					adapter.setData(snapshot);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
