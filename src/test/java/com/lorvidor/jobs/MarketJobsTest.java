/*
 * Checks the market tab's screens against figures computed from the shared server's Market.
 * Covered are the index and sector lists and how they follow pushed trades, one index's summary
 * and its daily, weekly and monthly histories with paging, and the price board per market and
 * index. So are the user's choice of board stocks, the matched-trade list and the stock search.
 * Trades come from another participant on the server's exchange, so each assertion waits with
 * until for the pushed value to reach the screen. Values are compared after a cast to float, and
 * the helpers at the end rebuild the expected code lists and read rows back from the adapters.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.count;
import static com.lorvidor.host.AppDriver.subscribed;
import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarketBoardActivity;
import com.lorvidor.activity.MarketInfoDetailsActivity;
import com.lorvidor.activity.MarketMatchingActivity;
import com.lorvidor.activity.MarketStockRightsInformationActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Market;
import standin.TradingServer;

/**
 * Market and sector indices, one index's
 * summary and history, the price board and the choice of its stocks, the matched trades, and the
 * stock search; through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

	/**
	 * Ends the app after each test so every test starts from its own launch.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	private final Market market = TradingServer.shared().market;

	@Test
	public void marketInfoShowsIndicesAndSectorsAndFollowsIndexPushes() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView indices = info.findViewById(R.id.market_info_list_market);
		ListView sectors = info.findViewById(R.id.market_info_list_market_business);
		// n is the number of index rows the screen must show, taken from the same string array the
		// app reads. The wait also needs every sector row and the subscribed(0x19, "B05") check
		// before trades are made.
		int n = info.getResources().getStringArray(R.array.market_code_index).length;
		assertTrue(app.until(() -> count(indices) == n && count(sectors) == JStatus.shared().business.size()
				&& subscribed(0x19, "B05"), 20000));
		// Casting the index value to float before String.valueOf yields the float's text, which is
		// what the row shows.
		assertEquals(String.valueOf((float) market.indices.get("001").value()),
				text(indices, 0, R.id.market_info_items_new_txtClose));
		assertEquals("VNIndex", text(indices, 0, R.id.market_info_items_new_txtName));

		// a trade of a HOSE stock moves VNIndex (row 0) and the stock's sector
		Market.Stock vnm = market.stock("VNM");
		// The buy moves VNM's last price and with it the values of index "001" and of VNM's
		// sector, so both are recomputed after the trade.
		buyAtBestOffer("VNM");
		String moved = String.valueOf((float) market.indices.get("001").value());
		assertTrue(app.until(() -> moved.equals(text(indices, 0, R.id.market_info_items_new_txtClose)), 10000));
		// The sector row's position is found in JStatus's business list, as the entry whose CODE
		// equals VNM's sector, since the sector list follows that list's order.
		int b04 = JStatus.shared().business.indexOf(JStatus.shared().business.stream()
				.filter(m -> m.get("CODE").equals(vnm.sector)).findFirst().get());
		String sector = String.valueOf((float) market.indices.get(vnm.sector).value());
		assertTrue(app.until(() -> sector.equals(text(sectors, b04, R.id.market_info_items_new_txtClose)), 10000));

		// left for the matching board, which takes the pushes and drops the index subscriptions,
		// and come back to: a later trade that moves VNM's last still moves VNIndex on the screen
		app.open(main, 0, 1);
		// Opening the matching screen must end the "001" subscription, and coming back must renew
		// it before the next trade, or the later value would never reach the row.
		assertTrue(app.until(() -> !subscribed(0x19, "001"), 10000));
		app.open(main, 0, 3);
		assertTrue(app.until(() -> subscribed(0x19, "001"), 10000));
		// A larger buy, priced from the second offer level and sized 100 past the first level, so
		// VNM trades again and the new index value must appear in row 0.
		TradingServer.shared().exchange().participantOrder("VNM", 'B', vnm.levels(false).get(1)[0],
				vnm.levels(false).get(0)[1] + 100);
		String later = String.valueOf((float) market.indices.get("001").value());
		assertTrue(app.until(() -> later.equals(text(indices, 0, R.id.market_info_items_new_txtClose)), 10000));

		// the detail of the pushed row asks for its chart
		indices.performItemClick(null, 0, 0);
		// waitInTab returns the detail activity once it is the tab's current screen; the chart
		// appearing shows its data request was answered.
		Activity detail = app.waitInTab(main, MarketInfoDetailsActivity.class, 10000);
		assertTrue(app.until(() -> detail.findViewById(R.id.chart_info_detail).getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void marketInfoFillsItsRowsAfter32767Packets() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		// a long session: the next request keys pass 32767
		JPacket.requestCounter = Short.MAX_VALUE;
		// The counter is set before the screen opens, so its first requests already take the high
		// keys; the rows must still fill within 20 seconds.
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView indices = info.findViewById(R.id.market_info_list_market);
		int n = info.getResources().getStringArray(R.array.market_code_index).length;
		assertTrue(app.until(() -> count(indices) == n, 20000));
	}

	@Test
	public void indexDetailShowsSummaryAndPagedHistories() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView indices = info.findViewById(R.id.market_info_list_market);
		assertTrue(app.until(() -> count(indices) > 1, 20000));
		Market.Index vni = market.indices.get("001");
		// The expected texts are built from the float value. The previous-day text is last minus
		// the change cast to float, so it carries that cast's rounding instead of being
		// previousClose as stored.
		float last = (float) vni.value();
		indices.performItemClick(null, 0, 0);
		MarketInfoDetailsActivity detail = app.waitInTab(main, MarketInfoDetailsActivity.class, 10000);
		assertEquals("VNIndex", ((TextView) detail.findViewById(R.id.txt_market_info_details_name)).getText().toString());
		assertEquals(Utils.formatPrice((double) last), text(detail, R.id.txt_market_info_details_price_close));
		assertEquals(Utils.formatPrice((double) (float) vni.low), text(detail, R.id.txt_market_info_details_price_low));
		assertEquals(Utils.formatPrice((double) last - (double) (float) (last - vni.previousClose)),
				text(detail, R.id.txt_market_info_details_price_Yday));

		// daily: ten rows a page, today first; reaching the end of the list loads the next page
		ListView rows = history(app, detail, R.id.market_info_details_btn_daily, 10);
		List<Market.Bar> bars = market.bars.get("001");
		// Row 0 is today's row, dated market.today and closing at last. Row 1 is the newest stored
		// bar, so row k holds bars.get(size - k).
		assertEquals(market.today.format(SLASHED), text(rows, 0, R.id.tv_date_market_info_daily_list_item));
		assertEquals(Utils.formatPrice((double) last), text(rows, 0, R.id.tv_close_market_info_daily_list_item));
		assertEquals(date(bars.get(bars.size() - 1)), text(rows, 1, R.id.tv_date_market_info_daily_list_item));
		((AbsListView.OnScrollListener) detail).onScroll(rows, 5, 5, 10);
		// The onScroll call above passes first visible 5, 5 visible and 10 total; since 5 + 5 = 10
		// the end is reached and the next page is requested. The wait accepts any whole number of
		// pages from two on, and row 10 is then bars.get(size - 10).
		assertTrue(app.until(() -> count(rows) >= 20 && count(rows) % 10 == 0, 10000));
		assertEquals(date(bars.get(bars.size() - 10)), text(rows, 10, R.id.tv_date_market_info_daily_list_item));

		// weekly: the week before this one ends with the last bar and closes at its close
		history(app, detail, R.id.market_info_details_btn_weekly, 10);
		// The same ListView serves every period, so rows now holds the weekly page, whose row 1 is
		// the week ending with the newest bar.
		assertEquals(date(bars.get(bars.size() - 1)), text(rows, 1, R.id.tv_date_market_info_daily_list_item));
		assertEquals(Utils.formatPrice((double) (float) bars.get(bars.size() - 1).close),
				text(rows, 1, R.id.tv_close_market_info_daily_list_item));

		// back, and the next row tapped at once: that row's index opens with its own figures
		detail.findViewById(R.id.btn_market_info_details_back).performClick();
		// AppDriver.inTab gives the tab's current activity, which after back is the market info
		// screen again.
		ListView back = ((MarKetInfoActivity) AppDriver.inTab(main)).findViewById(R.id.market_info_list_market);
		back.performItemClick(null, 1, 1);
		// The new detail must show index "101"'s own name and value, not figures left over from
		// the detail just closed.
		MarketInfoDetailsActivity hnx = app.waitInTab(main, MarketInfoDetailsActivity.class, 10000);
		assertEquals("HNXIndex", text(hnx, R.id.txt_market_info_details_name));
		assertEquals(Utils.formatPrice((double) (float) market.indices.get("101").value()),
				text(hnx, R.id.txt_market_info_details_price_close));
	}

	@Test
	public void historyTabShowsOnlyItsOwnRowsWhenPickedBeforeTheLastAnswered() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView indices = info.findViewById(R.id.market_info_list_market);
		assertTrue(app.until(() -> count(indices) > 1, 20000));
		indices.performItemClick(null, 0, 0);
		MarketInfoDetailsActivity detail = app.waitInTab(main, MarketInfoDetailsActivity.class, 10000);
		assertTrue(app.until(() -> detail.findViewById(R.id.chart_info_detail).getVisibility() == View.VISIBLE, 10000));
		// weekly, and daily before the weekly answer: the daily tab shows its ten days alone
		detail.findViewById(R.id.market_info_details_btn_weekly).performClick();
		detail.findViewById(R.id.market_info_details_btn_daily).performClick();
		ListView rows = detail.findViewById(R.id.market_info_list_daily);
		// Waiting for at least ten rows and then requiring exactly ten fails if the late weekly
		// answer added rows to the daily list. Rows 1 and 2 must be the last two daily bars.
		assertTrue(app.until(() -> count(rows) >= 10, 10000));
		List<Market.Bar> bars = market.bars.get("001");
		assertEquals(10, count(rows));
		assertEquals(date(bars.get(bars.size() - 1)), text(rows, 1, R.id.tv_date_market_info_daily_list_item));
		assertEquals(date(bars.get(bars.size() - 2)), text(rows, 2, R.id.tv_date_market_info_daily_list_item));
	}

	@Test
	public void sectorHistoryIsBuiltFromItsMembers() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarketInfoDetailsActivity detail = firstSectorDetail(app, main);
		// The first sector's code comes from JStatus's business list, the order the sector list
		// shows and firstSectorDetail taps.
		String code = JStatus.shared().business.get(0).get("CODE").toString();
		ListView rows = history(app, detail, R.id.market_info_details_btn_daily, 10);
		// the members' last bars close at their reference prices: the sector at its previous close
		List<Market.Bar> member = market.bars.get(market.indices.get(code).members.get(0).code);
		// The expected date comes from the bars of the sector's first member.
		assertEquals(date(member.get(member.size() - 1)), text(rows, 1, R.id.tv_date_market_info_daily_list_item));
		assertEquals(Utils.formatPrice((double) (float) market.indices.get(code).previousClose),
				text(rows, 1, R.id.tv_close_market_info_daily_list_item));
	}

	@Test
	public void historyOfFewerThanTenRowsShows() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		// a sector's history spans a few months: its one monthly page holds fewer than ten rows
		MarketInfoDetailsActivity detail = firstSectorDetail(app, main);
		// With least 1 the helper waits for any rows, so a page of fewer than ten must still
		// appear, with the progress bar hidden afterwards.
		ListView rows = history(app, detail, R.id.market_info_details_btn_monthly, 1);
		assertTrue(count(rows) < 10);
		assertEquals(View.GONE, detail.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void priceBoardLoadsEveryPageSwitchesMarketAndIndexAndFollowsPushes() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarketBoardActivity board = (MarketBoardActivity) app.open(main, 0, 2);
		ListView rows = board.findViewById(R.id.lst_stock_market_board);
		// codes("HOSE", null) gives every HOSE stock in server order, so every page of the board
		// must have loaded in that order, not only the first.
		assertTrue(app.until(() -> boardCodes(rows).equals(codes("HOSE", null)), 20000));
		assertEquals("VNIndex", text(board, R.id.market_board_tv_name));

		board.findViewById(R.id.btn_hnx_market_board).performClick();
		assertTrue(app.until(() -> boardCodes(rows).equals(codes("HNX", null)), 20000));
		assertEquals("HNXIndex", text(board, R.id.market_board_tv_name));
		// The top panel must show index "101" formatted from its float value, and both
		// subscriptions must be active before the trade.
		assertTrue(app.until(() -> Utils.formatPrice(top("101")).equals(text(board, R.id.market_board_tv_last))
				&& subscribed(0x11, "SHS") && subscribed(0x19, "101"), 10000));

		// a trade of SHS: its row (AUTO11) and the HNXIndex panel (AUTO19) follow
		buyAtBestOffer("SHS");
		Market.Stock shs = market.stock("SHS");
		// Row 0's price must become SHS's new last, and the panel must show the index value the
		// trade produced.
		assertTrue(app.until(() -> Utils.formatStockVolume(shs.last).equals(text(rows, 0, R.id.stock_items_tv_price))
				&& Utils.formatPrice(top("101")).equals(text(board, R.id.market_board_tv_last)), 10000));

		// the index popup: HNX30 shows its members only
		board.findViewById(R.id.market_board_tv_name).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView items = popup.findViewById(R.id.dialoglist);
		// Item 1 of the index popup must read HNX30; choosing it limits the board to HNX stocks
		// that are members of index "102".
		assertEquals("HNX30", items.getAdapter().getItem(1).toString());
		items.performItemClick(null, 1, 1);
		assertTrue(app.until(() -> boardCodes(rows).equals(codes("HNX", "102")), 20000));
		assertEquals("HNX30", text(board, R.id.market_board_tv_name));
	}

	@Test
	public void chosenStocksAreTheOnlyOnesOnTheBoard() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarketBoardActivity board = (MarketBoardActivity) app.open(main, 0, 2);
		ListView rows = board.findViewById(R.id.lst_stock_market_board);
		assertTrue(app.until(() -> boardCodes(rows).equals(codes("HOSE", null)), 20000));

		// The edit button opens SearchStockActivity, whose show-all toggle must be visible there.
		board.findViewById(R.id.btn_stock_edit_action).performClick();
		SearchStockActivity search = app.waitFor(SearchStockActivity.class, 10000);
		ToggleButton all = search.findViewById(R.id.search_stock_toggleButton);
		assertEquals(View.VISIBLE, all.getVisibility());
		search.findViewById(R.id.search_stock_btn_hnx).performClick();
		all.performClick(); // no HNX stock
		ListView list = search.findViewById(R.id.list_search_stock_all);
		View shsRow = list.getAdapter().getView(0, null, list);
		assertEquals("SHS", ((TextView) shsRow.findViewById(R.id.tv_code_search_stock_list_item)).getText().toString());
		shsRow.findViewById(R.id.chk_show_search_stock_list_item).performClick(); // but SHS
		search.finish();
		assertNotNull(app.waitFor(MainActivity.class, 10000));
		// Closing the search saves the toggle states under "showAllToggle", which must match this
		// string exactly, and the chosen codes under "showCodeBroad".
		assertEquals("false;false;true;true", Utils.loadPreferences(Constant.sharedPreferences, "showAllToggle"));
		assertTrue(Utils.loadPreferences(Constant.sharedPreferences, "showCodeBroad").contains("SHS"));

		// Back on the board, HOSE still lists all its stocks, while the HNX board must list only
		// SHS.
		assertTrue(app.until(() -> boardCodes(rows).equals(codes("HOSE", null)), 20000));
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		List<String> shs = new ArrayList<>();
		shs.add("SHS");
		assertTrue(app.until(() -> boardCodes(rows).equals(shs), 20000));
	}

	@Test
	public void matchingBoardShowsEachTradeNewestFirst() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		MarketMatchingActivity matching = (MarketMatchingActivity) app.open(main, 0, 1);
		// Both subscriptions must be active before trading, or a pushed trade could arrive before
		// the screen listens.
		assertTrue(app.until(() -> subscribed(0x11, "VNM") && subscribed(0x11, "QNS"), 10000));
		ListView rows = matching.findViewById(R.id.lst_stock_market_matching);
		buyAtBestOffer("VNM");
		buyAtBestOffer("QNS");
		// Two trades give two rows with the newest, QNS, on top; each row's price and time come
		// from its stock's last trade.
		assertTrue(app.until(() -> count(rows) == 2, 10000));
		assertEquals("QNS", text(rows, 0, R.id.tv_code_market_matching_list_item));
		assertEquals("VNM", text(rows, 1, R.id.tv_code_market_matching_list_item));
		assertEquals(Utils.formatStockVolume(market.stock("VNM").last), text(rows, 1, R.id.tv_price_market_matching_list_item));
		assertEquals(market.stock("QNS").lastTime, text(rows, 0, R.id.tv_time_market_matching_list_item));
	}

	@Test
	public void searchFiltersByCodeAndPicksTheStockForTheCaller() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);
		menu.findViewById(R.id.market_stock_rl_rights_information).performClick();
		MarketStockRightsInformationActivity rights = app.waitInTab(main, MarketStockRightsInformationActivity.class, 10000);
		rights.findViewById(R.id.btn_stock_selected_rights_information).performClick();
		SearchStockActivity search = app.waitFor(SearchStockActivity.class, 10000);
		ListView list = search.findViewById(R.id.list_search_stock_all);
		// Opened from rights information, the search first lists every issue JStatus holds.
		assertEquals(JStatus.shared().issues.size(), count(list));
		search.findViewById(R.id.search_stock_btn_hnx).performClick();
		assertEquals(codes("HNX", null), searchCodes(list));
		EditText text = search.findViewById(R.id.edt_search_stock);
		text.setText("q"); // no HNX code holds a Q: the tab's list stays
		assertEquals(codes("HNX", null), searchCodes(list));
		// The text matches codes regardless of case: "vc" leaves only VCS.
		text.setText("vc");
		List<String> vcs = new ArrayList<>();
		vcs.add("VCS");
		assertEquals(vcs, searchCodes(list));
		// Tapping the result stores its code in Constant.searchSym, and the calling screen's
		// button then shows that stock's name.
		list.performItemClick(null, 0, 0);
		assertEquals("VCS", Constant.searchSym);
		assertTrue(app.until(() -> market.stock("VCS").name.equals(
				((Button) rights.findViewById(R.id.btn_stock_selected_rights_information)).getText().toString()), 10000));
	}

	// helpers

	/** Another market participant buys 100 at the best offer: one trade. */
	private void buyAtBestOffer(String code) {
		TradingServer.shared().exchange().participantOrder(code, 'B', market.stock(code).levels(false).get(0)[0], 100);
	}

	/** The index value as the top panel shows it (a float on the wire). */
	private double top(String code) {
		// Going through the float's text and back to double gives formatPrice the float's
		// rounding, the same number the screen formats.
		return Double.parseDouble(String.valueOf((float) market.indices.get(code).value()));
	}

	/** The codes of a market (of one index when given), in the server's order. */
	private List<String> codes(String marketName, String index) {
		// Order follows the iteration of market.stocks. A null index keeps every stock of the
		// market; otherwise only that index's members are kept.
		List<String> out = new ArrayList<>();
		for (Market.Stock s : market.stocks.values())
			if (s.market().equals(marketName) && (index == null || market.indices.get(index).members.contains(s)))
				out.add(s.code);
		return out;
	}

	/**
	 * Reads the stock code of each adapter item, so the comparison covers everything the board
	 * holds, including rows that are not drawn.
	 */
	private static List<String> boardCodes(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(rows); i++)
			out.add(((DSO401005_DATA_LIST) rows.getAdapter().getItem(i)).stkcd);
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<String> searchCodes(ListView rows) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(rows); i++)
			out.add(((HashMap<String, Object>) rows.getAdapter().getItem(i)).get("CODE").toString());
		return out;
	}

	/**
	 * The yyyy/MM/dd form the history rows use for dates.
	 */
	private static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");

	private static String date(Market.Bar b) {
		return b.date.format(SLASHED);
	}

	/**
	 * Taps a history button once the screen's chart has its data (its reply goes to the latest
	 * request's listener), and waits for the first page.
	 */
	private static ListView history(AppDriver app, Activity detail, int button, int least) {
		assertTrue(app.until(() -> detail.findViewById(R.id.chart_info_detail).getVisibility() == View.VISIBLE, 10000));
		detail.findViewById(button).performClick();
		ListView rows = detail.findViewById(R.id.market_info_list_daily);
		// least lets callers wait for a full page (10) or, where fewer rows exist, for any row
		// (1).
		assertTrue(app.until(() -> count(rows) >= least, 10000));
		return rows;
	}

	/** Opens market info and, once every sector is listed, the detail of the first one. */
	private static MarketInfoDetailsActivity firstSectorDetail(AppDriver app, MainActivity main) {
		// The sector list counts as complete only when its count equals JStatus's business list
		// size; row 0 is then tapped and its detail awaited inside the tab.
		MarKetInfoActivity info = (MarKetInfoActivity) app.open(main, 0, 3);
		ListView sectors = info.findViewById(R.id.market_info_list_market_business);
		assertTrue(app.until(() -> count(sectors) == JStatus.shared().business.size(), 20000));
		sectors.performItemClick(null, 0, 0);
		return app.waitInTab(main, MarketInfoDetailsActivity.class, 10000);
	}

}
