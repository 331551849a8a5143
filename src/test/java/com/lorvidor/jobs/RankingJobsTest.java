/*
 * Opens the screens of the market tab's stock menu (rankings, schedules, notices, foreign trading)
 * through AppDriver. Their list rows are checked against values worked out from the shared Market
 * or against fixed expected data. Each test logs in, opens the menu at tab 0, position 0, taps a
 * menu row and waits for the screen with waitInTab. It then polls the adapter with app.until.
 * Filters are changed with pick or by clicking items in an AlertDialog. Paging is triggered by
 * calling the list's own scroll listener, and row actions are fired on views the adapter builds
 * fresh. All row reads go through the adapter, not the laid-out views.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.count;
import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.ForeignerBuySellStockActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarketPriceVsRiseFallActivity;
import com.lorvidor.activity.MarketStockAdvertisementAnnouncementActivity;
import com.lorvidor.activity.MarketStockConsecutiveUpperLimitActivity;
import com.lorvidor.activity.MarketStockMostActiveActivity;
import com.lorvidor.activity.MarketStockNewHighLowActivity;
import com.lorvidor.activity.MarketStockNewListedStockActivity;
import com.lorvidor.activity.MarketStockPutThroughDealNoticeActivity;
import com.lorvidor.activity.MarketStockRightsInformationActivity;
import com.lorvidor.activity.MarketStockScheduleStockIncreaseActivity;
import com.lorvidor.activity.MarketStockSuddenRiseFallActivity;
import com.lorvidor.activity.MarketStockTopMoverActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.activity.TurnoverRatioRankActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Market;
import standin.TradingServer;

/**
 * The rankings, schedules and notices of the market
 * tab's stock menu, and the row actions, through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingJobsTest {

	/**
	 * Runs after each test, so the next launch starts without the screens of the last one.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * The same Market the server answers from. Expected lists such as gainers are worked out from
	 * it at the moment they are checked.
	 */
	private final Market market = TradingServer.shared().market;

	@Test
	public void gainersAndLosersFollowUpDownAndMarket() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);

		menu.findViewById(R.id.market_stock_rl_top_mover).performClick();
		MarketStockTopMoverActivity movers = app.waitInTab(main, MarketStockTopMoverActivity.class, 10000);
		ListView rows = movers.findViewById(R.id.stock_top_movers_list);
		// Waits for more than one row, so the sort check compares at least one pair.
		assertTrue(app.until(() -> count(rows) > 1, 20000));
		assertSorted(rows, R.id.stock_items_tv_advance_rate, true);
		// Item 1 of the up/down filter switches to decliners. The column title must change, and
		// the rates must go negative.
		pick(app, movers, R.id.stock_top_mover_btn_ud_type, 1);
		assertEquals(movers.getString(R.string.decline_rate), text(movers, R.id.stock_items_tv_advance_rate));
		// Waiting for a negative first rate keeps the gainers' rows from being checked as
		// decliners.
		assertTrue(app.until(() -> count(rows) > 1 && rate(rows, 0, R.id.stock_items_tv_advance_rate) < 0, 20000));
		// Ascending, so the steepest decline (the most negative rate) comes first.
		assertSorted(rows, R.id.stock_items_tv_advance_rate, false);

		// today's change: the HNX gainers, highest rate first, with open and previous close
		menu.findViewById(R.id.rl_market_price_vs_rise_fall).performClick();
		MarketPriceVsRiseFallActivity price = app.waitInTab(main, MarketPriceVsRiseFallActivity.class, 10000);
		ListView list = price.findViewById(R.id.lst_market_price_vs_rise_fall);
		// the opening query's answer first: a later answer goes to the latest request's listener
		assertTrue(app.until(() -> count(list) > 0, 20000));
		price.findViewById(R.id.btn_market_type_market_price_vs_rise_fall).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The market must hold more than one HNX gainer, or the order check below would prove
		// nothing.
		assertTrue(gainers("HNX").size() > 1);
		// Must match code for code and in order, including ties broken by code.
		assertTrue(app.until(() -> gainers("HNX").equals(codes(list, R.id.tv_code_market_price_vs_rise_fall_list_item)), 20000));
		Market.Stock first = market.stock(gainers("HNX").get(0));
		// The previous close column shows the stock's reference, formatted by the app's own
		// formatStockVolume.
		assertEquals(Utils.formatStockVolume(first.reference),
				text(list, 0, R.id.tv_prev_close_market_price_vs_rise_fall_list_item));
	}

	@Test
	public void tradingActivityRanksPageOnScroll() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);

		// most active of all markets by volume: ten a page while the answer says there is more
		menu.findViewById(R.id.market_stock_rl_most_active).performClick();
		MarketStockMostActiveActivity active = app.waitInTab(main, MarketStockMostActiveActivity.class, 10000);
		ListView rows = active.findViewById(R.id.stock_most_active_list);
		// The first answer fills exactly one page of ten rows.
		assertTrue(app.until(() -> count(rows) == 10, 20000));
		int all = market.stocks.size();
		// Each scroll must add one page, capped at the stock count. For example, 23 stocks give
		// 10, then 20, then 23.
		while (count(rows) < all) {
			int n = count(rows);
			scroll(rows);
			assertTrue(app.until(() -> count(rows) == Math.min(all, n + 10), 20000));
		}
		scroll(rows); // the last page said no more
		// Only waits 300 ms, so a page that should not come has time to show before the count is
		// checked.
		app.until(() -> false, 300);
		assertEquals(all, count(rows));
		assertSorted(rows, R.id.stock_items_tv_volume, true);
		// by amount, HOSE only
		pick(app, active, R.id.stock_most_active_btn_trading, 1);
		assertTrue(app.until(() -> count(rows) == 10, 20000)); // one answer before the next filter
		scroll(rows); // HOSE picked while the next page of all markets is asked: that page is not shown
		// Position 0 of the market filter is HOSE.
		pick(app, active, R.id.stock_most_active_btn_market_type, 0);
		// Every row must be a HOSE stock, so no row of the all-markets page asked before the
		// filter can be left.
		assertTrue(app.until(() -> count(rows) == 10 && codes(rows, R.id.stock_items_tv_code).stream()
				.allMatch(c -> market.stock(c).market().equals("HOSE")), 20000));
		assertSorted(rows, R.id.stock_items_tv_advance_rate, true);
		// by turnover ratio: each row shows its ratio, the highest first
		pick(app, active, R.id.stock_most_active_btn_trading, 2);
		// The wait dialog closing means the turnover ratio answer has been handled.
		assertTrue(waitEnds(app));
		assertEquals(10, count(rows));
		assertSorted(rows, R.id.stock_items_tv_advance_range, true);
		assertTrue(rate(rows, 0, R.id.stock_items_tv_advance_range) > 0);

		menu.findViewById(R.id.market_stock_rl_sudden_rise_fall_in_trade_volume).performClick();
		MarketStockSuddenRiseFallActivity sudden = app.waitInTab(main, MarketStockSuddenRiseFallActivity.class, 10000);
		ListView jumps = sudden.findViewById(R.id.stock_most_active_list);
		assertTrue(app.until(() -> count(jumps) > 1, 20000));
		assertSorted(jumps, R.id.stock_items_tv_advance_rate, true);
		// Rows run from highest to lowest, so a last row above 100 means every row is above 100.
		assertTrue(rate(jumps, count(jumps) - 1, R.id.stock_items_tv_advance_rate) > 100);

		menu.findViewById(R.id.rl_turnover_ratio_rank).performClick();
		TurnoverRatioRankActivity turnover = app.waitInTab(main, TurnoverRatioRankActivity.class, 10000);
		ListView turns = turnover.findViewById(R.id.stock_most_active_list);
		assertTrue(app.until(() -> count(turns) == 10, 20000));
		assertSorted(turns, R.id.tv_turn_turnover_ratio_rank_list_item, true);
		// The rank column starts at 1 on the first row.
		assertEquals("1", text(turns, 0, R.id.tv_no_turnover_ratio_rank_list_item));
	}

	@Test
	public void priceExtremesListTheStocksAtLimitsAndNewHighs() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);

		// no UPCOM stock trades above its 20-day average (until the trades below): an empty answer
		// ends the wait
		menu.findViewById(R.id.market_stock_rl_sudden_rise_fall_in_trade_volume).performClick();
		Activity sudden = app.waitInTab(main, MarketStockSuddenRiseFallActivity.class, 10000);
		// Each filter change shows a wait dialog. The test waits for it to close before the next
		// pick, so answers do not overlap.
		assertTrue(waitEnds(app));
		pick(app, sudden, R.id.stock_most_active_btn_market_type, 2);
		assertTrue(waitEnds(app));
		pick(app, sudden, R.id.stock_most_active_btn_trading, 3);
		assertTrue(waitEnds(app));
		// After the three filters, the list must be empty.
		assertEquals(0, count(sudden.findViewById(R.id.stock_most_active_list)));

		// two UPCOM stocks close at their ceiling
		for (String code : new String[] { "VEA", "MCH" }) {
			Market.Stock s = market.stock(code);
			// A sell of 100 at the ceiling, then a buy at the ceiling for s.total(false). The
			// checks below expect each listed stock's last price to equal its ceiling.
			TradingServer.shared().exchange().participantOrder(code, 'S', s.ceiling, 100);
			TradingServer.shared().exchange().participantOrder(code, 'B', s.ceiling, (int) s.total(false));
		}
		menu.findViewById(R.id.market_stock_rl_consecutive_upper_limit).performClick();
		MarketStockConsecutiveUpperLimitActivity limits = app.waitInTab(main,
				MarketStockConsecutiveUpperLimitActivity.class, 10000);
		ListView rows = limits.findViewById(R.id.stock_most_active_list);
		// Waits until both stocks are listed; other stocks may be listed too.
		assertTrue(app.until(() -> codes(rows, R.id.stock_items_tv_code).containsAll(listOf("VEA", "MCH")), 20000));
		// Every listed stock, not only the two just traded, must have its last price at the
		// ceiling.
		for (int i = 0; i < count(rows); i++) {
			Market.Stock s = market.stock(text(rows, i, R.id.stock_items_tv_code));
			assertEquals(s.ceiling, s.last);
		}
		assertEquals("1", text(rows, 0, R.id.stock_items_tv_advance_range)); // one session at the limit
		pick(app, limits, R.id.stock_most_active_btn_trading, 2); // continuing: none has two sessions
		// Continuing needs two sessions at the ceiling, which no stock has, so the list must
		// empty.
		assertTrue(app.until(() -> count(rows) == 0, 20000));

		menu.findViewById(R.id.market_stock_rl_new_high_low).performClick();
		MarketStockNewHighLowActivity highs = app.waitInTab(main, MarketStockNewHighLowActivity.class, 10000);
		ListView list = highs.findViewById(R.id.stock_new_high_low_list);
		assertTrue(app.until(() -> count(list) > 1, 20000));
		for (int i = 0; i < count(list); i++) {
			Market.Stock s = market.stock(text(list, i, R.id.stock_items_tv_code));
			// Each listed stock's high must be at least the high of each of its last five bars.
			for (Market.Bar b : last(s.code, 5))
				assertTrue(s.code, s.high >= b.high);
			// The rate column of this screen shows the high, formatted with formatStockVolume.
			assertEquals(Utils.formatStockVolume(s.high), text(list, i, R.id.stock_items_tv_advance_rate));
		}
		pick(app, highs, R.id.stock_new_high_low_btn_high_low, 1);
		// After switching to lows, every listed stock's low must be at most the lows of its last
		// five bars.
		assertTrue(app.until(() -> count(list) > 1 && codes(list, R.id.stock_items_tv_code).stream()
				.allMatch(c -> last(c, 5).stream().allMatch(b -> market.stock(c).low <= b.low)), 20000));
		pick(app, highs, R.id.stock_new_high_low_btn_day, 1);
		// Item 1 of the day filter widens the window to 20 bars.
		assertTrue(app.until(() -> count(list) > 1 && codes(list, R.id.stock_items_tv_code).stream()
				.allMatch(c -> last(c, 20).stream().allMatch(b -> market.stock(c).low <= b.low)), 20000));
		pick(app, highs, R.id.stock_new_high_low_btn_market_type, 1); // no HNX stock at a 20-day low
		assertTrue(waitEnds(app));
		assertEquals(0, count(list));
	}

	@Test
	public void newlyListedStocksNewestFirst() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);
		menu.findViewById(R.id.market_stock_rl_new_listed_stocks).performClick();
		MarketStockNewListedStockActivity listed = app.waitInTab(main, MarketStockNewListedStockActivity.class, 10000);
		ListView rows = listed.findViewById(R.id.stock_most_active_list);
		// FUE 120, FHN 200, IDC 310 days ago (rankings.txt); the older stocks are left out
		assertTrue(app.until(() -> listOf("FUE", "FHN", "IDC").equals(codes(rows, R.id.stock_items_tv_price)), 20000));
		// On this screen the code column's id shows the listing date and the price column's id
		// shows the code. The ids are reused across columns, as the checks above assume.
		assertEquals(market.today.minusDays(120).format(Market.DAY), text(rows, 0, R.id.stock_items_tv_code));
		assertEquals("HOSE", text(rows, 0, R.id.stock_items_tv_no));
		pick(app, listed, R.id.stock_most_active_btn_market_type, 1);
		// Item 1 of the market filter drops FUE and leaves FHN and IDC in the same order.
		assertTrue(app.until(() -> listOf("FHN", "IDC").equals(codes(rows, R.id.stock_items_tv_price)), 20000));
	}

	@Test
	public void rightsAndShareIssueScheduleOfAPickedStock() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);

		menu.findViewById(R.id.market_stock_rl_rights_information).performClick();
		MarketStockRightsInformationActivity rights = app.waitInTab(main, MarketStockRightsInformationActivity.class, 10000);
		rights.findViewById(R.id.btn_stock_selected_rights_information).performClick();
		// The search returns to MainActivity with SHS picked for the rights screen.
		pickStock(app, "SHS");
		// the latest of each kind: issue at 10,000 from 20250612, bonus shares of 20250415, cash dividend 10
		assertTrue(app.until(() -> "20250612".equals(text(rights, R.id.tv_contentview1_basedate_rights_information)), 20000));
		assertEquals("10,000", text(rights, R.id.tv_contentview1_issueprice_rights_information));
		assertEquals("20250415", text(rights, R.id.tv_contentview2_basedate_rights_information));
		assertEquals("10", text(rights, R.id.tv_contentview3_dividendrateofcash_rights_information));

		menu.findViewById(R.id.market_stock_rl_schedule_stock_increase).performClick();
		MarketStockScheduleStockIncreaseActivity schedule = app.waitInTab(main,
				MarketStockScheduleStockIncreaseActivity.class, 10000);
		ListView rows = schedule.findViewById(R.id.lst_schedule_stock_increase);
		// SHS, picked above: both its issues, by base date
		assertTrue(app.until(() -> count(rows) == 2, 20000));
		// The progress bar must be gone once the two rows are in.
		assertEquals(View.GONE, schedule.findViewById(R.id.progressBar1).getVisibility());
		assertEquals("20250415", text(rows, 0, R.id.schedule_stock_increase_item_base_date));
		assertEquals("20250612", text(rows, 1, R.id.schedule_stock_increase_item_base_date));
		schedule.findViewById(R.id.btn_inc_selected_schedule_stock_increase).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // with consideration only
		assertTrue(app.until(() -> count(rows) == 1
				&& "20250612".equals(text(rows, 0, R.id.schedule_stock_increase_item_base_date)), 20000));
		// HOSE: SHS is on HNX, so none; the list is told of the empty answer
		schedule.findViewById(R.id.btn_market_selectedstock_schedule_stock_increase).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		int[] told = { 0 };
		// Counts change notices from the adapter. An empty answer leaves the count at 0 either
		// way, so only a notice shows the list was told of it. told is an array so the anonymous
		// class can change it.
		rows.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0]++;
			}
		});
		// Needs both a notice and an empty list.
		assertTrue(app.until(() -> told[0] > 0 && count(rows) == 0, 20000));
		assertEquals(View.GONE, schedule.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void advertisementsAndPutThroughDealsOfTheMarket() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);

		menu.findViewById(R.id.market_stock_rl_advertisement_announcement).performClick();
		MarketStockAdvertisementAnnouncementActivity ads = app.waitInTab(main,
				MarketStockAdvertisementAnnouncementActivity.class, 10000);
		ListView rows = ads.findViewById(R.id.stock_most_active_list);
		assertTrue(app.until(() -> listOf("HPG", "FPT", "VNM").equals(codes(rows, R.id.stock_items_tv_code)), 20000));
		// The price column of this screen shows the notice time of the first row.
		assertEquals("10:41:02", text(rows, 0, R.id.stock_items_tv_price));
		pick(app, ads, R.id.stock_most_active_btn_market_type, 1);
		// Item 1 of the market filter shows a separate list of notices, in the server's order.
		assertTrue(app.until(() -> listOf("PVS", "SHS").equals(codes(rows, R.id.stock_items_tv_code)), 20000));

		menu.findViewById(R.id.market_stock_rl_put_through_deal_notice).performClick();
		MarketStockPutThroughDealNoticeActivity deals = app.waitInTab(main,
				MarketStockPutThroughDealNoticeActivity.class, 10000);
		ListView list = deals.findViewById(R.id.stock_most_active_list);
		// This screen shows the code in the column with the stock_items_tv_no id and the deal
		// figure in the change-rate column.
		assertTrue(app.until(() -> listOf("SSI", "MSN", "VCB").equals(codes(list, R.id.stock_items_tv_no)), 20000));
		assertEquals("1003", text(list, 0, R.id.stock_items_tv_change_rate));
	}

	@Test
	public void foreignInvestorsBuyingAndSelling() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);
		menu.findViewById(R.id.rl_foreigner_buy_sell_stock).performClick();
		ForeignerBuySellStockActivity foreign = app.waitInTab(main, ForeignerBuySellStockActivity.class, 10000);
		ListView rows = foreign.findViewById(R.id.lst_foreigner_buy_sell_stock);
		int buy = R.id.tv_for__buy_foreigner_buy_sell_stock_list_item;
		assertTrue(app.until(() -> count(rows) == 10, 20000));
		scroll(rows);
		// One scroll must bring a second page beyond the first ten rows.
		assertTrue(app.until(() -> count(rows) > 10, 20000));
		assertSorted(rows, buy, true);
		assertEquals("HPG", text(rows, 0, R.id.tv_code_foreigner_buy_sell_stock_list_item));
		// HPG must lead the buy ranking with these fixed buy and holding-change figures.
		assertEquals("420,000", text(rows, 0, buy));
		assertEquals("35,000", text(rows, 0, R.id.tv_chgholdvol_foreigner_buy_sell_stock_list_item));

		foreign.findViewById(R.id.btn_bs_type_foreigner_buy_sell_stock).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Waits for row 1 to become MWG under the sell ranking, and then checks that HPG still
		// leads.
		assertTrue(app.until(() -> count(rows) > 1
				&& "MWG".equals(text(rows, 1, R.id.tv_code_foreigner_buy_sell_stock_list_item)), 20000));
		assertEquals("HPG", text(rows, 0, R.id.tv_code_foreigner_buy_sell_stock_list_item));
		assertSorted(rows, R.id.tv_for__sell_foreigner_buy_sell_stock_list_item, true);
		// no answer for 11 seconds before the last request: the next one is not sent, and the wait ends
		SocketManager socket = SocketManager.getInstance(foreign);
		// Dates the last receive 11 s before the last request. Per the comment above, the app then
		// does not send the next request, and the wait must end anyway.
		socket.theLastReceiveTime = new Date(socket.theLastRequestTime.getTime() - 11000);
		foreign.findViewById(R.id.btn_market_type_foreigner_buy_sell_stock).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// One step lets the screen handle the market pick, after which its progress bar must be
		// hidden.
		app.step();
		assertEquals(View.GONE, foreign.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void rowStripOpensQuoteOrderAndCompanyPage() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		Activity menu = app.open(main, 0, 0);
		menu.findViewById(R.id.market_stock_rl_most_active).performClick();
		MarketStockMostActiveActivity active = app.waitInTab(main, MarketStockMostActiveActivity.class, 10000);
		ListView rows = active.findViewById(R.id.stock_most_active_list);
		assertTrue(app.until(() -> count(rows) > 1, 20000));
		String code = text(rows, 1, R.id.stock_items_tv_code);

		View row = row(rows, 1);
		// The tap goes to a throwaway view, but the strip check reads fresh views, so the open row
		// must be kept in the adapter's state.
		row.findViewById(R.id.stock_items_ll_content).performClick();
		assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.stock_items_ll_button).getVisibility());
		// Only the tapped row shows its button strip; row 0's stays hidden.
		assertEquals(View.GONE, row(rows, 0).findViewById(R.id.stock_items_ll_button).getVisibility());

		row(rows, 1).findViewById(R.id.stock_items_btn_info).performClick();
		StockInfomationViewActivity info = app.waitInTab(main, StockInfomationViewActivity.class, 10000);
		// The info button passes the row's code to the company screen under this extra key.
		assertEquals(code, info.getIntent().getStringExtra("EX_MARKET_INFO_DETAIL_CODE"));

		row(rows, 1).findViewById(R.id.stock_items_btn_sell).performClick();
		TradeOrderActivity order = app.waitInTab(main, TradeOrderActivity.class, 10000);
		// Sell moves the host to tab 2 and asks the order screen for its tab 1, with the row's
		// code.
		assertEquals(2, main.getTabHost().getCurrentTab());
		assertEquals(1, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		assertEquals(code, order.getIntent().getStringExtra("current price code"));

		row(rows, 1).findViewById(R.id.stock_items_btn_current).performClick();
		StockCurrentPriceActivity quote = app.waitInTab(main, StockCurrentPriceActivity.class, 10000);
		// Current price moves the host to tab 1 and opens the quote of the same code.
		assertEquals(1, main.getTabHost().getCurrentTab());
		assertEquals(code, quote.getIntent().getStringExtra("current price code"));
	}

	@Test
	public void sellFromTheTurnoverRankAgainOpensTheNewStock() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		// each jump replaces the order screen of the one before: it shows the new row's stock
		for (int pos = 0; pos < 3; pos++) {
			// The menu is opened again on each pass. The order screen must show the new row's
			// stock by name, not the one from the pass before.
			app.open(main, 0, 0).findViewById(R.id.rl_turnover_ratio_rank).performClick();
			ListView rows = app.waitInTab(main, TurnoverRatioRankActivity.class, 10000).findViewById(R.id.stock_most_active_list);
			assertTrue(app.until(() -> count(rows) == 10, 20000));
			String code = text(rows, pos, R.id.tv_code_turnover_ratio_rank_list_item);
			row(rows, pos).findViewById(R.id.stock_items_btn_sell).performClick();
			Activity order = app.waitInTab(main, TradeOrderActivity.class, 10000);
			assertTrue(code, app.until(() -> code.equals(text(order, R.id.trade_order_txt_stock_name)), 15000));
		}
	}

	// helpers

	private static List<String> listOf(String... codes) {
		// Returns an ArrayList, so equals against codes compares element by element, in order.
		List<String> out = new ArrayList<>();
		for (String c : codes)
			out.add(c);
		return out;
	}

	/** The market's stocks that rose, as the server ranks them: highest rate first, then by code. */
	private List<String> gainers(String name) {
		List<String> up = new ArrayList<>();
		// Keeps only the named market's stocks with a positive change, sorted by rate from highest
		// down. Equal rates fall back to code order, so for two codes at 3.5, ABC comes before
		// ACB.
		market.stocks.values().stream().filter(s -> s.market().equals(name) && s.change() > 0)
				.sorted((a, b) -> b.rate() != a.rate() ? Float.compare(b.rate(), a.rate()) : a.code.compareTo(b.code))
				.forEach(s -> up.add(s.code));
		return up;
	}

	private List<Market.Bar> last(String code, int n) {
		// Stocks without bars get an empty list. With 7 bars and n = 5, bars 2 to 6 are returned
		// as a view of the Market's own list.
		List<Market.Bar> b = market.bars.getOrDefault(code, new ArrayList<>());
		return b.subList(Math.max(0, b.size() - n), b.size());
	}

	/** Taps the filter button and picks the item at pos in the popup list it shows. */
	private static void pick(AppDriver app, Activity screen, int button, int pos) {
		screen.findViewById(button).performClick();
		// The latest dialog is the filter popup the tap just showed. Its list has the dialoglist
		// id.
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		ListView items = d.findViewById(R.id.dialoglist);
		// The item is clicked with a null view; its position and id are both pos.
		items.performItemClick(null, pos, pos);
		// One step lets the screen handle the pick before the caller checks anything.
		app.step();
	}

	/** In the search screen the caller opened, filters by the code and taps the row. */
	private static void pickStock(AppDriver app, String code) {
		// Waits for the search screen the caller's tap opened. The first filtered row is tapped,
		// and the wait for MainActivity means the pick has been handed back.
		SearchStockActivity search = app.waitFor(SearchStockActivity.class, 10000);
		((TextView) search.findViewById(R.id.edt_search_stock)).setText(code);
		ListView list = search.findViewById(R.id.list_search_stock_all);
		list.performItemClick(null, 0, 0);
		assertNotNull(app.waitFor(MainActivity.class, 10000));
	}

	/** The list's own scroll listener, told that its last row is in view. */
	private static void scroll(ListView list) {
		try {
			// AbsListView keeps its scroll listener in a private field. It is read by reflection
			// because a ListView has no getter for it.
			Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
			f.setAccessible(true);
			int n = count(list);
			((AbsListView.OnScrollListener) f.get(list)).onScroll(list, 0, n, n);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test rather than being skipped.
			throw new AssertionError(e);
		}
	}

	private static View row(ListView list, int pos) {
		// A fresh view from the adapter, which shows the adapter's current state for that row.
		return list.getAdapter().getView(pos, null, list);
	}

	private static List<String> codes(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < count(list); i++)
			out.add(text(list, i, id));
		return out;
	}

	/** A shown number ("1,234", "-2.5%") as a double. */
	private static double rate(ListView list, int pos, int id) {
		// Strips commas and the percent sign, so "1,234" reads as 1234 and "-2.5%" as -2.5. An
		// empty cell throws NumberFormatException.
		return Double.parseDouble(text(list, pos, id).replace(",", "").replace("%", "").trim());
	}

	private static void assertSorted(ListView list, int id, boolean descending) {
		for (int i = 1; i < count(list); i++) {
			// Neighbours may be equal; a list of zero or one row passes with no check.
			double a = rate(list, i - 1, id), b = rate(list, i, id);
			assertTrue(a + " then " + b, descending ? a >= b : a <= b);
		}
	}

	/** The wait dialog that the screen shows while it asks (the latest dialog) is gone. */
	private static boolean waitEnds(AppDriver app) {
		// True once the latest dialog, taken to be the wait dialog, is no longer showing within 5
		// s.
		return app.until(() -> !ShadowDialog.getLatestDialog().isShowing(), 5000);
	}

}
