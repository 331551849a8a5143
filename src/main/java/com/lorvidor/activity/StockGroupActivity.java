/*
 * Manages the user's stock groups: it shows the group list held in Utils.mDataGroupStock and lets
 * the user add, rename or remove a group. Each change is sent as a request-key-64 message carrying
 * group rows. On a successful reply, loadMyStock asks for the groups again with request key 63.
 * That reply is posted to mHandler as SHOW_GROUP, which decodes it into Utils.mDataGroupStock and
 * rebuilds the adapter. onClick switches panels and buttons between list, create and edit states,
 * and checkCreateGroup, checkGroup and positionChangeNameGroup decide what the done button sends.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvidor.Adapter.StockMyGroupAdapter;
import com.lorvidor.Protocol.DSO.DSO401010_LIST;
import com.lorvidor.Protocol.DSO.DSO401010_RECV;
import com.lorvidor.Protocol.DSO.DSO401010_SEND;
import com.lorvidor.Protocol.DSO.DSO401011_LIST;
import com.lorvidor.Protocol.DSO.DSO401011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Activity create new Group and edit name Group
 */

public class StockGroupActivity extends LorviDorActivity implements View.OnClickListener {

    private Context mContext;
    private ListView listStock;
    private StockMyGroupAdapter mAdapter;
    /**
     * True only between tapping the add-group image and pressing done or cancel; it makes the done
     * button create a group instead of renaming one.
     */
    private boolean checkCreateGroup = false;
    /**
     * When true, the next SHOW_GROUP skips decoding and shows Utils.mDataGroupStock as it is; it
     * is read from the "checkGroup" intent extra and cleared on add, on edit-done and after every
     * SHOW_GROUP.
     */
    public boolean checkGroup = false;
    private Button btnCancelCreateGroup, btnDoneCreateGroup, btnBack, btnEditGroup, btnEditDone;
    private ImageButton btnImageAddGroup;
    public EditText edtCreateGroup;
    private static final int SHOW_GROUP = 0;
    private static final int EDIT_GROUP = 1;
    private static final int DONE_GROUP = 2;
    private static final int UPDATE_GROUP = 3;
    private static final int MSG_DECODE_BYTE_UPDATE_FINAL = 4;
    private static final int LOAD_GROUP = 5;
    /**
     * Set to the activity in onCreate so other classes can reach it; it keeps pointing at the most
     * recently created instance.
     */
    public static StockGroupActivity instant;
    /**
     * Holds the last reply from loadMyStock that was longer than 21 bytes; each handler case that
     * decodes it sets it back to null afterward.
     */
    private byte[] resultByte;
    public LinearLayout layoutCreateGroup, layoutGroupName;
    private String nameGroup;
    /**
     * Index into Utils.mDataGroupStock of the group to rename; -1 means none, and the done button
     * then renames nothing.
     */
    public int positionChangeNameGroup = -1;

    /**
     * Set to Resume state
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_my_group);
        instant = this;
        mContext = this;
        initView();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the activity that embeds this one; Activity.getParent gives null when it is not
        // embedded.
        return getParent();
    }

    private void initView() {
        checkGroup = getIntent().getBooleanExtra("checkGroup", false);
        // Each view is looked up only while its field is still null, so a repeated initView reuses
        // the views already bound.
        if (layoutCreateGroup == null)
            layoutCreateGroup = (LinearLayout) findViewById(R.id.stock_my_group_layout_add_group);
        if (layoutGroupName == null)
            layoutGroupName = (LinearLayout) findViewById(R.id.stock_my_group_layout_my_group);
        if (btnCancelCreateGroup == null)
            btnCancelCreateGroup = (Button) findViewById(R.id.stock_my_group_btn_cancel);
        if (btnDoneCreateGroup == null)
            btnDoneCreateGroup = (Button) findViewById(R.id.stock_my_group_btn_done);
        if (btnBack == null)
            btnBack = (Button) findViewById(R.id.stock_my_group_btn_back);
        if (btnEditGroup == null)
            btnEditGroup = (Button) findViewById(R.id.stock_my_group_btn_edit);
        if (btnEditDone == null)
            btnEditDone = (Button) findViewById(R.id.stock_my_group_btn_edit_done);
        if (edtCreateGroup == null)
            edtCreateGroup = (EditText) findViewById(R.id.stock_my_group_edt_create_group);
        if (listStock == null)
            listStock = (ListView) findViewById(R.id.stock_my_group_list);
        if (btnImageAddGroup == null)
            btnImageAddGroup = (ImageButton) findViewById(R.id.stock_my_group_img_add_group);

        // Starts in list mode with the create panel hidden; LOAD_GROUP then shows whatever
        // Utils.mDataGroupStock already holds, without any server request.
        layoutCreateGroup.setVisibility(View.GONE);
        layoutGroupName.setVisibility(View.VISIBLE);
        listener();
        mHandler.sendEmptyMessage(LOAD_GROUP);
    }

    /**
     * init listener for control
     */
    private void listener() {
        btnImageAddGroup.setOnClickListener(this);
        btnCancelCreateGroup.setOnClickListener(this);
        btnDoneCreateGroup.setOnClickListener(this);
        btnEditGroup.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnEditDone.setOnClickListener(this);
    }

    /**
     * Requests the groups for htsid with request key 63. If build throws, the exception is
     * swallowed and nothing is sent. Only a successful reply longer than 21 bytes is kept in
     * resultByte and posted to the handler as SHOW_GROUP; shorter or failed replies leave the list
     * unchanged.
     */
    public void loadMyStock(String htsid) {
        // 1. Request chứng khoán đang quan tâm
        DSO401010_SEND dso401010_send = new DSO401010_SEND();
        dso401010_send.setRequestKey(63);
        dso401010_send.setHtsid(htsid);
        byte[] addendum = null;
        try {
            addendum = dso401010_send.build();
        } catch (Exception e) {
        }
        if (addendum != null) {
            sendMessage(addendum, new MessageListener() {
                @Override
                public void onMessage(boolean status, String result, byte[] recvBuff) {
                    if (status) {
                        if (recvBuff.length > 21) {
                            resultByte = recvBuff;
                            mHandler.obtainMessage(SHOW_GROUP, recvBuff).sendToTarget();
                        }
                        if (recvBuff.length <= 21) {
                        }

                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_my_group_btn_cancel:
                checkCreateGroup = false;
                layoutCreateGroup.setVisibility(View.GONE);
                layoutGroupName.setVisibility(View.VISIBLE);
                break;
            case R.id.stock_my_group_img_add_group: {
                checkGroup = false;
                checkCreateGroup = true;
                layoutCreateGroup.setVisibility(View.VISIBLE);
                layoutGroupName.setVisibility(View.GONE);
                edtCreateGroup.setText("");
                break;
            }
            // The done button serves both create and rename: checkCreateGroup picks create,
            // otherwise it renames the group at positionChangeNameGroup. In both cases the panels
            // go back to list mode first.
            case R.id.stock_my_group_btn_done:
                btnEditDone.setVisibility(View.GONE);
                btnEditGroup.setVisibility(View.VISIBLE);
                layoutCreateGroup.setVisibility(View.GONE);
                layoutGroupName.setVisibility(View.VISIBLE);
                nameGroup = edtCreateGroup.getText().toString();
                if (checkCreateGroup) {
                    updateAddMyGroupStock(Utils.mDataGroupStock, nameGroup, new ArrayList<String>());
                    checkCreateGroup = false;

                } else {
                    if (positionChangeNameGroup >= 0) {
                        // Renames the entry in place in the shared list, then sends the whole
                        // list, so the server receives every group with the new name among them.
                        Utils.mDataGroupStock.get(positionChangeNameGroup).setGrpnm(nameGroup);
                        updateEditMyStock(Utils.mDataGroupStock);
                        btnEditGroup.setText(mContext.getResources().getText(R.string.edit));
                    }
                }
                break;
            case R.id.stock_my_group_btn_back:
                finish();
                break;
            // Enters edit mode: swaps the edit button for edit-done and rebuilds the adapter with
            // its flag set to true.
            case R.id.stock_my_group_btn_edit: {
                btnEditDone.setVisibility(View.VISIBLE);
                btnEditGroup.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(EDIT_GROUP);
                break;
            }
            // Leaves edit mode; clearing checkGroup makes the next SHOW_GROUP decode the server
            // reply again.
            case R.id.stock_my_group_btn_edit_done: {
                checkGroup = false;
                btnEditDone.setVisibility(View.GONE);
                btnEditGroup.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(DONE_GROUP);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Takes a list position. The buttons return to the non-edit state even when removeGroup
     * rejects the position and sends nothing.
     */
    public void removeGroupStock(int position) {
        btnEditGroup.setVisibility(View.VISIBLE);
        btnEditDone.setVisibility(View.GONE);
        removeGroup(Utils.mDataGroupStock, position);
    }

    /**
     * Handler show list group stock
     */
    public Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GROUP:
                    // Each SHOW_GROUP carries its own buffer; when a newer one is queued, this one
                    // is skipped and the newer one is shown.
                    if (mHandler.hasMessages(SHOW_GROUP)) {
                        break;
                    }
                    // Example: when checkGroup comes in true from the intent, the first reply
                    // shows the existing Utils.mDataGroupStock instead of the decoded one. The
                    // flag is then cleared, so later replies are decoded.
                    if (!checkGroup) {
                        DSO401010_RECV mailRecv = new DSO401010_RECV();
                        mailRecv.decoding((byte[]) msg.obj);
                        Utils.mDataGroupStock = mailRecv.getDSO401010_LIST();
                    }
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    checkGroup = false;
                    resultByte = null;
                    break;
                case EDIT_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, true);
                    listStock.setAdapter(mAdapter);
                    break;
                case DONE_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    break;

                case UPDATE_GROUP:
                    // Removing queued duplicates first means a burst of UPDATE_GROUP messages
                    // decodes resultByte only once.
                    mHandler.removeMessages(UPDATE_GROUP);
                    DSO401010_RECV mailRecv = new DSO401010_RECV();
                    mailRecv.decoding(resultByte);
                    resultByte = null;
                    // Sends the decoded groups back unchanged as a request-key-64 update, which
                    // reloads the list again on success.
                    updateEditMyStock(mailRecv.getDSO401010_LIST());
                    break;

                case MSG_DECODE_BYTE_UPDATE_FINAL:
                    mHandler.removeMessages(MSG_DECODE_BYTE_UPDATE_FINAL);
                    mailRecv = new DSO401010_RECV();
                    mailRecv.decoding(resultByte);
                    resultByte = null;
                    break;
                case LOAD_GROUP:
                    mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
                    listStock.setAdapter(mAdapter);
                    break;
            }
            return false;

        }
    });

    /**
     * Creates a group by resending all existing groups plus one new row. Its number is the group
     * count plus one, zero-padded to two digits: with 3 groups it is "04", and with 99 it is
     * "100", since %02d sets only a minimum width. The new row carries value as its name and stock
     * with its size as the count; onClick passes an empty list, so the count is 0.
     */
    private void updateAddMyGroupStock(ArrayList<DSO401010_LIST> group, String value, ArrayList<String> stock) {
        DSO401011_SEND send = new DSO401011_SEND();
        send.setRequestKey(64);
        send.setWindowID(5180);
        send.setHtsid(Constant.username);

        ArrayList<DSO401011_LIST> list = new ArrayList<>();
        for (DSO401010_LIST item : group) {
            DSO401011_LIST model = new DSO401011_LIST(item);
            list.add(model);
        }

        DSO401011_LIST model1 = new DSO401011_LIST(new DSO401010_LIST(String.format("%02d", (group.size() + 1)), value, stock.size(), stock));
        list.add(model1);

        send.setDSO401011_LIST(list);

        byte[] buff = null;

        // If build throws, the exception is dropped, buff stays null and no request goes out.
        try {
            buff = send.build();
        } catch (Exception e) {
        }
        if (buff != null) {
            sendMessage(buff, new MessageListener() {

                @Override
                public void onMessage(boolean success, String result, byte[] recvBuff) {
                    // A successful reply reloads the groups, which replaces Utils.mDataGroupStock
                    // through SHOW_GROUP; a failed reply changes nothing here.
                    if (success) {
                        loadMyStock(Constant.username);

                    }
                }
            });
        }
    }

    /**
     * Sends each group in group as one row, copied into DSO401011_LIST with no other change.
     * onClick uses this after a rename, and UPDATE_GROUP uses it as well.
     */
    private void updateEditMyStock(ArrayList<DSO401010_LIST> group) {
        DSO401011_SEND send = new DSO401011_SEND();
        send.setRequestKey(64);
        send.setWindowID(5180);
        send.setHtsid(Constant.username);

        ArrayList<DSO401011_LIST> list = new ArrayList<>();
        for (DSO401010_LIST stock : group) {
            DSO401011_LIST model = new DSO401011_LIST(stock);
            list.add(model);
        }
        send.setDSO401011_LIST(list);

        byte[] buff = null;

        try {
            buff = send.build();
        } catch (Exception e) {
        }
        if (buff != null) {
            sendMessage(buff, new MessageListener() {

                @Override
                public void onMessage(boolean success, String result, byte[] recvBuff) {
                    if (success) {
                        loadMyStock(Constant.username);

                    }
                }
            });
        }
    }

    private void removeGroup(ArrayList<DSO401010_LIST> group, int position) {
        // at least 2 groups are required
        if (position < 0 || position >= group.size() || group.size() < 2) {
            return;
        }
        DSO401011_SEND send = new DSO401011_SEND();
        send.setRequestKey(64);
        send.setWindowID(5180);
        send.setHtsid(Constant.username);

        ArrayList<DSO401011_LIST> list = new ArrayList<>();
        // The request first lists the removed group and every group after it with proc set to 68,
        // then lists those later groups again with their numbers lowered by one. Example: for
        // groups "01" to "04" and position 1, rows 02, 03 and 04 get proc 68, then 03 is added as
        // "02" and 04 as "03".
        for (int i = position; i < group.size(); i++) {
            DSO401011_LIST model = new DSO401011_LIST(group.get(i));
            model.proc = 68;
            list.add(model);
        }
        // When the last group is removed there is nothing to renumber, so only the proc-68 row is
        // sent.
        if (position < group.size() - 1) {
            for (int i = position + 1; i < group.size(); i++) {
                DSO401011_LIST model = new DSO401011_LIST(group.get(i));
                // grpno must parse as an integer; otherwise Integer.parseInt throws
                // NumberFormatException, which leaves the method because it is outside the try.
                model.grpno = String.format("%02d", (Integer.parseInt(model.grpno) - 1));
                list.add(model);
            }
        }
        send.setDSO401011_LIST(list);

        byte[] buff = null;
        try {
            buff = send.build();
        } catch (Exception e) {
        }
        if (buff != null) {
            sendMessage(buff, new MessageListener() {
                @Override
                public void onMessage(boolean status, String result, byte[] recvBuff) {
                    // On success the groups are reloaded, and SHOW_GROUP rebuilds the adapter with
                    // its flag false, leaving edit mode.
                    if (status) {
                        loadMyStock(Constant.username);

                    }
                }
            });
        }
    }

    public void editGroupName(int position) {
    }
}
