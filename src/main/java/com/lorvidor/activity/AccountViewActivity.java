/*
 * Shows one trading account in six tabs (balance, stock balance, order history, margin, asset,
 * rights), loading each tab from the server with DSO request packets. A tab button, an account
 * change or onResume goes through refresh, which drops cached adapters and replies, shows one
 * panel and sends that tab's request. Each reply reaches recivePacket, which reads the id from the
 * packet header, decodes the matching RECV object into a field and fills views or adapters from
 * it. Scrolling a list to its end asks for the next page when the last reply flags one. Tapping a
 * holding or an open order opens the trade order screen.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.lorvidor.Adapter.AccountViewBalanceAdapter;
import com.lorvidor.Adapter.AccountViewOrderHistoryAdapter;
import com.lorvidor.Adapter.AccountViewRightsAdapter;
import com.lorvidor.Adapter.AccountViewStockBalanceAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO601001_LIST;
import com.lorvidor.Protocol.DSO.DSO601001_RECV;
import com.lorvidor.Protocol.DSO.DSO601001_SEND;
import com.lorvidor.Protocol.DSO.DSO601008_RECV;
import com.lorvidor.Protocol.DSO.DSO601008_SEND;
import com.lorvidor.Protocol.DSO.DSO601060_RECV;
import com.lorvidor.Protocol.DSO.DSO601060_SEND;
import com.lorvidor.Protocol.DSO.DSO601061_RECV;
import com.lorvidor.Protocol.DSO.DSO601061_SEND;
import com.lorvidor.Protocol.DSO.DSO611130_LIST;
import com.lorvidor.Protocol.DSO.DSO611130_RECV;
import com.lorvidor.Protocol.DSO.DSO611130_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.MessageListenerResend;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AutofitTextView;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// ------------------------------------------------------------------------------
public class AccountViewActivity extends LorviDorActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    // values
    private static final int BTN_BALANCE_SELECTED = 0;
    /**
     * Tab indices that refresh, processDSO611130_RECV and onScroll compare with
     * BTN_CURRENT_SELECTED, and that onCreate accepts through the EX_ACCOUNT_VIEW_TAB_SELECTED
     * extra. A value outside 0 to 5 matches no case, so refresh then changes no button or panel
     * and sends nothing.
     */
    private static final int BTN_STOCK_BALANCE_SELECTED = 1;
    private static final int BTN_ORDER_HISTORY_SELECTED = 2;
    private static final int BTN_MARGIN_SELECTED = 3;
    private static final int BTN_ASSET_SELECTED = 4;
    private static final int BTN_RIGHT_SELECTED = 5;
    /**
     * Static, so the selected tab is shared by every instance of this activity and outlives any
     * single instance while the process lives. onCreate overwrites it from the intent, and each
     * tab button sets it before calling refresh.
     */
    private static int BTN_CURRENT_SELECTED;
    /**
     * Dialog kinds passed to showDialog; its click handler uses them to decide whether a picked
     * row switches the account or sets one of the three order-history filters.
     */
    private static final int ACCOUNT_TYPE = 0;
    private static final int TYPE_1_TYPE = 1;
    private static final int TYPE_2_TYPE = 2;
    private static final int TYPE_3_TYPE = 3;
    /**
     * Default-locale number formatter, used only for the asset panel values of the 601060 reply,
     * where it adds grouping separators.
     */
    private NumberFormat number = NumberFormat.getNumberInstance();

    // control
    private Button mBtnBalance;
    /**
     * Tab buttons; refresh paints the selected one with the btn_press color and the other five
     * with btn_ready.
     */
    private Button mBtnStockBalance;
    private Button mBtnOrderHistory;
    private Button mBtnMargin;
    private Button mBtnAsset;
    private Button mBtnRights;
    private TextView mTvTitle;
    /**
     * Shows Account.getTextAccountMenu() and opens the account picker when tapped; choosing
     * another account there reloads the current tab.
     */
    private TextView mTvAccount;

    /**
     * One panel per tab. refresh makes the selected one VISIBLE and the other five INVISIBLE, so
     * hidden panels still keep their space in the layout.
     */
    private LinearLayout mLlBalance;
    private LinearLayout mLlStockBalance;
    private LinearLayout mLlOrderHistory;
    private LinearLayout mLlMargin;
    private LinearLayout mLlAsset;
    private LinearLayout mLlRights;

    // balance
    private TextView mTvDepositT1;
    /**
     * Balance panel fields, filled by processDSO611130_RECV only while the balance tab is
     * selected; mLvBalance lists the per-stock rows of that same reply.
     */
    private TextView mTvDepositT2;
    private TextView mTvDepositT3;
    private TextView mTvDeposit;
    private TextView mTvAcquistionValue;
    private TextView mTvEstimatedDeposit;
    private TextView mTvEstimatedValue;
    private TextView mTvEvaluateProfit;
    private TextView mTvEarningRate;
    private ListView mLvBalance;

    // stock balance
    private TextView mTvTotalEvaluatedProfit;
    /**
     * Stock-balance panel, filled from the same 611130 reply as the balance tab but from a
     * different subset of its fields.
     */
    private TextView mTvEstimatedDepositStock;
    private ListView mLvStockBalance;

    // order history
    private TextView mTvOrderHistoryType1;
    /**
     * Order-history controls: the three type views open filter pickers, the two date views open
     * date pickers, and the count view shows the adapter's row count after each page.
     */
    private TextView mTvOrderHistoryType2;
    private TextView mTvOrderHistoryType3;
    private TextView mTvOrderHistoryFromDate;
    private TextView mTvOrderHistoryToDate;
    private TextView mTvOrderHistoryCount;
    private ListView mLvOrderHistory;

    // margin
    private TextView mTvDepositMargin;
    /**
     * Margin panel values, each set from the field of the 601061 reply with the matching meaning
     * in processDSO601061_RECV.
     */
    private TextView mTvDepositBlock;
    private TextView mTvWaitingWithdrawAmount;
    private TextView mTvReuseAmount;
    private TextView mTvSbstAmount;
    private TextView mTvSubtitutaionAmountMgrt;
    private TextView mTvVirtualDeposit;
    private TextView mTvUsedVirtualDeposit;
    private TextView mTvExpiredLoanAmount;
    private TextView mTvLoanAmount;
    private TextView mTvMarginShortageAmount;
    private TextView mTvCreditShortageAmount;
    private TextView mTvMinimumRequirementAmount;
    private TextView mTvBlockAmountFromNormal;
    private TextView mTvBlockAmountFromCredit;
    private TextView mTvWithdrawableAmount;
    private TextView mTvPiaLoanAmount;
    private TextView mTvCollateralLoanAmount;
    private TextView mTvLoanForBuy;
    private TextView mTvCreditLoanAmount;
    private TextView mTvOtherLoanAmount;
    private TextView mTvActualCash;
    private TextView mTvWaitingSellingAmount;

    // asset
    private AutofitTextView mTVAssetNetAsset;
    /**
     * Asset panel values, set from the 601060 reply directly inside recivePacket rather than
     * through a process method; most go through the NumberFormat and three are shown as the
     * reply's own text.
     */
    private AutofitTextView mTVAssetTotalAsset;
    private AutofitTextView mTVAssetCashTotal;
    private AutofitTextView mTVAssetAvailableCash;
    private AutofitTextView mTVAssetUnvavailableCash;
    private AutofitTextView mTVAssetSellingWaitAmountWithoutPIA;
    private AutofitTextView mTVAssetDevidend;
    private AutofitTextView mTVAssetStockAmount;
    private AutofitTextView mTVAssetAvailabileStockAmount;
    private AutofitTextView mTVAssetUnavailableStockAmount;
    private AutofitTextView mTVAssetBuyingWaitAmount;
    private AutofitTextView mTVAssetRight;
    private AutofitTextView mTVAssetTotalLoan;
    private AutofitTextView mTVAssetMargin;
    private AutofitTextView mTVAssetMortage;
    private AutofitTextView mTVAssetBuying;
    private AutofitTextView mTVAssetExpectedLoanAmount;
    private AutofitTextView mTVAssetBuyAmountNotSettle;
    private AutofitTextView mTVAssetBuyAmountNotMatch;
    private AutofitTextView mTVAssetInterest;
    private AutofitTextView mTVAssetCollateralAssetValue;
    private AutofitTextView mTVAssetStockAmountCanUseMargin;
    private AutofitTextView mTVAssetAvailableStockQuantity;
    private AutofitTextView mTVAssetWaitQuantityForBuyingSettlement;
    private AutofitTextView mTVAssetEvaluationAmount;
    private AutofitTextView mTVAssetAvailableStockQuantity2;
    private AutofitTextView mTVAssetWaitQuantityForBuyingSettlement2;
    private AutofitTextView mTVAssetMinBP;
    private AutofitTextView mTVAssetWithdrawbleAmountCWR;
    private AutofitTextView mTVAssetTLTAofTotalAccount;
    private AutofitTextView mTVAssetTLTAofMarginList;
    private AutofitTextView mTVAssetCMR;
    private AutofitTextView mTVAssetStockValueToBeReachCWR;
    private AutofitTextView mTVAssetCashAmountToBeReachMMR;
    private AutofitTextView mTVAssetStockAmountToBeReachMMR;
    private AutofitTextView mTVAssetVirtualDeposit;
    private AutofitTextView mTVAssetUsedVirtualDeposit;
    private AutofitTextView mTVAssetLackAmountForSettlment;
    private AutofitTextView mTVAssetLackAmountOfMarginLoan;
    private AutofitTextView mTVAssetLackAmountOfVirtualDeposit;
    private AutofitTextView mTVAssetToalLoanOfT;

    // rights
    private ListView mLvRights;

    // data
    private int mPosAccount = -1;
    /**
     * Adapters are built on the first reply after refresh nulls them and are reused for later
     * pages. The balance and stock adapters get setData on later replies, while the order-history
     * and rights adapters get addData.
     */
    private AccountViewBalanceAdapter mBalanceAdapter;
    private AccountViewStockBalanceAdapter mStockBalanceAdapter;
    private AccountViewOrderHistoryAdapter mOrderHistoryAdapter;
    private AccountViewRightsAdapter mRightsAdapter;

    /**
     * Last decoded reply per request type. Its next field signals another page; a send method
     * copies the continuation values out of it and then nulls it, so further scroll events see
     * null and send no duplicate request until the next reply is stored.
     */
    private DSO611130_RECV mDso611130_RECV;
    private DSO601001_RECV mDso601001_RECV;
    private DSO601008_RECV mDso601008_RECV;
    private DSO601061_RECV mDso601061_RECV;

    /**
     * Rows requested per page in the 611130 and 601001 requests; initView sets it to 19.
     */
    private int mIReadCount;

    // for order history
    private int mType1;
    /**
     * Order-history query state. The three type values are the positions picked in the filter
     * dialogs, sent as they are; mFromDate and mToDate are the strings placed in the request,
     * while the two Date fields only seed the date pickers.
     */
    private int mType2;
    private int mType3;
    private String mFromDate;
    private String mToDate;
    private int mMarketType;
    /**
     * Tells the shared date listener which end of the range a picked date belongs to; onClick sets
     * it just before opening the picker.
     */
    private boolean mIsFromDate = false;
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    /**
     * Shared by both date pickers. A picked date is formatted twice: the getDateCurrent text is
     * compared with and stored as the request value, and the toYYYMMDD text is what the view
     * shows.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Calendar.set keeps the current time of day and takes the picker's zero-based month
            // unchanged, so a month index of 0 yields January of the picked year.
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);

            String dateCurrent = Utils.getDateCurrent(c.getTime());
            String dateText = Utils.toYYYMMDD(c.getTime());
            if (mIsFromDate) {
                // When getDateCurrent gives an empty string, neither the stored string nor the
                // Date changes, yet execution still reaches the query below with the old range.
                if (!TextUtils.isEmpty(dateCurrent)) {
                    // Picking the date that is already set returns before any query, so confirming
                    // the same day again sends no request and keeps the list.
                    if (TextUtils.equals(mFromDate, dateCurrent)) {
                        return;
                    }
                    mFromDate = dateCurrent;
                    mDateOfFromDate = c.getTime();
                }
                if (!TextUtils.isEmpty(dateText) && mTvOrderHistoryFromDate != null) {
                    mTvOrderHistoryFromDate.setText(dateText);
                }
            }

            else {
                // Same steps for the end of the range, updating mToDate and the Date that seeds
                // the to-date picker.
                if (!TextUtils.isEmpty(dateCurrent)) {
                    if (TextUtils.equals(mToDate, dateCurrent)) {
                        return;
                    }
                    mToDate = dateCurrent;
                    mDateOfToDate = c.getTime();
                }
                if (!TextUtils.isEmpty(dateText) && mTvOrderHistoryToDate != null) {
                    mTvOrderHistoryToDate.setText(dateText);
                }
            }

            // Any date change that gets past the checks above queries the order history at once,
            // using the current type filters, into an empty list.
            mOrderHistoryAdapter = null;
            mDso601001_RECV = null;
            sendPacketDSO601001_SEND();
        }
    };
    /**
     * Progress dialog owned by this activity through showProgressDialog and dismissProgressDialog,
     * kept apart from the showProgress and dismissProgress calls on the superclass.
     */
    private Dialog mProgress; // progressdialog
    private Context mContext;
    /**
     * The enclosing tab group, taken from getParent in initView. Dialogs are built on it, and
     * showDialog and showDatePickerDialog do nothing while it is null.
     */
    private TabGroupActivity mTabGroupActivity;

    // ------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before initView so its findViewById calls resolve, and the starting
        // tab comes from the intent, defaulting to 0 (balance). No data is requested here;
        // onResume, which follows onCreate, calls refresh.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_view);
        mContext = this;
        BTN_CURRENT_SELECTED = getIntent().getIntExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
        initView();
    }

    // ------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the selected tab from its first page, because refresh
        // discards cached adapters and replies.
        refresh();
    }

    // ------------------------------------------------------------------------------
    @Override
    protected Context getRealWindowContext() {
        // Windows for this screen use the hosting parent activity's context, since this activity
        // runs embedded in a tab group.
        return getParent();
    }

    // ------------------------------------------------------------------------------
    private void initView() {
        // The cast requires the parent to be a TabGroupActivity; any other parent throws
        // ClassCastException here, before any view is looked up.
        mTabGroupActivity = (TabGroupActivity) getParent();

        // title
        mTvTitle = findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.account));

        // layout
        mLlBalance = findViewById(R.id.account_view_ll_balance);
        mLlStockBalance = findViewById(R.id.account_view_ll_stock_balance);
        mLlOrderHistory = findViewById(R.id.account_view_ll_order_history);
        mLlMargin = findViewById(R.id.account_view_ll_margin);
        mLlAsset = findViewById(R.id.account_view_ll_asset);
        mLlRights = findViewById(R.id.account_view_ll_rights);

        // button
        mBtnBalance = findViewById(R.id.account_view_btn_balance);
        mBtnStockBalance = findViewById(R.id.account_view_btn_stock_balance);
        mBtnOrderHistory = findViewById(R.id.account_view_btn_order_history);
        mBtnMargin = findViewById(R.id.account_view_btn_margin);
        mBtnAsset = findViewById(R.id.account_view_btn_asset);
        mBtnRights = findViewById(R.id.account_view_btn_rights);
        mTvAccount = findViewById(R.id.account_view_tv_account);
        mBtnBalance.setOnClickListener(this);
        mBtnStockBalance.setOnClickListener(this);
        mBtnOrderHistory.setOnClickListener(this);
        mBtnMargin.setOnClickListener(this);
        mBtnAsset.setOnClickListener(this);
        mBtnRights.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);

        // balance
        mTvDepositT1 = findViewById(R.id.account_view_balance_tv_t_1);
        mTvDepositT2 = findViewById(R.id.account_view_balance_tv_t_2);
        mTvDepositT3 = findViewById(R.id.account_view_balance_tv_t_3);

        mTvDeposit = findViewById(R.id.account_view_balance_tv_deposit);
        mTvAcquistionValue = findViewById(R.id.account_view_balance_tv_acquistion_value);
        mTvEstimatedDeposit = findViewById(R.id.account_view_balance_tv_estimated_deposit);
        mTvEstimatedValue = findViewById(R.id.account_view_balance_tv_estimated_value);
        mTvEvaluateProfit = findViewById(R.id.account_view_balance_tv_evaluate_profit);
        mTvEarningRate = findViewById(R.id.account_view_balance_tv_earning_rate);
        mLvBalance = findViewById(R.id.account_view_balance_list);
        // Row taps open the trade screen for the tapped holding, while the scroll listener drives
        // paging of the same list.
        mLvBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                onItemLvBalanceClick(pos);
            }
        });
        // onScroll is shared by all four lists and chooses what to load from BTN_CURRENT_SELECTED,
        // not from which list reported the scroll.
        mLvBalance.setOnScrollListener(this);

        // stock balance
        mTvTotalEvaluatedProfit = findViewById(R.id.account_view_stock_balance_tv_total_evaluated_profit);
        mTvEstimatedDepositStock = findViewById(R.id.account_view_stock_balance_tv_estimated_deposit);
        mLvStockBalance = findViewById(R.id.account_view_stock_balance_list);
        mLvStockBalance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                onItemLvStockBalanceClick(pos);
            }
        });
        mLvStockBalance.setOnScrollListener(this);

        // order history
        mTvOrderHistoryType1 = findViewById(R.id.account_view_order_history_tv_type_1);
        mTvOrderHistoryType2 = findViewById(R.id.account_view_order_history_tv_type_2);
        mTvOrderHistoryType3 = findViewById(R.id.account_view_order_history_tv_type_3);
        mTvOrderHistoryFromDate = findViewById(R.id.account_view_order_history_tv_from_date);
        mTvOrderHistoryToDate = findViewById(R.id.account_view_order_history_tv_to_date);
        mTvOrderHistoryCount = findViewById(R.id.account_view_order_history_tv_count);
        mLvOrderHistory = findViewById(R.id.account_view_order_history_list);
        mLvOrderHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                onItemLvOtherHistoryClick(pos);
            }
        });
        mLvOrderHistory.setOnScrollListener(this);
        mTvOrderHistoryType1.setOnClickListener(this);
        mTvOrderHistoryType2.setOnClickListener(this);
        mTvOrderHistoryType3.setOnClickListener(this);
        mTvOrderHistoryFromDate.setOnClickListener(this);
        mTvOrderHistoryToDate.setOnClickListener(this);
        // set current date
        Calendar calendar = Calendar.getInstance();
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        mDateOfFromDate = calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        // Market type sent unchanged in every order-history request; nothing in this activity
        // changes it afterwards.
        mMarketType = 3;

        // margin
        mTvDepositMargin = findViewById(R.id.account_view_margin_tv_deposit);
        mTvDepositBlock = findViewById(R.id.account_view_margin_tv_deposit_block);
        mTvWaitingWithdrawAmount = findViewById(R.id.account_view_margin_tv_waiting_withdraw_amount);
        mTvReuseAmount = findViewById(R.id.account_view_margin_tv_reuse_amount);
        mTvSbstAmount = findViewById(R.id.account_view_margin_tv_sbst_amount);
        mTvSubtitutaionAmountMgrt = findViewById(R.id.account_view_margin_tv_subtitutaion_amount_mgrt);
        mTvVirtualDeposit = findViewById(R.id.account_view_margin_tv_virtual_deposit);
        mTvUsedVirtualDeposit = findViewById(R.id.account_view_margin_tv_used_virtual_deposit);
        mTvExpiredLoanAmount = findViewById(R.id.account_view_margin_tv_expired_loan_amount);
        mTvLoanAmount = findViewById(R.id.account_view_margin_tv_margin_loan_amount);
        mTvMarginShortageAmount = findViewById(R.id.account_view_margin_tv_margin_shortage_amount);
        mTvCreditShortageAmount = findViewById(R.id.account_view_margin_tv_credit_shortage_amount);
        mTvMinimumRequirementAmount = findViewById(R.id.account_view_margin_tv_minimum_requirement_amount);
        mTvBlockAmountFromNormal = findViewById(R.id.account_view_margin_tv_block_amount_from_normal);
        mTvBlockAmountFromCredit = findViewById(R.id.account_view_margin_tv_block_amount_from_credit);
        mTvWithdrawableAmount = findViewById(R.id.account_view_margin_tv_withdrawable_amount);
        mTvPiaLoanAmount = findViewById(R.id.account_view_margin_tv_pia_loan_amount);
        mTvCollateralLoanAmount = findViewById(R.id.account_view_margin_tv_collateral_loan_amount);
        mTvLoanForBuy = findViewById(R.id.account_view_margin_tv_loan_for_buy);
        mTvCreditLoanAmount = findViewById(R.id.account_view_margin_tv_credit_loan_amount);
        mTvOtherLoanAmount = findViewById(R.id.account_view_margin_tv_other_loan_amount);
        mTvActualCash = findViewById(R.id.account_view_margin_tv_actual_cash);
        mTvWaitingSellingAmount = findViewById(R.id.account_view_margin_tv_waiting_selling_amount);

        // asset
        mTVAssetNetAsset = findViewById(R.id.account_view_asset_tv_net_asset);
        mTVAssetTotalAsset = findViewById(R.id.account_view_asset_tv_total_asset);
        mTVAssetCashTotal = findViewById(R.id.account_view_asset_tv_cash_total);
        mTVAssetAvailableCash = findViewById(R.id.account_view_asset_tv_available_cash);
        mTVAssetUnvavailableCash = findViewById(R.id.account_view_asset_tv_unvailable_cash);
        mTVAssetSellingWaitAmountWithoutPIA = findViewById(R.id.account_view_asset_tv_selling_wait_amount_without_PIA);
        mTVAssetDevidend = findViewById(R.id.account_view_asset_tv_devidend);
        mTVAssetStockAmount = findViewById(R.id.account_view_asset_tv_stock_amount);
        mTVAssetAvailabileStockAmount = findViewById(R.id.account_view_asset_tv_available_stock_amount);
        mTVAssetUnavailableStockAmount = findViewById(R.id.account_view_asset_tv_unavailable_stock_amount);
        mTVAssetBuyingWaitAmount = findViewById(R.id.account_view_asset_tv_buying_wait_amount);
        mTVAssetRight = findViewById(R.id.account_view_asset_tv_right);
        mTVAssetTotalLoan = findViewById(R.id.account_view_asset_tv_total_loan);
        mTVAssetMargin = findViewById(R.id.account_view_asset_tv_margin);
        mTVAssetMortage = findViewById(R.id.account_view_asset_tv_mortage);
        mTVAssetBuying = findViewById(R.id.account_view_asset_tv_buying);
        mTVAssetExpectedLoanAmount = findViewById(R.id.account_view_asset_tv_expected_loan_amount);
        mTVAssetBuyAmountNotSettle = findViewById(R.id.account_view_asset_tv_buy_amount_not_settle);
        mTVAssetBuyAmountNotMatch = findViewById(R.id.account_view_asset_tv_buy_amount_not_match);
        mTVAssetInterest = findViewById(R.id.account_view_asset_tv_interest);
        mTVAssetCollateralAssetValue = findViewById(R.id.account_view_asset_tv_collateral_asset_value);
        mTVAssetStockAmountCanUseMargin = findViewById(R.id.account_view_asset_tv_stock_amount_can_use_margin);
        mTVAssetAvailableStockQuantity = findViewById(R.id.account_view_asset_tv_available_stock_quantity);
        mTVAssetWaitQuantityForBuyingSettlement = findViewById(R.id.account_view_asset_tv_wait_quantity_for_buying_settlement);
        mTVAssetEvaluationAmount = findViewById(R.id.account_view_asset_tv_eavluation_amount);
        mTVAssetAvailableStockQuantity2 = findViewById(R.id.account_view_asset_tv_available_stock_quantity2);
        mTVAssetWaitQuantityForBuyingSettlement2 = findViewById(R.id.account_view_asset_tv_wait_quantity_for_buying_settlement2);
        mTVAssetMinBP = findViewById(R.id.account_view_asset_tv_min_BP);
        mTVAssetWithdrawbleAmountCWR = findViewById(R.id.account_view_asset_tv_withdrawable_amount_cwr);
        mTVAssetTLTAofTotalAccount = findViewById(R.id.account_view_asset_tv_tl_ta_of_total_account);
        mTVAssetTLTAofMarginList = findViewById(R.id.account_view_asset_tv_tl_ta_of_margin_list);
        mTVAssetCMR = findViewById(R.id.account_view_asset_tv_cmr);
        mTVAssetStockValueToBeReachCWR = findViewById(R.id.account_view_asset_tv_stock_value_to_be_reach_cwr);
        mTVAssetCashAmountToBeReachMMR = findViewById(R.id.account_view_asset_tv_cash_amount_to_be_reach_mmr);
        mTVAssetStockAmountToBeReachMMR = findViewById(R.id.account_view_asset_tv_stock_amount_to_be_reach_mmr);
        mTVAssetVirtualDeposit = findViewById(R.id.account_view_asset_tv_virtual_deposit);
        mTVAssetUsedVirtualDeposit = findViewById(R.id.account_view_asset_tv_used_virtual_deposit);
        mTVAssetLackAmountForSettlment = findViewById(R.id.account_view_asset_tv_lack_amount_for_settlment);
        mTVAssetLackAmountOfMarginLoan = findViewById(R.id.account_view_asset_tv_lack_amount_of_margin_loan);
        mTVAssetLackAmountOfVirtualDeposit = findViewById(R.id.account_view_asset_tv_lack_amount_of_virtual_deposit);
        mTVAssetToalLoanOfT = findViewById(R.id.account_view_asset_tv_total_loan_of_T);

        // rights
        mLvRights = findViewById(R.id.account_view_rights_list);
        mLvRights.setOnScrollListener(this);
        // Page size for the paged requests. With 19 rows loaded and rows 10 to 18 on screen,
        // onScroll sees 10 + 9 == 19 and asks for the next page if the reply flagged one.
        mIReadCount = 19;
        // Label for the current account, set again when another account is picked in the account
        // dialog.
        mTvAccount.setText(Account.getTextAccountMenu());
    }

    // ------------------------------------------------------------------------------
    private void refresh() {
        // Clearing every adapter and reply first means the next reply builds fresh adapters and no
        // send method finds old continuation values, so each tab restart requests the first page.
        mBalanceAdapter = null;
        mStockBalanceAdapter = null;
        mOrderHistoryAdapter = null;
        mRightsAdapter = null;
        mDso601001_RECV = null;
        mDso601008_RECV = null;
        mDso611130_RECV = null;
        mDso601061_RECV = null;
        // Each case sets the button colors, shows the tab's panel and sends that tab's request.
        // Balance and stock balance send the same 611130 request, and processDSO611130_RECV picks
        // the panel to fill from BTN_CURRENT_SELECTED.
        switch (BTN_CURRENT_SELECTED) {
            case BTN_BALANCE_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.VISIBLE);
                mLlStockBalance.setVisibility(View.INVISIBLE);
                mLlOrderHistory.setVisibility(View.INVISIBLE);
                mLlMargin.setVisibility(View.INVISIBLE);
                mLlAsset.setVisibility(View.INVISIBLE);
                mLlRights.setVisibility(View.INVISIBLE);

                sendPacketDSO611130_SEND();
                break;

            case BTN_STOCK_BALANCE_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.INVISIBLE);
                mLlStockBalance.setVisibility(View.VISIBLE);
                mLlOrderHistory.setVisibility(View.INVISIBLE);
                mLlMargin.setVisibility(View.INVISIBLE);
                mLlAsset.setVisibility(View.INVISIBLE);
                mLlRights.setVisibility(View.INVISIBLE);

                sendPacketDSO611130_SEND();
                break;

            case BTN_ORDER_HISTORY_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.INVISIBLE);
                mLlStockBalance.setVisibility(View.INVISIBLE);
                mLlOrderHistory.setVisibility(View.VISIBLE);
                mLlMargin.setVisibility(View.INVISIBLE);
                mLlAsset.setVisibility(View.INVISIBLE);
                mLlRights.setVisibility(View.INVISIBLE);

                // reset layout
                resetLayoutHistory();
                sendPacketDSO601001_SEND();
                break;

            case BTN_MARGIN_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.INVISIBLE);
                mLlStockBalance.setVisibility(View.INVISIBLE);
                mLlOrderHistory.setVisibility(View.INVISIBLE);
                mLlMargin.setVisibility(View.VISIBLE);
                mLlAsset.setVisibility(View.INVISIBLE);
                mLlRights.setVisibility(View.INVISIBLE);

                // Margin uses the 601061 request, which is never paged and fills every margin
                // field in one reply.
                sendPacketDSO601061_SEND();
                break;

            case BTN_ASSET_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBalance.setVisibility(View.INVISIBLE);
                mLlStockBalance.setVisibility(View.INVISIBLE);
                mLlOrderHistory.setVisibility(View.INVISIBLE);
                mLlMargin.setVisibility(View.INVISIBLE);
                mLlAsset.setVisibility(View.VISIBLE);
                mLlRights.setVisibility(View.INVISIBLE);

                // send packet
                refreshAsset();

                break;

            case BTN_RIGHT_SELECTED:
                mBtnBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAsset.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(R.color.btn_press));

                mLlBalance.setVisibility(View.INVISIBLE);
                mLlStockBalance.setVisibility(View.INVISIBLE);
                mLlOrderHistory.setVisibility(View.INVISIBLE);
                mLlMargin.setVisibility(View.INVISIBLE);
                mLlAsset.setVisibility(View.INVISIBLE);
                mLlRights.setVisibility(View.VISIBLE);

                // Rights use the 601008 request, whose pages are appended to the rights adapter as
                // the list is scrolled.
                sendPacketDSO601008_SEND();
        }
    }

    // ------------------------------------------------------------------------------
    @Override
    protected boolean countTimerOnFinished() {
        // Called by the send callbacks when the connection is lost: closes the superclass
        // progress, asks for a reconnect with a listener that ignores both callbacks, and returns
        // true.
        dismissProgress();
        makeReconnectWithRegister(new MessageListenerResend() {

            @Override
            public void onMessageWillResend(final boolean connectSuccess, final String host, final byte[] data) {
            }

            @Override
            public void onMessage(boolean isConnected, String host, byte[] data) {
                // No use
            }
        });
        return true;
    }

    // ------------------------------------------------------------------------------
    private void sendPacketDSO611130_SEND() {
        // With no account selected nothing is sent and no progress is shown, so the panel keeps
        // what refresh left in it.
        if (Account.isEmtyAccount()) {// check account
            return;
        }
        DSO611130_SEND dso611130send = new DSO611130_SEND();
        dso611130send.setAccount(Account.getAccountNo());	
        dso611130send.setSubno(Account.getSubNo());
        dso611130send.setBankcd(Account.getBankcd());
        dso611130send.setIreadcount(mIReadCount);
        // A previous reply with next != 0 makes this a page request: its status is copied as the
        // continuation value and function id 1 is set. Otherwise the request asks for the first
        // page with both left unset.
        if (mDso611130_RECV != null && mDso611130_RECV.next != 0) {
            // get next data
        	dso611130send.setStatus(mDso611130_RECV.status);
        	dso611130send.setFunctionId(1);
            // Nulling the stored reply here stops onScroll from sending the same page again while
            // this request is in flight.
            mDso611130_RECV = null;
        }

        byte[] data = null;

        // A build failure leaves data null, so the request is dropped without showing progress or
        // any message.
        try {
            data = dso611130send.build();
        } catch (Exception e) {
        }

        if (data != null) {
            // Progress is shown over the parent activity and closed in the callback before any
            // result handling, whether or not the connection succeeded.
            showProgress(getParent());
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String host, byte[] data) {
                    dismissProgress();
                    if (isConnected) {
                        // recivePacket updates views, so decoding and display are posted to the UI
                        // thread instead of running on the callback's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recivePacket(data);
                            }
                        });
                    } else {
                        countTimerOnFinished();
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------------------
    private void sendPacketDSO601001_SEND() {
        if (Account.isEmtyAccount()) {// check account
            return;
        }
        DSO601001_SEND dso601001send = new DSO601001_SEND();
        dso601001send.setAccount(Account.getAccountNo());
        dso601001send.setSubno(Account.getSubNo());
        dso601001send.setPasswd(Account.getPass());
        // Unlike the other requests this one carries the account password, the date range and the
        // three filter positions; the stock code "%", type 0 and price 0.0 are fixed in every
        // order-history query.
        dso601001send.setFromdate(mFromDate);
        dso601001send.setTodate(mToDate);
        dso601001send.setType1(mType1);
        dso601001send.setType2(mType2);
        dso601001send.setType3(mType3);
        dso601001send.setIreadcount(mIReadCount);
        dso601001send.setStkCode("%");
        dso601001send.setType(0);
        dso601001send.setTypePri(0.0);
        dso601001send.setMarkettype(mMarketType);
        // Paging here needs three continuation values from the last reply (next date, next key and
        // list count), then the reply is nulled just as in the 611130 path.
        if (mDso601001_RECV != null && mDso601001_RECV.next != 0) {
            // get next data
            dso601001send.setNextDate(mDso601001_RECV.nextDate);
            dso601001send.setNextKey(mDso601001_RECV.nextkey);
            dso601001send.setListCnt(mDso601001_RECV.listcnt);
            dso601001send.setFunctionId(1);
            mDso601001_RECV = null;
        }

        byte[] data = null;

        try {
            data = dso601001send.build();
        } catch (Exception e) {
        }

        if (data != null) {
            // No progress dialog is shown for this request. On a failed connection the callback
            // closes this activity's own dialog instead of starting a reconnect.
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String host, byte[] data) {
                    // Both the success and the failure branch run on the UI thread, since the
                    // isConnected check is inside the posted runnable.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnected) {
                                recivePacket(data);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    });
                }
            });
        }
    }

    // ------------------------------------------------------------------------------
    private void sendPacketDSO601061_SEND() {
        if (Account.isEmtyAccount()) {// check account
            return;
        }
        DSO601061_SEND dso601061send = new DSO601061_SEND();
        dso601061send.setAccount(Account.getAccountNo());
        dso601061send.setSubno(Account.getSubNo());
        dso601061send.setBankcd(Account.getBankcd());
        // The margin request has no paging values: it carries only the account, sub-account and
        // bank fields, so each send asks for the whole margin summary.
        dso601061send.setBankacntno(Account.getBankacntNo());

        byte[] data = null;

        try {
            data = dso601061send.build();
        } catch (Exception e) {
        }

        if (data != null) {
            showProgress(getParent());
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String host, byte[] data) {
                    dismissProgress();
                    if (isConnected) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recivePacket(data);
                            }
                        });
                    } else {
                        countTimerOnFinished();
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------------------
    private void sendPacketDSO601008_SEND() {
        if (Account.isEmtyAccount()) {// check account
            return;
        }
        DSO601008_SEND dso601008send = new DSO601008_SEND();
        // Request key 37 is sent unchanged with every rights request, first page or later.
        dso601008send.setRequestKey(37);
        dso601008send.setAccount(Account.getAccountNo());
        dso601008send.setSubno(Account.getSubNo());
        if (mDso601008_RECV != null && mDso601008_RECV.next != 0) {
            // get next data
        	dso601008send.setStatus(mDso601008_RECV.status);
        	dso601008send.setFunctionId(1);
            mDso601008_RECV = null;
        }

        byte[] data = null;

        try {
            data = dso601008send.build();
        } catch (Exception e) {
        }

        if (data != null) {
            // The reply goes to recivePacket whatever isConnected says, and no progress dialog is
            // shown or closed for this request.
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String host, byte[] data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            recivePacket(data);
                        }
                    });
                }
            });
        }
    }

    // ------------------------------------------------------------------------------
    private void processDSO611130_RECV() {
        // Closes this activity's own progress dialog before anything else, then stops if no reply
        // is stored.
        dismissProgressDialog();
        if (mDso611130_RECV == null) {
            return;
        }
        // The same reply feeds whichever of the two tabs is selected; with any other tab selected,
        // nothing is shown from it.
        switch (BTN_CURRENT_SELECTED) {
            case BTN_BALANCE_SELECTED:
                // Each amount is cast to long, which drops any fractional part, formatted by
                // Utils.formatStockVolume, and shown only if the view exists and the text is not
                // empty, so an empty result keeps the previous text.
                String nstrT1 = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.t1deposit));
                if (mTvDepositT1 != null && !TextUtils.isEmpty(nstrT1)) {
                    mTvDepositT1.setText(nstrT1);
                }

                String nstrT2 = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.t2deposit));
                if (mTvDepositT2 != null && !TextUtils.isEmpty(nstrT2)) {
                    mTvDepositT2.setText(nstrT2);
                }

                String nstrT3 = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.t3deposit));
                if (mTvDepositT3 != null && !TextUtils.isEmpty(nstrT3)) {
                    mTvDepositT3.setText(nstrT3);
                }

                String nstrDeposit = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.deposit));
                if (mTvDeposit != null && !TextUtils.isEmpty(nstrDeposit)) {
                    mTvDeposit.setText(nstrDeposit);
                }

                String nstrAcqValue = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.acqvalue));
                if (mTvAcquistionValue != null && !TextUtils.isEmpty(nstrAcqValue)) {
                    mTvAcquistionValue.setText(nstrAcqValue);
                }

                String nstrEstDeposit = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.estdeposit));
                if (mTvEstimatedDeposit != null && !TextUtils.isEmpty(nstrEstDeposit)) {
                    mTvEstimatedDeposit.setText(nstrEstDeposit);
                }

                String nstrEstValue = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.estvalue));
                if (mTvEstimatedValue != null && !TextUtils.isEmpty(nstrEstValue)) {
                    mTvEstimatedValue.setText(nstrEstValue);
                }

                String nstrEvaProfit = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.evalprofit));
                if (mTvEvaluateProfit != null && !TextUtils.isEmpty(nstrEvaProfit)) {
                    mTvEvaluateProfit.setText(nstrEvaProfit);
                }

                // The rate is rounded from its string form and shown with a percent sign, and its
                // text color comes from Utils.colorWithMeasure with 0 as the first argument; the
                // color is set even when the rate text is empty.
                String nstrEanrRate = Utils.roundNumber(String.valueOf(mDso611130_RECV.earnrate));
                if (mTvEarningRate != null) {
                    if (!TextUtils.isEmpty(nstrEanrRate)) {
                        mTvEarningRate.setText(nstrEanrRate + "%");
                    }

                    int color = Utils.colorWithMeasure(0, mDso611130_RECV.earnrate);
                    mTvEarningRate.setTextColor(getResources().getColor(color));
                }

                // The first reply after refresh builds and attaches the adapter; later replies
                // call setData with that reply's list instead of creating another adapter.
                if (mBalanceAdapter == null) {
                    mBalanceAdapter = new AccountViewBalanceAdapter(getApplicationContext(), mDso611130_RECV.list);
                    mLvBalance.setAdapter(mBalanceAdapter);
                } else {
                    mBalanceAdapter.setData(mDso611130_RECV.list);
                }
                break;
            case BTN_STOCK_BALANCE_SELECTED:
                String nstrTEvalProfit = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.evalprofit));
                String nstrErnARate = Utils.roundNumber(String.valueOf(mDso611130_RECV.earnrate));
                if (mTvTotalEvaluatedProfit != null && !TextUtils.isEmpty(nstrTEvalProfit)) {
                    // The color follows the evaluated profit, not the rate, and applies to the
                    // combined text: for profit text P and rate text R the view shows "P R%", or
                    // just P when the rate text is empty.
                    int color = Utils.colorWithMeasure(0, mDso611130_RECV.evalprofit);

                    String nstrTemp = nstrTEvalProfit;
                    if (!TextUtils.isEmpty(nstrErnARate)) {
                        nstrTemp += " " + nstrErnARate + "%";
                    }
                    mTvTotalEvaluatedProfit.setText(nstrTemp);
                    mTvTotalEvaluatedProfit.setTextColor(mContext.getResources().getColor(color));
                }

                String nstrStockEstDeposit = String.valueOf(Utils.formatStockVolume((long) mDso611130_RECV.estdeposit));
                if (mTvEstimatedDepositStock != null && !TextUtils.isEmpty(nstrStockEstDeposit)) {
                    mTvEstimatedDepositStock.setText(nstrStockEstDeposit);
                }

                // Same adapter handling as the balance tab: built on the first reply after
                // refresh, given each later reply's list through setData.
                if (mStockBalanceAdapter == null) {
                    mStockBalanceAdapter = new AccountViewStockBalanceAdapter(getApplicationContext(), mDso611130_RECV.list);
                    mLvStockBalance.setAdapter(mStockBalanceAdapter);
                } else {
                    mStockBalanceAdapter.setData(mDso611130_RECV.list);
                }
                break;
        }
    }

    // ------------------------------------------------------------------------------
    private void processDSO601001_RECV() {
        // Order-history pages go into one adapter: a fresh one after refresh or a date change,
        // then addData for each further page, and the count label is refreshed from getCount after
        // every page.
        if (mDso601001_RECV == null) {
            return;
        }

        // set data
        if (mOrderHistoryAdapter == null) {
            mOrderHistoryAdapter = new AccountViewOrderHistoryAdapter(getApplicationContext(), mDso601001_RECV.list);
            mLvOrderHistory.setAdapter(mOrderHistoryAdapter);
        } else {
            mOrderHistoryAdapter.addData(mDso601001_RECV.list);
        }

        // set count
        int count = mOrderHistoryAdapter.getCount();
        if (mTvOrderHistoryCount != null) {
            mTvOrderHistoryCount.setText(mContext.getString(R.string.count) + " : " + count);
        }
    }

    // ------------------------------------------------------------------------------
    private void processDSO601008_RECV() {
        if (mDso601008_RECV == null) {
            return;
        }
        // Rights pages follow the same pattern as order history: a new adapter after refresh,
        // addData for each further page.
        if (mRightsAdapter == null) {
            mRightsAdapter = new AccountViewRightsAdapter(getApplicationContext(), mDso601008_RECV.list);
            mLvRights.setAdapter(mRightsAdapter);
        } else {
            mRightsAdapter.addData(mDso601008_RECV.list);
        }
    }

    // ------------------------------------------------------------------------------
    private void processDSO601061_RECV() {
        if (mDso601061_RECV == null) {
            return;
        }

        // set data
        String depositText = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.deposit));
        if (!TextUtils.isEmpty(depositText) && mTvDepositMargin != null) {
            mTvDepositMargin.setText(depositText);
        }

        String dpoblock = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.dpoblock));
        if (!TextUtils.isEmpty(dpoblock) && mTvDepositBlock != null) {
            mTvDepositBlock.setText(dpoblock);
        }

        String waitwithdrawamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.waitwithdrawamt));
        if (!TextUtils.isEmpty(waitwithdrawamt) && mTvWaitingWithdrawAmount != null) {
            mTvWaitingWithdrawAmount.setText(waitwithdrawamt);
        }

        String reuseamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.reuseamt));
        if (!TextUtils.isEmpty(reuseamt) && mTvReuseAmount != null) {
            mTvReuseAmount.setText(reuseamt);
        }

        String normsbstamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.normsbstamt));
        if (!TextUtils.isEmpty(normsbstamt) && mTvSbstAmount != null) {
            mTvSbstAmount.setText(normsbstamt);
        }

        String mrtgsbstamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.mrtgsbstamt));
        if (!TextUtils.isEmpty(mrtgsbstamt) && mTvSubtitutaionAmountMgrt != null) {
            mTvSubtitutaionAmountMgrt.setText(mrtgsbstamt);
        }

        String virtualdpo = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.virtualdpo));
        if (!TextUtils.isEmpty(virtualdpo) && mTvVirtualDeposit != null) {
            mTvVirtualDeposit.setText(virtualdpo);
        }

        String usedvirtualdpo = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.usedvirtualdpo));
        if (!TextUtils.isEmpty(usedvirtualdpo) && mTvUsedVirtualDeposit != null) {
            mTvUsedVirtualDeposit.setText(usedvirtualdpo);
        }

        String exploanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.exploanamt));
        if (!TextUtils.isEmpty(exploanamt) && mTvExpiredLoanAmount != null) {
            mTvExpiredLoanAmount.setText(exploanamt);
        }

        String mgnloanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.mgnloanamt));
        if (!TextUtils.isEmpty(mgnloanamt) && mTvLoanAmount != null) {
            mTvLoanAmount.setText(mgnloanamt);
        }

        String mgnshrtamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.mgnshrtamt));
        if (!TextUtils.isEmpty(mgnshrtamt) && mTvMarginShortageAmount != null) {
            mTvMarginShortageAmount.setText(mgnshrtamt);
        }

        String crdtshrtamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.crdtshrtamt));
        if (!TextUtils.isEmpty(crdtshrtamt) && mTvCreditShortageAmount != null) {
            mTvCreditShortageAmount.setText(crdtshrtamt);
        }

        String minrequiramt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.minrequiramt));
        if (!TextUtils.isEmpty(minrequiramt) && mTvMinimumRequirementAmount != null) {
            mTvMinimumRequirementAmount.setText(minrequiramt);
        }

        String blkamtfrnormord = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.blkamtfrnormord));
        if (!TextUtils.isEmpty(blkamtfrnormord) && mTvBlockAmountFromNormal != null) {
            mTvBlockAmountFromNormal.setText(blkamtfrnormord);
        }

        String blkamtfrcrdtord = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.blkamtfrcrdtord));
        if (!TextUtils.isEmpty(blkamtfrcrdtord) && mTvBlockAmountFromCredit != null) {
            mTvBlockAmountFromCredit.setText(blkamtfrcrdtord);
        }

        String withdrawableamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.withdrawableamt));
        if (!TextUtils.isEmpty(withdrawableamt) && mTvWithdrawableAmount != null) {
            mTvWithdrawableAmount.setText(withdrawableamt);
        }

        String pialoanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.pialoanamt));
        if (!TextUtils.isEmpty(pialoanamt) && mTvPiaLoanAmount != null) {
            mTvPiaLoanAmount.setText(pialoanamt);
        }

        String colloanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.colloanamt));
        if (!TextUtils.isEmpty(colloanamt) && mTvCollateralLoanAmount != null) {
            mTvCollateralLoanAmount.setText(colloanamt);
        }

        String loanforbuyamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.loanforbuyamt));
        if (!TextUtils.isEmpty(loanforbuyamt) && mTvLoanForBuy != null) {
            mTvLoanForBuy.setText(loanforbuyamt);
        }

        String crdtloanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.crdtloanamt));
        if (!TextUtils.isEmpty(crdtloanamt) && mTvCreditLoanAmount != null) {
            mTvCreditLoanAmount.setText(crdtloanamt);
        }

        String otherloanamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.otherloanamt));
        if (!TextUtils.isEmpty(otherloanamt) && mTvOtherLoanAmount != null) {
            mTvOtherLoanAmount.setText(otherloanamt);
        }

        String actualcash = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.actualcash));
        if (!TextUtils.isEmpty(actualcash) && mTvActualCash != null) {
            mTvActualCash.setText(actualcash);
        }

        String waitsellamt = String.valueOf(Utils.formatStockVolume((long) mDso601061_RECV.waitsellamt));
        if (!TextUtils.isEmpty(waitsellamt) && mTvWaitingSellingAmount != null) {
            mTvWaitingSellingAmount.setText(waitsellamt);
        }
    }

    // ------------------------------------------------------------------------------
    private void recivePacket(byte[] data) {
        // The id comes from the packet name with its first three characters dropped: a header of
        // "ABC601061" gives 601061 and reaches the margin case. A header of three characters or
        // fewer leaves id 0, which matches no case, and a non-numeric remainder makes parseInt
        // throw NumberFormatException.
        String header = Utils.getNamePacket(data, null, "");
        if (!header.isEmpty()) {
            int id = 0;
            if (header.length() > 3) {
                String idStr = header.substring(3);
                id = Integer.parseInt(idStr);
            }
            switch (id) {
                case 611130:
                    // A decoding exception returns before the field is replaced. The send method
                    // already nulled the stored reply, so after a failed decode it stays null and
                    // paging for that tab stops until refresh.
                    DSO611130_RECV recv611130 = new DSO611130_RECV();
                    try {
                        recv611130.decoding(data);
                    } catch (Exception e) {
                        return;
                    }
                    // Stored before processing because the process methods read the field rather
                    // than a parameter, and onScroll and the item handlers read it later.
                    mDso611130_RECV = recv611130;
                    processDSO611130_RECV();
                    break;
                case 601001:
                    DSO601001_RECV recv601001 = new DSO601001_RECV();
                    try {
                        recv601001.decoding(data);
                    } catch (Exception e) {
                        return;
                    }
                    mDso601001_RECV = recv601001;
                    processDSO601001_RECV();
                    break;
                case 601008:
                    DSO601008_RECV recv601008 = new DSO601008_RECV();
                    recv601008.decoding(data);
                    mDso601008_RECV = recv601008;
                    processDSO601008_RECV();
                    break;
                case 601060:
                    final DSO601060_RECV reDso601060Recv = new DSO601060_RECV();
                    reDso601060Recv.decoding(data);
                    // This reply comes through refreshAsset, which does not post to the UI thread,
                    // so the view updates are posted here. The try prints and swallows any
                    // exception, leaving the fields after the failing one unchanged.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                mTVAssetNetAsset.setText(number.format(reDso601060Recv.mNetAsset));
                                mTVAssetTotalAsset.setText(number.format(reDso601060Recv.mTotalAsset));
                                mTVAssetCashTotal.setText(number.format(reDso601060Recv.mCashTotal));
                                mTVAssetAvailableCash.setText(number.format(reDso601060Recv.mAvailableCash));
                                mTVAssetUnvavailableCash.setText(number.format(reDso601060Recv.mUnvavailableCash));
                                mTVAssetSellingWaitAmountWithoutPIA.setText(number
                                        .format(reDso601060Recv.mSellingWaitAmountWithoutPIA));
                                mTVAssetDevidend.setText(number.format(reDso601060Recv.mDevidend));
                                mTVAssetStockAmount.setText(number.format(reDso601060Recv.mStockAmount));
                                mTVAssetAvailabileStockAmount.setText(number.format(reDso601060Recv.mAvailabileStockAmount));
                                mTVAssetUnavailableStockAmount.setText(number.format(reDso601060Recv.mUnavailableStockAmount));
                                mTVAssetBuyingWaitAmount.setText(number.format(reDso601060Recv.mBuyingWaitAmount));
                                mTVAssetRight.setText(number.format(reDso601060Recv.mRight));
                                mTVAssetTotalLoan.setText(number.format(reDso601060Recv.mTotalLoan));
                                mTVAssetMargin.setText(number.format(reDso601060Recv.mMargin));
                                mTVAssetMortage.setText(number.format(reDso601060Recv.mMortage));
                                mTVAssetBuying.setText(number.format(reDso601060Recv.mBuying));
                                mTVAssetExpectedLoanAmount.setText(number.format(reDso601060Recv.mExpectedLoanAmount));
                                mTVAssetBuyAmountNotSettle.setText(number.format(reDso601060Recv.mBuyAmountNotSettle));
                                mTVAssetBuyAmountNotMatch.setText(number.format(reDso601060Recv.mBuyAmountNotMatch));
                                mTVAssetInterest.setText(number.format(reDso601060Recv.mInterest));
                                mTVAssetCollateralAssetValue.setText(number.format(reDso601060Recv.mCollateralAssetValue));
                                mTVAssetStockAmountCanUseMargin.setText(number.format(reDso601060Recv.mStockAmountCanUseMargin));
                                mTVAssetAvailableStockQuantity.setText(number.format(reDso601060Recv.mAvailableStockQuantity));
                                mTVAssetWaitQuantityForBuyingSettlement.setText(number.format(reDso601060Recv.mWaitQuantityForBuyingSettlement));
                                mTVAssetEvaluationAmount.setText(number.format(reDso601060Recv.mEvaluationAmount));
                                mTVAssetAvailableStockQuantity2.setText(number.format(reDso601060Recv.mAvailableStockQuantity2));
                                mTVAssetWaitQuantityForBuyingSettlement2.setText(number.format(reDso601060Recv.mWaitQuantityForBuyingSettlement2));
                                mTVAssetMinBP.setText(number.format(reDso601060Recv.mMinBP));
                                mTVAssetWithdrawbleAmountCWR.setText(number.format(reDso601060Recv.mWithdrawbleAmountCWR));
                                // These three values are set as the reply's own text rather than
                                // through the number formatter.
                                mTVAssetTLTAofTotalAccount.setText(reDso601060Recv.mTLTAofTotalAccount);
                                mTVAssetTLTAofMarginList.setText(reDso601060Recv.mTLTAofMarginList);
                                mTVAssetCMR.setText(reDso601060Recv.mCMR);
                                mTVAssetStockValueToBeReachCWR.setText(number.format(reDso601060Recv.mStockValueToBeReachCWR));
                                mTVAssetCashAmountToBeReachMMR.setText(number.format(reDso601060Recv.mCashAmountToBeReachMMR));
                                mTVAssetStockAmountToBeReachMMR.setText(number.format(reDso601060Recv.mStockAmountToBeReachMMR));
                                mTVAssetVirtualDeposit.setText(number.format(reDso601060Recv.mVirtualDeposit));
                                mTVAssetUsedVirtualDeposit.setText(number.format(reDso601060Recv.mUsedVirtualDeposit));
                                mTVAssetLackAmountForSettlment.setText(number.format(reDso601060Recv.mLackAmountForSettlment));
                                mTVAssetLackAmountOfMarginLoan.setText(number.format(reDso601060Recv.mLackAmountOfMarginLoan));
                                mTVAssetLackAmountOfVirtualDeposit.setText(number.format(reDso601060Recv.mLackAmountOfVirtualDeposit));
                                mTVAssetToalLoanOfT.setText(number.format(reDso601060Recv.mToalLoanOfT));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
                    });
                    break;
                case 601061:
                    DSO601061_RECV recv601061 = new DSO601061_RECV();
                    try {
                        recv601061.decoding(data);
                    } catch (Exception e) {
                        return;
                    }
                    mDso601061_RECV = recv601061;
                    processDSO601061_RECV();
                    break;
            }
        }
    }

    // ------------------------------------------------------------------------------
    private void refreshAsset() {
        // Sends the asset request (601060) with account, sub-account and bank code; it is not
        // paged and shows no progress dialog.
        if (Account.isEmtyAccount()) {// check account
            return;
        }
        DSO601060_SEND send = new DSO601060_SEND();
        send.setAccount(Account.getAccountNo());
        send.setSubNo(Account.getSubNo());
        send.setBankCd(Account.getBankcd());
        byte[] data = null;
        try {
            data = send.build();
        } catch (Exception e) {
        }
        if (data != null) {
            sendMessage(data, new MessageListener() {

                @Override
                public void onMessage(boolean isConnected, String host, byte[] data) {
                    // The reply goes to recivePacket without checking isConnected or switching
                    // threads; the try catches anything thrown there, such as a failed decode of
                    // the 601060 reply, and prints it.
                    try {
                        recivePacket(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // ------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Tab buttons only store the new index and call refresh, which styles the buttons and
        // sends the request; the remaining views open pickers.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.account_view_btn_balance:
                BTN_CURRENT_SELECTED = BTN_BALANCE_SELECTED;
                refresh();
                break;

            case R.id.account_view_btn_stock_balance:
                BTN_CURRENT_SELECTED = BTN_STOCK_BALANCE_SELECTED;
                refresh();
                break;

            case R.id.account_view_btn_order_history:
                BTN_CURRENT_SELECTED = BTN_ORDER_HISTORY_SELECTED;
                refresh();
                break;

            case R.id.account_view_btn_margin:
                BTN_CURRENT_SELECTED = BTN_MARGIN_SELECTED;
                refresh();
                break;

            case R.id.account_view_btn_asset:
                BTN_CURRENT_SELECTED = BTN_ASSET_SELECTED;
                refresh();
                break;

            case R.id.account_view_btn_rights:
                BTN_CURRENT_SELECTED = BTN_RIGHT_SELECTED;
                refresh();
                break;

            case R.id.account_view_tv_account:
                // The account picker lists Account.getListAccountMenu(); picking a different row
                // sets the account index and reloads the current tab.
                ArrayList<String> array = Account.getListAccountMenu();
                showDialog(array, ACCOUNT_TYPE);
                break;

            case R.id.account_view_order_history_tv_type_1:
                if (mContext == null) {
                    return;
                }
                // Row order matters: the picked position is stored in mType1 and sent as it is, so
                // All, Sell and Buy become 0, 1 and 2, matching the 0 that resetLayoutHistory
                // restores with the All label.
                ArrayList<String> tyle1 = new ArrayList<String>();
                tyle1.add(mContext.getString(R.string.all));
                tyle1.add(mContext.getString(R.string.sell));
                tyle1.add(mContext.getString(R.string.buy));
                showDialog(tyle1, TYPE_1_TYPE);
                break;

            case R.id.account_view_order_history_tv_type_2:
                if (mContext == null) {
                    return;
                }
                ArrayList<String> tyle2 = new ArrayList<String>();
                tyle2.add(mContext.getString(R.string.all));
                tyle2.add(mContext.getString(R.string.matched));
                tyle2.add(mContext.getString(R.string.unmatched));
                showDialog(tyle2, TYPE_2_TYPE);
                break;

            case R.id.account_view_order_history_tv_type_3:
                if (mContext == null) {
                    return;
                }
                ArrayList<String> tyle3 = new ArrayList<String>();
                // For the sort filter, position 0 is descending and 1 ascending;
                // resetLayoutHistory restores 0 together with the descending label.
                tyle3.add(mContext.getString(R.string.descending_order));
                tyle3.add(mContext.getString(R.string.ascending_order));
                showDialog(tyle3, TYPE_3_TYPE);
                break;

            case R.id.account_view_order_history_tv_from_date:
                // Sets which range end the shared listener updates, then opens the picker at that
                // end's current date.
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;

            case R.id.account_view_order_history_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
        }
    }

    // ------------------------------------------------------------------------------
    private void showDialog(final ArrayList<String> arr, final int type) {
        // An empty list or missing tab group shows nothing. Each kind compares the picked position
        // with the current one and only closes the dialog on a match; filter changes are stored
        // but not sent until the next order-history query, such as one from a date change or a
        // next-page scroll.
        if (arr == null || arr.size() == 0) {
            return;
        }
        if (mTabGroupActivity == null) {
            return;
        }
        // Built on the tab group activity so the dialog attaches to its window rather than to this
        // embedded activity's.
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView list = (ListView) dialog.findViewById(R.id.dialoglist);
        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), arr);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (type == ACCOUNT_TYPE) {
                    if (mPosAccount == pos) {
                        dialog.dismiss();
                        return;
                    }
                    // Selecting another account updates the shared Account index, relabels the
                    // account view and reloads the current tab through refresh.
                    Account.setIndexAccount(pos);
                    mTvAccount.setText(Account.getTextAccountMenu());
                    AccountViewActivity.this.refresh();
                }

                else if (type == TYPE_1_TYPE) {
                    if (mType1 == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mType1 = pos;
                    // The stored value changes before this check; the bounds test only guards
                    // arr.get when updating the label.
                    if (mTvOrderHistoryType1 != null && arr != null && arr.size() > pos) {
                        mTvOrderHistoryType1.setText(arr.get(pos));
                    }
                }

                else if (type == TYPE_2_TYPE) {
                    if (mType2 == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mType2 = pos;
                    if (mTvOrderHistoryType2 != null && arr != null && arr.size() > pos) {
                        mTvOrderHistoryType2.setText(arr.get(pos));
                    }
                }

                else if (type == TYPE_3_TYPE) {
                    if (mType3 == pos) {
                        dialog.dismiss();
                        return;
                    }
                    mType3 = pos;
                    if (mTvOrderHistoryType3 != null && arr != null && arr.size() > pos) {
                        mTvOrderHistoryType3.setText(arr.get(pos));
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // ------------------------------------------------------------------------------
    private void showDatePickerDialog(Date date) {
        // Takes the year, zero-based month and day from the given Date so the picker opens on it;
        // the user's choice arrives in mDateSetListener.
        if (date == null || mTabGroupActivity == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDlg = new DatePickerDialog(mTabGroupActivity, mDateSetListener, year, month, dayOfMonth);
        datePickerDlg.show();
    }

    // ------------------------------------------------------------------------------
    private void onItemLvBalanceClick(int pos) {
        // Positions index the list of the last 611130 reply; a missing reply or an out-of-range
        // position is ignored. A next-page send nulls that reply, so taps while a page is loading
        // are ignored too.
        if ((mDso611130_RECV == null || mDso611130_RECV.list.size() == 0) || (pos < 0 || pos >= mDso611130_RECV.list.size())) {
            return;
        }
        DSO611130_LIST item = mDso611130_RECV.list.get(pos);
        if (item == null) {
            return;
        }
        startTradeOrder(item.code);
    }

    // ------------------------------------------------------------------------------
    private void onItemLvStockBalanceClick(int pos) {
        if ((mDso611130_RECV == null || mDso611130_RECV.list.size() == 0) || (pos < 0 || pos >= mDso611130_RECV.list.size())) {
            return;
        }
        // Same lookup as the balance list, since both tabs are filled from the one 611130 reply.
        DSO611130_LIST item = mDso611130_RECV.list.get(pos);
        if (item == null) {
            return;
        }
        startTradeOrder(item.code);
    }

    // ------------------------------------------------------------------------------
    private void onItemLvOtherHistoryClick(int pos) {
        // Reads the row from the adapter rather than from the stored reply, which is null while a
        // next page is being requested.
        if (mOrderHistoryAdapter == null) {
            return;
        }
        DSO601001_LIST item = (DSO601001_LIST) mOrderHistoryAdapter.getItem(pos);
        if (item == null) {
            return;
        }
        String ordNo = item.orderno;
        String ordType = item.ordertp;
        String ordDate = item.orderdtm;
        // Only the first ten characters of the order time are kept for comparison with today's
        // toYYYMMDD text; a shorter time string is compared whole.
        if (ordDate.length() > 10) {
            ordDate = ordDate.substring(0, 10).trim();
        }
        // Only orders with unmatched quantity, placed today and of a type other than "MAK" open
        // the trade screen, carrying the order number and type; any other row does nothing.
        if (item.unmatchqtty > 0) {
            String today = Utils.toYYYMMDD(new Date());
            if (!TextUtils.isEmpty(today) && TextUtils.equals(today, ordDate) && !TextUtils.equals(ordType, "MAK")) {
                Intent intent = new Intent(mContext, TradeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // tab 2 of the trade order screen: amend / cancel
                intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
                if (!TextUtils.isEmpty(item.shortcode)) {
                    intent.putExtra("current price code", item.shortcode);
                    // The symbol goes both into the intent and into the static Constant.searchSym.
                    Constant.searchSym = item.shortcode;
                }

                intent.putExtra("EX_TRADE_ORDER_ORDER_NO", ordNo);
                intent.putExtra("EX_TRADE_ORDER_ORDER_TP", ordType);
                intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                // Switches the main tab to index 2 before starting the child activity in that
                // tab's group; if MainTradeActivity.getInstant returns null the tab still switches
                // but no screen is started.
                MainActivity.switchTab(2);
                TabGroupActivity tab = MainTradeActivity.getInstant();
                if (tab != null) {
                    tab.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                }
            }
        }
    }

    // ------------------------------------------------------------------------------
    private void startTradeOrder(String code) {
        // An empty code or missing context does nothing. Otherwise opens tab 1 of the trade order
        // screen with the code and account index; the code and Constant.searchSym are only set
        // when the trade tab group exists.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (mContext != null) {
            Intent intent = new Intent(mContext, TradeOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
            MainActivity.switchTab(2);
            TabGroupActivity tab = MainTradeActivity.getInstant();
            if (tab != null) {
                intent.putExtra("current price code", code);
                Constant.searchSym = code;
                intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
                tab.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
            }
        }
    }

    // ------------------------------------------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    }

    // ------------------------------------------------------------------------------
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback. The bottom is reached when the last visible row is the
        // last row, e.g. first 10 + 9 visible == 19 total; a page is sent only if the stored reply
        // flags more, and that send nulls it, so repeated callbacks while loading send nothing.
        // Margin and asset tabs never page.
        if (view == null) {
            return;
        }
        // An empty list never triggers paging, so a first page with no rows ends loading for that
        // tab.
        if (totalItemCount > 0) {
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                switch (BTN_CURRENT_SELECTED) {
                    case BTN_BALANCE_SELECTED:
                    case BTN_STOCK_BALANCE_SELECTED:
                        if (mDso611130_RECV != null && mDso611130_RECV.next != 0) {
                            sendPacketDSO611130_SEND();
                        }
                        break;
                    case BTN_ORDER_HISTORY_SELECTED:
                        if (mDso601001_RECV != null && mDso601001_RECV.next != 0) {
                            sendPacketDSO601001_SEND();
                        }
                        break;
                    case BTN_RIGHT_SELECTED:
                        if (mDso601008_RECV != null && mDso601008_RECV.next != 0) {
                            sendPacketDSO601008_SEND();
                        }
                        break;
                }
            }
        }
    }

    // ------------------------------------------------------------------------------
    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }

    // ------------------------------------------------------------------------------
    private void resetLayoutHistory() {
        // set current date
        Calendar calendar = Calendar.getInstance();
        // Restores today's date to both ends, the default filters and a zero count, in the query
        // fields and in the views alike, so each visit to the tab starts from the same query.
        mDateOfToDate = calendar.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if (mTvOrderHistoryToDate != null) {
            mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }

        mDateOfFromDate = calendar.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        if (mTvOrderHistoryFromDate != null) {
            mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        }
        if (mTvOrderHistoryType1 != null) {
            mTvOrderHistoryType1.setText(getString(R.string.all));
            // Each filter value is reset only together with its view, keeping the label and the
            // stored position in step.
            mType1 = 0;
        }
        if (mTvOrderHistoryType2 != null) {
            mTvOrderHistoryType2.setText(getString(R.string.all));
            mType2 = 0;
        }
        if (mTvOrderHistoryType3 != null) {
            mTvOrderHistoryType3.setText(getString(R.string.descending_order));
            mType3 = 0;
        }
        if (mTvOrderHistoryCount != null) {
            // The count label reads 0 until the first page of the new query arrives.
            mTvOrderHistoryCount.setText(getString(R.string.count) + " : " + 0);
        }
    }



    // ------------------------------------------------------------------------------
    void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Builds the dialog once on the UI thread, non-cancelable over a translucent theme
                // without a title bar, then reuses the same dialog on later calls.
                if (mProgress == null) {
                    mProgress = new Dialog(AccountViewActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                    mProgress.setContentView(R.layout.progressdialog);
                    mProgress.setCancelable(false);
                    mProgress.show();
                } else {
                    mProgress.show();
                }

            }
        });
    }

    // ------------------------------------------------------------------------------

    void dismissProgressDialog() {
        // isShowing is checked on the calling thread and the dismissal runs on the UI thread;
        // before the dialog is first created this does nothing.
        if (mProgress != null && mProgress.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
        }
    }

}
