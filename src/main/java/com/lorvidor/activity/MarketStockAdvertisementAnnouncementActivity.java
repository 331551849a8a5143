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
import com.lorvidor.Adapter.StockAdvertisementAnnouncementAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO340010_LIST;
import com.lorvidor.Protocol.DSO.DSO340010_RECV;
import com.lorvidor.Protocol.DSO.DSO340010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

/**
 * Screen that lists advertisement announcements from DSO340010 replies. Each request asks for one
 * page of mIReadCount rows, and each accepted page is appended to the single list that backs the
 * adapter.
 */
public class MarketStockAdvertisementAnnouncementActivity extends LorviDorActivity
        implements View.OnClickListener, AbsListView.OnScrollListener {

    /* The Constant TAG. */
    private static final String TAG = MarketStockAdvertisementAnnouncementActivity.class
            .getSimpleName();

    /**
     * Dialog kind passed to showDialogText. It is the only kind this screen opens.
     */
    private static final int MARKET_TYPE = 1;

    /* List view dso 340010 */
    private ListView mLvDso340010;

    /* Adapter */
    private StockAdvertisementAnnouncementAdapter mAdapter;

    /* List dso340010 */
    private ArrayList<DSO340010_LIST> mDso340010_LISTs;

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

    /* ViewNo */
    private TextView mTvNo;

    /* ViewAdd */
    private TextView mTvAdd;

    /* ViewPrice */
    private TextView mTvPrice;

    /* ViewVolume */
    private TextView mTvVolume;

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

    /* DSO340010 RECV */
    private DSO340010_RECV mDso340010_RECV;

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
     * initView must run before the first request. Sending parses mMarketType and shows progress on
     * mTabGroupActivity, and the reply appends to mDso340010_LISTs.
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
        // Created once here. The adapter is built on this same object, so later code clears and
        // appends in place instead of replacing it.
        mDso340010_LISTs = new ArrayList<DSO340010_LIST>();
        // List dso 340010.
        if (mLvDso340010 == null) {
            mLvDso340010 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        // Reaching the end of the list is what requests the next page.
        mLvDso340010.setOnScrollListener(this);// add the event handler
        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
            // Hide this
            mBtnCf.setVisibility(View.GONE);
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
        mTvTitle.setText(getString(R.string.advertisement_announcement));

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTvNo = (TextView) findViewById(R.id.stock_items_tv_no);
        mTvPrice = (TextView) findViewById(R.id.stock_items_tv_price);
        mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTvAdd = (TextView) findViewById(R.id.stock_items_tv_change);

        // set value for title
        mTvNo.setText(getApplicationContext().getString(R.string.cancel));
        mTvPrice.setText(getApplicationContext().getString(R.string.time));
        mTvVolume.setText(getApplicationContext().getString(R.string.securities_id));
        mTvAdd.setText(getApplicationContext().getString(R.string.volume));
        mTvAdRate.setText(getApplicationContext().getString(R.string.sell_buy));
        mTvAdRange.setText(getApplicationContext().getString(R.string.contact));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.price));

        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // market type
        mMarketType = "0";
        // The "0" above is position 0 of the market dialog, which matches this label. It must stay
        // a numeric string because it is read back with Integer.parseInt.
        mBtnMarketType.setText(getApplicationContext().getString(R.string.HOSE));
        // read count
        mIReadCount = 10;
        // Null when there is no parent, and then showDialogText opens nothing.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    /**
     * Shared by the first load, a market change and paging. mStatus decides which of these the
     * request is.
     */
    private void loadDataFromServer() {
        sendPacketDSO340010_SEND();
    }

    /**
     * Send packet dso340010_ send.
     */
    private void sendPacketDSO340010_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType +
                "\nStatus: " + mStatus);
        // Progress is shown for every request and dismissed once the reply has been applied to the
        // list.
        showProgress(mTabGroupActivity);
        byte[] byteArrayDso340010_SEND = null;
        DSO340010_SEND dso340010Send = new DSO340010_SEND();
        mRequestKey = (Integer) dso340010Send.header.requestKey.getValue();
        dso340010Send.setMarketType(Integer.parseInt(mMarketType));
        dso340010Send.setIreadCount(mIReadCount);
        // An empty or null status means the first page. A status kept from the last accepted reply
        // is sent back with function id 1 to continue from there.
        if (!TextUtils.isEmpty(mStatus)) {
            dso340010Send.setStatus(mStatus);
            // request the next page
            dso340010Send.setFunctionId(1);
        }

        try {
            LogUtils.logError(TAG, "begin build DSO340010 SEND: ");
            byteArrayDso340010_SEND = dso340010Send.build();
            LogUtils.logInfo(TAG, "Size of: DSO340010 SEND: \n"
                    + byteArrayDso340010_SEND.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrayDso340010_SEND));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        // Null here means building failed, so no request is sent.
        if (byteArrayDso340010_SEND != null) {
            // Send and get message from server
            sendMessage(byteArrayDso340010_SEND, new MessageListener() {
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
                                    LogUtils.logError(TAG,
                                            "byte DSO340010 REC: " + byteArrMessage.length);

                                    DSO340010_RECV dso340010Recv = new DSO340010_RECV();
                                    // Build DSO340010_RECV:
                                    dso340010Recv.decoding(byteArrMessage);
                                    ArrayList<DSO340010_LIST> list = dso340010Recv.getDSO401010_LIST();
                                    // Stored before the check below, so it changes even when the
                                    // reply is then rejected.
                                    mSizeOfListDso = dso340010Recv.getSizeListDSO();

                                    // A page is accepted only if it decodes at least the announced
                                    // number of rows. Otherwise the rows, mDso340010_RECV and
                                    // mStatus keep their old values. On acceptance mStatus becomes
                                    // the cursor for the next page.
                                    if (list != null && list.size() >= mSizeOfListDso) {
                                        // Add to mDso340010_LISTs
                                        mDso340010_LISTs.addAll(list);
                                        // Set mDso340010_RECV
                                        mDso340010_RECV = dso340010Recv;
                                        // get status
                                        mStatus = dso340010Recv.getStatus();
                                    }
                                }

                            } else {

                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Any handled reply ends the pending page request.
                            mIsLoadMore = false;
                            // Set adapter.
                            setListDataDSO340010();
                        }

                    });
                }
            });
        }

    }

    /**
     * Sets the list data DSO340010.
     */
    private void setListDataDSO340010() {
        // Check null.
        if (mDso340010_LISTs != null) {
            // Check receive list done.
            if (mDso340010_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0) {
                // adapter not null -> call notifyDataset Changed
                if (mAdapter == null) {
                    // Set Adapter
                    mAdapter = new StockAdvertisementAnnouncementAdapter(getApplicationContext(),
                            mDso340010_LISTs);
                    // Reached when mSizeOfListDso is positive or already covered by the list, e.g.
                    // 0 announced with 0 rows held. The adapter is made once and wraps the live
                    // list.
                    mLvDso340010.setAdapter(mAdapter);
                } else {
                    // Refresh data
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
            case R.id.stock_most_active_btn_market_type:
                ArrayList<String> marketType = new ArrayList<String>();
                marketType.add(getApplicationContext().getString(R.string.HOSE));
                marketType.add(getApplicationContext().getString(R.string.HNX));
                // Position 0 or 1 picked here becomes the market type sent with the next request.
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
                if (type == MARKET_TYPE) {
                    // Picking the market already shown closes the dialog without reloading.
                    if (Integer.parseInt(mMarketType) == position) {
                        dialog.dismiss();
                        return;
                    }
                    mMarketType = String.valueOf(position);
                    mBtnMarketType.setText(arrayList.get(position));

                }
                // Any change restarts from the first page of the chosen market.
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
        // Clearing in place keeps the adapter bound to the same list. Resetting mStatus makes the
        // following request a first-page request. With no adapter or no rows, nothing is cleared.
        if (mAdapter != null && mDso340010_LISTs != null && mDso340010_LISTs.size() > 0) {
            mDso340010_LISTs.clear();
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
        if (mDso340010_RECV == null) {
            return false;
        }

        // A next value of 1 in the last accepted reply means more rows are available.
        int next = mDso340010_RECV.getNext();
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
                // request at a time and is cleared when the reply to it is handled.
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
