/*
 * Shows a paged list of newly listed stocks for a market picked from a popup, fetched over the
 * app's socket protocol. onCreate relabels the column headers, sets the defaults and sends the
 * first request. Each reply is decoded on the UI thread, its rows are appended to
 * mDso330010_LISTs, and the returned status is kept. Scrolling to the last row sends that status
 * back to get the next page. Picking another market empties the rows, drops the status and starts
 * again from the first page. mRequestKey, mStatus and mIsLoadMore link the sending side to the
 * reply handler.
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
import com.lorvidor.Adapter.StockNewListedStockAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO330010_LIST;
import com.lorvidor.Protocol.DSO.DSO330010_RECV;
import com.lorvidor.Protocol.DSO.DSO330010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketStockNewListedStockActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockNewListedStockActivity.class.getSimpleName();
    /**
     * Value passed to showDialogText to mark the market popup; onItemClick only changes
     * mMarketType when it receives this value.
     */
    private static final int MARKET_TYPE = 1;

    private TextView mTvCurrentPrice;
    private TextView mTvTitle;
    private TextView mTvCode;
    private TextView mTvAdRate;
    private TextView mTvNo;
    private TextView mTvVolume;
    private TextView mTvAdRange;
    private TextView mTvChangeRate;
    private Button mBtnCf;
    private Button mBtnDay;
    private Button mBtnMarketType;
    private Button mBtnBack;

    private ListView mLvDso330010;
    private StockNewListedStockAdapter mAdapter;
    /**
     * Rows shown by the list, built up page by page and handed to the adapter when it is first
     * created; refreshData clears them when the market changes.
     */
    private ArrayList<DSO330010_LIST> mDso330010_LISTs;
    /**
     * Last accepted reply; its next flag decides whether reaching the end of the list may fetch
     * another page. It is null until a first page is accepted.
     */
    private DSO330010_RECV mDso330010_RECV;
    private TabGroupActivity mTabGroupActivity;
    /**
     * Market code sent with each request, held as the string form of a popup position, so "0" to
     * "3" in the order HOSE, HNX, UPCOM, all.
     */
    private String mMarketType;
    /**
     * Sent as the read count with every request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    /**
     * Continuation status from the last accepted reply. When it is non-empty it is sent back with
     * function id 1; when it is null the next request asks for the first page.
     */
    private String mStatus;
    /**
     * Allows only one load-more request at a time. It is set in onScroll and cleared when any
     * response arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Row count declared by the most recently decoded reply, set even when that reply's page is
     * rejected.
     */
    private int mSizeOfListDso = 0;
    /**
     * Header key of the last request sent. Every reply reaches the latest listener with its
     * request's key, so an answer to a request made before the market changed is told by it.
     */
    private int mRequestKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    /**
     * Several views are looked up only while their fields are still null. The shared
     * stock_most_active header row is relabelled for this screen's columns, and the trading and
     * day buttons are hidden.
     */
    public void initView() {
        mDso330010_LISTs = new ArrayList<>();

        if (mLvDso330010 == null) {
            mLvDso330010 = (ListView) findViewById(R.id.stock_most_active_list);
        }

        mLvDso330010.setOnScrollListener(this);

        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
            mBtnCf.setVisibility(View.GONE);
        }
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
            mBtnDay.setVisibility(View.GONE);
        }
        if (mBtnMarketType == null) mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        if (mBtnBack == null) mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        if (mTvTitle == null) mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.newly_listed_stocks));

        mTvCode = (TextView) findViewById(R.id.stock_items_tv_code);
        mTvCurrentPrice = (TextView) findViewById(R.id.stock_items_tv_price);
        mTvNo = (TextView) findViewById(R.id.stock_items_tv_no);
        mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRate.setVisibility(View.GONE);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

        mTvCurrentPrice.setText(getApplicationContext().getString(R.string.code));
        mTvCode.setText(getApplicationContext().getString(R.string.date));
        mTvNo.setText(getApplicationContext().getString(R.string.markets));
        mTvVolume.setText(getApplicationContext().getString(R.string.current_price));
        mTvAdRate.setText(getApplicationContext().getString(R.string.name));
        mTvAdRange.setText(getApplicationContext().getString(R.string.volume));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));

        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // "3" is the position of the all entry in the popup built by onClick, so the first request
        // matches the button label set on the next line.
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mIReadCount = 10;

        // The host tab group is the context for the progress indicator and the popup dialog; the
        // cast requires this activity to run inside one.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO330010_SEND();
    }

    /**
     * Builds one request from the current market, read count and status, and registers a listener
     * for its reply. If build throws, the error is only logged and no request is sent.
     */
    private void sendPacketDSO330010_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\nStatus: " + mStatus);
        if(TextUtils.isEmpty(mMarketType)) return;
        showProgress(mTabGroupActivity);
        DSO330010_SEND dso330010_SEND = new DSO330010_SEND();
        // The key is recorded before sending, so the reply handler, which runs later, compares
        // each reply against the newest request.
        mRequestKey = (Integer) dso330010_SEND.header.requestKey.getValue();
        dso330010_SEND.setMarketType(Integer.parseInt(mMarketType));
        dso330010_SEND.setIreadCount(mIReadCount);

        // With a status this becomes a next-page request; without one the server is asked for the
        // first page.
        if(!TextUtils.isEmpty(mStatus)) {
            dso330010_SEND.setStatus(mStatus);
            dso330010_SEND.setFunctionId(1);
        }

        byte[] byteArr = null;
        try {
            LogUtils.logError(TAG, "begin build DSO330010_SEND: ");

            byteArr = dso330010_SEND.build();
            LogUtils.logInfo(TAG, "Size of: DSO330010_SEND: \n" + byteArr.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArr));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        if (byteArr != null)
            sendMessage(byteArr, new MessageListener() {
                @Override public void onMessage(final boolean isConnected, final String strErrorMess, final byte[] byteArrMessage) {
                    // Reply handling touches views and the row list, so it is moved onto the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnected) {
                                // An answer to an earlier request is dropped: the rows of the
                                // market now picked come with the answer to the last one.
                                if ((Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
                                    return;
                                // Shorter replies are not decoded, but they still clear the load
                                // flag and refresh the list below.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO330010_RECV: " + byteArrMessage.length);
                                    DSO330010_RECV recv = new DSO330010_RECV();
                                    recv.decoding(byteArrMessage);
                                    ArrayList<DSO330010_LIST> listDSO_330010 = recv.getDSO330010_LIST();
                                    mSizeOfListDso = recv.getSizeListDSO();
                                    // A page is accepted only if the decoded rows number at least
                                    // the count the response declares. Otherwise the rows and the
                                    // status are left unchanged.
                                    if (listDSO_330010 != null && listDSO_330010.size() >= mSizeOfListDso) {
                                        // Rows are appended, not replaced, so two accepted pages
                                        // of 10 rows leave 20 in the list.
                                        mDso330010_LISTs.addAll(listDSO_330010);
                                        mDso330010_RECV = recv;
                                        mStatus = recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Cleared for connected and failed replies alike, so a failed page
                            // does not block a later scroll load.
                            mIsLoadMore = false;
                            setListDataDSO330010();
                        }
                    });
                }
            });
    }

    /**
     * set list data for listview DSO 330010
     *
     */
    private void setListDataDSO330010() {
        // The first call wraps mDso330010_LISTs in a new adapter. Later calls reset the adapter's
        // click state and notify it that the list has changed. Either way the progress indicator
        // is dismissed here.
        if (mDso330010_LISTs != null &&
                (mDso330010_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0)) {
            if (mAdapter == null) {
                mAdapter = new StockNewListedStockAdapter(getApplicationContext(), mDso330010_LISTs);
                mLvDso330010.setAdapter(mAdapter);
            } else {
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Entries are added in position order, and the tapped position becomes the market
            // code, so reordering them changes the code that is sent.
            case R.id.stock_most_active_btn_market_type:
                ArrayList<String> listData = new ArrayList<String>();
                listData.add(getApplicationContext().getString(R.string.HOSE));
                listData.add(getApplicationContext().getString(R.string.HNX));
                listData.add(getApplicationContext().getString(R.string.UPCOM));
                listData.add(getApplicationContext().getString(R.string.all));
                showDialogText(listData, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                finish();
                break;
        }
    }

    /**
     * show dialog text
     *
     * @param arrData array list string show item value
     * @param dataTypeClick 1 is types button market(HOSE, HNX, UPCOM, all)
     */
    private void showDialogText(final ArrayList<String> arrData, final int dataTypeClick) {
        if (arrData == null || arrData.size() == 0) return;

        // The dialog is built on the tab group; if there is none, no popup appears.
        if (mTabGroupActivity != null) {
            final Dialog dialog = new Dialog(mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
            listView.setAdapter(new PopupAdapter(getApplicationContext(), arrData));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    LogUtils.logDebug(TAG, "item: " + position);
                    if (dataTypeClick == MARKET_TYPE) {
                        // Picking the market already selected only closes the dialog. For example,
                        // with "3" selected, tapping all (position 3) sends nothing, while tapping
                        // HNX (position 1) stores "1", relabels the button and reloads.
                        if (Integer.parseInt(mMarketType) == position) {
                            dialog.dismiss();
                            return;
                        } else {
                            mMarketType = String.valueOf(position);
                            mBtnMarketType.setText(arrData.get(position));
                        }
                    }
                    refreshData();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * refresh list when change into popup
     *
     */
    private void refreshData() {
        // Empties the rows, when rows are shown, and drops the continuation status so the next
        // request starts at the first page.
        if (mAdapter != null) {
            if (mDso330010_LISTs != null && mDso330010_LISTs.size() > 0 ) {
                mDso330010_LISTs.clear();
                mAdapter.notifyDataSetChanged();
            }
        }
        // Until the new first page arrives, the empty status also stops onScroll from asking for a
        // continuation of the old market.
        mStatus = null;

        loadDataFromServer();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible, for example first 5 + visible 5 == total 10. The
        // last reply must have set next to 1 and a status must be held. Because onScroll is called
        // often, mIsLoadMore limits this to one request until a reply clears it.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && isLoadMoreData() && !TextUtils.isEmpty(mStatus)) {
            if (!mIsLoadMore){
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    /**
     * Returns false until a page has been accepted; after that it follows the next flag of the
     * last accepted reply.
     */
    private boolean isLoadMoreData() {
        if (mDso330010_RECV == null)
            return false;
        return mDso330010_RECV.getNext() == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the adapter's row click state each time the screen comes back to the front.
        resetStatusItemClick();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the parent activity, the tab group cast in initView, as the window context.
        return getParent();
    }

    /**
     * Used by onScroll and onResume; does nothing before the adapter exists.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
