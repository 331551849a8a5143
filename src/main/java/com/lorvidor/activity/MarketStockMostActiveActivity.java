/*
 * Shows a paged ranking of stocks fetched from the server with DSO310020 request and reply
 * packets, filtered by market, day and sort order. onCreate sets up the views and default filters
 * and then sends the first request. The reply listener runs on the UI thread: it decodes the rows,
 * appends them to the shared list, keeps the reply and its status string, and re-renders the
 * adapter. Picking a new filter in a popup clears the list and sends a first-page request without
 * a status. Scrolling to the bottom sends a follow-up request that carries the saved status while
 * the last reply reports more rows.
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
import com.lorvidor.Adapter.StockMostActiveAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310020_LIST;
import com.lorvidor.Protocol.DSO.DSO310020_RECV;
import com.lorvidor.Protocol.DSO.DSO310020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * 거래량순위
 */
public class MarketStockMostActiveActivity extends LorviDorActivity implements View.OnClickListener,
        AbsListView.OnScrollListener {
    private static final String TAG = MarketStockTopMoverActivity.class.getSimpleName();

    /** The v tvtitle. */
    private TextView mTvTitle;

    /** The list dso310020_ list. */
    private ArrayList<DSO310020_LIST> mDso310020_LISTList;

    /** The list_dso310020. */
    private ListView mLvDso310020;

    /** The column header text views. */
    private TextView mTvVolume, mTvChange, mTvAdRate, mTvAdRange, mTvChangeRate;

    /** The title bar and filter buttons. */
    private Button mBtnBack, mBtnMarketType, mBtnDay, mBtnTrading;

    /** The i read count. */
    private int mIReadCount = 0, mSeq = 0;
    /**
     * Row count declared by the last accepted reply. setListDataDSO310020 renders only once the
     * list holds at least this many rows, and refreshData sets it back to 0 when the list is
     * cleared.
     */
    private int mSizeOfListDso = 0;
    /**
     * Header key of the last request sent. Every reply reaches the latest listener with its
     * request's key, so an answer to a request made before the filters changed is told by it.
     */
    private int mRequestKey;
    /** The lv adapter. */
    private StockMostActiveAdapter mAdapter;
    /**
     * Codes passed to showDialogText so that a popup selection updates the right filter field and
     * button.
     */
    private static final int DAY_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    private static final int SORT_TYPE = 2;

    /** The str_status. */
    private String mDayType, mMarketType, mSortType, mStatus;
    /** The parent tab group. */
    private TabGroupActivity mTabGroupActivity;
    /**
     * Last accepted reply. isLoadMoreData reads its next flag to decide whether scrolling may
     * request another page.
     */
    private DSO310020_RECV mDso310020_RECV;
    /**
     * True while a scroll-triggered request is pending, so repeated onScroll calls at the bottom
     * send only one request. Any reply that passes the key check clears it.
     */
    private boolean mIsLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the first request, because the request reads the filter fields
        // and the progress dialog uses mTabGroupActivity, both of which initView sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    /**
     * Inits the view.
     */
    public void initView() {
        // The reply handler, setListDataDSO310020 and refreshData all share this one list. Rows
        // are appended to it or cleared from it, and it is never replaced.
        mDso310020_LISTList = new ArrayList<DSO310020_LIST>();

        if (mLvDso310020 == null)
            mLvDso310020 = (ListView) findViewById(R.id.stock_most_active_list);
        mLvDso310020.setOnScrollListener(this);

        if (mBtnTrading == null)
            mBtnTrading = (Button) findViewById(R.id.stock_most_active_btn_trading);
        if (mBtnDay == null)
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
        if (mBtnMarketType == null)
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        if (mBtnBack == null)
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        if (mTvTitle == null)
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.daily_trading_volume_rank));

        mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTvChange = (TextView) findViewById(R.id.stock_items_tv_change);
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

        mTvVolume.setText(getApplicationContext().getString(R.string.___));
        mTvChange.setText(getApplicationContext().getString(R.string.change_volume));
        mTvAdRate.setText(getApplicationContext().getString(R.string.amount));
        mTvAdRange.setText(getApplicationContext().getString(R.string.turnover_ratio_short));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.allocation_rate));

        mBtnTrading.setOnClickListener(this);
        mBtnDay.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // Each filter holds a popup position as a string. Market "3" is "All" in the order HOSE,
        // HNX, UPCOM, All; day "0" is "today"; sort "0" is trading volume.
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));

        mDayType = "0";
        mBtnDay.setText(getApplicationContext().getString(R.string.today));

        // Sort type 0 by default
        mSortType = "0";
        mBtnTrading.setText(getApplicationContext().getString(R.string.trading_volume));

        // IReadCount from 0 -> count
        mIReadCount = 10;

        // The host tab group is used as the context for dialogs and progress. If this is null,
        // showDialogText opens no popup.
        mTabGroupActivity = (TabGroupActivity) this.getParent();
    }

    private void loadDataFromServer() {
        // Load DSO310020 RECV
        sendPacketDSO310020_SEND();
    }

    /**
     * Send packet dso310020_ send.
     */
    private void sendPacketDSO310020_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\ndate: " + mDayType + "\nsort type: " + mSortType
                + "\nStatus: " + mStatus);
        // The progress shown here is dismissed only in setListDataDSO310020, once its size check
        // passes.
        showProgress(mTabGroupActivity);
        DSO310020_SEND packetDSO310020_SEND = new DSO310020_SEND();
        // The key is read from the new packet before sending, so the listener can compare each
        // reply's header key with the latest request.
        mRequestKey = (Integer) packetDSO310020_SEND.header.requestKey.getValue();

        packetDSO310020_SEND.setMarketType(mMarketType);
        packetDSO310020_SEND.setdayType(mDayType);
        packetDSO310020_SEND.setSortType(mSortType);
        packetDSO310020_SEND.setIReadCount(String.valueOf(mIReadCount));
        // A non-empty status marks a continuation page and sets function id 1. Without a status
        // the request is for a first page, and the row sequence restarts at 0.
        if (!TextUtils.isEmpty(mStatus)) {
            packetDSO310020_SEND.setStatus(mStatus);
            packetDSO310020_SEND.setFunctionId(1);
        } else {
            mSeq = 0;
        }
        byte[] b = null;
        try {
            LogUtils.logError(TAG, "begin build DSO310020 SEND: ");
            b = packetDSO310020_SEND.build();
            LogUtils.logInfo(TAG, "Size of: DSO 310020 SEND: \n" + b.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(b));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        // If build threw, b stays null, so nothing is sent and no listener is registered.
        if (b != null)
            sendMessage(b, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, String message, final byte[] byteArrMessage) {
                    // The list, adapter and fields are only touched on the UI thread, so each
                    // reply is handed over with runOnUiThread.
                    MarketStockMostActiveActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnected) {
                                // An answer to an earlier request is dropped: the rows of the
                                // filters now picked come with the answer to the last one.
                                if ((Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
                                    return;
                                // Nhan tin coi nhu thanh cong, add du lieu vao
                                // list
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310020 REC: " + byteArrMessage.length);
                                    // Only replies longer than 21 bytes get here. Shorter ones add
                                    // no rows but still reach the mIsLoadMore reset and the
                                    // re-render below.
                                    DSO310020_RECV mDSO310020_RECV = new DSO310020_RECV();
                                    mDSO310020_RECV.decoding(byteArrMessage);
                                    ArrayList<DSO310020_LIST> mDso310020_LISTs = mDSO310020_RECV.getListDSO310020();
                                    int sizeOfListDso = mDSO310020_RECV.getSizeListDSO();
                                    // Rows are kept only if the decoded list has at least the
                                    // declared count. For example, with 10 declared, 10 decoded
                                    // rows are appended, but 7 are dropped and the status stays as
                                    // it was.
                                    if (mDso310020_LISTs != null && mDso310020_LISTs.size() >= sizeOfListDso) {
                                        mSizeOfListDso = sizeOfListDso;
                                        mDso310020_LISTList.addAll(mDso310020_LISTs);
                                        MarketStockMostActiveActivity.this.mDso310020_RECV = mDSO310020_RECV;
                                        // A non-empty status both allows scroll loading and makes
                                        // the next request a continuation.
                                        mStatus = mDSO310020_RECV.getStatus();
                                    }
                                }
                            } else {
                                // Nhan tin that bai
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // This is cleared on success and on a failed connection alike, so that
                            // a later scroll can request again.
                            mIsLoadMore = false;
                            setListDataDSO310020();
                        }
                    });
                }
            });
    }

    /**
     * Sets the list data dso310020.
     */
    private void setListDataDSO310020() {
        // mSizeOfListDso is the declared size from the last accepted response. It is reset when
        // the filters change.
        if (mDso310020_LISTList != null && mDso310020_LISTList.size() >= mSizeOfListDso) {
            // The adapter is built once, with the current sequence. Later renders clear its
            // item-click state, update the sequence and notify it of the changed rows.
            if (mAdapter == null) {
                mAdapter = new StockMostActiveAdapter(this.getApplicationContext(), mDso310020_LISTList, mSeq);
                mLvDso310020.setAdapter(mAdapter);
            } else {
                mAdapter.resetStatusItemClick();
                mAdapter.setSeq(mSeq);
                mAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter button opens a popup, and the position chosen there becomes the code sent in
        // the request.
        int idRootLayout = v.getId();
        switch (idRootLayout) {
        case R.id.title_bar_btn_back:
            finish();
            break;
        case R.id.stock_most_active_btn_trading:
            ArrayList<String> lstSortType = new ArrayList<String>();
            lstSortType.add(getApplicationContext().getString(R.string.trading_volume));
            lstSortType.add(getApplicationContext().getString(R.string.trading_amount));
            lstSortType.add(getApplicationContext().getString(R.string.turnover_ratio));
            showDialogText(lstSortType, SORT_TYPE);
            break;
        case R.id.stock_most_active_btn_market_type:
            ArrayList<String> lstMarketType = new ArrayList<String>();
            // The order here fixes the market codes: HOSE 0, HNX 1, UPCOM 2, All 3.
            lstMarketType.add(getApplicationContext().getString(R.string.HOSE));
            lstMarketType.add(getApplicationContext().getString(R.string.HNX));
            lstMarketType.add(getApplicationContext().getString(R.string.UPCOM));
            lstMarketType.add(getApplicationContext().getString(R.string.all));
            showDialogText(lstMarketType, MARKET_TYPE);
            break;
        case R.id.stock_most_active_btn_day:
            ArrayList<String> listDay = new ArrayList<String>();
            listDay.add(getApplicationContext().getString(R.string.today));
            listDay.add(getApplicationContext().getString(R.string.prior_day));
            showDialogText(listDay, DAY_TYPE);
            break;

        default:
            break;
        }
    }

    private void showDialogText(final ArrayList<String> list, final int type) {
        // With an empty or null option list, or no host tab group, no dialog is shown.
        if (list != null && list.size() != 0 && mTabGroupActivity != null) {
            final Dialog dialog = new Dialog(mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView listview = (ListView) dialog.findViewById(R.id.dialoglist);
            listview.setAdapter(new PopupAdapter(this.getApplicationContext(), list));
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    LogUtils.logDebug(TAG, "item: " + pos);
                    if (type == DAY_TYPE) {
                        // Choosing the option already active only closes the dialog and sends no
                        // request. For example, tapping "today" at position 0 while mDayType is
                        // "0".
                        if (Integer.parseInt(mDayType) == pos) {
                            dialog.dismiss();
                            return;
                        }
                        // The position is kept as text, so choosing the prior day stores "1".
                        mDayType = String.valueOf(pos);
                        mBtnDay.setText(list.get(pos));
                    } else if (type == SORT_TYPE) {
                        if (Integer.parseInt(mSortType) == pos) {
                            dialog.dismiss();
                            return;
                        }
                        mSortType = String.valueOf(pos);
                        mBtnTrading.setText(list.get(pos));
                    } else
                    // market type
                    if (type == MARKET_TYPE) {
                        if (Integer.parseInt(mMarketType) == pos) {
                            dialog.dismiss();
                            return;
                        }
                        mMarketType = String.valueOf(pos);
                        mBtnMarketType.setText(list.get(pos));
                    }
                    // Only a changed selection gets here. The reload starts before the dialog is
                    // dismissed.
                    refreshData();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void refreshData() {
        // When rows are loaded, the sequence moves on by their count (10 rows turn 0 into 10), the
        // list empties, and the declared size drops to 0 so any next reply can render.
        if (mAdapter != null && mDso310020_LISTList != null && mDso310020_LISTList.size() > 0) {
            mSeq += mDso310020_LISTList.size();
            mAdapter.setSeq(mSeq);
            mDso310020_LISTList.clear();
            mAdapter.notifyDataSetChanged();
            mSizeOfListDso = 0;
        }
        // Clearing the status makes the new request a first page, and that request sets mSeq back
        // to 0.
        mStatus = null;
        // Send Packet
        loadDataFromServer();
    }

    @Override
    protected Context getRealWindowContext() {
        // Windows for this activity use the parent tab group as their context.
        return this.getParent();
    }

    /**
     * A nonzero next flag in the last accepted reply means more rows exist. Before any reply, this
     * returns false.
     */
    private boolean isLoadMoreData() {
        if (mDso310020_RECV == null)
            return false;
        return mDso310020_RECV.getNext() == 0 ? false : true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is true when the last item is visible. With an empty list, 0 + 0 == 0 also matches,
        // but isLoadMoreData stays false until a reply is kept.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            // More data, a saved status and no pending load are all required, so one scroll to the
            // end sends at most one request.
            if (isLoadMoreData() && !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                resetStatusItemClick();
                loadDataFromServer();

            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen clears any item-click state the adapter kept.
        resetStatusItemClick();
    }

    /**
     * This does nothing until the first render has created the adapter.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }

}
