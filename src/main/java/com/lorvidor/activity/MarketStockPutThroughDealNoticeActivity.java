/*
 * Shows a paged list of put-through deal notices for one fixed market, fetched over the app's
 * socket protocol. onCreate relabels the shared stock_most_active header, hides its button bar and
 * price block, then sends the first request. Each reply is decoded on the UI thread, its rows are
 * appended to mDso340020_LISTs, and the returned status is kept. Scrolling to the last row sends
 * that status back for the next page, with mIsLoadMore allowing one such request at a time.
 * Replies are not matched to the request that caused them.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.StockPutThroughDealNoticeAdapter;
import com.lorvidor.Protocol.DSO.DSO340020_LIST;
import com.lorvidor.Protocol.DSO.DSO340020_RECV;
import com.lorvidor.Protocol.DSO.DSO340020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketStockPutThroughDealNoticeActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockPutThroughDealNoticeActivity.class.getSimpleName();
    private TextView mTvTitle;
    private TextView mTvCode;
    private TextView mTvAdRate;
    private TextView mTvAdd;
    private TextView mTvNo;
    private TextView mTvAdRange;
    private TextView mTvChangeRate;

    private Button mBtnBack;

    private ListView mLvDso340020;
    private StockPutThroughDealNoticeAdapter mAdapter;
    /**
     * Rows shown by the list, appended page by page and handed to the adapter when it is first
     * created.
     */
    private ArrayList<DSO340020_LIST> mDso340020_LISTs;
    /**
     * Last accepted reply; its next flag decides whether more pages may be loaded. It is null
     * until a page is accepted.
     */
    private DSO340020_RECV mDso340020_RECV;
    private TabGroupActivity mTabGroupActivity;
    /**
     * Set to "0" in initView, and no control on this screen changes it; it is parsed to an integer
     * for each request.
     */
    private String mMarketType;
    private int mIReadCount = 0;
    /**
     * Continuation status from the last accepted reply; when it is set, it is sent back with
     * function id 1 to ask for the next page.
     */
    private String mStatus;
    /**
     * Allows only one load-more request at a time. It is cleared when any response arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Row count declared by the last decoded reply, kept even when that reply's page was rejected.
     */
    private int mSizeOfListDso = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    /**
     * Header labels differ from the other screens that share stock_most_active. The button bar and
     * price block are hidden, which leaves the back button as the only click target.
     */
    public void initView() {
        mDso340020_LISTs = new ArrayList<>();

        if (mLvDso340020 == null) {
            mLvDso340020 = (ListView) findViewById(R.id.stock_most_active_list);
        }

        mLvDso340020.setOnScrollListener(this);

        if (mBtnBack == null) mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        if (mTvTitle == null) mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.put_through_deal_notice));

        LinearLayout llButton = (LinearLayout) findViewById(R.id.stock_most_active_ll_button);
        llButton.setVisibility(View.GONE);
        LinearLayout llPrice = (LinearLayout) findViewById(R.id.stock_items_ll_price);
        llPrice.setVisibility(View.GONE);

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

        mTvCode = (TextView) findViewById(R.id.stock_items_tv_code);
        mTvNo = (TextView) findViewById(R.id.stock_items_tv_no);
        mTvAdd = (TextView) findViewById(R.id.stock_items_tv_change);

        mTvCode.setText(getApplicationContext().getString(R.string.time));
        mTvNo.setText(getApplicationContext().getString(R.string.code));
        mTvAdd.setText(getApplicationContext().getString(R.string.volume));
        mTvAdRate.setText(getApplicationContext().getString(R.string.price));
        mTvAdRange.setText(getApplicationContext().getString(R.string.cancel));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.no_));

        mBtnBack.setOnClickListener(this);
        // The fixed market "0" and read count 10 go into every request.
        mMarketType = "0";
        mIReadCount = 10;
        // The host tab group is the context for the progress indicator; the cast requires this
        // activity to run inside one.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO340020_SEND();
    }

    /**
     * Builds one request and adds the status when one is held. If building fails, the error is
     * only logged and nothing is sent.
     */
    private void sendPacketDSO340020_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\nStatus: " + mStatus);
        showProgress(mTabGroupActivity);
        DSO340020_SEND dso340020_SEND = new DSO340020_SEND();
        dso340020_SEND.setMarketType(Integer.parseInt(mMarketType));
        dso340020_SEND.setIreadCount(mIReadCount);

        if (!TextUtils.isEmpty(mStatus)) {
            dso340020_SEND.setStatus(mStatus);
            dso340020_SEND.setFunctionId(1);
        }

        byte[] byteArr = null;
        try {
            LogUtils.logError(TAG, "begin build DSO340020 SEND: ");
            byteArr = dso340020_SEND.build();
            LogUtils.logInfo(TAG, "Size of: DSO340020 SEND: \n" + byteArr.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArr));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (byteArr != null)
            sendMessage(byteArr, new MessageListener() {
                @Override public void onMessage(final boolean isConnected, final String strErrorMess, final byte[] byteArrMessage) {
                    // Reply handling touches views and rows, so it runs on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (isConnected) {
                                // Short replies are not decoded, but they still clear the load
                                // flag and refresh the list below.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO340020 REC: " + byteArrMessage.length);
                                    DSO340020_RECV recv = new DSO340020_RECV();
                                    recv.decoding(byteArrMessage);
                                    ArrayList<DSO340020_LIST> listDSO_340020 = recv.getDSO401010_LIST();
                                    mSizeOfListDso = recv.getSizeListDSO();
                                    // A page is accepted only if the decoded rows number at least
                                    // the declared count. Otherwise the status stays as it was.
                                    if(listDSO_340020 != null && listDSO_340020.size() >= mSizeOfListDso) {
                                        // Appended, so two accepted pages of 10 rows leave 20 in
                                        // the list.
                                        mDso340020_LISTs.addAll(listDSO_340020);
                                        mDso340020_RECV = recv;
                                        mStatus = recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Cleared after connected and failed replies alike, so a later scroll
                            // can try again.
                            mIsLoadMore = false;
                            setListDataDSO340020();
                        }
                    });
                }
            });
    }

    /**
     * set list data for listview DSO 340020
     *
     */
    private void setListDataDSO340020() {
        // The first call wraps the row list in a new adapter; later calls reset its click state
        // and notify it. The progress indicator is dismissed here.
        if (mDso340020_LISTs != null &&
                (mDso340020_LISTs.size() >= mSizeOfListDso || mSizeOfListDso > 0)) {
            if (mAdapter == null) {
                mAdapter = new StockPutThroughDealNoticeAdapter(getApplicationContext(), mDso340020_LISTs);
                mLvDso340020.setAdapter(mAdapter);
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
            case R.id.title_bar_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first 7 + visible 3 == total 10 means the last row is on screen. A request
        // goes out only if the last reply's next flag is 1, a status is held and no load is
        // pending.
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
     * Returns false before the first page is accepted.
     */
    private boolean isLoadMoreData() {
        if (mDso340020_RECV == null) return false;
        return mDso340020_RECV.getNext() == 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the adapter's click state each time the screen comes back to the front.
        resetStatusItemClick();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the parent activity, the tab group cast in initView, as the window context.
        return getParent();
    }

    /**
     * Used by onScroll and onResume; does nothing until the adapter exists.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
