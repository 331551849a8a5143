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
import com.lorvidor.Adapter.StockConsecutiveUpperLimitAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310030_LIST;
import com.lorvidor.Protocol.DSO.DSO310030_RECV;
import com.lorvidor.Protocol.DSO.DSO310030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Screen that lists consecutive ceiling and floor stocks from DSO310030 replies. It is filtered by
 * CF type and market, paged by mIReadCount rows, and each accepted page is appended to the one
 * list that backs the adapter.
 */
public class MarketStockConsecutiveUpperLimitActivity extends LorviDorActivity
        implements View.OnClickListener, AbsListView.OnScrollListener {

    /* The Constant TAG. */
    private static final String TAG = MarketStockConsecutiveUpperLimitActivity.class
            .getSimpleName();

    /**
     * Dialog kinds for showDialogText. The CF dialog stores its position in mCfType and the market
     * dialog stores it in mMarketType.
     */
    private static final int CF_TYPE = 0;

    private static final int MARKET_TYPE = 1;

    /* List view dso 310030 */
    private ListView mLvDso310030;

    /* Adapter */
    private StockConsecutiveUpperLimitAdapter mAdapter;

    /* List dso310030 */
    private ArrayList<DSO310030_LIST> mDso310030_LISTs;

    /* Button back */
    private Button mBtnBack;

    /* Text view title */
    private TextView mTvTitle;

    /* Market type */
    private String mMarketType;

    /* Status */
    private String mStatus;

    /* View cf */
    private Button mBtnCf;

    /* View day */
    private Button mBtnDay;

    /* Button market type */
    private Button mBtnMarketType;

    /* read count */
    private int mIReadCount = 0;

    /* Tv advance rate */
    private TextView mTvAdRate;

    /* Tv advance range */
    private TextView mTvAdRange;

    /* Tv change rate */
    private TextView mTvChangeRate;

    /* CF TYPE */
    private String mCfType;

    /* DSO310030 RECV */
    private DSO310030_RECV mDso310030_RECV;

    /* SEQ */
    private int mSeq = 0;

    /* Size of listDSO */
    private int mSizeOfListDso = 0;

    /* is load more */
    private boolean mIsLoadMore = false;

    /**
     * Header key of the last request sent. Every reply reaches the latest listener with its
     * request's key, so an answer to a request made before the filters changed is told by it.
     */
    private int mRequestKey;

    /* TabGroupActivity */
    private TabGroupActivity mTabGroupActivity;

    /**
     * initView must run first, since the request reads the market, CF type and read count it sets,
     * and the reply appends to its list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        // load data.
        loadDataFromServer();
    }

    public void initView() {
        // Created once. The adapter wraps this same object, so it is only ever cleared and
        // appended in place.
        mDso310030_LISTs = new ArrayList<DSO310030_LIST>();
        // List dso 310030.
        if (mLvDso310030 == null) {
            mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        // Reaching the end of the list is what requests the next page.
        mLvDso310030.setOnScrollListener(this);// add the event handler
        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
        }

        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
            // Hide this
            mBtnDay.setVisibility(View.GONE);

        }

        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        }

        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.consecutive_upper_limit));

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        // set value for title
        mTvAdRate.setText(getApplicationContext().getString(R.string.turnover_ratio_short));
        mTvAdRange.setText(getApplicationContext().getString(R.string.days));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));

        mBtnCf.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // market type
        mMarketType = "3";
        // The "3" above is position 3, "all", in the four-entry market dialog. It must stay
        // numeric because it is parsed with Integer.parseInt.
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        // cftype
        mCfType = "0";
        // The "0" above is position 0, ceiling, of the CF dialog, which is also parsed as an int.
        mBtnCf.setText(getApplicationContext().getString(R.string.ceiling));
        // read count
        mIReadCount = 10;
        // Null when there is no parent, and then showDialogText opens nothing.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    /**
     * Shared by the first load, a filter change and paging. mStatus decides which of these the
     * request is.
     */
    private void loadDataFromServer() {
        sendPacketDSO310030_SEND();
    }

    /**
     * Send packet dso310030_ send.
     */
    private void sendPacketDSO310030_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\nCfType: " + mCfType +
                "\nStatus: " + mStatus);
        // Dismissed once the reply has been applied to the list.
        showProgress(mTabGroupActivity);
        byte[] byteArrayDso310030_SEND = null;
        DSO310030_SEND dso310030Send = new DSO310030_SEND();
        mRequestKey = (Integer) dso310030Send.header.requestKey.getValue();
        dso310030Send.setMarketType(mMarketType);
        dso310030Send.setCfType(mCfType);
        dso310030Send.setIReadCount(String.valueOf(mIReadCount));
        // An empty or null status means the first page. A kept status goes back with function id 1
        // to continue from the last accepted page.
        if (!TextUtils.isEmpty(mStatus)) {
            dso310030Send.setStatus(mStatus);
            // request the next page
            dso310030Send.setFunctionId(1);
        } else {
            // A first-page request, including one sent from refreshData, resets mSeq to 0. Paging
            // requests leave it unchanged.
            mSeq = 0;
        }

        try {
            LogUtils.logError(TAG, "begin build DSO310030 SEND: ");
            byteArrayDso310030_SEND = dso310030Send.build();
            LogUtils.logInfo(TAG, "Size of: DSO 310030 SEND: \n"
                    + byteArrayDso310030_SEND.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayDso310030_SEND));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        // Null here means building failed, so no request is sent.
        if (byteArrayDso310030_SEND != null) {
            // Send and get message from server
            sendMessage(byteArrayDso310030_SEND, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, final String message,
                        final byte[] byteArrMessage) {

                    // The reply is handled on the UI thread because it changes the list, the
                    // adapter and the paging state.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Connected or not, the list is re-applied after this branch.
                            if (isConnected) {
                                // An answer to an earlier request is dropped: the rows of the
                                // filters now picked come with the answer to the last one.
                                if ((Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
                                    return;
                                // Check receive data
                                if (byteArrMessage.length > 21) {
                                    // Only replies longer than 21 bytes are decoded, so shorter
                                    // ones append nothing.
                                    LogUtils.logError(TAG,
                                            "byte DSO310030 REC: " + byteArrMessage.length);

                                    DSO310030_RECV dso310030Recv = new DSO310030_RECV();
                                    // Build DSO310030_RECV:
                                    dso310030Recv.decoding(byteArrMessage);
                                    // Get list stock
                                    ArrayList<DSO310030_LIST> list = dso310030Recv.getListDSO310030();
                                    // Stored before the check below, so it changes even when the
                                    // reply is then rejected.
                                    mSizeOfListDso = dso310030Recv.getSizeListDSO();
                                    // A page is accepted only if it decodes at least the announced
                                    // number of rows. Otherwise the rows, mDso310030_RECV and
                                    // mStatus keep their old values.
                                    if (list != null && list.size() >= mSizeOfListDso) {
                                        // Add to dso310030_LISTs
                                        mDso310030_LISTs.addAll(list);
                                        // Set dso310030_RECV
                                        mDso310030_RECV = dso310030Recv;
                                        // get status
                                        mStatus = dso310030Recv.getStatus();
                                    }
                                }

                            } else {
                                LogUtils.logInfo(TAG, "\n" + "error");
                            }
                            // Any reply ends the pending page request, so a later scroll can ask
                            // again.
                            mIsLoadMore = false;
                            // Set adapter.
                            setListDataDSO310030();
                        }

                    });
                }
            });
        }

    }

    /**
     * Sets the list data DSO310030.
     */
    private void setListDataDSO310030() {
        // Check null.
        if (mDso310030_LISTs != null) {
            // Check receive list done.
            if (mDso310030_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0) {
                // adapter not null -> call notifyDataset Changed
                if (mAdapter == null) {
                    // Set Adapter
                    mAdapter = new StockConsecutiveUpperLimitAdapter(getApplicationContext(),
                            mDso310030_LISTs, mSeq);
                    // The adapter is made once with the current mSeq. Later replies pass mSeq
                    // again through setSeq before redrawing.
                    mLvDso310030.setAdapter(mAdapter);
                } else {
                    // Refresh data mSeq
                    mAdapter.setSeq(mSeq);
                    mAdapter.resetStatusItemClick();
                    mAdapter.notifyDataSetChanged();
                }
                // Pairs with the progress shown when the request was sent.
                dismissProgress();
            }
        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.stock_most_active_btn_trading:
                ArrayList<String> cf = new ArrayList<String>();
                cf.add(getApplicationContext().getString(R.string.ceiling));
                cf.add(getApplicationContext().getString(R.string.floor));
                cf.add(getApplicationContext().getString(R.string.continuation_ceiling));
                cf.add(getApplicationContext().getString(R.string.continuation_floor));
                // Positions 0 to 3 picked here become mCfType for the next request.
                showDialogText(cf, CF_TYPE);
                break;

            case R.id.stock_most_active_btn_market_type:
                ArrayList<String> marketType = new ArrayList<String>();
                marketType.add(getApplicationContext().getString(R.string.HOSE));
                marketType.add(getApplicationContext().getString(R.string.HNX));
                marketType.add(getApplicationContext().getString(R.string.UPCOM));
                marketType.add(getApplicationContext().getString(R.string.all));
                // Positions 0 to 3 become mMarketType. Position 3 is the default.
                showDialogText(marketType, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                finish();
                break;
        }
    }

    /**
     * Show dialog for select type.
     *
     * @param arrayList the array list
     * @param type the type
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        if (arrayList == null || arrayList.size() == 0) {
            return;

        }
        // The dialog is built on the parent tab group activity rather than on this child activity.
        if (mTabGroupActivity == null) {
            return;
        }
        // initialize a pop up.
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView mList = (ListView) dialog.findViewById(R.id.dialoglist);
        mList.setAdapter(new PopupAdapter(getApplicationContext(), arrayList));
        // attached listener
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // handle the events in the pop up
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.logDebug(TAG, "item: " + position);
                if (type == CF_TYPE) {
                    // Picking the CF type already shown closes the dialog without reloading.
                    if (Integer.parseInt(mCfType) == position) {
                        dialog.dismiss();
                        return;
                    }
                    mCfType = String.valueOf(position);
                    mBtnCf.setText(arrayList.get(position));
                } else if (type == MARKET_TYPE) {
                    // Picking the market already shown closes the dialog without reloading.
                    if (Integer.parseInt(mMarketType) == position) {
                        dialog.dismiss();
                        return;
                    }
                    mMarketType = String.valueOf(position);
                    mBtnMarketType.setText(arrayList.get(position));

                }
                // Either filter change restarts from the first page.
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Refresh data.
     */
    private void refreshData() {
        // mSeq grows by the number of rows being dropped, e.g. 0 with 10 rows held becomes 10. The
        // adapter receives it before the list is emptied. With no adapter or no rows, nothing is
        // cleared. mStatus is always reset so the request is a first-page request.
        if (mAdapter != null && mDso310030_LISTs != null && mDso310030_LISTs.size() > 0) {
            // Set new mSeq
            mSeq += mDso310030_LISTs.size();
            mAdapter.setSeq(mSeq);

            // Clearing in place keeps the adapter bound to the same list.
            mDso310030_LISTs.clear();
            mAdapter.notifyDataSetChanged();
        }
        mStatus = null;
        // send packet.
        loadDataFromServer();
    }

    /**
     * Checks if it is load more data.
     *
     * @return true, if is load more data
     */
    private boolean isLoadMoreData() {
        // No reply has been accepted yet, so there is no page to follow.
        if (mDso310030_RECV == null) {
            return false;
        }

        // A next value of 1 in the last accepted reply means more rows are available.
        int next = mDso310030_RECV.getNext();
        return next == 1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // The last row is on screen. This also holds for an empty list (0 + 0 == 0), and
        // isLoadMoreData keeps that case from sending before a reply is accepted.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // load more
            if (isLoadMoreData() && !TextUtils.isEmpty(mStatus)) {
                // onScroll fires repeatedly while the end is visible. This flag allows one page
                // request at a time and is cleared when the reply to that request arrives.
                if (!mIsLoadMore) {
                    LogUtils.logDebug(TAG, "onscroll: load more");
                    // set mIsLoadMore:
                    mIsLoadMore = true;
                    // reset stock item click
                    resetStatusItemClick();
                    // send packet
                    loadDataFromServer();
                }
            }
        }

    }

    /**
     * Required by OnScrollListener. Paging uses onScroll only.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // reset stock item click
        resetStatusItemClick();
    }

    /**
     * Returns the hosting parent activity as this screen's window context.
     */
    @Override
    protected Context getRealWindowContext() {
        return getParent();
    }

    /**
     * Resets the item click status.
     */
    private void resetStatusItemClick() {
        // No adapter exists until the first reply has been applied.
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }

}
