/*
 * Shows the detail screen for one market index: header prices taken from the launching intent, a
 * stock chart panel, and three paged price lists (daily, weekly, monthly) that share one ListView.
 * Chart bars are requested with a DSO41000x packet chosen by chartPeriod. The reply is posted to
 * mHandler, and responseWithPacket then refills every series and shows the candle area plus the
 * one indicator area picked by chartToggle. List pages are requested with a DSO38002x packet
 * chosen by mTabSelected and kept in a per-tab cache; the rows of the tab still shown are also
 * added to the list bound to the adapter, and onScroll requests the next page using the stored
 * next flag and status. initView must run before listener and the loads, because those read its
 * views and intent extras; a configuration change repeats the whole sequence after clearView.
 */
package com.lorvidor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.MarketInfoDailyAdapter;
import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Protocol.DSO.DSO38002x_RECV;
import com.lorvidor.Protocol.DSO.DSO38002x_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Date;

import org.stockchart.StockChartView;
import org.stockchart.core.Area;
import org.stockchart.custom_charts.ChartBorkenLine;
import org.stockchart.custom_charts.ChartCandleStickMA;
import org.stockchart.custom_charts.ChartEstrangementRatio;
import org.stockchart.custom_charts.ChartMACD;
import org.stockchart.custom_charts.ChartMovingAverage;
import org.stockchart.custom_charts.ChartOBV;
import org.stockchart.custom_charts.ChartRSI;
import org.stockchart.custom_charts.ChartStochasticFast;
import org.stockchart.custom_charts.ChartStochasticSlow;
import org.stockchart.custom_charts.ChartVolumeMA;

/**
 * A tab child screen: dialogs and the window context use getParent(), so it expects to be hosted
 * inside a parent activity.
 */
public class MarketInfoDetailsActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener{
	private static final String TAG = MarketInfoDetailsActivity.class.getSimpleName();
	// service id
	private static final int SERVICE_ID_DSO380020 = 20;
	/**
	 * Each service id is also the packet suffix the reply check compares against, e.g. "DSO3800" +
	 * 21 gives "DSO380021".
	 */
	private static final int SERVICE_ID_DSO380021 = 21;
	private static final int SERVICE_ID_DSO380022 = 22;
	
	// request type
	private static final int BTN_CHART_SELECTED = 0;
	/**
	 * Daily, weekly and monthly run 1, 2, 3 just as the service ids run 20, 21, 22, which lets the
	 * reply handler map a service id to its tab by a fixed offset.
	 */
	private static final int BTN_DAILY_SELECTED = 1;
	private static final int BTN_WEEKLY_SELECTED = 2;
	private static final int BTN_MONTHLY_SELECTED = 3;
	
	/**
	 * Message codes handled by mHandler.
	 */
	private static final int SETUP_CHART_STATE = 0;
	private static final int LOAD_CHART_DATA = 1;
	
	// view
	private Button btnBack;
	private TextView txtMarketName, txtPriceClose, txtPriceExchange, txtPriceExchangePercent,
	txtPriceOpen, txtPriceHigh, txtPriceLow, txtYDay, txtVolume, txtAmount;	
	/**
	 * One ListView serves all three list tabs; its contents are swapped by handleLoad38002x.
	 */
	private ListView mLvDso380020;
	private ProgressBar mProgressDialog;
	private Button mBtnChart, mBtnDaily, mBtnWeekly, mBtnMonthly;
	private LinearLayout mLlChart, mLlDaily;
	private Button buttonM, buttonB, buttonToggle, buttonPeriod,
			buttonCycle;
	private StockChartView myStockChartView;
	
	// data
	private String mIndexCode = "";
	/**
	 * Today's date from Utils, set in initView and sent as the base date of every list request.
	 */
	private String mBaseDate = "";
	
	/**
	 * Holds the last non-empty chart reply; responseWithPacket reads it, so it must be non-empty
	 * before that method runs.
	 */
	private ArrayList<DSO41000123_DATA_LIST> chartData;

	
	// loadmore check
	private byte mNextDaily, mNextWeekly, mNextMonthly;
	/**
	 * Per tab, the next flag and status come from the last non-empty reply. The status is null
	 * until a first page arrives and is sent back with function id 1 to ask for the following
	 * page; a next flag of 1 with a status means another page can be loaded.
	 */
	private String mStatusDaily, mStatusWeekly, mStatusMonthly;
	/**
	 * True while a load-more request is outstanding, so onScroll does not send the same page
	 * twice.
	 */
	private boolean mIsLoadMore = false;
	// adapter
	private MarketInfoDailyAdapter mAdapter;
	/**
	 * The list handed to the adapter; it is cleared and refilled in place, never replaced, while
	 * the adapter holds it.
	 */
	private ArrayList<DSO38002x_LIST> mDso38002x_LISTs;
	/**
	 * Per-tab caches of every page received, kept across tab switches so a revisited tab is filled
	 * without a request.
	 */
	private ArrayList<DSO38002x_LIST> mDsoDaily_LISTs;
	private ArrayList<DSO38002x_LIST> mDsoWeekly_LISTs;
	private ArrayList<DSO38002x_LIST> mDsoMonthly_LISTs;
	// context
	private Context mContext;
	// data intent
	private String marketName, 
				   priceExchange,
				   priceExchangePercent,
				   priceClose,
				   priceOpen,
				   priceHigh,
				   priceLow,
				   volume,
				   marketYDay,
				   amount,
				   separater;
	// variable condition request
	private int mTabSelected;
	private TabGroupActivity mTabGroupActivity;
	
	// chart menus & M & B state
	private String[] togglesRes;
	/**
	 * togglesRes is ordered to match the chartToggle switch in responseWithPacket (0 volume, 1
	 * OBV, 2 MACD, 3 slow, 4 fast, 5 estrangement ratio, 6 RSI). periodsRes has four entries, but
	 * loadChartDataFromServer handles only 0 to 2, so picking the fourth falls to its default
	 * daily load.
	 */
	private String[] periodsRes;
	/**
	 * Starts true to match buttonM being selected and labelled "On" in initView; showBB starts
	 * false to match "Off".
	 */
	private boolean showMA = true;
	private boolean showBB = false;
	/**
	 * show values of ma params menu
	 */
	private String[] cyclesRes = new String[] { "1", "5", "10", "30" };

	/**
	 * chart period value
	 */
	private int chartPeriod = 0;
	/**
	 * chart toggle value
	 */
	private int chartToggle = 0;
	/**
	 * chart cycle value
	 */
	private int chartCycle = 0;
	
	// chart areas and series
	private Area candleStickChartArea;
	/**
	 * One area per indicator. Only the candle area and at most one of the seven areas below it are
	 * visible at a time.
	 */
	private Area volumeChartArea;
	private Area OBVChartArea;
	private Area MACDChartArea;
	private Area stochasticSlowArea;
	private Area stochasticFastArea;
	private Area estrangementRatioChartArea;
	private Area RSIArea;
	/**
	 * Series objects feeding the areas above; each is created in initChart and cleared and
	 * refilled on every chart reply.
	 */
	private ChartCandleStickMA chartCandleStickMA;
	private ChartVolumeMA chartVolumeMA;
	private ChartOBV chartOBV;
	private ChartMACD chartMACD;
	private ChartStochasticSlow chartStochasticSlow;
	private ChartStochasticFast chartStochasticFast;
	private ChartEstrangementRatio chartEstrangementRatio;
	private ChartRSI chartRSI;
	
	/**
	 * Built with the no-argument Handler constructor on the activity's thread, so messages posted
	 * from socket callbacks are handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// SETUP_CHART_STATE restyles the M and B buttons from showMA and showBB;
			// LOAD_CHART_DATA carries a decoded chart list in msg.obj.
			switch (msg.what) {
			case SETUP_CHART_STATE:
				if (showMA) {
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
				} else {
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				}
				if (showBB) {
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
				} else {
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				}
				
				// The "On"/"Off" labels are written only in landscape; in portrait the button text
				// is left as the layout sets it.
				if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
					if (showMA) {
						buttonM.setText("On");
					} else {
						buttonM.setText("Off");
					}
					if (showBB) {
						buttonB.setText("On");
					} else {
						buttonB.setText("Off");
					}
				}
				break;
			
			case LOAD_CHART_DATA:
				 // The object is the dataList of a DSO41000x receive object; the unchecked cast
				 // assumes only those lists are posted under this code.
				 chartData = (ArrayList<DSO41000123_DATA_LIST>) msg.obj;
				 // A null or empty reply leaves chartData and the chart as they were drawn last.
				 if (chartData != null && chartData.size() > 0) {

	                    responseWithPacket();
	                }
				break;

			default:
				break;
			}
			
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up the views in this layout, so the content must be set first.
		setContentView(R.layout.market_info_details);
		mContext = this;
		// init type
		mTabSelected = 0;
		initView();
		listener();
		// With mTabSelected at 0 (chart) this returns without a request; list data is fetched only
		// once a list tab is chosen.
		loadDataFromServer();
		initChart();
		// The chart series must exist before a reply arrives, so initChart runs before the chart
		// request.
		loadChartDataFromServer();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again, so the old view references point at views no longer on
		// screen.
		setContentView(R.layout.market_info_details);
		// init type
		mTabSelected = 0;
		// initView looks up a view only when its field is null, so the references are nulled first
		// to make it bind the new layout's views.
		clearView();
		initView();
		listener();
		loadDataFromServer();
		initChart();
		loadChartDataFromServer();
	}
	
	/**
	 * Nulls every view reference so the null guards in initView look each one up again.
	 */
	private void clearView() {
		btnBack = null;
		txtMarketName = null;
		txtPriceClose = null;
		txtMarketName = null;
		txtPriceExchange = null;
		txtPriceExchangePercent = null;
		txtPriceOpen = null;
		txtPriceHigh = null;
		txtPriceLow = null;
		txtYDay = null;
		txtVolume = null;
		txtAmount = null;
		mLvDso380020 = null;
		mProgressDialog = null;
		mBtnChart = null;
		mBtnDaily = null;
		mBtnWeekly = null;
		mBtnMonthly = null;
		mLlChart = null;
		mLlDaily = null;
		buttonM = null;
		buttonB = null;
		buttonToggle = null;
		buttonPeriod = null;
		buttonCycle = null;
		myStockChartView = null;
	}
	
	/**
	 * Reads the intent extras, binds and styles the header views, resets list caches and paging
	 * state, and puts the screen on the chart tab. The price extras must be present and numeric:
	 * Double.valueOf and Long.valueOf throw on null or non-numeric strings.
	 */
	@SuppressLint("ResourceAsColor")
	private void initView() {
		
		togglesRes = new String[] { getResources().getString(R.string.volume), getResources().getString(R.string.OBV), getResources().getString(R.string.MACD),
				getResources().getString(R.string.stochasticSlow), getResources().getString(R.string.stochasticFast), getResources().getString(R.string.estrangementRatio),
				getResources().getString(R.string.RSI) };

		/**
		 * show values of periods menu
		 */
		periodsRes = new String[] { getResources().getString(R.string.period_d), getResources().getString(R.string.period_w),
				getResources().getString(R.string.period_m), getResources().getString(R.string.period_t) };

		// get data from intent
		mIndexCode = getIntent().getStringExtra("EX_MARKET_INFO_DETAIL_CODE");
		// The keys are fixed; the launching screen must put these same names.
		marketName = getIntent().getStringExtra("nameMarket");
		priceExchange = getIntent().getStringExtra("getLastchange");
		priceExchangePercent = getIntent().getStringExtra("getLastrate");
		priceClose = getIntent().getStringExtra("getLastprice");
		priceOpen = getIntent().getStringExtra("getOpen");
		priceHigh = getIntent().getStringExtra("getHigh");
		priceLow = getIntent().getStringExtra("getLow");
		volume = getIntent().getStringExtra("getVolume");
		amount = getIntent().getStringExtra("getMoney");
		// Sent as the class field of every chart request.
		separater = getIntent().getStringExtra("separater");
		// get current date
		mBaseDate = Utils.getDateCurrent(new Date());
		// init view
		if (btnBack == null) {
			// Each view is looked up only when its field is null, which is what clearView relies
			// on.
			btnBack = (Button) findViewById(R.id.btn_market_info_details_back);
		}
		if (txtMarketName == null) {
			txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
		}
		if (txtPriceClose == null) {
			txtPriceClose = (TextView) findViewById(R.id.txt_market_info_details_price_close);
		}
		if (txtMarketName == null) {
			txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
		}
		if (txtPriceExchange == null) {
			txtPriceExchange = (TextView) findViewById(R.id.txt_market_info_details_price_change);
		}
		if (txtPriceExchangePercent == null) {
			txtPriceExchangePercent = (TextView) findViewById(R.id.txt_market_info_details_price_change_percent);
		}
		if (txtPriceOpen == null) {
			txtPriceOpen = (TextView) findViewById(R.id.txt_market_info_details_price_open);
			
		}
		if (txtPriceHigh == null) {
			txtPriceHigh = (TextView) findViewById(R.id.txt_market_info_details_price_high);
		}
		if (txtPriceLow == null) {
			txtPriceLow = (TextView) findViewById(R.id.txt_market_info_details_price_low);
		}
		if (txtYDay == null) {
			txtYDay = (TextView) findViewById(R.id.txt_market_info_details_price_Yday);
		}
		if (txtVolume == null) {
			txtVolume = (TextView) findViewById(R.id.txt_market_info_details_price_volumn);
		}
		if (txtAmount == null) {
			txtAmount = (TextView) findViewById(R.id.txt_market_info_details_price_amount);
			
		}
		if (mLvDso380020 == null) {
			mLvDso380020 = (ListView) findViewById(R.id.market_info_list_daily);
		}
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			// Hidden at first; list requests show it and setListDataDSO38002x hides it once rows
			// exist.
			hideProgressContent();
		}
		if (mBtnChart == null) {
			mBtnChart = (Button) findViewById(R.id.market_info_details_btn_chart);
			// The chart tab is the one shown first, matching mTabSelected = 0.
			mBtnChart.setSelected(true);
		}
		if (mBtnDaily == null) {
			mBtnDaily = (Button) findViewById(R.id.market_info_details_btn_daily);
		}
		if (mBtnWeekly == null) {
			mBtnWeekly = (Button) findViewById(R.id.market_info_details_btn_weekly);
		}
		if (mBtnMonthly == null) {
			mBtnMonthly = (Button) findViewById(R.id.market_info_details_btn_monthly);
		}
		if (mLlChart == null) {
			mLlChart = (LinearLayout) findViewById(R.id.market_info_detail_ll_chart);
		}
		if (mLlDaily == null) {
			mLlDaily = (LinearLayout) findViewById(R.id.market_info_detail_ll_daily);
		}
		if (buttonM == null) {
			buttonM = (Button)findViewById(R.id.button_M_info_detail);
			buttonM.setSelected(true);
			if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
				buttonM.setText("On");
			}
		}

		if (buttonB == null) {
			buttonB = (Button)findViewById(R.id.button_B_info_detail);
			if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
				buttonB.setText("Off");
			}
		}

		if (buttonToggle == null) {
			buttonToggle = (Button)findViewById(R.id.button_toggle_info_detail);
		}
		if (buttonPeriod == null) {
			buttonPeriod = (Button)findViewById(R.id.button_period_info_detail);
		}
		if (buttonCycle == null) {
			buttonCycle = (Button)findViewById(R.id.button_cycle_info_detail);
		}
		
		if (myStockChartView == null) {
			myStockChartView = (StockChartView)findViewById(R.id.chart_info_detail);
			// Registers the chart view with the base activity; getStockChartView is used
			// afterwards to add areas and find series.
			setStockChartView(myStockChartView);
		}
		
		
		// setup style text
		txtMarketName.setText(marketName);
		// The extras are decimal strings; formatting goes through Utils for prices, rates and
		// volumes.
		txtPriceClose.setText(Utils.formatPrice(Double.valueOf(priceClose)));
		txtPriceExchange.setText(Utils.formatPrice(Double.valueOf(priceExchange)));
		txtPriceExchangePercent.setText(Utils.formatPriceRate(Double.valueOf(priceExchangePercent)));
		txtPriceOpen.setText(Utils.formatPrice(Double.valueOf(priceOpen)));
		txtPriceHigh.setText(Utils.formatPrice(Double.valueOf(priceHigh)));
		txtPriceLow.setText(Utils.formatPrice(Double.valueOf(priceLow)));
		txtVolume.setText(Utils.formatStockVolume(Long.valueOf(volume)));
		txtAmount.setText(Utils.formatStockVolume(Long.valueOf(amount)));
		// The previous close is worked back from the current close and the change, e.g. close
		// 2500.5 with change 12.5 gives 2488.0.
		final double yDayPrice = Double.valueOf(priceClose)-Double.valueOf(priceExchange);
		txtYDay.setText(Utils.formatPrice(yDayPrice));
		// resource context style text  
		txtPriceOpen.setTextColor(getResources().getColor(Utils.colorWithMeasure(yDayPrice, Double.valueOf(priceOpen))));
		
		// Open, high and low are each coloured by Utils comparing them with the previous close
		// worked out above.
		txtPriceHigh.setTextColor(getResources().getColor(Utils.colorWithMeasure(yDayPrice, Double.valueOf(priceHigh))));
		
		txtPriceLow.setTextColor(getResources().getColor(Utils.colorWithMeasure(yDayPrice, Double.valueOf(priceLow))));
		
		// One colour resource, picked from the sign or size of the change by Utils, styles change,
		// rate and close alike.
		int resContext = Utils.colorWithChange(Double.valueOf(priceExchange));
		// Landscape tints the change text, portrait tints its background.
		if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation) {
			txtPriceExchange.setTextColor(getResources().getColor(resContext));
			txtPriceExchangePercent.setTextColor(getResources().getColor(resContext));
		} else {
			txtPriceExchange.setBackgroundColor(getResources().getColor(resContext));
			txtPriceExchangePercent.setBackgroundColor(getResources().getColor(resContext));
		}
		txtPriceClose.setTextColor(getResources().getColor(resContext));
		
		// init list data
		mDso38002x_LISTs = new ArrayList<DSO38002x_LIST>();
		// Fresh caches on every initView, so a configuration change drops all loaded pages.
		mDsoDaily_LISTs = new ArrayList<DSO38002x_LIST>();
		mDsoWeekly_LISTs = new ArrayList<DSO38002x_LIST>();
		mDsoMonthly_LISTs = new ArrayList<DSO38002x_LIST>();
		// Zero next flags and null statuses mean the next list request for any tab asks for a
		// first page.
		mNextDaily = mNextWeekly = mNextMonthly = 0;
		mStatusDaily = mStatusWeekly = mStatusMonthly = null;
		// layout
		if(mTabSelected == BTN_CHART_SELECTED){
			// Both checks test the same tab; the second posts the M/B restyle, which runs after
			// initView returns.
			setVisibleLayoutChart(true);
		}
		if (mTabSelected == BTN_CHART_SELECTED) {
			mHandler.sendEmptyMessage(SETUP_CHART_STATE);
		}
		
		// tabGroupMain
		mTabGroupActivity = (TabGroupActivity) this.getParent();
	}
	
	/**
	 * Each view is registered only if it was found; the activity handles clicks and list scrolling
	 * itself.
	 */
	private void listener() {
		if (mLvDso380020 != null) {
			mLvDso380020.setOnScrollListener(this);
		}
		if (btnBack != null) {
			btnBack.setOnClickListener(this);
		}
		if (mBtnChart != null) {
			mBtnChart.setOnClickListener(this);
		}
		if (mBtnDaily != null) {
			mBtnDaily.setOnClickListener(this);
		}
		if (mBtnWeekly != null) {
			mBtnWeekly.setOnClickListener(this);
		}
		if (mBtnMonthly != null) {
			mBtnMonthly.setOnClickListener(this);
		}
		if (buttonM != null) {
			buttonM.setOnClickListener(this);
		}
		if (buttonB != null) {
			buttonB.setOnClickListener(this);
		}
		
		if (buttonToggle != null) {
			buttonToggle.setOnClickListener(this);
		}
		
		if (buttonPeriod != null) {
			buttonPeriod.setOnClickListener(this);
		}
		
		if (buttonCycle != null) {
			buttonCycle.setOnClickListener(this);
		}
	}
	
	/**
	 * Maps the selected tab to its service id and sends one page request; the chart tab sends
	 * nothing.
	 */
	private void loadDataFromServer() {
		// return condition tab Chart
		if(mTabSelected == BTN_CHART_SELECTED) {
			return;
		}
		
		// -1 stays for any tab value outside 1 to 3, and then no packet is sent.
		int serviceId = -1;
		if (mTabSelected == BTN_DAILY_SELECTED) {
			serviceId = SERVICE_ID_DSO380020;
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			serviceId = SERVICE_ID_DSO380021;
		} else if (mTabSelected == BTN_MONTHLY_SELECTED) {
			serviceId = SERVICE_ID_DSO380022;
		}
		
		if (serviceId != -1) {
			sendPacketDSO38002X_SEND(serviceId);
		}
	}
	
	// add, refresh list data: DSO3800x
	private void setListDataDSO38002x() {
		// The adapter is only bound once at least one row exists. Below that nothing is shown and
		// the progress bar stays visible.
		if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0) {
			// The adapter is created once per tab load, bound to mDso38002x_LISTs; later pages
			// only notify it. handleLoad38002x nulls it so the next call binds again.
			if (mAdapter == null) {
				mAdapter = new MarketInfoDailyAdapter(getApplicationContext(), mDso38002x_LISTs);
				mLvDso380020.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}
			hideProgressContent();
		}
	}
	
	/**
	 * Builds and sends one DSO38002x page request for the given service id, then merges the reply
	 * into that tab's cache and, if the tab is still shown, into the displayed list.
	 */
	private void sendPacketDSO38002X_SEND(final int serviceId) {
		LogUtils.logDebug(TAG, "mIndexCode: " +mIndexCode + "\n" +"mBaseDate: " + mBaseDate);
		// Without an index code or base date no request is sent and the progress bar is not shown.
		if (TextUtils.isEmpty(mIndexCode) || TextUtils.isEmpty(mBaseDate)) {
			return;
		}
		showProgressContent();
		DSO38002x_SEND intent = new DSO38002x_SEND(serviceId);
		intent.setIndexCode(mIndexCode);
		intent.setBaseDate(mBaseDate);
		// Page size of ten rows per request.
		intent.setIReadCount("10");
		// A stored status means a first page has already arrived; it and function id 1 are sent so
		// the server returns the page after it. With no status the request asks for a first page.
		if (serviceId == SERVICE_ID_DSO380020) {
			if (!TextUtils.isEmpty(mStatusDaily)) {
				intent.setStatus(mStatusDaily);
				intent.setFunctionId(1);
			}
		} else if (serviceId == SERVICE_ID_DSO380021) {
			if (!TextUtils.isEmpty(mStatusWeekly)) {
				intent.setStatus(mStatusWeekly);
				intent.setFunctionId(1);
			}
		} else if (serviceId == SERVICE_ID_DSO380022) {
			if (!TextUtils.isEmpty(mStatusMonthly)) {
				intent.setStatus(mStatusMonthly);
				intent.setFunctionId(1);
			}
		}

		byte[] reqArr = null;
		try {
			// If building throws, only a log line is written and nothing is sent.
			LogUtils.logError(TAG, "begin build DSO3800" + serviceId + "_SEND: ");
			reqArr = intent.build();
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		if (reqArr != null) {
			sendMessage(reqArr, new MessageListener() {

				@Override
				public void onMessage(final boolean isConnected, final String strMessage, final byte[] byteArrMessage) {
					// The socket callback is moved onto the UI thread because it changes lists
					// bound to the adapter and touches views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (isConnected) {
								// Only a reply to this request is read: the socket hands the
								// replies still due to the latest request's listener. A last page
								// may hold fewer than ten rows. Other replies leave the lists, next
								// flag, status and load-more flag as they were, but
								// setListDataDSO38002x below still runs.
								if (byteArrMessage != null && byteArrMessage.length > 21
										&& ("DSO3800" + serviceId).equals(Utils.getNamePacket(byteArrMessage, null, ""))) {

									// The decoder is told whether the reply is the daily (380020)
									// one.
									boolean isDSO380020 = serviceId == SERVICE_ID_DSO380020 ? true : false;
									DSO38002x_RECV info = new DSO38002x_RECV(isDSO380020);
									info.decoding(byteArrMessage);
									ArrayList<DSO38002x_LIST> dataTemp = info.getListDSO380020();
									// An empty page is dropped. mIsLoadMore then
									// stays true, so onScroll sends no further page until
									// handleLoad38002x clears it.
									if (dataTemp != null && dataTemp.size() > 0) {
										// The cache, next flag and status are updated together for
										// the tab that sent the request, even if the user has
										// since moved to another tab.
										if (serviceId == SERVICE_ID_DSO380020) {
											if (mDsoDaily_LISTs != null) {
												mDsoDaily_LISTs.addAll(dataTemp);
												mNextDaily = info.getNext();
												mStatusDaily = info.getStatus();
											}
										} else if (serviceId == SERVICE_ID_DSO380021) {
											if (mDsoWeekly_LISTs != null) {
												mDsoWeekly_LISTs.addAll(dataTemp);
												mNextWeekly = info.getNext();
												mStatusWeekly = info.getStatus();
											}
										} else if (serviceId == SERVICE_ID_DSO380022) {
											if (mDsoMonthly_LISTs != null) {
												mDsoMonthly_LISTs.addAll(dataTemp);
												mNextMonthly = info.getNext();
												mStatusMonthly = info.getStatus();
											}
										}
										// Only rows of the tab still shown are appended, so the
										// displayed list grows page by page alongside the per-tab cache.
										if (mDso38002x_LISTs != null && mTabSelected == serviceId - SERVICE_ID_DSO380020 + BTN_DAILY_SELECTED) {
											// Both branches append the page in reply order.
											if(mDso38002x_LISTs.size() == 0) {
												mDso38002x_LISTs.addAll(dataTemp);
											} else {
												for (DSO38002x_LIST dso38002x_LIST : dataTemp) {
													mDso38002x_LISTs.add(dso38002x_LIST);
												}
											}
										}
										
										// reset mIsLoadMore to default
										if (mIsLoadMore) {
											mIsLoadMore = false;
										}
									}
								}
							} else {
								LogUtils.logError(TAG, "on message fail: DSO3800" + serviceId + "_SEND: \n" + strMessage);
							}
							// Runs after every reply, failed ones too; with no rows it leaves the
							// progress bar showing.
							setListDataDSO38002x();
						}
					});
				}
			});
		}
	}
	
	/**
	 * set visible layout chart: mLlChart
	 * @param isShow: visible or not visible
	 */
	private void setVisibleLayoutChart(boolean isShow) {
		if(mLlChart != null) {
			if (isShow) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * set visible layout daily: mLlDaily
	 * @param isShow: visible or not visible
	 */
	private void setVisibleLayoutDaily(boolean isShow) {
		if(mLlDaily != null) {
			if (isShow) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Switches to the list panel and rebuilds the shown list for the newly set mTabSelected, from
	 * its cache or, if the cache is empty, with a server request. mTabSelected must be set before
	 * the call.
	 */
	private void handleLoad38002x() {
		// setup view layout
		setVisibleLayoutChart(false);
		setVisibleLayoutDaily(true);
		showProgressContent();
		// The old rows are removed and the adapter told so while it is still bound, then it is
		// dropped so setListDataDSO38002x binds a fresh one.
		if (mAdapter != null) {
			if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0) {
				mDso38002x_LISTs.clear();
				// set top item list
				mLvDso380020.setSelection(0);
				mAdapter.notifyDataSetChanged();
			}
			mAdapter = null;
		}
		
		// The shown list is refilled from the selected tab's cache; the caches themselves are
		// never cleared here.
		if (mTabSelected == BTN_DAILY_SELECTED) {
			if (mDsoDaily_LISTs != null && mDsoDaily_LISTs.size() > 0) {
				if (mDso38002x_LISTs != null) {
					mDso38002x_LISTs.addAll(mDsoDaily_LISTs);
				}
			}
		} else if(mTabSelected == BTN_WEEKLY_SELECTED) {
			if (mDsoWeekly_LISTs != null && mDsoWeekly_LISTs.size() > 0) {
				if (mDso38002x_LISTs != null) {
					mDso38002x_LISTs.addAll(mDsoWeekly_LISTs);
				}
			}
		} else if (mTabSelected == BTN_MONTHLY_SELECTED) {
			if (mDsoMonthly_LISTs != null && mDsoMonthly_LISTs.size() > 0) {
				if (mDso38002x_LISTs != null) {
					mDso38002x_LISTs.addAll(mDsoMonthly_LISTs);
				}
			}
		}
		// Any in-flight load-more of the previous tab no longer blocks scrolling on this one.
		mIsLoadMore = false;
		// A non-empty cache is shown with no request. An empty cache means its status is still
		// null, so loadDataFromServer asks for a first page.
		if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0) {
			setListDataDSO38002x();
		} else {
			loadDataFromServer();
		}
	}
	
	/**
	 * Creates all eight series objects with fixed names and adds eight areas in a fixed order: the
	 * candle area first, then volume, OBV, MACD, slow and fast stochastic, estrangement ratio and
	 * RSI. The chart view is hidden while chartData holds no bars and shown again by
	 * responseWithPacket.
	 */
	@Override
    protected void initChart() {
        if (chartData == null || chartData.size() == 0) {
            if (myStockChartView != null) {
                myStockChartView.setVisibility(View.GONE);
            }
        }

        
        
        // make chart
        chartCandleStickMA = new ChartCandleStickMA(this, "candlestick_ma");

        chartVolumeMA = new ChartVolumeMA(this, "volume_ma");

        // The OBV series is the only one given an explicit colour here.
        chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));

        chartMACD = new ChartMACD(this, "macd");

        chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
        chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");

        chartEstrangementRatio = new ChartEstrangementRatio(this, "estrangementratio");

        chartRSI = new ChartRSI(this, "rsi");

        // make chart area

        candleStickChartArea = getStockChartView().addArea();
        // The candle area hides its bottom axis too, so only the lowest visible indicator area
        // shows one.
        candleStickChartArea.getTopAxis().setVisible(false);
        candleStickChartArea.getBottomAxis().setVisible(false);
        candleStickChartArea.getLeftAxis().setVisible(false);
        candleStickChartArea.getSeries().add(chartCandleStickMA);
        // Moving averages and band lines are separate series of the candle chart; showMA and
        // showBB decide which of them are drawn.
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
        candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
        candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
        candleStickChartArea.getSeries().add(chartCandleStickMA.lower);
        
        volumeChartArea = getStockChartView().addArea();
        volumeChartArea.getTopAxis().setVisible(false);
        volumeChartArea.getLeftAxis().setVisible(false);
        volumeChartArea.getSeries().add(chartVolumeMA);
        volumeChartArea.getSeries().add(chartVolumeMA.ma5);
        volumeChartArea.getSeries().add(chartVolumeMA.ma20);
        volumeChartArea.getSeries().add(chartVolumeMA.ma60);
        
        OBVChartArea = getStockChartView().addArea();
        OBVChartArea.getTopAxis().setVisible(false);
        OBVChartArea.getLeftAxis().setVisible(false);
        OBVChartArea.getSeries().add(chartOBV);
        
        MACDChartArea = getStockChartView().addArea();
        MACDChartArea.getTopAxis().setVisible(false);
        MACDChartArea.getLeftAxis().setVisible(false);
        MACDChartArea.getSeries().add(chartMACD);
        MACDChartArea.getSeries().add(chartMACD.value);
        MACDChartArea.getSeries().add(chartMACD.signal);
        
        // Both stochastic areas and RSI hold only their value and signal series, not the parent
        // object.
        stochasticSlowArea = getStockChartView().addArea();
        stochasticSlowArea.getTopAxis().setVisible(false);
        stochasticSlowArea.getLeftAxis().setVisible(false);
        stochasticSlowArea.getSeries().add(chartStochasticSlow.value);
        stochasticSlowArea.getSeries().add(chartStochasticSlow.signal);
        
        stochasticFastArea = getStockChartView().addArea();
        stochasticFastArea.getTopAxis().setVisible(false);
        stochasticFastArea.getLeftAxis().setVisible(false);
        stochasticFastArea.getSeries().add(chartStochasticFast.value);
        stochasticFastArea.getSeries().add(chartStochasticFast.signal);
        
        estrangementRatioChartArea = getStockChartView().addArea();
        estrangementRatioChartArea.getTopAxis().setVisible(false);
        estrangementRatioChartArea.getLeftAxis().setVisible(false);
        estrangementRatioChartArea.getSeries().add(chartEstrangementRatio);
        
        RSIArea = getStockChartView().addArea();
        RSIArea.getTopAxis().setVisible(false);
        RSIArea.getLeftAxis().setVisible(false);
        RSIArea.getSeries().add(chartRSI.value);
        RSIArea.getSeries().add(chartRSI.signal);
    }
	
	/**
	 * Looks the series up again in the chart view by name and reassigns the fields.
	 */
	@Override
	protected void restoreChart() {
		// look up chart series by name
        chartCandleStickMA = (ChartCandleStickMA) getStockChartView().findSeriesByName("candlestick_ma");
        // Sub-series names are the parent name from initChart followed by a suffix, e.g.
        // "candlestick_ma" + "ma5" gives "candlestick_mama5".
        chartCandleStickMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama5");
        chartCandleStickMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama20");
        chartCandleStickMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama60");
        chartCandleStickMA.upper = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_maupper");
        chartCandleStickMA.middle = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_mamiddle");
        chartCandleStickMA.lower = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_malower");

        chartVolumeMA = (ChartVolumeMA) getStockChartView().findSeriesByName("volume_ma");
        chartVolumeMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama5");
        chartVolumeMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama20");
        chartVolumeMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama60");
        
        chartMACD = (ChartMACD) getStockChartView().findSeriesByName("macd");
        chartMACD.value = (ChartBorkenLine) getStockChartView().findSeriesByName("macdvalue");
        chartMACD.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("macdsignal");
        
        // chartStochasticSlow, chartStochasticFast and chartRSI are not looked up themselves; only
        // their value and signal fields are reassigned, so these objects must already exist.
        chartStochasticSlow.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowvalue");
        chartStochasticSlow.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowsignal");
        
        chartStochasticFast.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastvalue");
        chartStochasticFast.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastsignal");
        
        chartEstrangementRatio = (ChartEstrangementRatio) getStockChartView().findSeriesByName("estrangementratio");
        
        chartRSI.value = (ChartBorkenLine) getStockChartView().findSeriesByName("rsivalue");
        chartRSI.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("rsisignal");
	}
	
	/**
	 * Windows are attached to the parent activity, as the dialogs in onClick are.
	 */
	@Override
    protected Context getRealWindowContext() {
        return this.getParent();
    }
	
	/**
	 * 0 loads daily bars, 1 weekly, 2 monthly; any other value, including the fourth period entry
	 * 3, falls back to daily.
	 */
	private void loadChartDataFromServer() {
		switch (chartPeriod) {
		case 0:
			loadChartPeriodDay();
			break;

		case 1:
			loadChartPeriodWeek();
			break;

		case 2:
			loadChartPeriodMonth();
			break;

		default:
			loadChartPeriodDay();
			break;
		}
	}
	
	/**
	 * Requests up to 100 daily bars from start date 0 to today; the reply is handed to mHandler.
	 */
	private void loadChartPeriodDay() {
		DSO410001_SEND send = new DSO410001_SEND();
		send.setClas(separater);
		send.setCode(mIndexCode);
		send.setStartDate(0);
		// The date string from Utils is parsed as an integer, so its format must be all digits.
		send.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		send.setIReadCount(100);
		send.setChartType(0);
		byte[] reqArr = null;
		try {
			// A build failure is silently ignored and no request goes out.
			reqArr = send.build();
		} catch (Exception e) {
		}

		if (reqArr != null) {
			sendMessage(reqArr, new MessageListener() {
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					// Runs on the socket's thread; the decoded list is passed through mHandler so
					// chart work happens on the UI thread.
					if (isConnected) {
						DSO410001_RECV recv = new DSO410001_RECV();
						recv.decoding(byteArrMessage);
						// No packet-name check here: any connected reply reaching this listener is
						// decoded as daily chart data.
						mHandler.obtainMessage(LOAD_CHART_DATA, recv.dataList).sendToTarget();
					}
				}
			});
		}
	}

	/**
	 * Same request as the daily load but with the weekly packet type.
	 */
	private void loadChartPeriodWeek() {
		DSO410002_SEND send = new DSO410002_SEND();
		send.setClas(separater);
		send.setCode(mIndexCode);
		send.setStartDate(0);
		send.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		send.setIReadCount(100);
		send.setChartType(0);
		byte[] reqArr = null;
		try {
			reqArr = send.build();
		} catch (Exception e) {
		}

		if (reqArr != null) {
			sendMessage(reqArr, new MessageListener() {
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (isConnected) {
						DSO410002_RECV recv = new DSO410002_RECV();
						recv.decoding(byteArrMessage);
						mHandler.obtainMessage(LOAD_CHART_DATA, recv.dataList).sendToTarget();

					}
				}
			});
		}
	}

	/**
	 * Same request as the daily load but with the monthly packet type.
	 */
	private void loadChartPeriodMonth() {
		DSO410003_SEND send = new DSO410003_SEND();
		send.setClas(separater);
		send.setCode(mIndexCode);
		send.setStartDate(0);
		send.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		send.setIReadCount(100);
		send.setChartType(0);
		byte[] reqArr = null;
		try {
			reqArr = send.build();
		} catch (Exception e) {
		}

		if (reqArr != null) {
			sendMessage(reqArr, new MessageListener() {
				
				@Override
				public void onMessage(boolean isConnected, String strMessage, byte[] byteArrMessage) {
					if (isConnected) {
						DSO410003_RECV recv = new DSO410003_RECV();
						recv.decoding(byteArrMessage);
						mHandler.obtainMessage(LOAD_CHART_DATA, recv.dataList).sendToTarget();
					}
				}
			});
		}
	}
	
	/**
	 * Rebuilds every series from chartData and shows the candle area plus the indicator area
	 * chosen by chartToggle. Runs on the UI thread from mHandler, only with a non-empty chartData.
	 */
	private void responseWithPacket() {
        myStockChartView.setVisibility(View.VISIBLE);

        // Every series is emptied first so bars from the previous reply or period do not stay
        // mixed in.
        chartCandleStickMA.clearChartData();
        chartCandleStickMA.clearChartPoints();

        chartVolumeMA.clearChartData();
        chartVolumeMA.clearChartPoints();

        chartOBV.clearChartData();
        chartOBV.clearPoints();

        chartMACD.clearChartData();
        chartMACD.clearChartPoints();

        chartStochasticSlow.clearChartData();
        chartStochasticSlow.clearChartPoints();

        chartStochasticFast.clearChartData();
        chartStochasticFast.clearChartPoints();

        chartEstrangementRatio.clearChartData();
        chartEstrangementRatio.clearPoints();

        chartRSI.clearChartData();
        chartRSI.clearChartPoints();

        // Walks chartData from its last element to its first, so the series receive bars in the
        // reverse of the reply's order.
        for (int i = chartData.size() - 1; i >= 0; --i) {
            DSO41000123_DATA_LIST candle = chartData.get(i);
            // Prices arrive scaled by 100, e.g. an open of "250050" becomes 2500.5; volume is used
            // unscaled.
            double entry = Double.valueOf(candle.open) / 100;
            double last = Double.valueOf(candle.last) / 100;
            double high = Double.valueOf(candle.high) / 100;
            double low = Double.valueOf(candle.low) / 100;
            double volume = Double.valueOf(candle.volume);
            addItemWithDate(candle.date, entry, last, high, low, volume);
        }

        // The candle area is always drawn, whatever indicator is chosen.
        chartCandleStickMA.drawInContext();

        // Exactly one indicator area is made visible and drawn; any value outside 0 to 6 behaves
        // like 0 (volume).
        switch (chartToggle) {
            case 0:
                volumeChartArea.setVisible(true);
                chartVolumeMA.drawInContext(true);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;

            case 1:
                volumeChartArea.setVisible(false);

                OBVChartArea.setVisible(true);
                chartOBV.drawItemInContext(true);

                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;

            case 2:
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);

                MACDChartArea.setVisible(true);
                chartMACD.drawInContext(true);

                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;

            case 3:
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);

                stochasticSlowArea.setVisible(true);
                chartStochasticSlow.drawInContext(true);

                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;

            case 4:
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(true);
                chartStochasticFast.drawInContext(true);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;

            case 5:
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(true);
                chartEstrangementRatio.drawItemInContext(true);
                RSIArea.setVisible(false);
                break;

            case 6:
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);

                RSIArea.setVisible(true);
                chartRSI.drawInContext(true);
                break;

            default:
                volumeChartArea.setVisible(true);
                chartVolumeMA.drawInContext(true);

                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
        }

        // One invalidate after all areas are set redraws the chart once.
        getStockChartView().invalidate();
	}
	
	/**
	 * Adds one bar to every series and rebuilds the derived values of most of them after each bar.
	 */
	private void addItemWithDate(String date, double open, double last,
			double high, double low, double volume) {

		chartCandleStickMA.addDayWithDate(date, open, last, high, low, volume);
		chartVolumeMA.addDayWithDate(date, open, last, volume);
		// for OBV Chart
		chartOBV.addDayWithDate(date, last, volume);
		// for MACD Chart
		chartMACD.addDayWithDate(date, last);
		// for Stochastic Slow Chart
		chartStochasticSlow.addDayWithDate(date, last, high, low);
		// for Stochastic Fast Chart
		chartStochasticFast.addDayWithDate(date, last, high, low);
		// for Estrangement Ratio Chart
		chartEstrangementRatio.addDayWithDate(date, last);
		// for RSI Chart
		chartRSI.addDayWithDate(date, last);

		// These builds run once per bar, so a 100-bar reply runs each of them 100 times.
		chartCandleStickMA.build();
		chartOBV.build();
		chartMACD.build();
		chartStochasticSlow.build();
		chartStochasticFast.build();
		chartEstrangementRatio.build();
		chartRSI.build();
	}

	/**
	 * Routes the back button, the four tab buttons and the five chart controls.
	 */
	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_market_info_details_back:
			finish();
			break;

		// Cached chart data stays as it was; only buttons and panels change.
		case R.id.market_info_details_btn_chart:
			// just set button state and no send request
			mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			setVisibleLayoutChart(true);
			setVisibleLayoutDaily(false);
			mTabSelected = BTN_CHART_SELECTED;
			mHandler.sendEmptyMessage(SETUP_CHART_STATE);
			break;
			
		case R.id.market_info_details_btn_daily:
			// Re-pressing the current tab returns early so its list is not cleared and reloaded.
			if (mTabSelected == BTN_DAILY_SELECTED) {
				break;
			}
			// Set before handleLoad38002x, which reads it to pick the cache and service id.
			mTabSelected = BTN_DAILY_SELECTED;
			// load up data DSO38002x
			handleLoad38002x();
			mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			break;
			
		case R.id.market_info_details_btn_weekly:
			if (mTabSelected == BTN_WEEKLY_SELECTED) {
				break;
			}
			// As with daily, the tab is set before handleLoad38002x reads it.
			mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mTabSelected = BTN_WEEKLY_SELECTED;
			handleLoad38002x();
			break;
			
		case R.id.market_info_details_btn_monthly:
			if (mTabSelected == BTN_MONTHLY_SELECTED) {
				break;
			}
			mBtnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnMonthly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mTabSelected = BTN_MONTHLY_SELECTED;
			handleLoad38002x();
			break;
			
		case R.id.button_M_info_detail:
			// M and B only flip a flag and redraw the candle series from its existing data; no
			// request is sent.
			showMA = !showMA;

			mHandler.sendEmptyMessage(SETUP_CHART_STATE);

			// Points are cleared before drawing so lines hidden by the new flag are not left on
			// screen.
			chartCandleStickMA.showMA = showMA;
			chartCandleStickMA.clearChartPoints();
			chartCandleStickMA.drawInContext();
			getStockChartView().invalidate();
			break;

		case R.id.button_B_info_detail:
			showBB = !showBB;

			mHandler.sendEmptyMessage(SETUP_CHART_STATE);

			chartCandleStickMA.showBB = showBB;
			chartCandleStickMA.clearChartPoints();
			chartCandleStickMA.drawInContext();
			getStockChartView().invalidate();
			break;

		case R.id.button_toggle_info_detail:
			// Choosing an indicator reloads chart data for the current period; the redraw in
			// responseWithPacket then shows the chosen area.
			AlertDialog.Builder builderToggle = new AlertDialog.Builder(getParent());
			builderToggle.setTitle("").setItems(togglesRes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the dialog row index, matching the togglesRes order and the
					// responseWithPacket switch.
					chartToggle = which;
					buttonToggle.setText(togglesRes[chartToggle]);
					loadChartDataFromServer();
				}
			});
			builderToggle.show();
			break;

		case R.id.button_period_info_detail:
			AlertDialog.Builder builderPeriod = new AlertDialog.Builder(getParent());
			builderPeriod.setTitle("").setItems(periodsRes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// A new period triggers a fresh request of the matching packet type.
					chartPeriod = which;
					buttonPeriod.setText(periodsRes[chartPeriod]);
					loadChartDataFromServer();
				}
			});
			builderPeriod.show();
			break;

		case R.id.button_cycle_info_detail:
			AlertDialog.Builder builderCycle = new AlertDialog.Builder(getParent());
			builderCycle.setTitle("").setItems(cyclesRes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only chartCycle and the button label change; no request or redraw follows.
					chartCycle = which;
					buttonCycle.setText(cyclesRes[chartCycle]);
				}
			});
			builderCycle.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * check loadmore daily
	 * @return is loadmore 
	 */
	private boolean isLoadMoreDaily () {
		// A next page needs both a next flag of 1 and a stored status, since the continuation
		// request carries that status.
		return mNextDaily == 1 && !TextUtils.isEmpty(mStatusDaily) ? true : false;
	}
	
	/**
	 * check loadmore weekly
	 * @return is loadmore 
	 */
	private boolean isLoadMoreWeekly() {
		return mNextWeekly == 1 && !TextUtils.isEmpty(mStatusWeekly) ? true : false;
	}

	/**
	 * check loadmore monthly
	 * @return is loadmore 
	 */
	private boolean isLoadMoreMonthly() {
		return mNextMonthly == 1 && !TextUtils.isEmpty(mStatusMonthly) ? true : false;
	}
	
	/**
	 * check load more data
	 * @return is load more data
	 */
	private boolean isLoadMoreData() {
		// The chart tab, or any other value, never loads more.
		if (mTabSelected == BTN_DAILY_SELECTED) {
			return isLoadMoreDaily();
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			return isLoadMoreWeekly();
		} else if (mTabSelected == BTN_MONTHLY_SELECTED) {
			return isLoadMoreMonthly();
		}
		return false;
	}

	/**
	 * Scroll state is not needed; load-more is driven from onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Asks for the next page when the last row is visible, the tab has more pages, and no
	 * load-more is already outstanding.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//check loadmore
		if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreData() && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more: ");
			// set flag loadmore
			mIsLoadMore = true;
			loadDataFromServer();
		}
	}
	
	/**
	 * Shown only if not already visible; a null bar is ignored.
	 */
	private void showProgressContent() {
		if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE) {
			mProgressDialog.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Hides the bar whenever it exists, without a visibility check.
	 */
	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}

}
