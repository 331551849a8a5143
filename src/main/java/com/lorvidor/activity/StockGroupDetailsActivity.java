/*
 * Shows the stock codes of one group and keeps them in step with the server. On resume it does one
 * of three things: it appends a symbol chosen by search to the selected group and uploads all
 * groups, it requests details for the cached group, or it reloads the group list for
 * Constant.username. The reloaded list can then lead to a detail request, whose reassembled
 * response fills the list. After the rows load, the codes in rootDataList are sent with command
 * 0x04 and the shown codes with command 0x03, and pushes with 0x11 at byte 21 update matching
 * rows. State is shared through the static Utils.mDataGroupStock and positionGroupStock, and every
 * list change goes through mHandler.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.StockMyGroupDetailsAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO401001_LIST;
import com.lorvidor.Protocol.DSO.DSO401001_RECV;
import com.lorvidor.Protocol.DSO.DSO401001_SEND;
import com.lorvidor.Protocol.DSO.DSO401010_LIST;
import com.lorvidor.Protocol.DSO.DSO401010_RECV;
import com.lorvidor.Protocol.DSO.DSO401010_SEND;
import com.lorvidor.Protocol.DSO.DSO401011_LIST;
import com.lorvidor.Protocol.DSO.DSO401011_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must run inside a TabGroupActivity, since initView casts getParent() to it and the child screens
 * are started through it.
 */
public class StockGroupDetailsActivity extends LorviDorActivity implements View.OnClickListener {

    private LinearLayout layoutName;
    private TextView txtGroupName;
    private Button btnAddStock, btnEditStock, btnDone;
    private ListView listGroupDetails;
    public static String groupName;
    private StockMyGroupDetailsAdapter mAdapter = null;
    private static final int LOAD_GROUP_DETAILS = 0;
    private static final int LOAD_DATA_GROUP = 1;
    private static final int LOAD_GROUP_DETAILS_EDIT = 2;
    private static final int LOAD_GROUP_DETAILS_DONE = 3;
    private static final int RECEIVE_AUTO = 4;
    private TabGroupActivity tabGroupActivity;
    /**
     * Index of the shown group in Utils.mDataGroupStock; onResume, the handler and deleteStock all
     * read the group at this index.
     */
    public static int positionGroupStock;
    /**
     * -1 while no detail response is being gathered; otherwise the total byte count read from the
     * first chunk's header.
     */
    private int numByte = -1;
    /**
     * Complete detail response, written by the socket callback and decoded by LOAD_GROUP_DETAILS.
     */
    private byte[] resultByte;
    /**
     * When true, onResume requests details from the cached group list instead of reloading the
     * groups from the server.
     */
    public static boolean checkGroupDetail = false;
    private Context mContext;
    /**
     * Rows shown; the adapter is built over this same list, so in-place edits followed by
     * notifyDataSetChanged redraw it.
     */
    private ArrayList<DSO401001_LIST> mDataDetails = new ArrayList<DSO401001_LIST>();
    public static StockGroupDetailsActivity instance;
    public static ArrayList<String> Stklist;
    
    /**
     * Codes taken from JStatus.shared().issues in onCreate; removeAllAuto sends them all before
     * the shown codes are registered.
     */
    private ArrayList<String> rootDataList;
	/**
	 * Latest decoded push, set by autoListener and read when RECEIVE_AUTO runs.
	 */
	private AUTO11 auto11Item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_my_group_details);
        instance = this;
        mContext = this;
        // Runs before any request is sent so rootDataList exists by the time removeAllAuto reads
        // it.
        getDataList();
        initView();
        autoListener = new MessageListener() {
            @Override
            public void onMessage(boolean isSuccess, String name, byte[] result) {
                // Only pushes with 0x11 at byte 21, the type byte removeAllAuto and
                // registerAllAuto also set, are decoded; the rows themselves are changed only
                // through RECEIVE_AUTO on the handler.
                if (result[21] == 0x11) {
                    AUTO11 item = new AUTO11();
                    item.decoding(result);
                    item.logging();
                    auto11Item = item;
                    mHandler.sendEmptyMessage(RECEIVE_AUTO);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // A symbol left by search is appended to the selected group, the count kept in step, and
        // searchSym cleared so the next resume does not add it again; the upload's success then
        // reloads the list.
        if (Constant.checkGroupSearch && Constant.searchSym.length() > 0) {
            if (Utils.mDataGroupStock.size() > 0) {
                Utils.mDataGroupStock.get(positionGroupStock).stklist.add(Constant.searchSym.trim());
                Utils.mDataGroupStock.get(positionGroupStock).stkcnt += 1;
                Constant.searchSym = "";
                updateEditMyStock(Utils.mDataGroupStock);
            }
            super.onResume();
        } else {
            // True means the cached groups are used and only the selected group's details are
            // requested; otherwise the group list is fetched first and LOAD_DATA_GROUP requests
            // the details.
            if (checkGroupDetail) {
                loadDetailGroupStock(Utils.mDataGroupStock.get(positionGroupStock)
                        .getStklist());
            } else {
                loadMyStock(Constant.username);
            }
            super.onResume();
        }
    }

    @Override
    protected Context getRealWindowContext() {
        // The parent, which initView casts to TabGroupActivity, serves as the window context.
        return this.getParent();
    }

    private void initView() {
        // The cast throws ClassCastException unless a TabGroupActivity hosts this activity; the
        // null checks below look each view up only on the first call.
        tabGroupActivity = (TabGroupActivity) getParent();
        if (layoutName == null) {
            layoutName = (LinearLayout) findViewById(R.id.stock_my_group_details_layout_name);
        }
        if (btnAddStock == null) {
            btnAddStock = (Button) findViewById(R.id.stock_my_group_details_btn_add_stock);
        }
        if (btnEditStock == null) {
            btnEditStock = (Button) findViewById(R.id.stock_my_group_details_btn_edit);
        }
        if (btnDone == null) {
            btnDone = (Button) findViewById(R.id.stock_my_group_details_btn_done);
        }
        if (listGroupDetails == null) {
            listGroupDetails = (ListView) findViewById(R.id.stock_my_group_details_list);
        }
        if (txtGroupName == null) {
            txtGroupName = (TextView) findViewById(R.id.stock_my_group_details_txt_name);
        }
        listener();
    }

    private void listener() {
        layoutName.setOnClickListener(this);
        btnAddStock.setOnClickListener(this);
        btnEditStock.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    ;

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the key is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    // Handle
    public Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Created during construction on the UI thread, this Handler runs every case there, so
            // views and mDataDetails are touched from one thread.
            switch (msg.what) {
                case LOAD_GROUP_DETAILS:
                    numByte = -1;
                    // Every LOAD_GROUP_DETAILS decodes the single resultByte buffer, so extra
                    // queued ones are dropped.
                    mHandler.removeMessages(LOAD_GROUP_DETAILS);
                    DSO401001_RECV mRecv = new DSO401001_RECV();
                    mRecv.decoding(resultByte);
                    mDataDetails = mRecv.getDSO401010_LIST();
                    txtGroupName
                            .setText(Utils.mDataGroupStock.get(positionGroupStock)
                                    .getGrpnm());
                    // Rows without a name are dropped; i-- re-checks the index the next row shifts
                    // into, e.g. [A, blank, blank, B] keeps A and B.
                    for (int i = 0; i < mDataDetails.size(); i++) {
                        if (mDataDetails.get(i).sname == null
                                || mDataDetails.get(i).sname.trim().length() == 0) {
                            mDataDetails.remove(i);
                            i--;
                        }
                    }
                    mAdapter = new StockMyGroupDetailsAdapter(mContext,
                            mDataDetails, false);
                    listGroupDetails.setAdapter(mAdapter);
                    // Runs after the rows are set, since registerAllAuto reads mDataDetails for
                    // the codes to register.
                    removeAllAuto();
                    break;
                case LOAD_DATA_GROUP:
                    numByte = -1;
                    // Each LOAD_DATA_GROUP carries its own buffer; when a newer one is queued,
                    // this one is skipped and the newer one is shown.
                    if (mHandler.hasMessages(LOAD_DATA_GROUP)) {
                        break;
                    }
                    DSO401010_RECV stkLstRecv = new DSO401010_RECV();
                    stkLstRecv.decoding((byte[]) msg.obj);

                    // Replaces the shared group list. positionGroupStock must still index into it.
                    // An empty selected group sends no detail request and empties the rows shown.
                    Utils.mDataGroupStock = stkLstRecv.getDSO401010_LIST();
                    if (Utils.mDataGroupStock.size() > 0) {
                        if (Utils.mDataGroupStock.get(positionGroupStock).getStklist().size() > 0) {
                            loadDetailGroupStock(Utils.mDataGroupStock
                                    .get(positionGroupStock).getStklist());
                        } else if (mAdapter != null) {
                            mDataDetails.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case LOAD_GROUP_DETAILS_EDIT:
                    numByte = -1;
                    // Pending edit switches are dropped so the list is rebuilt once; the adapter's
                    // third argument is true here and false in the other cases.
                    mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
                    for (int i = 0; i < mDataDetails.size(); i++) {
                        if (mDataDetails.get(i).sname == null
                                || mDataDetails.get(i).sname.trim().length() == 0) {
                            mDataDetails.remove(i);
                            i--;
                        }
                    }
                    mAdapter = new StockMyGroupDetailsAdapter(mContext,
                            mDataDetails, true);
                    listGroupDetails.setAdapter(mAdapter);
                    break;
                case LOAD_GROUP_DETAILS_DONE:
                    numByte = -1;
                    // A queued edit switch is dropped so it cannot run after Done and put the list
                    // back into edit mode.
                    mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
                    mAdapter = new StockMyGroupDetailsAdapter(mContext,
                            mDataDetails, false);
                    listGroupDetails.setAdapter(mAdapter);
                    break;
                case RECEIVE_AUTO:
                	// mHandler already runs on the UI thread, so runOnUiThread runs this body at
                	// once.
                	runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
		                	// With no push, no rows or no adapter yet there is nothing to update.
		                	if (auto11Item == null || mDataDetails == null || mDataDetails.size() <= 0 || mAdapter == null) {
								return;
							}
		                	int index = -1;
							DSO401001_LIST item = null;
		                	for (int i = 0, size = mDataDetails.size(); i < size; i++) {
												
								// sname needs no null check here because nameless rows were
								// removed when the list was loaded. The first row whose code (the
								// name's text before its first space) equals the pushed ShortCode
								// is merged and redrawn.
								if (mDataDetails.get(i).sname.trim().split(" ")[0].equals(auto11Item.ShortCode.trim())) {
									item = mDataDetails.get(i);
									index = i;
									break;
								}
							}
		
		                	// mergeFromAuto returns the row to store; for example a push with
		                	// ShortCode "ABC" updates the row "ABC Corp" at its index and the list
		                	// redraws.
		                	if (index >= 0 && item != null) {
								item = item.mergeFromAuto(auto11Item);
								mDataDetails.set(index, item);
								mAdapter.notifyDataSetChanged();
							}
						}
					});
                	
                	
                	break;
                default:
                    break;
            }
            // Returning false lets Handler.handleMessage also run; it is not overridden here.
            return false;
        }
    });

    //request detail group
    private void loadDetailGroupStock(ArrayList<String> mList) {
        // The request carries the given codes with request key 67 and data key 0; a build failure
        // is swallowed and leaves stkInfoLstBs null, so nothing is sent.
        DSO401001_SEND stkInfoSend = new DSO401001_SEND();
        stkInfoSend.setRequestKey(67);
        stkInfoSend.setCodelist(mList);
        stkInfoSend.setIdatakey(0);

        // The buffer is final and belongs to this request, so the callback keeps appending chunks
        // to it across calls.
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] stkInfoLstBs = null;
        try {
            stkInfoLstBs = stkInfoSend.build();
        } catch (Exception e) {};

        if (stkInfoLstBs != null) {
            sendMessage(stkInfoLstBs, new MessageListener() {
                @Override
                public void onMessage(boolean isSuccess, String name, byte[] result) {
                    // Failed calls and chunks of 21 bytes or fewer are ignored.
                    if (isSuccess && result.length > 21) {
                        // The first four bytes hold the total length of the response
                        if (numByte == -1) {
                            // ByteBuffer reads the four header bytes big-endian.
                            numByte = ByteBuffer.wrap(
                                    ByteUtils.subbytes(result, 0, 4)).getInt();
                            try {
                                outputStream.write(result);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                outputStream.write(result);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // For example, a header of 2500 with chunks of 1000, 1000 and 600 posts
                        // after the third (2600 >= 2500); the handler then resets numByte to -1
                        // for the next response.
                        if (outputStream.toByteArray().length >= numByte) {
                            resultByte = outputStream.toByteArray();
                            mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS);
                        }

                    }
                }
            });
        }
        ;
    }
    
    //get stocklist
    private void getDataList() {
		// Created once and then appended to; only onCreate calls this.
		if (rootDataList == null) {
			rootDataList = new ArrayList<String>();
		}

		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> item : JStatus.shared().issues) {
				// Each issue's CODE entry is cast to String and added in order.
				rootDataList.add((String) item.get("CODE"));
			}
		}
	}
    
    //removeAllAuto
    private void removeAllAuto(){
    	SYS7FF3_SEND send = new SYS7FF3_SEND();
		// Command 0x04 goes out for every code in rootDataList; its response is ignored.
		send.setCommand((byte) 0x04);
		send.setType((byte) 0x11);
		send.setStringNumByte(12);
		send.setItems(rootDataList);

		byte[] bs = null;

		// With no codes nothing is sent, but registration below still runs.
		if (rootDataList.size() > 0) {
			try {
				bs = send.build();
			} catch (Exception e) {
			}

			if (bs != null) {
				sendMessage(bs, new MessageListener() {

					@Override
					public void onMessage(boolean isSuccess, String name, byte[] result) {

					}
				});
			}
		}
		registerAllAuto();
    }
    
    //registerAllAuto
    private void registerAllAuto() {
		SYS7FF3_SEND send = new SYS7FF3_SEND();
		// Same message as in removeAllAuto, but with command 0x03 and the codes of the shown rows.
		send.setCommand((byte) 0x03);
		send.setType((byte) 0x11);
		send.setStringNumByte(12);

		ArrayList<String> mList = new ArrayList<String>();
		for(DSO401001_LIST item : mDataDetails){
			// The code registered is the text before the first space, e.g. "ABC Corp" gives "ABC";
			// a name with no space is registered whole.
			mList.add(StockMyGroupDetailsAdapter.returnStock(item.sname));
		}

		send.setItems(mList);

		byte[] bs = null;

		// With no rows nothing is sent; build errors are swallowed and leave bs null.
		if (mList.size() > 0) {
			try {
				bs = send.build();
			} catch (Exception e) {
			}

			if (bs != null) {
				sendMessage(bs, new MessageListener() {
					@Override
					public void onMessage(boolean isSuccess, String name, byte[] result) {}
				});
			}
		}

	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_my_group_details_layout_name:
                Intent intentStock = new Intent(mContext,
                        StockGroupActivity.class);
                // Opens the group screen inside the tab group with checkGroup set.
                intentStock.putExtra("checkGroup", true);
                tabGroupActivity.startChildActivity("StockGroupActivity",
                        intentStock);
                break;
            case R.id.stock_my_group_details_btn_add_stock:
                Intent intentSearchStock = new Intent(mContext,
                        SearchStockActivity.class);
                // When this activity resumes, onResume appends Constant.searchSym to the group if
                // checkGroupSearch is set.
                intentSearchStock.putExtra("stockSearch", true);
                tabGroupActivity.startChildActivity("SearchStockActivity",
                        intentSearchStock);
                break;
            case R.id.stock_my_group_details_btn_edit:
                // Edit and Done swap visibility so only one shows; the list is rebuilt through the
                // handler.
                btnEditStock.setVisibility(View.GONE);
                btnDone.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_EDIT);
                break;
            case R.id.stock_my_group_details_btn_done:
                btnDone.setVisibility(View.GONE);
                btnEditStock.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_DONE);
                break;
            default:
                break;
        }

    }

    public void deleteStock(int postion) {

        // postion indexes the group's code list, and remove throws IndexOutOfBoundsException when
        // it is out of range; the whole group list is then uploaded.
        Utils.mDataGroupStock.get(positionGroupStock).stklist.remove(postion);
        Utils.mDataGroupStock.get(positionGroupStock).stkcnt -= 1;

        updateEditMyStock(Utils.mDataGroupStock);
    }

    // request group stock
    public void loadMyStock(String htsId) {
        DSO401010_SEND stkLstSend = new DSO401010_SEND();
        // Requests the groups of htsId with request key 63.
        stkLstSend.setRequestKey(63);
        stkLstSend.setHtsid(htsId);

        byte[] stkLstBs = null;
        try {
            stkLstBs = stkLstSend.build();
        } catch (Exception e) {};

        if (stkLstBs != null) {
            sendMessage(stkLstBs, new MessageListener() {
                @Override
                public void onMessage(boolean isSuccess, String name, byte[] result) {
                    if (isSuccess) {
                        if (result.length > 21) {
                            // The raw response rides in msg.obj, so each queued LOAD_DATA_GROUP
                            // carries its own buffer; responses of 21 bytes or fewer are dropped.
                            mHandler.obtainMessage(LOAD_DATA_GROUP, result).sendToTarget();
                        }
                        if (result.length <= 21) {
                          
                        }
                    }
                }
            });
        }
        ;
    }

    // Edit my stock
    public void updateEditMyStock(ArrayList<DSO401010_LIST> listdata) {
        // Uploads every group, not only the edited one, each converted to DSO401011_LIST, with
        // request key 64 and window ID 5180.
        DSO401011_SEND stkSend = new DSO401011_SEND();
        stkSend.setRequestKey(64);
        stkSend.setWindowID(5180);
        stkSend.setHtsid(Constant.username);
        ArrayList<DSO401011_LIST> mListGroupEdit = new ArrayList<DSO401011_LIST>();
        for (DSO401010_LIST item : listdata) {
            mListGroupEdit.add(new DSO401011_LIST(item));
        }
        stkSend.setDSO401011_LIST(mListGroupEdit);
        
        ByteArrayOutputStream stkBsOutputStream = new ByteArrayOutputStream();
        byte[] stkBs = null;
        try {
            stkBs = stkSend.build();
        } catch (Exception e) {};

        if (stkBs != null) {
            sendMessage(stkBs, new MessageListener() {
                @Override
                public void onMessage(boolean isSuccess, String name, byte[] result) {
                    // A successful upload reloads the groups so the list shows the server's state;
                    // on failure only the local change remains.
                    if (isSuccess) {
                        loadMyStock(Constant.username);
                    }
                }
            });
        }
        ;
    }

}
