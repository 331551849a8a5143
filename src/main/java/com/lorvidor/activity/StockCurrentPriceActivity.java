/*
 * Shows one stock's quote screen as eight tabs: a three-level bid/offer board, a price chart with
 * one indicator pane, tick trades, daily and weekly history, foreigner rows, yearly high/low and
 * news. Each load method builds a request packet, sends it with sendMessage and passes the reply
 * to recivePakcet. recivePakcet picks a decoder by the function number in the packet name, then
 * either fills a row list and its adapter or posts to mHandler, which draws on the main thread.
 * Pushed packets arrive in the autoListener set in onCreate, which splits the byte stream and
 * merges each packet into the single quote record or the tick list. The tick, daily, weekly and
 * foreigner lists page by keeping a next flag and a status from the last reply, which onScroll
 * sends back once a list is scrolled to its end.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.CurrentPriceHighLowAdapter;
import com.lorvidor.Adapter.StockCurrentPriceDailyAdapter;
import com.lorvidor.Adapter.StockCurrentPriceForeignersAdapter;
import com.lorvidor.Adapter.StockCurrentPriceTickAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301001_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301001_RECV;
import com.lorvidor.Protocol.DSO.DSO301001_SEND;
import com.lorvidor.Protocol.DSO.DSO301002_LIST;
import com.lorvidor.Protocol.DSO.DSO301002_RECV;
import com.lorvidor.Protocol.DSO.DSO301002_SEND;
import com.lorvidor.Protocol.DSO.DSO30200x_LIST;
import com.lorvidor.Protocol.DSO.DSO30200x_RECV;
import com.lorvidor.Protocol.DSO.DSO30200x_SEND;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Protocol.DSO.DSO320010_RECV;
import com.lorvidor.Protocol.DSO.DSO320010_SEND;
import com.lorvidor.Protocol.DSO.DSO41000123_DATA_LIST;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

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
 * Stock Current Price.
 */
public class StockCurrentPriceActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Stock code shown and requested by every load method; a non-empty intent extra in onCreate or
     * a non-empty Constant.searchSym in onResume replaces this starting value.
     */
    private String sym = "AAM";
    /**
     * Mirrors chartCandleStickMA.showMA. It starts true to match buttonM being selected in
     * initView, and each M click flips both the field and the series flag.
     */
    private boolean showMA = true;
    /**
     * Mirrors chartCandleStickMA.showBB; each B click flips both and recolours buttonB through
     * SETUP_CHART_STATE.
     */
    private boolean showBB = false;
    private String[] togglesRes;
    private String[] periodsRes;
    /**
     * Labels offered by the cycle dialog; the chosen index goes into chartCycle and the label onto
     * buttonCycle, and no reload follows.
     */
    private String[] cyclesRes = new String[] { "1", "5", "10", "30" };
    /**
     * Index into periodsRes: 0, 1 and 2 load day, week and month bars, and any other index, such
     * as 3 for the fourth label, loads day bars.
     */
    private int chartPeriod = 0;
    /**
     * Index into togglesRes chosen in the toggle dialog; responseWithPacket shows only the
     * indicator pane at this index, 0 for volume through 6 for RSI, and falls back to volume for
     * any other value.
     */
    private int chartToggle = 0;
    /**
     * Index of the cycle label last picked; only the cycle dialog writes it.
     */
    private int chartCycle = 0;
    /**
     * Bar list from the latest chart reply, replaced whole by LOAD_CHART_DATA. Null or empty means
     * nothing new is drawn, and refresh sets it to null before asking for bars on the chart tab.
     */
    private ArrayList<DSO41000123_DATA_LIST> chartData;

    // Bid/Offer
    private Button btnAction;
    /**
     * Panel of trade and search buttons; btnAction shows it, and every button inside it, including
     * add and cancel, hides it again.
     */
    private LinearLayout linearAction;
    private Button btnAddStock;
    private Button btnSearchStock;
    private ImageView btnSearch;
    private Button btnBuyStock;
    private Button btnSellStock;
    private Button btnCorrect;
    private Button btnInformationStock;
    private Button btnCancel;
    private Button btnBidOffer;
    private Button btnChart;
    private Button btnTick;
    private Button btnDaily;
    private Button mBtnWeekly;
    private Button mBtnForeigners;
    private Button mBtnHighLow;
    private Button mBtnNews;

    /**
     * M and B switch the moving-average and band overlays of the candlestick series; their
     * background colours are set by SETUP_CHART_STATE, not by the click itself.
     */
    private Button buttonM;
    private Button buttonB;
    private Button buttonToggle;
    private Button buttonCycle;
    private Button buttonPeriod;
    /**
     * Found in initView and passed to setStockChartView, so the panes that initChart adds through
     * getStockChartView land in this same view.
     */
    private StockChartView myStockChartView;
    /**
     * One area per pane. The candlestick area is always drawn, and responseWithPacket makes
     * exactly one of the other seven visible.
     */
    private Area candleStickChartArea;
    private Area volumeChartArea;
    private Area OBVChartArea;
    private Area MACDChartArea;
    private Area stochasticSlowArea;
    private Area stochasticFastArea;
    private Area estrangementRatioChartArea;
    private Area RSIArea;
    /**
     * Series objects named in initChart; restoreChart finds them again through those names, so the
     * names tie the two methods together.
     */
    private ChartCandleStickMA chartCandleStickMA;
    private ChartVolumeMA chartVolumeMA;
    private ChartOBV chartOBV;
    private ChartMACD chartMACD;
    private ChartStochasticSlow chartStochasticSlow;
    private ChartStochasticFast chartStochasticFast;
    private ChartEstrangementRatio chartEstrangementRatio;
    private ChartRSI chartRSI;

    // Data bid offer
    private ArrayList<DSO301001_RECV> mDataBidOffer = new ArrayList<>();
    /**
     * Yearly high/low rows copied from the quote record on each SHOW_BID_OFFER repaint; the
     * High/Low tab shows whatever the last repaint stored and sends no request of its own. The
     * list above, mDataBidOffer, holds at most one record, and the reply handler, the push merge
     * and the repaint lock on it.
     */
    private ArrayList<DSO301001_HL_YEAR> mDataDSO301001_HL_YEAR = new ArrayList<>();

    /**
     * Header labels of the quote: market, code, name, last price, change and rate, filled from the
     * quote record on each repaint.
     */
    private TextView marketName;
    private TextView stockName;
    private TextView stockNameDetail;
    private TextView lastPriceStock;
    private TextView priceChange;
    private TextView percentPrice;
    private TextView tvLine1Col1; // Open
    private TextView tvLine2Col1; // High
    private TextView tvLine3Col1; // Low

    private TextView tvLine4Col0; // bVol 1
    private TextView tvLine5Col0; // bVol 2
    private TextView tvLine6Col0; // bVol 3

    private TextView tvLine1Col2; // Offer 3
    private TextView tvLine2Col2; // Offer 2
    private TextView tvLine3Col2; // Offer 1
    private TextView tvLine4Col1; // Bid 1
    private TextView tvLine5Col1; // Bid 2
    private TextView tvLine6Col1; // Bid 3
    private TextView tvLine1Col3; // oVol 3
    private TextView tvLine2Col3; // oVol 2
    private TextView tvLine3Col3; // oVol 1
    /**
     * Header figures: total volume, the getBvol figure, ceiling and floor, all formatted with
     * formatStockVolume.
     */
    private TextView volume;
    private TextView preVolume;
    private TextView ceiling;
    private TextView floor;
    /**
     * Right-hand column on rows 4 to 6: getcRate as a rate, traded money, and a reference price
     * computed on repaint as last minus change.
     */
    private TextView tvLine5Col3;
    private TextView tvLine4Col3;
    private TextView tvLine6Col3;
    private TextView tvVolumeCol0;
    private TextView tvVolumeCol2;

    /**
     * Totals under the board: bid and offer volume on the volume row, bid and offer order counts
     * on the orders row.
     */
    private TextView tvOrdersCol0;
    private TextView tvOrdersCol2;
    /**
     * lnEstimated takes the place of lnRow2Col3 while the control code is P or A, showing the
     * projected open in tvEstimated.
     */
    private TextView tvEstimated;
    private LinearLayout lnEstimated;
    private LinearLayout lnRow2Col3;

    // Show bid offer
    private static final int SHOW_BID_OFFER = 0;
    // Chart
    private static final int SETUP_CHART_STATE = 4;
    /**
     * Message codes for mHandler; SHOW_BID_OFFER is 0 and SHOW_STICK is 2, so all four what-values
     * differ.
     */
    private static final int LOAD_CHART_DATA = 5;
    // show tick
    private static final int SHOW_STICK = 2;

    /**
     * Tab ids kept in mTabSelected. reciveAuto tests the literals 0 and 2, which are the bid/offer
     * and tick ids here, so renumbering these needs the same change there.
     */
    private static final int BTN_BID_OFFER_SELECTED = 0;
    private static final int BTN_CHART_SELECTED = 1;
    private static final int BTN_TICK_SELECTED = 2;
    private static final int BTN_DAILY_SELECTED = 3;
    private static final int BTN_WEEKLY_SELECTED = 4;
    private static final int BTN_FOREIGNERS_SELECTED = 5;
    private static final int BTN_HIGH_LOW_SELECTED = 6;
    private static final int BTN_NEWS_SELECTED = 7;

    /**
     * Tab currently shown; refresh reads it to pick the panel and the load to run, onClick ignores
     * a click on this tab, and reciveAuto uses it to decide where pushed trades go.
     */
    private int mTabSelected;
    /**
     * Tick paging state from the last non-empty reply: a non-zero mNextTick means more rows can be
     * asked for, and mStatusTick is sent back as the status of that next request.
     */
    private int mStatusTick;
    private byte mNextTick;
    /**
     * Rows requested per page for ticks, daily, weekly and foreigners, passed to each request as a
     * string.
     */
    private String mIReadCount = "10";

    // Status Daily and Weekly
    private byte mNextDaily;
    /**
     * Daily and weekly paging flags and status strings. refresh zeroes the flag and empties the
     * status of the tab it opens, so that tab's first page goes without a status.
     */
    private byte mNextWeekly;
    private String mStatusDaily;
    private String mStatusWeekly;

    // Daily
    private LinearLayout mLlBidOffer;
    /**
     * Panels for the eight tabs; refresh makes exactly one visible. The daily and weekly tabs
     * share mLlDaily and its list view.
     */
    private LinearLayout mLlChart;
    private LinearLayout mLlTick;
    private LinearLayout mLlDaily;
    /**
     * Weekly rows, appended page by page and shown through the same mAdapter and list view as the
     * daily rows.
     */
    private ArrayList<DSO30200x_LIST> mDsoWeekly_LISTs;
    private LinearLayout mLlForeigners;
    private LinearLayout mLlHighLow;
    private GridView mGvHighLow;
    private CurrentPriceHighLowAdapter mHLAdapter;
    private LinearLayout mLlNews;
    /**
     * One adapter serves both daily and weekly; each reply handler calls setData with the list of
     * the tab that answered before notifying.
     */
    private StockCurrentPriceDailyAdapter mAdapter;
    private StockCurrentPriceTickAdapter mTickAdapter;
    private StockCurrentPriceForeignersAdapter mForeignersAdapter;
    /**
     * Row lists for daily, ticks and foreigners, created in initView and afterwards only cleared
     * and appended, never reassigned.
     */
    private ArrayList<DSO30200x_LIST> mDsoDaily_LISTs;
    private ArrayList<DSO301002_LIST> mDsoTick_LISTs;
    private ArrayList<DSO320010_LIST> mDsoForeigners_LISTs;

    // Listview
    private ListView mLvDso3020001;
    /**
     * These two lists and the daily list above fetch more rows from onScroll, which tells the
     * three apart by view id.
     */
    private ListView mLvForeigners;
    private ListView mLvTick;
    /**
     * Foreigner paging flag and status from the last non-empty reply, used the way mNextTick and
     * mStatusTick are for ticks.
     */
    private byte mNextForeigners;
    private String mStatusForeigners;
    /**
     * Progress bar shown by each list load and hidden when a list reply is handled.
     */
    private ProgressBar mProgressDialog;
    private Context mContext;
    /**
     * Passed to the DSO30200x_SEND constructor to pick daily (1) or weekly (2); paging requests
     * for daily, weekly and foreigners also set 1 as their function id.
     */
    private static final int SERVICE_ID_DSO3020001 = 1;
    private static final int SERVICE_ID_DSO3020002 = 2;
    /**
     * Today's date from Utils.getDateCurrent, set once in initView and sent as the base date of
     * every daily and weekly request this screen makes.
     */
    private String mBaseDate;
    /**
     * Codes taken from the JStatus issues in onCreate; an empty list stops removeAllAuto and
     * registerAllAutoBoard from sending anything.
     */
    private ArrayList<String> rootDataList;

    /**
     * Reads an optional stock code from the intent, builds the code list, views and chart panes,
     * then installs autoListener for pushed packets. initView passes the chart view to
     * setStockChartView and initChart adds areas through getStockChartView, so initView must run
     * first. No request is sent here; onResume, which follows onCreate, loads the first tab.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.stock_current_price);
        mContext = this;
        // Get stock code when change during activity is running
        Intent intent = getIntent();
        // A missing or empty extra keeps the current sym; a non-empty one also goes into
        // Constant.searchSym, so onResume later sees sym and searchSym equal.
        String symNew = intent.getStringExtra("current price code");
        if (!TextUtils.isEmpty(symNew)) {
            sym = symNew;
            Constant.searchSym = sym;
        }
        // Must run before onResume, whose removeAllAuto and registerAllAutoBoard read
        // rootDataList.
        getDataList();
        initView();
        initChart();

        // Recive data auto
        autoListener = new MessageListener() {

            // Splits one response into packets, each starting with a 16-byte header whose size
            // field counts the whole packet, header included, and passes each complete packet to
            // reciveAuto. Example: 300 bytes holding packets of 120 and 150 bytes give offsets 0
            // and 120; at 270 the 30 bytes left decode as a header, and a size of 100 would need
            // 370 bytes, so the loop stops there. Failed responses are ignored.
            @Override
            public void onMessage(boolean success, String url, byte[] response) {

                if (success) {

                    int offset = 0;
                    try {
                        // The offset always points at the start of a header; it moves forward by
                        // exactly one packet size per pass.
                        do {

                            // Sixteen bytes or fewer left are not parsed; the method returns once
                            // no more than a bare header's worth remains, which also ends the loop
                            // after the last full packet when a short tail follows.
                            if (response.length - offset <= 16) {
                                return;
                            }

                            // Input size is header size
                            JPacketHeader header = new JPacketHeader();
                            header.decoding(Utils.getSubByteArray(response, offset, 16));

                            int packetSize = (Integer) header.size.getValue();

                            // Not enough data to create a packet
                            if (packetSize + offset > response.length) {
                                // A packet cut off at the end of this response is dropped here,
                                // not kept for the next response.
                                break;
                            }

                            // This is a packet. Process it.
                            byte[] packetData = Utils.getSubByteArray(response, offset, packetSize);
                            // The sub-array passed on is the full packet, header included, so
                            // reciveAuto reads its type byte at an offset counted from the header
                            // start.
                            reciveAuto(packetData);

                            // Move the offset to the next packet
                            offset += packetSize;

                        } while (offset < response.length);

                    } catch (Exception e) {
                        // A decode error ends processing of the rest of this response; packets
                        // already passed to reciveAuto stay applied.
                        e.printStackTrace();
                    }
                }

            }
        };
    }

    /**
     * Routes one pushed packet by its byte at offset 21: 17 is decoded as AUTO11 and 18 as AUTO12,
     * and other values are ignored. Both kinds merge only into the first record of mDataBidOffer,
     * so a push arriving while that list is empty, between refresh clearing it and the 301001
     * reply, can throw from get(0); the listener's catch then ends that response.
     */
    private void reciveAuto(byte[] packetData) {
        if (packetData[21] == 17) {
            // Always 0, because the only quote record sits at index 0.
            int tabSelted = 0;
            AUTO11 autoDSO301001 = new AUTO11();
            autoDSO301001.decoding(packetData);
            for (AUTO11 auto11Packet : autoDSO301001.autoList) {
                // Entries are matched against the shown code ignoring case and surrounding spaces;
                // entries for any other code are skipped.
                if (auto11Packet.ShortCode.trim().equalsIgnoreCase(mDataBidOffer.get(tabSelted).getsCode().trim().toUpperCase())) {

                    // On the bid/offer tab the quote record is updated, on the tick tab a trade
                    // row is added, and on any other tab the entry is dropped.
                    if (mTabSelected == 0) {

                        synchronized (mDataBidOffer) {
                            DSO301001_RECV dso301001_RECV = mDataBidOffer.get(tabSelted);
                            // This second test is exact, without trim or case folding, so an entry
                            // that passed the looser test above only after trimming is not merged.
                            if (dso301001_RECV.getsCode().equals(auto11Packet.ShortCode)) {
                                dso301001_RECV = dso301001_RECV.mergeFromAuto(auto11Packet);
                                // mergeFromAuto returns the updated record, which replaces the old
                                // one at index 0 before the repaint is queued to the main thread.
                                mDataBidOffer.set(0, dso301001_RECV);
                                mHandler.sendEmptyMessage(SHOW_BID_OFFER);
                            }
                        }

                    } else if (mTabSelected == 2) {

                        final DSO301002_LIST dso301002_LIST = new DSO301002_LIST();
                        dso301002_LIST.mergeFromAuto(auto11Packet);
                        // A pushed tick goes in at index 0, so the newest trade sits at the top of
                        // the list. Paged ticks from recivePakcet are added at the end instead.
                        // The list belongs to the tick adapter, so it changes on the UI thread and
                        // the adapter is told at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDsoTick_LISTs.add(0, dso301002_LIST);
                                mHandler.dispatchMessage(mHandler.obtainMessage(SHOW_STICK));
                            }
                        });

                    }

                }
            }

        } else if (packetData[21] == 18) {

            // Unlike the 17 branch, this one carries a single code and updates the quote record
            // whatever tab is shown.
            AUTO12 autoDSO301001 = new AUTO12();
            autoDSO301001.decoding(packetData);
            autoDSO301001.logging();

            synchronized (mDataBidOffer) {
                DSO301001_RECV dso301001_RECV = mDataBidOffer.get(0);
                if (dso301001_RECV.getsCode().equals(autoDSO301001.ShortCode)) {
                    dso301001_RECV = dso301001_RECV.mergeFromAuto(autoDSO301001);
                    mDataBidOffer.set(0, dso301001_RECV);
                    mHandler.sendEmptyMessage(SHOW_BID_OFFER);
                }
            }
        }
    }

    /**
     * Chooses the stock to show, reloads the current tab, then re-sends the auto registration
     * requests. sym is taken from Constant.searchSym unless both it and the shown code already
     * equal sym; when searchSym is empty, sym is written back to it instead. Example: after a
     * search sets searchSym to a new code, sym becomes that code and the tab reloads for it. On
     * first resume the shown code is still empty, so the check always fails.
     */
    @Override
    protected void onResume() {
        super.onResume();

        boolean isSameStock = sym.equals(Constant.searchSym) && sym.equals(stockName.getText().toString().trim());
        if (!isSameStock) {
            if (!Constant.searchSym.equals("")) {
                sym = Constant.searchSym;
            } else {
                Constant.searchSym = sym;
            }
        }

        // The bid/offer tab loads the quote through refresh alone; any other tab first loads the
        // quote as well, so the header labels and the High/Low rows are filled for the current
        // code too.
        if (mTabSelected == BTN_BID_OFFER_SELECTED) {
            refresh();
        } else {
            loadPrices(sym);
            refresh();
        }

        // Runs after the loads are sent; it ends by calling registerAllAutoBoard for the current
        // sym.
        removeAllAuto();
    }

    /**
     * Looks up each view once, fills the label arrays for the toggle and period dialogs, sets up
     * scroll paging and empty row lists, and starts on the bid/offer tab. Each lookup is guarded
     * by a null check, so a second call keeps the views already found, while the row lists are
     * replaced with new empty ones.
     */
    private void initView() {
        // Order must match the chartToggle cases in responseWithPacket: volume 0, OBV 1, MACD 2,
        // slow stochastic 3, fast stochastic 4, estrangement ratio 5, RSI 6.
        togglesRes = new String[] { getResources().getString(R.string.volume),
                getResources().getString(R.string.OBV),
                getResources().getString(R.string.MACD),
                getResources().getString(R.string.stochasticSlow),
                getResources().getString(R.string.stochasticFast),
                getResources().getString(R.string.estrangementRatio), getResources().getString(R.string.RSI) };

        // Order must match loadChartDataFromServer: day 0, week 1, month 2; the fourth label,
        // index 3, has no case of its own and loads day bars.
        periodsRes = new String[] { getResources().getString(R.string.period_d),
                getResources().getString(R.string.period_w),
                getResources().getString(R.string.period_m),
                getResources().getString(R.string.period_t) };

        if (btnAction == null) {
            btnAction = (Button) findViewById(R.id.stock_current_price_btn_action);
        }

        if (stockName == null) {
            stockName = (TextView) findViewById(R.id.txt_stock_current_price_stock_name);
        }

        if (stockNameDetail == null) {
            stockNameDetail = (TextView) findViewById(R.id.txt_stock_current_price_stock_name_detail);
        }

        if (marketName == null) {
            marketName = (TextView) findViewById(R.id.txt_stock_current_price_market_name);
        }

        if (lastPriceStock == null) {
            lastPriceStock = (TextView) findViewById(R.id.txt_stock_current_price_last_price);
        }

        if (priceChange == null) {
            priceChange = (TextView) findViewById(R.id.txt_stock_current_price_change);
        }

        if (percentPrice == null) {
            percentPrice = (TextView) findViewById(R.id.txt_stock_current_price_percent_change);
        }

        if (volume == null) {
            volume = (TextView) findViewById(R.id.txt_stock_current_price_volume);
        }

        if (preVolume == null) {
            preVolume = (TextView) findViewById(R.id.txt_stock_current_price_pre_vol);
        }

        if (ceiling == null) {
            ceiling = (TextView) findViewById(R.id.txt_stock_current_price_celling);
        }

        if (floor == null) {
            floor = (TextView) findViewById(R.id.txt_stock_current_price_floor);
        }
        if (tvLine1Col1 == null) {
            tvLine1Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open);
        }
        if (tvLine1Col2 == null) {
            tvLine1Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open1);
        }
        if (tvLine1Col3 == null) {
            tvLine1Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open2);
        }

        if (tvLine2Col1 == null) {
            tvLine2Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high);
        }
        if (tvLine2Col2 == null) {
            tvLine2Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high1);
        }
        if (tvLine2Col3 == null) {
            tvLine2Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high2);
        }
        if (tvLine3Col1 == null) {
            tvLine3Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low);
        }
        if (tvLine3Col2 == null) {
            tvLine3Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low1);
        }
        if (tvLine3Col3 == null) {
            tvLine3Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low2);
        }

        if (tvLine4Col0 == null) {
            tvLine4Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol1);
        }
        if (tvLine5Col0 == null) {
            tvLine5Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol2);
        }
        if (tvLine6Col0 == null) {
            tvLine6Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol3);
        }
        if (tvLine4Col1 == null) {
            tvLine4Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid1);
        }
        if (tvLine5Col1 == null) {
            tvLine5Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid2);
        }
        if (tvLine6Col1 == null) {
            tvLine6Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid3);
        }

        if (tvLine4Col3 == null) {
            tvLine4Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_tlgt);
        }
        if (tvLine6Col3 == null) {
            tvLine6Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_reference);
        }
        if (tvLine5Col3 == null) {
            tvLine5Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_amount);
        }

        if (tvVolumeCol0 == null) {
            tvVolumeCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_1);
        }

        if (tvVolumeCol2 == null) {
            tvVolumeCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_2);
        }

        if (tvOrdersCol0 == null) {
            tvOrdersCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_1);
        }
        if (tvOrdersCol2 == null) {
            tvOrdersCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_2);
        }

        if (lnRow2Col3 == null) {
            lnRow2Col3 = (LinearLayout) findViewById(R.id.ln_row2col3);
        }
        if (lnEstimated == null) {
            lnEstimated = (LinearLayout) findViewById(R.id.ln_estimated);
        }
        if (tvEstimated == null) {
            tvEstimated = (TextView) findViewById(R.id.tv_estimated);
        }

        if (linearAction == null) {
            linearAction = (LinearLayout) findViewById(R.id.stock_current_price_linear_action);
        }

        if (btnAddStock == null) {
            btnAddStock = (Button) findViewById(R.id.stock_current_price_btn_add_stock);
        }

        if (btnSearchStock == null) {
            btnSearchStock = (Button) findViewById(R.id.stock_current_price_btn_search_stock);
        }

        if (btnSearch == null) {
            btnSearch = (ImageView) findViewById(R.id.stock_current_price_image_button_search);
        }

        if (btnBuyStock == null) {
            btnBuyStock = (Button) findViewById(R.id.stock_current_price_btn_buy_stock);
        }

        if (btnSellStock == null) {
            btnSellStock = (Button) findViewById(R.id.stock_current_price_btn_sell_stock);
        }

        if (btnCorrect == null) {
            btnCorrect = (Button) findViewById(R.id.stock_current_price_btn_correct);
        }

        if (btnInformationStock == null) {
            btnInformationStock = (Button) findViewById(R.id.stock_current_price_btn_stock_information);
        }

        if (btnCancel == null) {
            btnCancel = (Button) findViewById(R.id.stock_current_price_btn_cancel);
        }

        if (mLlChart == null) {
            mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
        }

        if (mLlDaily == null) {
            mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);
        }

        if (btnBidOffer == null) {
            btnBidOffer = (Button) findViewById(R.id.stock_current_price_btn_bid_offer);
            // Starts selected to match mTabSelected, which is set to the bid/offer tab at the end
            // of this method.
            btnBidOffer.setSelected(true);
        }

        if (btnChart == null) {
            btnChart = (Button) findViewById(R.id.stock_current_price_btn_chart);
        }

        if (btnTick == null) {
            btnTick = (Button) findViewById(R.id.stock_current_price_btn_tick);
        }

        if (btnDaily == null) {
            btnDaily = (Button) findViewById(R.id.stock_current_price_btn_daily);
        }

        if (mBtnWeekly == null) {
            mBtnWeekly = (Button) findViewById(R.id.stock_current_price_btn_weekly);
        }

        if (mBtnForeigners == null) {
            mBtnForeigners = (Button) findViewById(R.id.stock_current_price_btn_foreigners);
        }

        if (mBtnHighLow == null) {
            mBtnHighLow = (Button) findViewById(R.id.stock_current_price_btn_high_low);
        }

        if (mBtnNews == null) {
            mBtnNews = (Button) findViewById(R.id.stock_current_price_btn_news);
        }

        if (buttonM == null) {
            buttonM = (Button) findViewById(R.id.button_M_stock_current_price);
            // Starts selected because showMA starts true.
            buttonM.setSelected(true);
        }

        if (buttonB == null) {
            buttonB = (Button) findViewById(R.id.button_B_stock_current_price);
        }

        if (buttonToggle == null) {
            buttonToggle = (Button) findViewById(R.id.button_toggle_stock_current_price);
        }

        if (buttonPeriod == null) {
            buttonPeriod = (Button) findViewById(R.id.button_period_stock_current_price);
        }

        if (buttonCycle == null) {
            buttonCycle = (Button) findViewById(R.id.button_cycle_stock_current_price);
        }

        if (myStockChartView == null) {
            myStockChartView = (StockChartView) findViewById(R.id.chart_current_price);
            // Must happen before initChart, which adds its panes through getStockChartView.
            setStockChartView(myStockChartView);
        }

        if (mLlBidOffer == null) {
            mLlBidOffer = (LinearLayout) findViewById(R.id.stock_current_price_ll_bid_offer);
        }

        if (mLlChart == null) {
            mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
        }

        if (mLlTick == null) {
            mLlTick = (LinearLayout) findViewById(R.id.stock_current_price_ll_tick);
        }
        // mLlDaily was found a few lines up, so this block runs and aligns the daily header cells:
        // the date to the left, close, change and volume to the right.
        if (mLlDaily != null) {
            mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);

            LinearLayout lLayout;
            lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_date);
            lLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_close);
            lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_change);
            lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_volume);
            lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        if (mLlForeigners == null) {
            mLlForeigners = (LinearLayout) findViewById(R.id.stock_current_price_ll_foreigners);
        }

        if (mLlHighLow == null) {
            mLlHighLow = (LinearLayout) findViewById(R.id.stock_current_price_ll_high_low);
        }

        if (mLlNews == null) {
            mLlNews = (LinearLayout) findViewById(R.id.stock_current_price_ll_news);
        }

        if (mLvDso3020001 == null) {
            mLvDso3020001 = (ListView) findViewById(R.id.market_info_list_daily);
        }

        if (mLvTick == null) {
            mLvTick = (ListView) findViewById(R.id.lv_stock_current_price_tick);
        }

        if (mLvForeigners == null) {
            mLvForeigners = (ListView) findViewById(R.id.lst_stock_current_price_foreigners);
        }

        if (mGvHighLow == null) {
            mGvHighLow = (GridView) findViewById(R.id.grid_stock_current_price_high_low);
        }

        // All three lists share this activity as scroll listener; onScroll picks the paging load
        // by view id.
        mLvDso3020001.setOnScrollListener(this);
        mLvTick.setOnScrollListener(this);
        mLvForeigners.setOnScrollListener(this);

        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            // The bar starts hidden and is shown only while a list load is in flight.
            hideProgressContent();
        }
        // New empty lists; the reply handlers append into these same objects, and the adapters are
        // built on them on the first reply.
        mDsoDaily_LISTs = new ArrayList<>();
        mDsoWeekly_LISTs = new ArrayList<>();
        mDsoTick_LISTs = new ArrayList<>();
        mDsoForeigners_LISTs = new ArrayList<>();
        mTabSelected = BTN_BID_OFFER_SELECTED;
        // Set once here and never updated, so every daily and weekly request of this screen
        // carries the date of its creation.
        mBaseDate = Utils.getDateCurrent(new Date());
        listener();
    }

    /**
     * Registers this activity as click handler for every button; onClick tells them apart by view
     * id.
     */
    private void listener() {

        btnSearch.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        btnAddStock.setOnClickListener(this);
        btnSearchStock.setOnClickListener(this);
        btnBuyStock.setOnClickListener(this);
        btnSellStock.setOnClickListener(this);
        btnCorrect.setOnClickListener(this);
        btnInformationStock.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBidOffer.setOnClickListener(this);
        btnChart.setOnClickListener(this);
        btnTick.setOnClickListener(this);
        btnDaily.setOnClickListener(this);
        mBtnForeigners.setOnClickListener(this);
        mBtnHighLow.setOnClickListener(this);
        mBtnNews.setOnClickListener(this);

        buttonM.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonToggle.setOnClickListener(this);
        buttonPeriod.setOnClickListener(this);
        buttonCycle.setOnClickListener(this);

        mBtnWeekly.setOnClickListener(this);
    }

    @Override
    public void onInitSocketSuccessful(boolean success) {
        super.onInitSocketSuccessful(success);
    }

    /**
     * Requests the quote and three-level board for the given code; its reply, function 301001,
     * replaces the record in mDataBidOffer and queues SHOW_BID_OFFER. If build throws, the
     * exception is swallowed, data stays null and nothing is sent, with nothing shown to the user.
     */
    private void loadPrices(String sym) {
        byte[] data = null;
        DSO301001_SEND dso301001_Send = new DSO301001_SEND();
        dso301001_Send.setStkcode(sym);
        try {
            data = dso301001_Send.build();
        } catch (Exception e) {
        }
        if (data != null) {

            sendMessage(data, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, byte[] response) {
                    recivePakcet(response);
                }
            });
        }
    }

    // Configure Chart
    @Override
    protected void initChart() {
        // The chart view starts hidden while no bars are loaded and is made visible in
        // responseWithPacket. The names given to each series below are the ones restoreChart looks
        // up.
        if (chartData == null || (chartData != null && chartData.size() == 0)) {
            if (myStockChartView != null) {
                myStockChartView.setVisibility(View.GONE);
            }
        }
        chartCandleStickMA = new ChartCandleStickMA(this,
                "candlestick_ma");
        chartVolumeMA = new ChartVolumeMA(this, "volume_ma");
        chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));
        chartMACD = new ChartMACD(this, "macd");
        chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
        chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");
        chartEstrangementRatio = new ChartEstrangementRatio(this,
                "estrangementratio");
        chartRSI = new ChartRSI(this, "rsi");

        // stock chart(candlestick)
        candleStickChartArea = getStockChartView().addArea();
        // Pane order follows the addArea calls: candlestick, volume, OBV, MACD, slow and fast
        // stochastic, estrangement ratio, RSI. Only the candlestick pane also hides its bottom
        // axis.
        candleStickChartArea.getTopAxis().setVisible(false);
        candleStickChartArea.getBottomAxis().setVisible(false);
        candleStickChartArea.getLeftAxis().setVisible(false);
        // The candlestick series shares its pane with three moving averages and three band lines;
        // the M and B buttons set showMA and showBB on this series.
        candleStickChartArea.getSeries().add(chartCandleStickMA);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
        candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
        candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
        candleStickChartArea.getSeries().add(chartCandleStickMA.lower);

        // volume chart
        volumeChartArea = getStockChartView().addArea();
        volumeChartArea.getTopAxis().setVisible(false);
        volumeChartArea.getLeftAxis().setVisible(false);
        volumeChartArea.getSeries().add(chartVolumeMA);
        volumeChartArea.getSeries().add(chartVolumeMA.ma5);
        volumeChartArea.getSeries().add(chartVolumeMA.ma20);
        volumeChartArea.getSeries().add(chartVolumeMA.ma60);

        // OBV chart
        OBVChartArea = getStockChartView().addArea();
        OBVChartArea.getTopAxis().setVisible(false);
        OBVChartArea.getLeftAxis().setVisible(false);
        OBVChartArea.getSeries().add(chartOBV);
        // MACD chart
        MACDChartArea = getStockChartView().addArea();
        MACDChartArea.getTopAxis().setVisible(false);
        MACDChartArea.getLeftAxis().setVisible(false);
        MACDChartArea.getSeries().add(chartMACD);
        MACDChartArea.getSeries().add(chartMACD.value);
        MACDChartArea.getSeries().add(chartMACD.signal);

        stochasticSlowArea = getStockChartView().addArea();
        stochasticSlowArea.getTopAxis().setVisible(false);
        stochasticSlowArea.getLeftAxis().setVisible(false);
        // The stochastic and RSI panes hold only their value and signal lines, not the parent
        // series itself, unlike MACD, which adds all three.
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
     * Rebinds the series fields to the series already held by the chart view, looked up by name.
     * The lookup names extend the names given in initChart, such as candlestick_ma plus ma5, so a
     * rename on one side needs the same rename here. chartStochasticSlow, chartStochasticFast and
     * chartRSI are not looked up; only their value and signal fields are set, so those three
     * objects must already exist.
     */
    @Override
    protected void restoreChart() {
        chartCandleStickMA = (ChartCandleStickMA) getStockChartView()
                .findSeriesByName("candlestick_ma");
        chartCandleStickMA.ma5 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama5");
        chartCandleStickMA.ma20 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama20");
        chartCandleStickMA.ma60 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama60");
        chartCandleStickMA.upper = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_maupper");
        chartCandleStickMA.middle = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_mamiddle");
        chartCandleStickMA.lower = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_malower");

        chartVolumeMA = (ChartVolumeMA) getStockChartView().findSeriesByName(
                "volume_ma");
        chartVolumeMA.ma5 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama5");
        chartVolumeMA.ma20 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama20");
        chartVolumeMA.ma60 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama60");

        chartMACD = (ChartMACD) getStockChartView().findSeriesByName("macd");
        chartMACD.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("macdvalue");
        chartMACD.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("macdsignal");

        chartStochasticSlow.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticslowvalue");
        chartStochasticSlow.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticslowsignal");

        chartStochasticFast.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticfastvalue");
        chartStochasticFast.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticfastsignal");

        chartEstrangementRatio = (ChartEstrangementRatio) getStockChartView()
                .findSeriesByName("estrangementratio");

        chartRSI.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("rsivalue");
        chartRSI.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("rsisignal");
    }

    /**
     * Dialogs and child screens use the parent activity as window, as this activity runs inside a
     * parent: the information button casts getParent() to TabGroupActivity.
     */
    @Override
    protected Context getRealWindowContext() {
        return getParent();
    }

    /**
     * Sends the bar request for chartPeriod; all three replies, 410001 to 410003, end in
     * LOAD_CHART_DATA.
     */
    private void loadChartDataFromServer() {
        switch (chartPeriod) {
            case 0: {
                loadChartPeriodDay();
                break;
            }
            case 1: {
                loadChartPeriodWeek();
                break;
            }
            case 2: {
                loadChartPeriodMonth();
                break;
            }
            default: {
                loadChartPeriodDay();
                break;
            }
        }
    }

    /**
     * Asks for up to 100 daily bars of sym from start date 0 to today, with class 01 and chart
     * type 0 passed as given. Today's date is parsed with Integer.valueOf outside the try, so a
     * non-numeric date string throws here rather than skipping the send; a build failure leaves
     * request null and nothing is sent.
     */
    private void loadChartPeriodDay() {
        byte[] request = null;
        DSO410001_SEND sendPacket = new DSO410001_SEND();
        sendPacket.setClas("01");
        sendPacket.setCode(sym);
        sendPacket.setStartDate(0);
        String date = Utils.getDateCurrent(new Date());
        int intDate = Integer.valueOf(date);
        sendPacket.setEndDate(intDate);
        sendPacket.setIReadCount(100);
        sendPacket.setChartType(0);
        try {
            request = sendPacket.build();
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, byte[] response) {
                    recivePakcet(response);
                }
            });
        }
    }

    /**
     * Same request as loadChartPeriodDay, built with the week packet class; its reply arrives as
     * function 410002.
     */
    private void loadChartPeriodWeek() {
        byte[] request = null;
        DSO410002_SEND sendPacket = new DSO410002_SEND();
        sendPacket.setClas("01");
        sendPacket.setCode(sym);
        sendPacket.setStartDate(0);
        String date = Utils.getDateCurrent(new Date());
        int intDate = Integer.valueOf(date);
        sendPacket.setEndDate(intDate);
        sendPacket.setIReadCount(100);
        sendPacket.setChartType(0);

        try {
            request = sendPacket.build();
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, byte[] response) {
                    recivePakcet(response);
                }
            });
        }
    }

    /**
     * Same request again with the month packet class; its reply arrives as function 410003.
     */
    private void loadChartPeriodMonth() {
        byte[] request = null;
        DSO410003_SEND sendPacket = new DSO410003_SEND();
        sendPacket.setClas("01");
        sendPacket.setCode(sym);
        sendPacket.setStartDate(0);
        String date = Utils.getDateCurrent(new Date());
        int intDate = Integer.valueOf(date);
        sendPacket.setEndDate(intDate);
        sendPacket.setIReadCount(100);
        sendPacket.setChartType(0);

        try {
            request = sendPacket.build();
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, byte[] response) {
                    recivePakcet(response);
                }
            });
        }
    }

    /**
     * Rebuilds every series from chartData and draws the candlestick pane plus the one indicator
     * pane chosen by chartToggle. Each series is emptied first, so bars from an earlier load never
     * mix with these. chartData must hold at least one bar; LOAD_CHART_DATA calls this only then.
     */
    private void responseWithPacket() {
        myStockChartView.setVisibility(View.VISIBLE);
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
        // Only the first half of the list, rounded up, is plotted. Example: 100 bars give maxIndex
        // 49 and indices 49 down to 0, fifty bars; 101 bars give 50 and fifty-one bars; one bar
        // gives 0 and is plotted alone. Indices are walked downward, so index 0 is added last.
        int maxIndex = (chartData.size() - 1) / 2;
        for (int i = maxIndex; i >= 0; i--) {
            DSO41000123_DATA_LIST p = chartData.get(i);
            // Price fields are divided by 100 before plotting, so a stored 12345 plots as 123.45;
            // volume is used as stored.
            double open = Double.valueOf(p.open) / 100;
            double last = Double.valueOf(p.last) / 100;
            double high = Double.valueOf(p.high) / 100;
            double low = Double.valueOf(p.low) / 100;
            double volume = Double.valueOf(p.volume);
            addItemWithDate(p.date, open, last, high, low, volume);
        }

        // The candlestick pane is drawn on every load; the switch below draws and shows just one
        // indicator pane and hides the other six.
        chartCandleStickMA.drawInContext();

        switch (chartToggle) {
            case 0:// volume
                volumeChartArea.setVisible(true);
                chartVolumeMA.drawInContext(true);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case 1:// OBV
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(true);
                chartOBV.drawItemInContext(true);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case 2:// MACD
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(true);
                chartMACD.drawInContext(true);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case 3:// stochastic slow
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(true);
                chartStochasticSlow.drawInContext(true);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case 4:// stochastic fast
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(true);
                chartStochasticFast.drawInContext(true);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(false);
                break;
            case 5:// esstrangment ratio
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(true);
                chartEstrangementRatio.drawItemInContext(true);
                RSIArea.setVisible(false);
                break;
            case 6:// rsi
                volumeChartArea.setVisible(false);
                OBVChartArea.setVisible(false);
                MACDChartArea.setVisible(false);
                stochasticSlowArea.setVisible(false);
                stochasticFastArea.setVisible(false);
                estrangementRatioChartArea.setVisible(false);
                RSIArea.setVisible(true);
                chartRSI.drawInContext(true);
                break;
            // Any index outside 0 to 6 falls back to the volume pane, exactly as case 0 does.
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
        // One invalidate after all panes are set redraws the chart view with the new data.
        getStockChartView().invalidate();
    }

    /**
     * Feeds one bar to all eight series, each taking only the fields it uses, then calls build on
     * every series except the volume one. Because build follows each bar, the series are built
     * once per bar as responseWithPacket walks the list.
     */
    private void addItemWithDate(String date, double open, double last,
                                 double high, double low, double volume) {
        chartCandleStickMA.addDayWithDate(date, open, last, high, low, volume);
        chartVolumeMA.addDayWithDate(date, open, last, volume);
        chartOBV.addDayWithDate(date, last, volume);
        chartMACD.addDayWithDate(date, last);
        chartStochasticSlow.addDayWithDate(date, last, high, low);
        chartStochasticFast.addDayWithDate(date, last, high, low);
        chartEstrangementRatio.addDayWithDate(date, last);
        chartRSI.addDayWithDate(date, last);

        chartCandleStickMA.build();
        chartOBV.build();
        chartMACD.build();
        chartStochasticSlow.build();
        chartStochasticFast.build();
        chartEstrangementRatio.build();
        chartRSI.build();
    }


    /**
     * Opens the search screen as a plain activity; onResume later compares sym with
     * Constant.searchSym to decide whether to switch stock.
     */
    private void showSearchStockView() {
        Intent intent = new Intent(mContext, SearchStockActivity.class);
        startActivity(intent);
    }

    /**
     * Handles every button registered in listener, by view id. Tab buttons do nothing when their
     * tab is already shown and otherwise call refresh; chart buttons change one chart setting; the
     * action buttons open or close the action panel or hand off to another screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            // Only records the choice and relabels the button; the bars are not reloaded.
            case R.id.button_cycle_stock_current_price: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("").setItems(cyclesRes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        chartCycle = which;
                        buttonCycle.setText(cyclesRes[chartCycle]);
                    }
                });
                builder.show();
                break;
            }
            case R.id.button_period_stock_current_price: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("").setItems(periodsRes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        chartPeriod = which;
                        buttonPeriod.setText(periodsRes[chartPeriod]);
                        // A new period needs different bars, so the chart is reloaded from the
                        // server.
                        loadChartDataFromServer();
                    }
                });
                builder.show();
                break;
            }
            case R.id.button_M_stock_current_price: {
                // Flipping the flag also queues SETUP_CHART_STATE, which recolours buttonM on the
                // main thread; the candlestick is then redrawn from the points already loaded,
                // without a server request.
                showMA = showMA ? false : true;
                mHandler.sendEmptyMessage(SETUP_CHART_STATE);
                chartCandleStickMA.showMA = showMA;
                chartCandleStickMA.clearChartPoints();
                chartCandleStickMA.drawInContext();
                getStockChartView().invalidate();
                break;
            }
            // Same as the M button, for the band overlay and buttonB.
            case R.id.button_B_stock_current_price: {
                showBB = showBB ? false : true;
                mHandler.sendEmptyMessage(SETUP_CHART_STATE);
                chartCandleStickMA.showBB = showBB;
                chartCandleStickMA.clearChartPoints();
                chartCandleStickMA.drawInContext();
                getStockChartView().invalidate();
                break;
            }
            case R.id.button_toggle_stock_current_price: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("dscasdcsd").setItems(togglesRes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        chartToggle = which;
                        buttonToggle.setText(togglesRes[chartToggle]);
                        // Changing the indicator reloads the bars from the server;
                        // responseWithPacket then shows only the newly chosen pane.
                        loadChartDataFromServer();
                    }
                });
                builder.show();

                break;
            }
            // Shows the action panel; each button inside it, and cancel, hides it again.
            case R.id.stock_current_price_btn_action: {
                linearAction.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.stock_current_price_btn_add_stock: {
                linearAction.setVisibility(View.GONE);
                break;
            }
            // Both search controls open the same screen and close the action panel if it is open.
            case R.id.stock_current_price_btn_search_stock: {
                showSearchStockView();
                if (linearAction.getVisibility() == View.VISIBLE) {
                    linearAction.setVisibility(View.GONE);
                }
                break;
            }

            case R.id.stock_current_price_image_button_search: {
                showSearchStockView();
                if (linearAction.getVisibility() == View.VISIBLE) {
                    linearAction.setVisibility(View.GONE);
                }
                break;
            }
            // Buy, sell and correct share this flow and differ only in the index 0, 1 or 2 put in
            // EX_TRADE_ORDER_TAB_SELECTED. The code travels under the same extra key that this
            // activity's onCreate reads. After MainActivity.switchTab(2), the order screen starts
            // inside MainTradeActivity only when its instance exists; otherwise only the tab
            // switch happens.
            case R.id.stock_current_price_btn_buy_stock: {
                Intent intent = new Intent(mContext, TradeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                intent.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity parentActivity = MainTradeActivity.getInstant();
                if (parentActivity != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                }
                linearAction.setVisibility(View.GONE);
                break;
            }
            // Sell: index 1, otherwise as buy.
            case R.id.stock_current_price_btn_sell_stock: {
                Intent intent = new Intent(mContext, TradeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                intent.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity parentActivity = MainTradeActivity.getInstant();
                if (parentActivity != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                }
                linearAction.setVisibility(View.GONE);
                break;
            }
            // Correct: index 2, otherwise as buy.
            case R.id.stock_current_price_btn_correct: {
                Intent intent = new Intent(mContext, TradeOrderActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
                intent.putExtra("current price code", sym);
                MainActivity.switchTab(2);
                TabGroupActivity parentActivity = MainTradeActivity.getInstant();
                if (parentActivity != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
                }
                linearAction.setVisibility(View.GONE);
                break;
            }
            case R.id.stock_current_price_btn_stock_information: {
                Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The information screen starts as a child of the parent activity, which must be a
                // TabGroupActivity or the cast below throws.
                intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
                ((TabGroupActivity) getParent()).startChildActivity("StockInfomationViewActivity", intent);
                linearAction.setVisibility(View.GONE);
                break;
            }
            case R.id.stock_current_price_btn_cancel: {
                linearAction.setVisibility(View.GONE);
                break;
            }
            // A click on the tab already shown returns at once, so nothing is reloaded; any other
            // tab becomes mTabSelected and refresh shows and loads it. The remaining tab buttons
            // follow the same rule.
            case R.id.stock_current_price_btn_bid_offer: {
                if (mTabSelected == BTN_BID_OFFER_SELECTED) {
                    return;
                }
                mTabSelected = BTN_BID_OFFER_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_chart: {
                if (mTabSelected == BTN_CHART_SELECTED) {
                    return;
                }
                mTabSelected = BTN_CHART_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_tick: {
                if (mTabSelected == BTN_TICK_SELECTED) {
                    return;
                }
                mTabSelected = BTN_TICK_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_daily: {
                if (mTabSelected == BTN_DAILY_SELECTED) {
                    return;
                }
                mTabSelected = BTN_DAILY_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_weekly: {
                if (mTabSelected == BTN_WEEKLY_SELECTED) {
                    return;
                }
                mTabSelected = BTN_WEEKLY_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_foreigners: {
                if (mTabSelected == BTN_FOREIGNERS_SELECTED) {
                    return;
                }
                mTabSelected = BTN_FOREIGNERS_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_high_low: {
                if (mTabSelected == BTN_HIGH_LOW_SELECTED) {
                    return;
                }
                mTabSelected = BTN_HIGH_LOW_SELECTED;
                refresh();
                break;
            }
            case R.id.stock_current_price_btn_news:
                if (mTabSelected == BTN_NEWS_SELECTED) {
                    return;
                }
                mTabSelected = BTN_NEWS_SELECTED;
                refresh();
                break;
            default:
                break;
        }
    }

    /**
     * Requests a page of tick rows for sym. The first request after refresh normally carries no
     * status; a later one, sent by onScroll when mNextTick is set, carries mStatusTick. The flag
     * is zeroed before sending, so further scroll events ask for nothing until the reply sets it
     * again.
     */
    private void loadTick() {
        showProgressContent();
        byte[] request = null;
        DSO301002_SEND dso301002_SEND = new DSO301002_SEND();
        dso301002_SEND.setSCode(sym);
        // Page size is the shared mIReadCount.
        dso301002_SEND.setIReadCount(mIReadCount);

        if (mNextTick != 0) {
            mNextTick = 0;
            dso301002_SEND.setStatus(Integer.toString(mStatusTick));
            mNextTick = 0;
        }

        try {
            request = dso301002_SEND.build();
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, final byte[] response) {
                    // The reply is handled on the UI thread, where the tick list and its adapter
                    // are changed.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            recivePakcet(response);
                        }
                    });

                }
            });
        }
    }

    /**
     * Requests a page of foreigner rows for sym on today's date. When mNextForeigners is set, the
     * saved status and function id 1 go with it and the flag is zeroed, just as loadTick does for
     * ticks.
     */
    private void loadForeigners() {
        showProgressContent();
        byte[] request = null;
        DSO320010_SEND dso320010_SEND = new DSO320010_SEND();
        dso320010_SEND.setStkCode(sym);
        // Today's date must parse as an int; Integer.valueOf throws otherwise, before the request
        // is built.
        dso320010_SEND.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
        dso320010_SEND.setIReadCount(mIReadCount);
        if (mNextForeigners != 0) {
            mNextForeigners = 0;
            dso320010_SEND.setStatus(mStatusForeigners);
            dso320010_SEND.setFunctionId(SERVICE_ID_DSO3020001);
        }

        try {
            request = dso320010_SEND.build();
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, final byte[] response) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            recivePakcet(response);
                        }
                    });
                }
            });
        }
    }

    /**
     * Requests a page of daily or weekly rows, chosen by mTabSelected; the constructor argument 1
     * or 2 picks the series, and the reply arrives as function 302001 or 302002. Both are sent
     * with mBaseDate and mIReadCount.
     */
    private void loadDailyWeekly() {
        showProgressContent();
        byte[] request = null;
        DSO30200x_SEND dso302001_SEND = null;

        if (mTabSelected == BTN_DAILY_SELECTED) {
            dso302001_SEND = new DSO30200x_SEND(SERVICE_ID_DSO3020001);
            dso302001_SEND.setShortCode(sym);
            dso302001_SEND.setBaseDate(mBaseDate);
            dso302001_SEND.setIReadCount(mIReadCount);

            // A follow-up page carries the saved status and function id 1; the flag is zeroed here
            // so scrolling cannot send the same page again before the reply.
            if (mNextDaily != 0) {
                dso302001_SEND.setFunctionId(SERVICE_ID_DSO3020001);
                dso302001_SEND.setStatus(mStatusDaily);
                mNextDaily = 0;
            }
        } else if (mTabSelected == BTN_WEEKLY_SELECTED) {
            dso302001_SEND = new DSO30200x_SEND(SERVICE_ID_DSO3020002);
            dso302001_SEND.setShortCode(sym);
            dso302001_SEND.setBaseDate(mBaseDate);
            dso302001_SEND.setIReadCount(mIReadCount);

            // Weekly paging mirrors daily, using mNextWeekly and mStatusWeekly.
            if (mNextWeekly != 0) {
                dso302001_SEND.setFunctionId(SERVICE_ID_DSO3020001);
                dso302001_SEND.setStatus(mStatusWeekly);
                mNextWeekly = 0;
            }
        }

        // Build failures are swallowed; request stays null and nothing is sent, though the
        // progress bar stays shown.
        try {
            if (dso302001_SEND != null) {
                request = dso302001_SEND.build();
            }
        } catch (Exception e) {
        }
        if (request != null) {
            sendMessage(request, new MessageListener() {
                @Override
                public void onMessage(boolean success, String url, final byte[] response) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            recivePakcet(response);
                        }
                    });
                }
            });
        }
    }

    /**
     * Collects the CODE value of each entry in JStatus.shared().issues into rootDataList. A null
     * issues list leaves it empty, which later blocks every auto registration request.
     */
    private void getDataList() {
        rootDataList = new ArrayList<>();
        if (JStatus.shared().issues != null) {
            for (HashMap<String, Object> item : JStatus.shared().issues) {
                rootDataList.add((String) item.get("CODE"));
            }
        }
    }

    /**
     * Sends two SYS7FF3 requests with command 4 over every code in rootDataList, one for type 17
     * and one for type 18, the same two values reciveAuto dispatches on, then calls
     * registerAllAutoBoard. Each request is built and sent only when rootDataList has entries;
     * replies go through recivePakcet like any other.
     */
    private void removeAllAuto() {

        byte[] request = null;
        SYS7FF3_SEND sys7ff3_send = new SYS7FF3_SEND();
        sys7ff3_send.setCommand((byte) 4);
        sys7ff3_send.setType((byte) 17);
        sys7ff3_send.setStringNumByte(12);
        sys7ff3_send.setItems(rootDataList);
        if (rootDataList.size() > 0) {

            try {
                request = sys7ff3_send.build();
            } catch (Exception e) {
            }

            if (request != null) {
                sendMessage(request, new MessageListener() {
                    @Override
                    public void onMessage(boolean success, String url, byte[] response) {
                        recivePakcet(response);
                    }
                });
            }

        }

        // Auto 12
        request = null;
        // A new send object is built for the second type instead of reusing the first.
        sys7ff3_send = new SYS7FF3_SEND();
        sys7ff3_send.setCommand((byte) 4);
        sys7ff3_send.setType((byte) 18);
        sys7ff3_send.setStringNumByte(12);
        sys7ff3_send.setItems(rootDataList);
        if (rootDataList.size() > 0) {
            try {
                request = sys7ff3_send.build();
            } catch (Exception e) {
            }
            if (request != null) {
                sendMessage(request, new MessageListener() {
                    @Override
                    public void onMessage(boolean success, String url, byte[] response) {
                        recivePakcet(response);
                    }
                });
            }
        }

        // Runs whether or not the two requests above were sent.
        registerAllAutoBoard();

    }

    /**
     * Sends the same pair of SYS7FF3 requests, types 17 and 18, with command 3 and a single item,
     * the current sym. The sends still depend on rootDataList being non-empty, not on the one-item
     * list, so with no JStatus issues nothing is sent for sym either.
     */
    private void registerAllAutoBoard() {

        byte[] request = null;
        SYS7FF3_SEND sys7ff3_send = new SYS7FF3_SEND();
        sys7ff3_send.setCommand((byte) 3);
        sys7ff3_send.setType((byte) 17);
        sys7ff3_send.setStringNumByte(12);
        // Both requests share this one-item list.
        ArrayList<String> listSys7ff3 = new ArrayList<>();
        listSys7ff3.add(sym);
        sys7ff3_send.setItems(listSys7ff3);
        if (rootDataList.size() > 0) {

            try {
                request = sys7ff3_send.build();
            } catch (Exception e) {
            }
            if (request != null) {
                sendMessage(request, new MessageListener() {
                    @Override
                    public void onMessage(boolean success, String url, byte[] response) {
                        recivePakcet(response);
                    }
                });
            }

        }

        // Auto 12
        request = null;
        sys7ff3_send = new SYS7FF3_SEND();
        sys7ff3_send.setCommand((byte) 3);
        sys7ff3_send.setType((byte) 18);
        sys7ff3_send.setStringNumByte(12);
        sys7ff3_send.setItems(listSys7ff3);
        if (rootDataList.size() > 0) {
            try {
                request = sys7ff3_send.build();
            } catch (Exception e) {
            }
            if (request != null) {
                sendMessage(request, new MessageListener() {
                    @Override
                    public void onMessage(boolean success, String url, byte[] response) {
                        recivePakcet(response);
                    }
                });
            }
        }
    }


    /**
     * Nothing to do on state changes; paging decisions are made in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fires a paging load when the last row is on screen. Example: 10 rows, first visible 4 and 6
     * visible give 4 + 6 = 10, so the next page is requested if that list's next flag is set. An
     * empty list also passes, as 0 + 0 = 0, but nothing is sent unless the flag is set.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean check = (firstVisibleItem + visibleItemCount == totalItemCount);
        if (check) {
            switch (view.getId()) {
                case R.id.market_info_list_daily:
                    // The daily and weekly tabs share this list view, so the current tab decides
                    // whose flag counts.
                    if (mTabSelected == BTN_DAILY_SELECTED && mNextDaily != 0) {
                        loadDailyWeekly();
                    } else if (mTabSelected == BTN_WEEKLY_SELECTED && mNextWeekly != 0) {
                        loadDailyWeekly();
                    }
                    break;
                case R.id.lv_stock_current_price_tick:
                    if (mNextTick != 0) {
                        loadTick();
                    }
                    break;
                case R.id.lst_stock_current_price_foreigners:
                    if (mNextForeigners != 0) {
                        loadForeigners();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the thread that built the activity, the main thread, so reply and push code posts
     * here to touch views. SHOW_BID_OFFER repaints the quote board, SHOW_STICK refreshes the tick
     * list, SETUP_CHART_STATE recolours the M and B buttons, and LOAD_CHART_DATA takes new bars
     * and redraws the chart.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Repaints every quote view from the single record in mDataBidOffer while holding
                // its lock, so a reply or push cannot swap the record mid-paint; an empty list, as
                // right after refresh, paints nothing.
                case SHOW_BID_OFFER: {
                    synchronized (mDataBidOffer) {
                    if (mDataBidOffer.size() > 0) {
                        int valueOfDailyLimit = 0;
                        boolean isShowEstimated = false;
                        // Keeps the yearly high/low rows for the High/Low tab, which shows them
                        // when opened.
                        mDataDSO301001_HL_YEAR = mDataBidOffer.get(0).getHlVal();
                        marketName.setText(mDataBidOffer.get(0).getMktName());
                        stockName.setText(mDataBidOffer.get(0).getsCode());
                        // Prices and volumes go through formatStockVolume, rates through
                        // formatPriceRate.
                        lastPriceStock.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getLast().getValue()));
                        priceChange.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getChange().getValue()));
                        percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.get(0).getpRate()));
                        stockNameDetail.setText(mDataBidOffer.get(0).getsName());
                        volume.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getVol()));
                        preVolume.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getBvol()));
                        ceiling.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getCeiling().getValue()));
                        floor.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getFloor().getValue()));

                        // The index of the change value picks one colour shared by the last price
                        // text and the change and rate backgrounds.
                        int colorChange = Utils.getBidOfferColor(mDataBidOffer.get(0).getChange().getIndex());

                        lastPriceStock.setTextColor(getResources().getColor(colorChange));
                        priceChange.setBackgroundColor(getResources().getColor(colorChange));
                        percentPrice.setBackgroundColor(getResources().getColor(colorChange));

                        //set value with Open
                        tvLine1Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getOpen().getValue()));
                        //set value with High
                        tvLine2Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getHigh().getValue()));
                        //set value with Low
                        tvLine3Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getLow().getValue()));

                        //Change color with Open
                        if (mDataBidOffer.get(0).getOpen().getValue() == mDataBidOffer.get(0).getCeiling().getValue()) {
                            // Open, high and low each take the ceiling's colour when equal to the
                            // ceiling, else the floor's when equal to the floor, else the colour
                            // of their own index. Example: ceiling 25000 and open 25000 colour the
                            // open like the ceiling even if its own index differs.
                            tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                        } else if (mDataBidOffer.get(0).getOpen().getValue() == mDataBidOffer.get(0).getFloor().getValue()) {
                            tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                        } else {
                            tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getOpen().getIndex())));
                        }

                        //Change color with High
                        if (mDataBidOffer.get(0).getHigh().getValue() == mDataBidOffer.get(0).getCeiling().getValue()) {
                            tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                        } else if (mDataBidOffer.get(0).getHigh().getValue() == mDataBidOffer.get(0).getFloor().getValue()) {
                            tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                        } else {
                            tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getHigh().getIndex())));
                        }

                        //Change color with Low
                        if (mDataBidOffer.get(0).getLow().getValue() == mDataBidOffer.get(0).getCeiling().getValue()) {
                            tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                        } else if (mDataBidOffer.get(0).getLow().getValue() == mDataBidOffer.get(0).getFloor().getValue()) {
                            tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                        } else {
                            tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getLow().getIndex())));
                        }

                        //Reference price
                        int refrenece = mDataBidOffer.get(0).getLast().getValue() - mDataBidOffer.get(0).getChange().getValue();
                        //set value line 4
                        tvLine4Col3.setText(Utils.formatPriceRate(mDataBidOffer.get(0).getcRate()));
                        //set value line 5
                        tvLine5Col3.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getMoney()));
                        //set value line 6
                        tvLine6Col3.setText(Utils.formatStockVolume(refrenece));
                        //set value total volume
                        tvVolumeCol0.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getTotbidvolume()));
                        // Bid and offer totals fill the volume row; tvLine6Col3 above shows last
                        // minus change, so last 24500 with change 500 reads 24000.
                        tvVolumeCol2.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getTotoffervolume()));
                        //set value total order
                        tvOrdersCol0.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getBidorders()));
                        tvOrdersCol2.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getOfferorders()));


                        // Control code P labels empty price levels ATO and A labels them ATC;
                        // either also switches on the estimated-open row. Any other code leaves
                        // valueOfDailyLimit at 0, so prices always show as numbers.
                        String strDailyLimit = "";
                        if (mDataBidOffer.get(0).getControlcode().equals("P")) {
                            strDailyLimit = "ATO";
                            valueOfDailyLimit = 2;
                            isShowEstimated = true;
                        } else if (mDataBidOffer.get(0).getControlcode().equals("A")) {
                            strDailyLimit = "ATC";
                            valueOfDailyLimit = 1;
                            isShowEstimated = true;
                        }

                        // Level 0 fills the rows next to the middle, offer on row 3 and bid on row
                        // 4; level 1 fills rows 2 and 5, level 2 rows 1 and 6, so offers stack
                        // upward and bids downward. A level missing from getcPrice leaves its rows
                        // as the last repaint left them.
                        if (mDataBidOffer.get(0).getcPrice().size() >= 1) {
                            //set value with offer
                            tvLine3Col2.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(0).getOffer().getValue()));
                            // Offer and bid prices follow the same ceiling, floor and own-index
                            // colour rule as open, high and low.
                            int valueLine3Col2 = mDataBidOffer.get(0).getcPrice().get(0).getOffer().getValue();
                            //change color with offer
                            if (valueLine3Col2 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine3Col2 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(0).getOffer().getIndex())));
                            }
                            //set value bid
                            tvLine4Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(0).getBid().getValue()));
                            int valueLine4Col1 = mDataBidOffer.get(0).getcPrice().get(0).getBid().getValue();
                            //change color with bid
                            if (valueLine4Col1 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine4Col1 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(0).getBid().getIndex())));
                            }

                            // Volumes sit on the outer columns: offer volume to the right of its
                            // price, bid volume to the left.
                            tvLine3Col3.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(0).getoVol()));
                            tvLine4Col0.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(0).getbVol()));

                            // With P or A active, a level-0 side whose price is 0 but whose volume
                            // is above 0 shows the label in white instead of 0. Example: bid 0
                            // with bid volume 1500 under code P shows ATO on row 4. Levels 1 and 2
                            // get no such label.
                            if (valueOfDailyLimit > 0) {
                                // pre-market
                                int setOffer = mDataBidOffer.get(0).getcPrice().get(0).getOffer().getValue();
                                int setBid = mDataBidOffer.get(0).getcPrice().get(0).getBid().getValue();
                                int offerVol = mDataBidOffer.get(0).getcPrice().get(0).getoVol();
                                int bidVol = mDataBidOffer.get(0).getcPrice().get(0).getbVol();

                                if (setOffer == 0) {
                                    if (offerVol > 0) {
                                        tvLine3Col2.setText(strDailyLimit);
                                        tvLine3Col2.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                                if (setBid == 0) {
                                    if (bidVol > 0) {
                                        tvLine4Col1.setText(strDailyLimit);
                                        tvLine4Col1.setTextColor(getResources().getColor(R.color.white));
                                    }
                                }
                            }

                            // The price cell equal to the last price gets the border box and the
                            // other five price cells turn transparent. Levels are checked 0, 1, 2
                            // and offer before bid, so when several match the last checked wins;
                            // when none match, the backgrounds keep what the previous repaint set.
                            if (mDataBidOffer.get(0).getcPrice().get(0).getOffer().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }

                            if (mDataBidOffer.get(0).getcPrice().get(0).getBid().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundResource(R.drawable.border_line_box);
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }

                        }
                        // Level 1 repeats the level-0 steps for rows 2 and 5.
                        if (mDataBidOffer.get(0).getcPrice().size() >= 2) {
                            //set value with offer
                            tvLine2Col2.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(1).getOffer().getValue()));
                            int valueLine2Col2 = mDataBidOffer.get(0).getcPrice().get(1).getOffer().getValue();
                            //change color with offer
                            if (valueLine2Col2 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine2Col2 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(1).getOffer().getIndex())));
                            }
                            //set value bid
                            tvLine5Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(1).getBid().getValue()));
                            int valueLine5Col1 = mDataBidOffer.get(0).getcPrice().get(1).getBid().getValue();
                            //change color with bid
                            if (valueLine5Col1 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine5Col1 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(1).getBid().getIndex())));
                            }

                            //set value
                            tvLine2Col3.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(1).getoVol()));
                            tvLine5Col0.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(1).getbVol()));

                            if (mDataBidOffer.get(0).getcPrice().get(1).getOffer().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            if (mDataBidOffer.get(0).getcPrice().get(1).getBid().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundResource(R.drawable.border_line_box);
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                        }
                        // Level 2 repeats them for rows 1 and 6.
                        if (mDataBidOffer.get(0).getcPrice().size() >= 3) {
                            //set value with offer
                            tvLine1Col2.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(2).getOffer().getValue()));
                            int valueLine1Col2 = mDataBidOffer.get(0).getcPrice().get(2).getOffer().getValue();
                            //change color with offer
                            if (valueLine1Col2 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine1Col2 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(2).getOffer().getIndex())));
                            }
                            //set value bid
                            tvLine6Col1.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(2).getBid().getValue()));
                            int valueLine6Col1 = mDataBidOffer.get(0).getcPrice().get(2).getBid().getValue();
                            //change color with bid
                            if (valueLine6Col1 == mDataBidOffer.get(0).getCeiling().getValue()) {
                                tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getCeiling().getIndex())));
                            } else if (valueLine6Col1 == mDataBidOffer.get(0).getFloor().getValue()) {
                                tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getFloor().getIndex())));
                            } else {
                                tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getcPrice().get(2).getBid().getIndex())));
                            }

                            //set value
                            tvLine1Col3.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(2).getoVol()));
                            tvLine6Col0.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getcPrice().get(2).getbVol()));

                            if (mDataBidOffer.get(0).getcPrice().get(2).getOffer().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundResource(R.drawable.border_line_box);
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                            }
                            if (mDataBidOffer.get(0).getcPrice().get(2).getBid().getValue() == mDataBidOffer.get(0).getLast().getValue()) {
                                tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
                                tvLine6Col1.setBackgroundResource(R.drawable.border_line_box);
                            }
                        }

                        // The estimated row and lnRow2Col3 swap places; with P or A the projected
                        // open is shown, coloured by its own index.
                        if (isShowEstimated) {
                            lnEstimated.setVisibility(View.VISIBLE);
                            lnRow2Col3.setVisibility(View.GONE);
                            tvEstimated.setText(Utils.formatStockVolume(mDataBidOffer.get(0).getProjectopen().getValue()));

                            tvEstimated.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).getProjectopen().getIndex())));

                        } else {
                            lnEstimated.setVisibility(View.GONE);
                            lnRow2Col3.setVisibility(View.VISIBLE);
                        }
                    }
                    }
                    break;
                }

                // Creates the tick adapter on first use, otherwise hands it the same list and
                // notifies it; the push path sends this after inserting a row at the top.
                case SHOW_STICK: {
                    if (mTickAdapter == null) {
                        mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
                        mLvTick.setAdapter(mTickAdapter);
                    } else {
                        mTickAdapter.setData(mDsoTick_LISTs);
                        mTickAdapter.notifyDataSetChanged();
                    }
                    break;
                }

                // The pressed colour marks an overlay that is on; both buttons are set each time.
                case SETUP_CHART_STATE: {
                    if (showMA) {
                        buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    } else {
                        buttonM.setBackgroundColor(getResources()
                                .getColor(R.color.btn_ready));
                    }

                    if (showBB) {
                        buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
                    } else {
                        buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                    }
                    break;
                }

                // msg.obj is the dataList of a 410001, 410002 or 410003 reply. chartData takes it
                // even when null or empty, but only a non-empty list redraws, so an empty reply
                // leaves the earlier drawing on screen.
                case LOAD_CHART_DATA:
                    chartData = (ArrayList<DSO41000123_DATA_LIST>) msg.obj;
                    boolean check = ((chartData != null) && (chartData.size() > 0));
                    if (check) {
                        responseWithPacket();
                    }

                    break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * Shows the bar only if hidden; a second load in flight keeps it shown.
     */
    private void showProgressContent() {
        if (mProgressDialog != null) {
            if (mProgressDialog.getVisibility() != View.VISIBLE) {
                mProgressDialog.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the bar on any list reply, even if another load is still in flight.
     */
    private void hideProgressContent() {
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the panel of mTabSelected, marks its button pressed and the rest ready, resets that
     * tab's data and sends its first request. Tabs with row lists empty them in place before
     * loading, so rows from an earlier visit or stock are not mixed with the new first page.
     */
    private void refresh() {

        switch (mTabSelected) {
            case BTN_BID_OFFER_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.VISIBLE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // Clearing first means SHOW_BID_OFFER paints nothing until the 301001 reply adds
                // the new record.
                if (mDataBidOffer != null) {
                    mDataBidOffer.clear();
                }

                loadPrices(sym);
                break;
            }
            case BTN_CHART_SELECTED: {
                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.VISIBLE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);
                // Dropped so LOAD_CHART_DATA starts only from the new reply.
                chartData = null;
                loadChartDataFromServer();
                break;
            }
            case BTN_TICK_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.VISIBLE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // The tick list is emptied in place; the adapter built on it sees the new rows on
                // the next notify.
                if (mDsoTick_LISTs != null) {
                    mDsoTick_LISTs.clear();
                }
                loadTick();
                break;
            }
            case BTN_DAILY_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.VISIBLE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // The first page goes without status or function id because the flag is zeroed
                // before the load.
                mNextDaily = 0;
                mStatusDaily = "";
                if (mDsoDaily_LISTs != null) {
                    mDsoDaily_LISTs.clear();
                }
                loadDailyWeekly();

                break;
            }
            case BTN_WEEKLY_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.VISIBLE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // Same reset as daily with the weekly flag, status and list; the shared mAdapter
                // is pointed at the weekly list when the reply arrives.
                mNextWeekly = 0;
                mStatusWeekly = "";
                if (mDsoWeekly_LISTs != null) {
                    mDsoWeekly_LISTs.clear();
                }
                loadDailyWeekly();

                break;
            }
            case BTN_FOREIGNERS_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.VISIBLE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.GONE);

                // Same reset for foreigners before their first page.
                mNextForeigners = 0;
                mStatusForeigners = "";
                if (mDsoForeigners_LISTs != null) {
                    mDsoForeigners_LISTs.clear();
                }
                loadForeigners();
                break;
            }
            case BTN_HIGH_LOW_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.VISIBLE);
                mLlNews.setVisibility(View.GONE);

                // No request here: the grid shows the high/low rows kept from the last quote
                // repaint, creating its adapter on the first visit.
                if (mHLAdapter == null) {
                    mHLAdapter = new CurrentPriceHighLowAdapter(this, mDataDSO301001_HL_YEAR);
                    mGvHighLow.setAdapter(mHLAdapter);
                } else {
                    mHLAdapter.setData(mDataDSO301001_HL_YEAR);
                    mHLAdapter.notifyDataSetChanged();
                }
                break;
            }
            // News only swaps panels; nothing is loaded.
            case BTN_NEWS_SELECTED: {

                btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnNews.setBackgroundColor(getResources().getColor(R.color.btn_press));

                mLlBidOffer.setVisibility(View.GONE);
                mLlChart.setVisibility(View.GONE);
                mLlTick.setVisibility(View.GONE);
                mLlDaily.setVisibility(View.GONE);
                mLlForeigners.setVisibility(View.GONE);
                mLlHighLow.setVisibility(View.GONE);
                mLlNews.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Decodes one reply by the function number in its packet name and stores it: the quote
     * replaces the record in mDataBidOffer, list pages are appended to their row lists with next
     * flag and status saved, and chart bars are posted to mHandler. Null, exactly 21-byte and
     * unnamed replies are dropped.
     */
    private void recivePakcet(byte[] data) {
        if (data == null) {
            return;
        }
        if (data.length == 21) {
            return;
        }
        String screen = Utils.getNamePacket(data, null, "");
        if (screen == null) {
            return;
        }
        // Names of three characters or fewer are ignored; otherwise the text after the first three
        // must be all digits, or parseInt throws out of this method. Example: a name whose tail is
        // 302002 routes to the weekly case. Numbers without a case are ignored.
        if (screen.length() > 3) {
            int function = Integer.parseInt(screen.substring(3, screen.length()));
            switch (function) {
                case 301001: {
                    // The list is emptied and refilled under its lock, so it holds exactly one
                    // record, the one SHOW_BID_OFFER paints.
                    synchronized (mDataBidOffer) {
                        mDataBidOffer.clear();
                        DSO301001_RECV dsoRecv = new DSO301001_RECV();
                        dsoRecv.decoding(data);
                        mDataBidOffer.add(dsoRecv);
                        mHandler.sendEmptyMessage(SHOW_BID_OFFER);
                    }
                    break;
                }
                case 301002: {

                    DSO301002_RECV dso301002_RECV = new DSO301002_RECV();
                    dso301002_RECV.decoding(data);
                    ArrayList<DSO301002_LIST> dso301002_LIST = dso301002_RECV.getDSO301002_LIST();
                    // An empty page appends nothing and leaves mNextTick and mStatusTick as they
                    // were; when this reply answers a paging request, loadTick already zeroed the
                    // flag, so paging stops.
                    if (mDsoTick_LISTs != null && dso301002_LIST != null && dso301002_LIST.size() > 0) {
                        mDsoTick_LISTs.addAll(dso301002_LIST);
                        mNextTick = dso301002_RECV.getNext();
                        mStatusTick = dso301002_RECV.getStatus();
                    }
                    // The adapter work runs on the UI thread; a first reply creates the adapter on
                    // the shared list, later ones only notify.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mTickAdapter == null) {
                                mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
                                mLvTick.setAdapter(mTickAdapter);
                            } else {
                                mTickAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    hideProgressContent();
                    break;
                }
                case 302001: {

                    // The constructor flag is true here and false in the weekly case.
                    DSO30200x_RECV dso302001_RECV = new DSO30200x_RECV(true);
                    dso302001_RECV.decoding(data);
                    ArrayList<DSO30200x_LIST> listDSO302001_LISTs = dso302001_RECV
                            .getListDso302001_LISTs();
                    if (listDSO302001_LISTs != null) {
                        if (listDSO302001_LISTs.size() > 0) {
                            if (mDsoDaily_LISTs != null) {
                                mDsoDaily_LISTs.addAll(listDSO302001_LISTs);
                                mNextDaily = dso302001_RECV.getNext();
                                mStatusDaily = dso302001_RECV.status;
                            }
                        }
                    }

                    // With no rows at all, the adapter is left untouched and only the progress bar
                    // is hidden.
                    if (mDsoDaily_LISTs.size() == 0) {
                        hideProgressContent();
                        return;
                    }

                    // setData points the shared mAdapter back at the daily list, which matters
                    // after the weekly tab used it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                mAdapter = new StockCurrentPriceDailyAdapter(getApplicationContext(), mDsoDaily_LISTs);
                                mLvDso3020001.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(mDsoDaily_LISTs);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    hideProgressContent();
                    break;
                }
                case 302002: {

                    DSO30200x_RECV dso302001_RECV = new DSO30200x_RECV(false);
                    dso302001_RECV.decoding(data);
                    ArrayList<DSO30200x_LIST> listDSO302001_LISTs = dso302001_RECV
                            .getListDso302001_LISTs();
                    if (listDSO302001_LISTs != null) {
                        if (listDSO302001_LISTs.size() > 0) {
                            if (mDsoWeekly_LISTs != null) {
                                mDsoWeekly_LISTs.addAll(listDSO302001_LISTs);
                                mNextWeekly = dso302001_RECV.getNext();
                                mStatusWeekly = dso302001_RECV.status;
                            }
                        }
                    }

                    // Same handling as daily, for the weekly list.
                    if (mDsoWeekly_LISTs.size() == 0) {
                        hideProgressContent();
                        return;
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter == null) {
                                mAdapter = new StockCurrentPriceDailyAdapter(getApplicationContext(), mDsoWeekly_LISTs);
                                mLvDso3020001.setAdapter(mAdapter);
                            } else {
                                mAdapter.setData(mDsoWeekly_LISTs);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    hideProgressContent();
                    break;
                }
                case 320010: {

                    DSO320010_RECV dso320010_RECV = new DSO320010_RECV();
                    dso320010_RECV.decoding(data);
                    ArrayList<DSO320010_LIST> dso320010LISTs = dso320010_RECV
                            .getDSO320010_LIST();

                    // Foreigner pages append like ticks; an empty page keeps the old next flag and
                    // status.
                    if (mDsoForeigners_LISTs != null && dso320010LISTs != null
                            && dso320010LISTs.size() > 0) {
                        mDsoForeigners_LISTs.addAll(dso320010LISTs);
                        mNextForeigners = dso320010_RECV.getNext();
                        mStatusForeigners = dso320010_RECV.getStatus();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mForeignersAdapter == null) {
                                mForeignersAdapter = new StockCurrentPriceForeignersAdapter(getApplicationContext(), mDsoForeigners_LISTs);
                                mLvForeigners.setAdapter(mForeignersAdapter);
                            } else {
                                // Only notifies; unlike the daily and weekly adapter, no setData
                                // call is made.
                                mForeignersAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    hideProgressContent();
                    break;
                }
                case 410001: {

                    DSO410001_RECV dso410001_RECV = new DSO410001_RECV();
                    dso410001_RECV.decoding(data);
                    // The bar list is replaced, not merged, in LOAD_CHART_DATA on the handler
                    // thread, which also draws it.
                    mHandler.obtainMessage(LOAD_CHART_DATA, dso410001_RECV.dataList).sendToTarget();
                    break;
                }
                // Week and month bars take the same path as daily bars into LOAD_CHART_DATA.
                case 410002: {
                    DSO410002_RECV dso410002_RECV = new DSO410002_RECV();
                    dso410002_RECV.decoding(data);
                    mHandler.obtainMessage(LOAD_CHART_DATA, dso410002_RECV.dataList).sendToTarget();
                    break;
                }
                case 410003: {
                    DSO410003_RECV dso410003_RECV = new DSO410003_RECV();
                    dso410003_RECV.decoding(data);
                    mHandler.obtainMessage(LOAD_CHART_DATA, dso410003_RECV.dataList).sendToTarget();
                    break;
                }
            }

        }
    }
}
