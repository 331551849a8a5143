package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.count;
import static com.lorvidor.host.AppDriver.subscribed;
import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.Protocol.DSO.DSO401001_LIST;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarketInfoDetailsActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.StockGroupActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Market;
import standin.TradingServer;

/**
 * A stock's current price, the company
 * page, watch-list groups and their stocks, and the charts, through the stocks tab against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

	@After
	public void endApp() {
		AppDriver.end();
	}

	private final Market market = TradingServer.shared().market;
	private final AppDriver app = new AppDriver();

	private MainActivity main;

	/** Logs demo in and opens a stocks tab item, with the code the search would have picked. */
	private Activity open(int pos, String code) {
		return open("demo", "123456", "1234", pos, code);
	}

	private Activity open(String user, String password, String pin, int pos, String code) {
		main = app.launch().login(user, password, pin);
		assertNotNull(main);
		Constant.searchSym = code;
		return app.open(main, 1, pos);
	}

	private static String day(java.time.LocalDate d) {
		return Utils.formatyyyyMMddToyyyy_MM_dd(d.format(Market.DAY));
	}

	/** Picks an item of the list dialog that a chart button shows. */
	private static void pick(View button, int item) {
		button.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static double last(String series, org.stockchart.StockChartView view) {
		org.stockchart.series.LinearSeries line = (org.stockchart.series.LinearSeries) view.findSeriesByName(series);
		return line.getValue(line.getPointCount() - 1);
	}

	private StockCurrentPriceActivity currentPrice(String code) {
		StockCurrentPriceActivity a = (StockCurrentPriceActivity) open(0, code);
		Market.Stock s = market.stock(code);
		assertTrue(app.until(() -> code.equals(text(a, R.id.txt_stock_current_price_stock_name))
				&& Utils.formatStockVolume(s.last).equals(text(a, R.id.txt_stock_current_price_last_price)), 15000));
		// the screen subscribes to the code's pushes after asking for the quote: a trade before the
		// server holds the subscription is pushed to nobody
		assertTrue(app.until(() -> subscribed(standin.Exchange.AUTO11, code) && subscribed(standin.Exchange.AUTO12, code), 15000));
		return a;
	}

	/** The quote of the picked stock with its three levels, then a trade pushed by AUTO11/AUTO12. */
	@Test
	public void currentPriceShowsQuoteAndFollowsTrades() {
		StockCurrentPriceActivity a = currentPrice("VNM");
		Market.Stock s = market.stock("VNM");
		java.util.List<int[]> offers = s.levels(false), bids = s.levels(true);
		assertEquals(s.name, text(a, R.id.txt_stock_current_price_stock_name_detail));
		assertEquals(Utils.formatStockVolume(s.ceiling), text(a, R.id.txt_stock_current_price_celling));
		assertEquals(Utils.formatStockVolume(s.floor), text(a, R.id.txt_stock_current_price_floor));
		assertEquals(Utils.formatStockVolume(s.reference), text(a, R.id.stock_current_price_bid_offer_reference));
		assertEquals(Utils.formatStockVolume(offers.get(0)[0]), text(a, R.id.stock_current_price_bid_offer_low1));
		assertEquals(Utils.formatStockVolume(offers.get(2)[0]), text(a, R.id.stock_current_price_bid_offer_open1));
		assertEquals(Utils.formatStockVolume(bids.get(2)[1]), text(a, R.id.stock_current_price_bid_offer_bVol3));
		assertEquals(Utils.formatStockVolume(s.total(true)), text(a, R.id.stock_current_price_bid_offer_volumn_1));

		// another participant buys the whole best offer: the trade and the new book are pushed
		int price = offers.get(0)[0], quantity = offers.get(0)[1];
		TradingServer.shared().exchange().participantOrder("VNM", 'B', price, quantity);
		long volume = s.volume;
		int nextOffer = s.levels(false).get(0)[0];
		assertTrue(app.until(() -> Utils.formatStockVolume(volume).equals(text(a, R.id.txt_stock_current_price_volume))
				&& Utils.formatStockVolume(nextOffer).equals(text(a, R.id.stock_current_price_bid_offer_low1)), 15000));
		assertEquals(Utils.formatStockVolume(price), text(a, R.id.txt_stock_current_price_last_price));

		// a trade at the next offer moves the last: the change, its rate and the reference follow
		TradingServer.shared().exchange().participantOrder("VNM", 'B', nextOffer, 100);
		assertTrue(app.until(() -> Utils.formatStockVolume(nextOffer).equals(text(a, R.id.txt_stock_current_price_last_price)), 15000));
		assertEquals(Utils.formatStockVolume(s.change()), text(a, R.id.txt_stock_current_price_change));
		assertEquals(Utils.formatPriceRate(s.rate()), text(a, R.id.txt_stock_current_price_percent_change));
		assertEquals(Utils.formatStockVolume(s.reference), text(a, R.id.stock_current_price_bid_offer_reference));

		// sell opens the order screen of the trade tab on its sell side, with this stock
		a.findViewById(R.id.stock_current_price_btn_sell_stock).performClick();
		app.step();
		assertEquals(2, main.getTabHost().getCurrentTab());
		Activity order = AppDriver.inTab(main);
		assertTrue(order instanceof com.lorvidor.activity.TradeOrderActivity);
		assertEquals(View.VISIBLE, order.findViewById(R.id.trade_order_linear_sell).getVisibility());
		assertTrue(app.until(() -> text(order, R.id.trade_order_txt_stock_name).contains("VNM"), 15000));
	}

	/** Tick tab: the day's trades newest first from DSO301002; a pushed trade goes on top. */
	@Test
	public void tickTabListsTradesAndPushedOnes() {
		StockCurrentPriceActivity a = currentPrice("FPT");
		Market.Stock s = market.stock("FPT");
		int price = s.levels(false).get(0)[0];
		TradingServer.shared().exchange().participantOrder("FPT", 'B', price, 100);
		// its push reaches the quote first: one that came on the tick tab would list the trade twice
		long volume = s.volume;
		assertTrue(app.until(() -> Utils.formatStockVolume(volume).equals(text(a, R.id.txt_stock_current_price_volume)), 15000));
		a.findViewById(R.id.stock_current_price_btn_tick).performClick();
		ListView ticks = (ListView) a.findViewById(R.id.lv_stock_current_price_tick);
		int[] shown = new int[1];
		assertTrue(app.until(() -> ticks.getAdapter() != null && (shown[0] = ticks.getAdapter().getCount()) >= 2, 15000));
		com.lorvidor.Protocol.DSO.DSO301002_LIST top = (com.lorvidor.Protocol.DSO.DSO301002_LIST) ticks.getAdapter().getItem(0);
		assertEquals(price, top.qPrice.getValue());
		assertEquals(100, top.qNowVol.getValue());
		assertEquals((int) s.volume, top.qVolume);

		TradingServer.shared().exchange().participantOrder("FPT", 'B', price, 200);
		assertTrue(app.until(() -> ticks.getAdapter().getCount() == shown[0] + 1, 15000));
		top = (com.lorvidor.Protocol.DSO.DSO301002_LIST) ticks.getAdapter().getItem(0);
		assertEquals(200, top.qNowVol.getValue());
	}

	/** The action menu's stock information opens the company page of that stock. */
	@Test
	public void stockInformationLoadsOverviewPage() {
		StockCurrentPriceActivity a = currentPrice("HPG");
		a.findViewById(R.id.stock_current_price_btn_action).performClick();
		a.findViewById(R.id.stock_current_price_btn_stock_information).performClick();
		app.step();
		Activity info = AppDriver.inTab(main);
		assertTrue(info instanceof com.lorvidor.activity.StockInfomationViewActivity);
		android.webkit.WebView web = (android.webkit.WebView) info.findViewById(R.id.webView);
		assertEquals("https://www.broker.example/Overview.aspx?Symbol=HPG", shadowOf(web).getLastLoadedUrl());
	}

	/** Stock chart: day bars from DSO410001 as candles with MA5, then OBV picked as the indicator. */
	@Test
	public void chartTabDrawsCandlesAndPickedIndicator() {
		StockCurrentPriceActivity a = currentPrice("VCB");
		a.findViewById(R.id.stock_current_price_btn_chart).performClick();
		java.util.List<Market.Bar> bars = market.bars.get("VCB");
		int rows = Math.min(100, bars.size() + (market.stock("VCB").volume > 0 ? 1 : 0));
		org.stockchart.StockChartView view = a.getStockChartView();
		assertTrue(app.until(() -> view.findSeriesByName("candlestick_ma").getPointCount() == (rows - 1) / 2 + 1, 15000));
		org.stockchart.series.LinearSeries ma5 = (org.stockchart.series.LinearSeries) view.findSeriesByName("candlestick_mama5");
		double sum = market.stock("VCB").last;
		for (int i = bars.size() - 4; i < bars.size(); i++)
			sum += bars.get(i).close;
		assertEquals(sum / 5, ma5.getValue(ma5.getPointCount() - 1), 0.01);

		View toggle = a.findViewById(R.id.button_toggle_stock_current_price);
		pick(toggle, 1);
		assertTrue(app.until(() -> view.findSeriesByName("obv").getPointCount() == (rows - 1) / 2 + 1, 15000));
		// the list's last items, MACD and RSI, draw what they name, with values at the last bar
		pick(toggle, 2);
		assertTrue(app.until(() -> view.findSeriesByName("macdsignal").getPointCount() > 0, 15000));
		assertFalse(Double.isNaN(last("macdsignal", view)));
		pick(toggle, 6);
		assertTrue(app.until(() -> view.findSeriesByName("rsivalue").getPointCount() > 0, 15000));
		double rsi = last("rsivalue", view);
		assertTrue(rsi >= 0 && rsi <= 100);
		assertFalse(Double.isNaN(last("rsisignal", view)));
	}

	/** History tabs: days and weeks (DSO302001/2), foreigners (DSO320010) and the quote's highs and lows. */
	@Test
	public void historyTabsListDaysWeeksForeignersAndHighLows() {
		StockCurrentPriceActivity a = currentPrice("SSI");
		Market.Stock s = market.stock("SSI");
		List<Market.Bar> bars = market.bars.get("SSI");
		Market.Bar previous = bars.get(bars.size() - 1);

		// daily: today's session on top, then the data's days, newest first
		a.findViewById(R.id.stock_current_price_btn_daily).performClick();
		ListView days = a.findViewById(R.id.market_info_list_daily);
		assertTrue(app.until(() -> count(days) >= 10, 15000));
		assertEquals(day(market.today), text(days, 0, R.id.tv_date_market_info_daily_list_item));
		assertEquals(Utils.formatStockVolume(s.volume), text(days, 0, R.id.tv_volume_market_info_daily_list_item));
		assertEquals(day(previous.date), text(days, 1, R.id.tv_date_market_info_daily_list_item));
		assertEquals(Utils.formatStockVolume(previous.volume), text(days, 1, R.id.tv_volume_market_info_daily_list_item));

		// weekly: this week up to today, then the week of the last day before it
		a.findViewById(R.id.stock_current_price_btn_weekly).performClick();
		Market.Bar lastWeek = null;
		for (Market.Bar b : bars)
			if (b.date.isBefore(market.today.with(java.time.DayOfWeek.MONDAY)))
				lastWeek = b;
		String lastWeekDay = day(lastWeek.date);
		assertTrue(app.until(() -> count(days) >= 2 && lastWeekDay.equals(text(days, 1, R.id.tv_date_market_info_daily_list_item)), 15000));
		assertEquals(day(market.today), text(days, 0, R.id.tv_date_market_info_daily_list_item));

		// foreigners: one row a session, today's on top with its price and volume
		a.findViewById(R.id.stock_current_price_btn_foreigners).performClick();
		ListView foreign = a.findViewById(R.id.lst_stock_current_price_foreigners);
		assertTrue(app.until(() -> count(foreign) >= 10, 15000));
		assertEquals(day(market.today), text(foreign, 0, R.id.tv_date_stock_current_price_foreigners_list_item));
		assertEquals(Utils.formatStockVolume(s.last), text(foreign, 0, R.id.tv_price_stock_current_price_foreigners_list_item));
		assertEquals(Utils.formatStockVolume(s.volume), text(foreign, 0, R.id.tv_volume_stock_current_price_foreigners_list_item));
		assertEquals(day(previous.date), text(foreign, 1, R.id.tv_date_stock_current_price_foreigners_list_item));

		// high/low: the highest high of the last 250 sessions, today's included, and its day
		a.findViewById(R.id.stock_current_price_btn_high_low).performClick();
		app.step();
		android.widget.GridView grid = a.findViewById(R.id.grid_stock_current_price_high_low);
		Market.Bar top = null;
		for (Market.Bar b : bars)
			if (top == null || b.high >= top.high)
				top = b;
		java.time.format.DateTimeFormatter dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");
		String high = s.high >= top.high ? String.format("%,d", s.high) + "\n" + market.today.format(dmy)
				: String.format("%,d", (int) top.high) + "\n" + top.date.format(dmy);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(high, ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.current_price_high_low_content)).getText().toString());
	}

	/** Index chart: the day bars of VNIndex from DSO410001, all drawn: MA60 and every indicator get values. */
	@Test
	public void indexChartDrawsEveryIndicator() {
		main = app.launch().login("demo", "123456", "1234");
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView indices = info.findViewById(R.id.market_info_list_market);
		assertTrue(app.until(() -> count(indices) > 1, 20000));
		indices.performItemClick(null, 0, 0);
		MarketInfoDetailsActivity detail = app.waitInTab(main, MarketInfoDetailsActivity.class, 15000);
		detail.findViewById(R.id.market_info_details_btn_chart).performClick();
		org.stockchart.StockChartView view = detail.getStockChartView();
		assertTrue(app.until(() -> view.findSeriesByName("candlestick_ma").getPointCount() == 100, 15000));

		// the last 60 closes of the request's 100: the data's, and today's index when it has traded
		Market.Index vni = market.indices.get("001");
		List<Market.Bar> bars = market.bars.get("001");
		double sum = 0;
		int n = 0;
		if (vni.volume() > 0) {
			sum += Math.round(vni.value() * 100) / 100.0;
			n++;
		}
		for (int i = bars.size() - 1; n < 60; i--, n++)
			sum += Math.round(bars.get(i).close * 100) / 100.0;
		assertEquals(sum / 60, last("candlestick_mama60", view), 0.01);

		View toggle = detail.findViewById(R.id.button_toggle_info_detail);
		String[] lines = { "volume_mama60", "obv", "macdsignal", "stochasticslowsignal", "stochasticfastsignal",
				"estrangementratio", "rsisignal" };
		for (int k = 1; k < lines.length; k++) {
			pick(toggle, k);
			String line = lines[k];
			assertTrue(line, app.until(() -> view.findSeriesByName(line).getPointCount() == 100
					&& !Double.isNaN(last(line, view)), 15000));
		}
	}

	/**
	 * The group screen, opened from the header of the group's stocks, creates, renames
	 * and deletes groups; each change sends the list with DSO401011 and shows the list reloaded
	 * with DSO401010. The last group cannot be deleted.
	 */
	@Test
	public void groupScreenCreatesRenamesAndDeletesGroups() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open("test2", "abc123", "5678", 1, "");
		TextView name = details.findViewById(R.id.stock_my_group_details_txt_name);
		assertTrue(app.until(() -> name.getText().length() > 0, 15000));
		details.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		StockGroupActivity groups = app.waitInTab(main, StockGroupActivity.class, 15000);
		ListView list = groups.findViewById(R.id.stock_my_group_list);
		assertEquals(1, count(list));
		assertEquals(name.getText().toString(), text(list, 0, R.id.stock_my_group_items_name));

		// create: the new group is numbered after the others
		create(groups, list, "Theo doi");
		assertEquals("02", Utils.mDataGroupStock.get(1).getGrpno().trim());

		// rename, from the row's edit strip
		groups.findViewById(R.id.stock_my_group_btn_edit).performClick();
		app.step();
		list.getAdapter().getView(1, null, list).findViewById(R.id.stock_my_group_items_btn_edit).performClick();
		assertEquals("Theo doi", groups.edtCreateGroup.getText().toString());
		groups.edtCreateGroup.setText("Dau khi");
		ListAdapter editing = list.getAdapter();
		groups.findViewById(R.id.stock_my_group_btn_done).performClick();
		assertTrue(app.until(() -> list.getAdapter() != editing, 15000)); // reloaded
		assertEquals(2, count(list));
		assertEquals("Dau khi", text(list, 1, R.id.stock_my_group_items_name));

		// delete the middle one of three: the groups before it stay, the one after it moves up
		create(groups, list, "Moi");
		String first = text(list, 0, R.id.stock_my_group_items_name);
		delete(groups, list, 1);
		assertTrue(app.until(() -> count(list) == 2 && "Moi".equals(text(list, 1, R.id.stock_my_group_items_name)), 15000));
		assertEquals(first, text(list, 0, R.id.stock_my_group_items_name));
		assertEquals("02", Utils.mDataGroupStock.get(1).getGrpno().trim());
		delete(groups, list, 0);
		assertTrue(app.until(() -> count(list) == 1 && "Moi".equals(text(list, 0, R.id.stock_my_group_items_name)), 15000));
		assertEquals("01", Utils.mDataGroupStock.get(0).getGrpno().trim());

		// the last group stays: nothing is sent, nothing reloads
		ListAdapter shown = delete(groups, list, 0);
		assertFalse(app.until(() -> list.getAdapter() != shown, 3000));

		// picking it shows its (empty) list of stocks under its name
		list.getAdapter().getView(0, null, list).findViewById(R.id.stock_my_group_items_layout_name).performClick();
		assertTrue(app.until(() -> "Moi".equals(name.getText().toString()), 15000));
		assertEquals(0, count((ListView) details.findViewById(R.id.stock_my_group_details_list)));
	}

	/** A rename after a cancelled "add" renames the group and adds none. */
	@Test
	public void renameAfterACancelledAddRenamesTheGroup() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open("test2", "abc123", "5678", 1, "");
		assertTrue(app.until(() -> Utils.mDataGroupStock.size() > 0, 15000));
		details.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		StockGroupActivity groups = app.waitInTab(main, StockGroupActivity.class, 15000);
		ListView list = groups.findViewById(R.id.stock_my_group_list);
		assertTrue(app.until(() -> count(list) > 0, 15000));
		int n = count(list);
		groups.findViewById(R.id.stock_my_group_img_add_group).performClick();
		groups.findViewById(R.id.stock_my_group_btn_cancel).performClick();
		groups.findViewById(R.id.stock_my_group_btn_edit).performClick();
		app.step();
		list.getAdapter().getView(0, null, list).findViewById(R.id.stock_my_group_items_btn_edit).performClick();
		groups.edtCreateGroup.setText("Ten moi");
		ListAdapter editing = list.getAdapter();
		groups.findViewById(R.id.stock_my_group_btn_done).performClick();
		assertTrue(app.until(() -> list.getAdapter() != editing, 15000)); // reloaded
		assertEquals(n, count(list));
		assertEquals("Ten moi", text(list, 0, R.id.stock_my_group_items_name));
	}

	/** Deleting a group's stocks one by one, the last one included, empties its list. */
	@Test
	public void deletingTheLastStockOfAGroupEmptiesItsList() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open(1, "");
		TextView name = details.findViewById(R.id.stock_my_group_details_txt_name);
		ListView list = details.findViewById(R.id.stock_my_group_details_list);
		assertTrue(app.until(() -> count(list) > 0, 15000));
		details.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		ListView groups = app.waitInTab(main, StockGroupActivity.class, 15000).findViewById(R.id.stock_my_group_list);
		groups.getAdapter().getView(1, null, groups).findViewById(R.id.stock_my_group_items_layout_name).performClick();
		assertTrue(app.until(() -> "Ngan hang".equals(name.getText().toString()) && count(list) == 2, 15000));
		for (int left = 1; left >= 0; left--) {
			int n = left;
			details.findViewById(R.id.stock_my_group_details_btn_edit).performClick();
			app.step();
			list.getAdapter().getView(0, null, list).findViewById(R.id.stock_my_group_details_items_btn_delete).performClick();
			assertTrue(app.until(() -> count(list) == n, 15000));
		}
	}

	private void create(StockGroupActivity groups, ListView list, String name) {
		int n = count(list);
		groups.findViewById(R.id.stock_my_group_img_add_group).performClick();
		groups.edtCreateGroup.setText(name);
		groups.findViewById(R.id.stock_my_group_btn_done).performClick();
		assertTrue(app.until(() -> count(list) == n + 1 && name.equals(text(list, n, R.id.stock_my_group_items_name)), 15000));
	}

	/** Edit, then the row's delete button; returns the list's adapter as it was then. */
	private ListAdapter delete(StockGroupActivity groups, ListView list, int row) {
		groups.findViewById(R.id.stock_my_group_btn_edit).performClick();
		app.step();
		ListAdapter shown = list.getAdapter();
		shown.getView(row, null, list).findViewById(R.id.stock_my_group_items_btn_delete).performClick();
		return shown;
	}

	/**
	 * The first group's stocks with their quotes (DSO401001), kept current by AUTO11; a
	 * stock added through the search and one deleted in edit mode are saved with DSO401011; the
	 * row strip opens the company page.
	 */
	@Test
	public void groupStocksShowQuotesFollowTradesAndAreAddedAndDeleted() {
		StockGroupDetailsActivity details = (StockGroupDetailsActivity) open(1, "");
		ListView list = details.findViewById(R.id.stock_my_group_details_list);
		assertTrue(app.until(() -> count(list) > 0, 15000));
		int n = count(list);
		String code = text(list, 0, R.id.stock_my_group_details_txt_name_stock);
		Market.Stock s = market.stock(code);
		assertEquals(Utils.formatStockVolume(s.last), text(list, 0, R.id.tv_last_market_board_item));

		// a trade of the first stock is pushed into its row, once the screen has subscribed to it
		assertTrue(app.until(() -> subscribed(standin.Exchange.AUTO11, code), 15000));
		int price = s.levels(false).get(0)[0];
		TradingServer.shared().exchange().participantOrder(code, 'B', price, 100);
		long volume = s.volume;
		assertTrue(app.until(() -> Utils.formatStockVolume(volume).equals(text(list, 0, R.id.tv_volume_market_board_item)), 15000));
		assertEquals(Utils.formatStockVolume(price), text(list, 0, R.id.tv_last_market_board_item));

		// add a stock picked in the search: it is saved and listed last with its quote
		String added = "ACV";
		details.findViewById(R.id.stock_my_group_details_btn_add_stock).performClick();
		SearchStockActivity search = app.waitInTab(main, SearchStockActivity.class, 15000);
		((TextView) search.findViewById(R.id.edt_search_stock)).setText(added);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		assertTrue(app.until(() -> count(list) == n + 1 && added.equals(text(list, n, R.id.stock_my_group_details_txt_name_stock)), 15000));
		assertEquals(Utils.formatStockVolume(market.stock(added).last), text(list, n, R.id.tv_last_market_board_item));

		// delete it again in edit mode
		details.findViewById(R.id.stock_my_group_details_btn_edit).performClick();
		app.step();
		list.getAdapter().getView(n, null, list).findViewById(R.id.stock_my_group_details_items_btn_delete).performClick();
		assertTrue(app.until(() -> count(list) == n, 15000));
		for (int i = 0; i < n; i++)
			assertFalse(added.equals(((DSO401001_LIST) list.getAdapter().getItem(i)).sname.split(" ")[0]));

		// the row strip's info button opens the company page of that stock
		list.getAdapter().getView(0, null, list).findViewById(R.id.stock_my_group_details_items_layout).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.stock_items_btn_info).performClick();
		StockInfomationViewActivity page = app.waitInTab(main, StockInfomationViewActivity.class, 15000);
		assertEquals("https://www.broker.example/Overview.aspx?Symbol=" + code,
				shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
