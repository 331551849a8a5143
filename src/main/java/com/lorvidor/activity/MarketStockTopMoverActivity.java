/*
 * Shows a paged list of stocks ranked by rise or fall for a chosen market and date range, fetched
 * from the server with DSO310010 requests. onCreate sets the default filters and sends the first
 * request. The reply listener appends accepted rows to mDso310010_LISTs and binds them through
 * setListDataDSO310010. Changing a filter in a dialog or date picker calls refreshData, which
 * clears the rows and the status and asks again from the start. Scrolling to the last row sends a
 * request carrying the last status, so further rows are appended. mSeq, mStatus, mSizeOfListDso
 * and mRequestKey are shared between these paths and the reply callback, which runs on the UI
 * thread.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockTopMoverAdapter;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO310010_LIST;
import com.lorvidor.Protocol.DSO.DSO310010_RECV;
import com.lorvidor.Protocol.DSO.DSO310010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Runs inside a TabGroupActivity parent, which hosts the popup dialogs, the date pickers and the
 * progress indicator.
 */
public class MarketStockTopMoverActivity extends LorviDorActivity
        implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockTopMoverActivity.class.getSimpleName();
    private ListView mLvDso310010;
    private Button mBtnFromDate;
    private Button mBtnToDate;
    private Button mBtnUdType;
    private Button mBtnMarketType;
    private Button mBtnBack;
    private TextView mTvTitle;
    private TextView mTvAdRate;
    private TextView mTvAdRange;
    private LinearLayout linear4;
    private TabGroupActivity mTabGroupActivity;
    /**
     * Rows asked for per request; initView sets it to 10 and it is sent as a string.
     */
    private int mIReadCount = 0;
    /**
     * Passed to the adapter; sendPacketDSO310010_SEND sets it to zero whenever a request goes out
     * without a status, which includes every refresh.
     */
    private int mSeq = 0;
    /**
     * Status from the last accepted reply. When it is non-empty, the next request carries it with
     * function id 1, which is how a scroll asks for the following rows; it is null at start and
     * after each refresh.
     */
    private String mStatus;
    /**
     * Holds the row position picked in the market dialog, as a string: 0 HOSE, 1 HNX, 2 UPCOM, 3
     * all.
     */
    private String mMarketType;
    /**
     * Row position picked in the direction dialog, as a string: "0" up, "1" down.
     */
    private String mUdType;
    /**
     * Request form of the dates from Utils.getDateCurrent; mDateOfFromDate and mDateOfToDate keep
     * the same days for reopening the picker.
     */
    private String mFromDate;
    private String mToDate;
    private StockTopMoverAdapter mAdapter;

    /**
     * Tell showDialogText which filter a picked row sets.
     */
    private static final int MARKET_TYPE = 1;
    private static final int UD_TYPE = 0;

    private ArrayList<DSO310010_LIST> mDso310010_LISTs;

    private DSO310010_RECV mDso310010_RECV;
    /**
     * Row count declared by the last accepted reply; setListDataDSO310010 binds only once the list
     * holds at least this many, and refreshData sets it back to zero.
     */
    private int mSizeOfListDso = 0;
    /**
     * Header key of the last request sent. Every reply reaches the latest listener with its
     * request's key, so an answer to a request made before the filters changed is told by it.
     */
    private int mRequestKey;

    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    /**
     * Records which date button opened the picker, because the single mDateSetListener serves
     * both.
     */
    private boolean mIsFromDate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_top_movers);
        initView();
        // The first request goes out only after initView has set every filter it reads.
        this.loadDataFromServer();
    }

    /**
     * Looks up each view only while its field is null, so a second call keeps the existing
     * references, but it always replaces the row list and resets every filter to its default.
     */
    public void initView() {
        mDso310010_LISTs = new ArrayList<DSO310010_LIST>();
        if (mLvDso310010 == null) {
            mLvDso310010 = (ListView) findViewById(R.id.stock_top_movers_list);
        }
        mLvDso310010.setOnScrollListener(this);
        if (linear4 == null) {
            linear4 = (LinearLayout) findViewById(R.id.stock_items_linear_4);
            // The fourth column is hidden only when it is first looked up.
            linear4.setVisibility(View.GONE);
        }
        if (mBtnFromDate == null) {
            mBtnFromDate = (Button) findViewById(R.id.stock_top_mover_btn_from_date);
        }
        if (mBtnToDate == null) {
            mBtnToDate = (Button) findViewById(R.id.stock_top_mover_btn_to_date);
        }
        if (mBtnUdType == null) {
            mBtnUdType = (Button) findViewById(R.id.stock_top_mover_btn_ud_type);
        }
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_top_mover_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.rise_fall_in_stock_rank));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mBtnFromDate.setOnClickListener(this);
        mBtnToDate.setOnClickListener(this);
        mBtnUdType.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // Defaults market index 3 and direction 0 match "all" and "up", the last and first rows of
        // their dialogs, so picking them again sends nothing.
        mMarketType = "3";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mUdType = "0";
        mBtnUdType.setText(getApplicationContext().getString(R.string.up));
        mIReadCount = 10;

        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mBtnToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        // The from date is three days before today; Calendar.add carries into the previous month
        // or year when needed.
        calendar.add(Calendar.DAY_OF_YEAR, -3);
        mDateOfFromDate = calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        mBtnFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        // showDialogText and showDatePickerDialog do nothing while this is null.
        this.mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        this.sendPacketDSO310010_SEND();
    }

    /**
     * Builds a request from the current filters, records its header key and sends it. With a
     * status it asks for the rows after the last reply; without one it asks for the first rows and
     * resets mSeq.
     */
    private void sendPacketDSO310010_SEND() {
        LogUtils.logDebug(TAG, "market type: " + this.mMarketType + "\nUd type: " + this.mUdType
                + "\nfrom date: " + this.mFromDate + "\nTo date: " + this.mToDate + "\nstatus: " + this.mStatus);
        // The progress indicator is dismissed in setListDataDSO310010 once the list holds the
        // declared number of rows.
        showProgress(this.mTabGroupActivity);
        DSO310010_SEND send = new DSO310010_SEND();
        // The key is stored before sending, so the listener of this request and any later reply
        // are compared against the newest request.
        mRequestKey = (Integer) send.header.requestKey.getValue();
        send.setMarketType(this.mMarketType);
        send.setCfType(this.mUdType);
        send.setFromDate(this.mFromDate);
        send.setToDate(this.mToDate);
        send.setIReadCount(String.valueOf(this.mIReadCount));
        if (!TextUtils.isEmpty(this.mStatus)) {
            send.setStatus(this.mStatus);
            send.setFunctionId(1);
        } else {
            mSeq = 0;
        }

        byte[] byteArrMessage = null;
        try {
            LogUtils.logError(TAG, "begin build DSO310010 SEND: ");
            // Build errors are logged and swallowed; a null array means nothing is sent.
            byteArrMessage = send.build();
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }
        if (byteArrMessage != null) {
            LogUtils.logError(TAG, ">>> ========= DSO3100 SEND:  (byte array): ");
            LogUtils.logInfo(TAG, "Size of: DSO 310010 SEND: \n" + byteArrMessage.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrMessage));
            sendMessage(byteArrMessage, new MessageListener() {

                @Override
                public void onMessage(final boolean connectSuccess, String info, final byte[] byteArrMessage) {
                    // The listener may be called off the main thread, so field writes and view
                    // updates are moved onto the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (connectSuccess) {
                                // An answer to an earlier request is dropped: the rows of the
                                // filters now picked come with the answer to the last one.
                                if ((Integer) new JPacketHeader(byteArrMessage).requestKey.getValue() != mRequestKey)
                                    return;
                                // Replies of 21 bytes or fewer are not decoded; the list is still
                                // redrawn below.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310010 REC: " + byteArrMessage.length);
                                    DSO310010_RECV recv = new DSO310010_RECV();
                                    recv.decoding(byteArrMessage);

                                    ArrayList<DSO310010_LIST> listTemp = recv.getListDSO310010();
                                    int sizeOfListDso = recv.getSizeListDSO();
                                    // A reply is accepted only when it carries at least the row
                                    // count it declares. Otherwise its rows are dropped, and
                                    // mStatus, mSizeOfListDso and mDso310010_RECV keep their
                                    // earlier values.
                                    if (listTemp != null && listTemp.size() >= sizeOfListDso) {
                                        mSizeOfListDso = sizeOfListDso;
                                        // Rows are appended, not replaced: a scroll request
                                        // extends the list, and refreshData empties it before a
                                        // new first request.
                                        mDso310010_LISTs.addAll(listTemp);
                                        mDso310010_RECV = recv;
                                        mStatus = recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            // Runs on success and on failure, so the list and the progress
                            // indicator are updated either way, and onScroll may request another
                            // page.
                            mIsLoadMore = false;
                            setListDataDSO310010();
                        }
                    });
                }
            });
        }
    }

    /**
     * Binds only when the list holds at least mSizeOfListDso rows; after a refresh both are zero,
     * so an empty list still binds. The adapter is made once with mSeq, and later calls pass the
     * new mSeq and redraw. The progress indicator is dismissed only in this branch.
     */
    private void setListDataDSO310010() {
        if (mDso310010_LISTs != null && mDso310010_LISTs.size() >= mSizeOfListDso) {
            if (mAdapter == null) {
                mAdapter = new StockTopMoverAdapter(getApplicationContext(), mDso310010_LISTs, mSeq);
                mLvDso310010.setAdapter(mAdapter);
            } else {
                mAdapter.setSeq(mSeq);
                mAdapter.resetStatusItemClick();
                mAdapter.notifyDataSetChanged();
            }
            this.dismissProgress();
        }
    }

    @Override
    public void onClick(View v) {
        // Market and direction buttons open a choice dialog, the date buttons open a picker at the
        // current day, and back closes the screen.
        switch (v.getId()) {
            case R.id.stock_top_mover_btn_market_type:
                this.showDialogText(
                        new String[] { this.getApplicationContext().getString(R.string.HOSE),
                                this.getApplicationContext().getString(R.string.HNX),
                                this.getApplicationContext().getString(R.string.UPCOM),
                                this.getApplicationContext().getString(R.string.all), },
                        MARKET_TYPE);
                break;
            case R.id.stock_top_mover_btn_ud_type:
                this.showDialogText(new String[] { this.getApplicationContext().getString(R.string.up),
                        this.getApplicationContext().getString(R.string.down) }, UD_TYPE);
                break;
            case R.id.stock_top_mover_btn_from_date:
                // Set before the picker opens, because onDateSet reads it to choose which date to
                // change.
                mIsFromDate = true;
                this.showDatePickerDialog(mDateOfFromDate);
                break;
            case R.id.stock_top_mover_btn_to_date:
                mIsFromDate = false;
                this.showDatePickerDialog(mDateOfToDate);
                break;
            case R.id.title_bar_btn_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the choices in a popup list, and the picked row position becomes the new filter value
     * as a string, so the order of array fixes the codes sent to the server. Picking the value
     * already in force closes the dialog without a request. Nothing is shown when array is empty
     * or there is no parent.
     */
    private void showDialogText(final String[] array, final int type) {
        if (array != null && array.length != 0 && this.mTabGroupActivity != null) {
            final ArrayList<String> data = new ArrayList<String>();
            for (int i = 0; i < array.length; i++) {
                data.add(array[i]);
            }
            final Dialog dialog = new Dialog(this.mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
            PopupAdapter adapter = new PopupAdapter(getApplicationContext(), data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    LogUtils.logDebug(TAG, "item: " + position);
                    if (type == UD_TYPE) {
                        // parseInt works because the field only ever holds a row position written
                        // here or a default from initView.
                        if (Integer.parseInt(mUdType) == position) {
                            dialog.dismiss();
                            return;
                        }
                        mUdType = String.valueOf(position);
                        mBtnUdType.setText(data.get(position));
                        // The column headings follow the direction, showing advance labels for "0"
                        // and decline labels for "1".
                        if (TextUtils.equals(mUdType, "0")) {
                            if (mTvAdRate != null)
                                mTvAdRate.setText(
                                        MarketStockTopMoverActivity.this.getApplicationContext().getString(R.string.advance_rate));
                            if (mTvAdRange != null)
                                mTvAdRange.setText(
                                        MarketStockTopMoverActivity.this.getApplicationContext().getString(R.string.advance_range));
                        } else if (TextUtils.equals(mUdType, "1")) {
                            if (mTvAdRate != null)
                                mTvAdRate.setText(
                                        MarketStockTopMoverActivity.this.getApplicationContext().getString(R.string.decline_rate));
                            if (mTvAdRange != null)
                                mTvAdRange.setText(
                                        MarketStockTopMoverActivity.this.getApplicationContext().getString(R.string.decline_range));
                        }
                    } else if (type == MARKET_TYPE) {
                        if (Integer.parseInt(mMarketType) == position) {
                            dialog.dismiss();
                            return;
                        }
                        mMarketType = String.valueOf(position);
                        mBtnMarketType.setText(data.get(position));
                        LogUtils.logDebug(TAG, "MARKET: " + mMarketType);
                    }
                    // Either filter change reaches this line, so the list is cleared and asked for
                    // again.
                    refreshData();

                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showDatePickerDialog(Date date) {
        if (date != null && this.mTabGroupActivity != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            // Calendar months are zero-based like the picker's, so they pass through unchanged.
            new DatePickerDialog(mTabGroupActivity, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DATE)).show();
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            final Calendar calendar = Calendar.getInstance();
            // Only the date fields are set, so the time of day stays that of the moment the date
            // was picked.
            calendar.set(year, monthOfYear, dayOfMonth);

            String dateUpdate = Utils.getDateCurrent(calendar.getTime());
            String dateDislay = Utils.toYYYMMDD(calendar.getTime());
            if (mIsFromDate) {
                if (!TextUtils.isEmpty(dateUpdate)) {
                    // Picking the day already chosen returns before refreshData, so no request is
                    // sent.
                    if (TextUtils.equals(mFromDate, dateUpdate)) {
                        return;
                    }
                    mFromDate = dateUpdate;
                    mDateOfFromDate = calendar.getTime();
                }
                if (!TextUtils.isEmpty(dateDislay) && mBtnFromDate != null) {
                    mBtnFromDate.setText(dateDislay);
                }
            } else {
                if (!TextUtils.isEmpty(dateUpdate)) {
                    if (TextUtils.equals(mToDate, dateUpdate)) {
                        return;
                    }
                    mToDate = dateUpdate;
                    mDateOfToDate = calendar.getTime();
                }
                if (!TextUtils.isEmpty(dateDislay) && mBtnToDate != null) {
                    mBtnToDate.setText(dateDislay);
                }
            }

            // Runs also when the formatted date is empty; the stored date is then unchanged but
            // the data is asked for again.
            refreshData();
        }
    };

    /**
     * If rows are shown, adds their count to mSeq, clears them and zeroes mSizeOfListDso; then
     * drops the status so the request starts from the first rows. Example: 10 rows shown and mSeq
     * 0 gives the adapter 10, then the request resets mSeq to 0, which the next bind passes on.
     */
    private void refreshData() {
        if (mAdapter != null && mDso310010_LISTs != null && mDso310010_LISTs.size() > 0) {
            mSeq = mSeq + mDso310010_LISTs.size();
            mAdapter.setSeq(mSeq);
            mDso310010_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mSizeOfListDso = 0;
        }
        mStatus = null;
        this.loadDataFromServer();
    }

    /**
     * Set when a scroll sends a request and cleared when its reply, or a failure, is handled.
     */
    private boolean mIsLoadMore = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible. mIsLoadMore stops repeated scroll events from sending
        // a second request before the first is answered.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (isLoadMoreData() && !mIsLoadMore) {
                // Only a reply that left a status can be followed by another request.
                if (!TextUtils.isEmpty(mStatus)) {
                    LogUtils.logDebug(TAG, "onscroll: load more");
                    mIsLoadMore = true;
                    // Item click state is cleared before more rows arrive.
                    this.resetStatusItemClick();
                    loadDataFromServer();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    // Once any response has been received, more data may be requested regardless of the next flag.
    private boolean isLoadMoreData() {
        if (mDso310010_RECV == null) {
            return false;
        }
        if (mDso310010_RECV.getNext() == 1) {
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the item click state of the rows each time the screen comes back to the front.
        resetStatusItemClick();
    }

    @Override
    protected Context getRealWindowContext() {
        // Returns the parent activity rather than this one.
        return this.getParent();
    }

    /**
     * Does nothing until the first bind has made the adapter.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
