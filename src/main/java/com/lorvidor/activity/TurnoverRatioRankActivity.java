/*
 * Shows a paged turnover ratio ranking fetched with DSO310060 requests. onCreate sets up the views
 * and sends the first request. Each reply for the latest request is handled on the UI thread: its
 * rows are appended to mDso310060_LISTs, and its status is kept so that onScroll can ask for the
 * next page. Picking a new day or market in a dialog clears the rows, the last reply and the
 * status, then requests the first page again. mRequestKey, mStatus, mDso310060_RECV and
 * mIsLoadMore are shared between the sender, the reply handler and the scroll callback.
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
import com.lorvidor.Adapter.TurnoverRatioRankAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310060_LIST;
import com.lorvidor.Protocol.DSO.DSO310060_RECV;
import com.lorvidor.Protocol.DSO.DSO310060_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Turnover ratio ranking, filtered by day and market, on the most-active screen layout. Further
 * pages are requested when the list is scrolled to its end.
 */
public class TurnoverRatioRankActivity extends LorviDorActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private static final String TAG = TurnoverRatioRankActivity.class.getSimpleName();

    /**
     * Holds the rows of every page accepted since the last filter change, in arrival order. It is
     * handed to the adapter each time the list is refreshed.
     */
    private ArrayList<DSO310060_LIST> mDso310060_LISTs = new ArrayList<DSO310060_LIST>();
    private ListView mLvDso310060;
    private Button mBtnMarketType, mBtnDay;
    private TurnoverRatioRankAdapter mAdapter;
    /**
     * Passed to showDialogText so the picked position is stored in the right filter.
     */
    private static final int DAY_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    /** The filter codes are list positions in the selection dialogs, sent as strings. */
    private String mDayType = "0", mMarketType = "3", mStatus;
    private TabGroupActivity mTabGroupActivity;
    /**
     * Holds the last accepted reply, or null until one arrives or after a filter change. onScroll
     * reads its getNext() to decide whether another page exists.
     */
    private DSO310060_RECV mDso310060_RECV;
    /**
     * Set by onScroll before it asks for a page and cleared once the reply is handled. This stops
     * repeated scroll events at the list's end from requesting the same page again.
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
        setContentView(R.layout.stock_most_active);
        initView();
        // The defaults are positions in the dialog lists: day "0" is today and market "3" is all,
        // which matches the button texts set in initView.
        sendPacketDSO310060_SEND();
    }

    private void initView() {
        mLvDso310060 = (ListView) findViewById(R.id.stock_most_active_list);
        mLvDso310060.setOnScrollListener(this);
        // The ranking has no sort choice.
        findViewById(R.id.stock_most_active_btn_trading).setVisibility(View.GONE);
        mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
        mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        ((TextView) findViewById(R.id.title_bar_tv_title_name)).setText(getString(R.string.turnover_ratio));
        ((TextView) findViewById(R.id.stock_items_tv_advance_rate)).setText(getString(R.string.amount));
        ((TextView) findViewById(R.id.stock_items_tv_advance_range)).setText(getString(R.string.turnover_ratio_short));

        mBtnDay.setText(getString(R.string.today));
        mBtnMarketType.setText(getString(R.string.all));
        mBtnDay.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        findViewById(R.id.title_bar_btn_back).setOnClickListener(this);
        // The dialogs and the progress indicator are shown on the parent tab group. The cast fails
        // if the parent is of any other type.
        mTabGroupActivity = (TabGroupActivity) this.getParent();
    }

    /**
     * Requests a first page, or with a status from the last reply the next page.
     */
    private void sendPacketDSO310060_SEND() {
        showProgress(mTabGroupActivity);
        DSO310060_SEND packet = new DSO310060_SEND();
        // The key is read before the packet is built so the reply handler can compare it with the
        // key in each reply's header.
        mRequestKey = (Integer) packet.header.requestKey.getValue();
        packet.setMarketType(mMarketType);
        packet.setdayType(mDayType);
        // The sort code is fixed and each page asks for ten rows.
        packet.setSortType("0");
        packet.setIReadCount("10");
        // A next-page request carries the previous reply's status and function id 1. A first-page
        // request sends neither.
        if (!TextUtils.isEmpty(mStatus)) {
            packet.setStatus(mStatus);
            packet.setFunctionId(1);
        }
        byte[] b = null;
        try {
            // If building fails, b stays null and no request is sent.
            b = packet.build();
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        if (b != null)
            sendMessage(b, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, String message, final byte[] byteArrMessage) {
                    // All handling is moved to the UI thread, where the list, the adapter and the
                    // views are touched.
                    TurnoverRatioRankActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An answer to an earlier request is dropped: the rows of the
                            // filters now picked come with the answer to the last one.
                            if (isConnected && (Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
                                return;
                            // When not connected, or when the reply is 21 bytes or shorter, no
                            // rows are added. The loading flag is still cleared and the list
                            // refreshed below.
                            if (isConnected && byteArrMessage.length > 21) {
                                DSO310060_RECV recv = new DSO310060_RECV();
                                recv.decoding(byteArrMessage);
                                // A reply shorter than its declared count is dropped.
                                if (recv.getListDSO310060().size() >= recv.getSizeListDSO()) {
                                    mDso310060_LISTs.addAll(recv.getListDSO310060());
                                    // Keeping this reply and its status lets onScroll ask for the
                                    // page that follows it.
                                    mDso310060_RECV = recv;
                                    mStatus = recv.getStatus();
                                }
                            }
                            mIsLoadMore = false;
                            setListDataDSO310060();
                        }
                    });
                }
            });
    }

    /**
     * The first call creates the adapter. Later calls hand the list over again and reset the
     * adapter's item-click state before redrawing. Either way it closes the progress indicator
     * opened by the request.
     */
    private void setListDataDSO310060() {
        if (mAdapter == null) {
            mAdapter = new TurnoverRatioRankAdapter(getApplicationContext(), mDso310060_LISTs);
            mLvDso310060.setAdapter(mAdapter);
        } else {
            mAdapter.setData(mDso310060_LISTs);
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        // Each dialog lists its choices in a fixed order, and the picked position becomes the
        // filter code. For the market, HOSE is 0, HNX 1, UPCOM 2 and all 3. For the day, today is
        // 0 and the prior day is 1.
        switch (v.getId()) {
        case R.id.title_bar_btn_back:
            finish();
            break;
        case R.id.stock_most_active_btn_market_type:
            ArrayList<String> lstMarketType = new ArrayList<String>();
            lstMarketType.add(getString(R.string.HOSE));
            lstMarketType.add(getString(R.string.HNX));
            lstMarketType.add(getString(R.string.UPCOM));
            lstMarketType.add(getString(R.string.all));
            showDialogText(lstMarketType, MARKET_TYPE);
            break;
        case R.id.stock_most_active_btn_day:
            ArrayList<String> listDay = new ArrayList<String>();
            listDay.add(getString(R.string.today));
            listDay.add(getString(R.string.prior_day));
            showDialogText(listDay, DAY_TYPE);
            break;
        default:
            break;
        }
    }

    private void showDialogText(final ArrayList<String> list, final int type) {
        // Without the tab group parent, no dialog is shown.
        if (mTabGroupActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView listview = (ListView) dialog.findViewById(R.id.dialoglist);
        listview.setAdapter(new PopupAdapter(getApplicationContext(), list));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                dialog.dismiss();
                // For example, picking the prior day at position 1 sets mDayType to "1".
                String value = String.valueOf(pos);
                if (type == DAY_TYPE) {
                    // Picking the choice already in force changes nothing and sends no request.
                    if (value.equals(mDayType)) {
                        return;
                    }
                    mDayType = value;
                    mBtnDay.setText(list.get(pos));
                } else {
                    if (value.equals(mMarketType)) {
                        return;
                    }
                    mMarketType = value;
                    mBtnMarketType.setText(list.get(pos));
                }
                // New filters start again from the first page.
                mDso310060_LISTs.clear();
                mDso310060_RECV = null;
                mStatus = null;
                // The emptied list is shown at once, before the reply for the new filters arrives.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                sendPacketDSO310060_SEND();
            }
        });
        dialog.show();
    }

    @Override
    protected Context getRealWindowContext() {
        return this.getParent();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 10 rows, a first visible row of 4 and 6 rows visible, 4 + 6 equals 10, so the end
        // is reached. The next page is requested only if the last reply's next flag is nonzero, a
        // status is held and no load is pending.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount && mDso310060_RECV != null
                && mDso310060_RECV.getNext() != 0 && !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
            mIsLoadMore = true;
            sendPacketDSO310060_SEND();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the screen returns to the front, the adapter's item-click state is reset and the
        // rows are redrawn.
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
