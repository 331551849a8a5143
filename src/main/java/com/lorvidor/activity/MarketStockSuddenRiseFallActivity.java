/*
 * Shows a paged list of stocks ranked by sudden rise or fall in trade volume, filtered by a day
 * range, a rise or decline type and a market. onCreate sets up the views and default filters, then
 * sends the first request. Each request is built from the current filter fields, sent with its
 * header key recorded, and answered on the UI thread. The decoded rows are appended to one shared
 * list that the adapter draws. Choosing a different filter in a popup clears that list and its
 * status and sends a first-page request again. Scrolling to the bottom sends a follow-up request
 * with the saved status while the last accepted reply's next flag is nonzero.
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
import com.lorvidor.Adapter.StockSuddenRiseFallAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310050_LIST;
import com.lorvidor.Protocol.DSO.DSO310050_RECV;
import com.lorvidor.Protocol.DSO.DSO310050_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;

public class MarketStockSuddenRiseFallActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockSuddenRiseFallActivity.class.getSimpleName();
    /**
     * These three constants only tell showDialogText which filter field the picked popup item
     * sets. They are not sent to the server.
     */
    private static final int DAY_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    private static final int UD_TYPE = 2;
    private ListView mLvDso310050;
    private StockSuddenRiseFallAdapter mAdapter;
    private Button mBtnDay;
    private Button mBtnUdType;
    private Button mBtnMarketType;
    private Button mBtnBack;
    private TextView mTvTitle;
    private String mMarketType;
    private String mDayType;
    private String mUdType;
    /**
     * This is the same list object given to the adapter when it is created, so rows appended here
     * show after notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<DSO310050_LIST> mDso310050_LISTs;
    private int mIReadCount = 0;
    /**
     * This value is handed to the adapter. sendPacketDSO310050_SEND sets it back to 0 for every
     * first-page request.
     */
    private int mSeq = 0;
    /**
     * This is the row count declared by the last accepted reply. setListDataDSO310050 redraws only
     * when the list holds at least this many rows.
     */
    private int mSizeListDso = 0;
    private TextView mTvAdRate;
    private TextView mTvAdRange;
    private TextView mTvChangeRate;
    private String mStatus;
    /**
     * This is set when a scroll sends a follow-up request and cleared by any reply, so further
     * scrolls do nothing while that request is pending.
     */
    private boolean mIsLoadMore = false;
    /**
     * Header key of the last request sent. Every reply reaches the latest listener with its
     * request's key, so an answer to a request made before the filters changed is told by it.
     */
    private int mRequestKey;
    /**
     * This holds the last reply whose rows were appended. isLoadMoreData reads its next flag.
     */
    private DSO310050_RECV mDso310050_RECV;
    private TabGroupActivity mTabGroupActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        initView();
        loadDataFromServer();
    }

    @Override
    protected Context getRealWindowContext() {
        // This returns the hosting parent activity, the same object that initView casts to
        // TabGroupActivity.
        return this.getParent();
    }

    /**
     * Each filter field holds an item index as a string, and the defaults match the popup entries
     * shown on the buttons. Market "3" is the fourth market item, all, and "0" is the first item
     * of each of the other lists. This must run before any request, because showProgress and the
     * popups use mTabGroupActivity set at its end.
     */
    public void initView() {
        mDso310050_LISTs = new ArrayList<>();
        if (mLvDso310050 == null) {
            mLvDso310050 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso310050.setOnScrollListener(this);
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_trading);
        }
        if (mBtnUdType == null) {
            mBtnUdType = (Button) findViewById(R.id.stock_most_active_btn_day);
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
        mTvTitle.setText(getString(R.string.sudden_rise_fall_in_trade_volume_rank));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
        mTvAdRange.setText(getApplicationContext().getString(R.string.average_volume));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
        mBtnUdType.setOnClickListener(this);
        mBtnDay.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // default market type
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        // default rise - fall type
        mUdType = "0";
        mBtnUdType.setText(getApplicationContext().getString(R.string.rapid_advance));
        mDayType = "0";
        mBtnDay.setText(getApplicationContext().getString(R.string.prior_day));
        // This count is sent as the read count of every request, first page or follow-up.
        mIReadCount = 10;
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310050_SEND();
    }

    private void sendPacketDSO310050_SEND() {

        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\ndate: "
                + mDayType + "\nUd type: " + mUdType + "\nStatus: " + mStatus);
        // The progress is shown on the parent tab group. It is dismissed only in
        // setListDataDSO310050.
        showProgress(mTabGroupActivity);
        byte[] data = null;

        DSO310050_SEND dso = new DSO310050_SEND();
        // The key is saved before sending, so the listener compares each reply against the key of
        // the most recent request, not the request that registered it.
        mRequestKey = (Integer) dso.header.requestKey.getValue();
        dso.setMarketType(mMarketType);
        dso.setUdType(mUdType);
        dso.setdayType(mDayType);
        dso.setIReadCount(String.valueOf(mIReadCount));
        // A saved status turns the request into a follow-up page with function id 1. Without one,
        // this is a first page and the sequence restarts at 0.
        if (!TextUtils.isEmpty(mStatus)) {
            dso.setStatus(mStatus);
            dso.setFunctionId(1);
        } else {
            mSeq = 0;
        }

        try {
            LogUtils.logError(TAG, "begin build DSO310050_SEND: ");
            data = dso.build();
            LogUtils.logInfo(TAG, "Size of: DSO DSO310050_SEND: \n"
                    + data.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(data));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        // If build threw, data stays null, so nothing is sent and no listener is registered.
        if (data != null) {
            sendMessage(data, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, final String message, final byte[] packetRecv) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnected) {
                                // An answer to an earlier request is dropped: the rows of the
                                // filters now picked come with the answer to the last one.
                                if ((Integer) new JPacketHeader(packetRecv).requestKey.getValue() != mRequestKey)
                                    return;
                                // Replies of 21 bytes or fewer are not decoded, so they add no
                                // rows and leave the saved status unchanged.
                                if (packetRecv.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310050_REC: " + packetRecv.length);

                                    DSO310050_RECV Dso310050Recv = new DSO310050_RECV();
                                    Dso310050Recv.decoding(packetRecv);
                                    ArrayList<DSO310050_LIST> list = Dso310050Recv.getListDSO310050();
                                    int sizeListDso = Dso310050Recv.getSizeListDSO();
                                    // Rows are appended only when the decoded list holds at least
                                    // the declared count. Only then are the status for the next
                                    // page and the declared count saved.
                                    if (list != null && list.size() >= sizeListDso) {
                                        mSizeListDso = sizeListDso;
                                        mDso310050_LISTs.addAll(list);
                                        mDso310050_RECV = Dso310050Recv;
                                        mStatus = Dso310050Recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Any reply ends the pending request, so the load-more guard is cleared.
                            mIsLoadMore = false;
                            // Runs on every reply, including disconnects. It redraws and dismisses
                            // the progress when the declared rows are held, none for an empty answer.
                            setListDataDSO310050();
                        }
                    });
                }
            });
        }
    }

    private void setListDataDSO310050() {
        // The adapter is created once, on the first reply that passes this check. Later passes
        // only push the sequence and redraw. After refreshData both the list and the declared
        // count are 0, so the check holds (0 >= 0). The cleared list is then drawn and the
        // progress dismissed.
        if (mDso310050_LISTs != null && mDso310050_LISTs.size() >= mSizeListDso) {
            if (mAdapter == null) {
                mAdapter = new StockSuddenRiseFallAdapter(getApplicationContext(), mDso310050_LISTs, mSeq);
                mLvDso310050.setAdapter(mAdapter);
            } else {
                mAdapter.setSeq(mSeq);
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
            dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> arrayList;
        // Each filter button opens a popup whose item positions become the filter codes. The
        // trading button lists day ranges, the day button lists advance or decline, and the market
        // button lists the exchanges plus all.
        switch (v.getId()) {
            case R.id.title_bar_btn_back:
                finish();
                break;
            case R.id.stock_most_active_btn_trading:
                arrayList = new ArrayList<>();
                arrayList.add(getApplicationContext().getString(R.string.prior_day));
                arrayList.add(getApplicationContext().getString(R.string.days_5));
                arrayList.add(getApplicationContext().getString(R.string.days_10));
                arrayList.add(getApplicationContext().getString(R.string.days_20));
                arrayList.add(getApplicationContext().getString(R.string.days_60));
                arrayList.add(getApplicationContext().getString(R.string.days_120));
                arrayList.add(getApplicationContext().getString(R.string.days_250));
                showDialogText(arrayList, DAY_TYPE);
                break;
            case R.id.stock_most_active_btn_day:
                arrayList = new ArrayList<>();
                arrayList.add(getApplicationContext().getString(R.string.rapid_advance));
                arrayList.add(getApplicationContext().getString(R.string.rapid_decline));
                showDialogText(arrayList, UD_TYPE);
                break;
            case R.id.stock_most_active_btn_market_type:
                arrayList = new ArrayList<>();
                arrayList.add(getApplicationContext().getString(R.string.HOSE));
                arrayList.add(getApplicationContext().getString(R.string.HNX));
                arrayList.add(getApplicationContext().getString(R.string.UPCOM));
                arrayList.add(getApplicationContext().getString(R.string.all));
                showDialogText(arrayList, MARKET_TYPE);
                break;
            default:
                break;
        }

    }

    /**
     * Nothing is shown when the list is empty or the parent tab group is missing. A picked item
     * becomes its filter's code as the item's index in string form. For example, picking the third
     * day entry stores "2" in mDayType.
     */
    private void showDialogText(final ArrayList<String> arrayList, final int type) {
        if (arrayList == null || arrayList.size() == 0 || mTabGroupActivity == null) {
            return;
        }
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView lvDialog = (ListView) dialog.findViewById(R.id.dialoglist);
        PopupAdapter popupAdapter = new PopupAdapter(getApplicationContext(), arrayList);
        lvDialog.setAdapter(popupAdapter);
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int ItemIndex, long id) {
                LogUtils.logDebug(TAG, "item: " + ItemIndex);
                if (type == DAY_TYPE) {
                    // Picking the entry already in force only closes the popup and sends no
                    // request.
                    if (Integer.parseInt(mDayType) == ItemIndex) {
                        dialog.dismiss();
                        return;
                    } else {
                        mDayType = ItemIndex + "";
                        mBtnDay.setText(arrayList.get(ItemIndex));
                    }
                } else if (type == UD_TYPE) {
                    if (Integer.parseInt(mUdType) == ItemIndex) {
                        dialog.dismiss();
                        return;
                    } else {
                        mUdType = ItemIndex + "";
                        mBtnUdType.setText(arrayList.get(ItemIndex));
                        // The rate column header follows the type: index 0 shows the advance rate
                        // and index 1 shows the decline rate.
                        if (TextUtils.equals(mUdType, "0")) {
                            if (mTvAdRate != null) {
                                mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
                            }
                        } else if (TextUtils.equals(mUdType, "1")) {
                            if (mTvAdRate != null) {
                                mTvAdRate.setText(getApplicationContext().getString(R.string.decline_rate));
                            }
                        }

                    }
                } else if (type == MARKET_TYPE) {
                    if (Integer.parseInt(mMarketType) == ItemIndex) {
                        dialog.dismiss();
                        return;
                    } else {
                        mMarketType = ItemIndex + "";
                        mBtnMarketType.setText(arrayList.get(ItemIndex));
                    }
                }

                // A new filter value is reached only here, so the list is reset and the first page
                // is requested with it.
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Example: with mSeq at 0 and 10 rows shown, the adapter is given 10 and the rows are cleared.
     * The send that follows has no status, so mSeq returns to 0, and the reply passes 0 to the
     * adapter. The check skips the reset when there is no adapter or no rows.
     */
    private void refreshData() {

        // reset data
        if (mAdapter != null && mDso310050_LISTs != null && mDso310050_LISTs.size() > 0) {
            mSeq = (mSeq + mDso310050_LISTs.size());
            mAdapter.setSeq(mSeq);
            mDso310050_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mSizeListDso = 0;
        }
        // The status is cleared even when the list was empty, so the next request is always a
        // first page.
        mStatus = null;

        loadDataFromServer();
    }

    /**
     * This is false until a reply has been accepted. After that it follows only that reply's next
     * flag, where 0 means no further page.
     */
    private boolean isLoadMoreData() {
        if (mDso310050_RECV == null) {
            return false;
        }
        int next = mDso310050_RECV.getNext();
        if (next == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This holds when the last row is on screen. For example, with 5 rows visible from row 5
        // and 10 rows in all, 5 + 5 = 10. An empty list also meets it, but isLoadMoreData is then
        // false before any reply.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // Three things are needed: a further page from the last reply, a saved status to send
            // back, and no follow-up already pending.
            if (isLoadMoreData() && !TextUtils.isEmpty(mStatus) && !mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                // Item click state is reset before the follow-up rows arrive.
                resetStatusItemClick();
                loadDataFromServer();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Item click state in the adapter is reset whenever this screen comes back to the front.
        resetStatusItemClick();
    }

    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
