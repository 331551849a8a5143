/*
 * Drives the trade tab of the app under Robolectric and checks what its screens show against the
 * market of TradingServer.shared(). Each test calls open to log in and reach one item of tab 2 on
 * a chosen stock code, then types into fields, clicks buttons and reads the dialogs that follow.
 * Those answers are compared with the orders, accounts, holdings and order book kept in that
 * market. The click helper clears the dialog shadows before each click, so app.dialogShown returns
 * a dialog raised by that click. After every test endApp ends the app, but orders placed in the
 * market are not removed by it.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.subscribed;
import static com.lorvidor.host.AppDriver.text;
import static com.lorvidor.host.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO503002_LIST;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.TradeAdvanceOrderActivity;
import com.lorvidor.activity.TradeAdvanceOrderHistoryActivity;
import com.lorvidor.activity.TradeMortgageOrderActionActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Market;
import standin.TradingServer;

/**
 * Normal, advance, quick and mortgage
 * orders and their confirmations, through the trade tab's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeJobsTest {

	/**
	 * Runs after each test so the next test's app.launch starts from an ended app rather than one
	 * still logged in.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * Every expectation is read from this market object, the one the app's requests reach, so the
	 * screens can be checked against the book, orders and holdings they were built from.
	 */
	private final Market market = TradingServer.shared().market;
	private final AppDriver app = new AppDriver();

	/** Logs demo in and opens a trade tab item on the stock that the search would have picked. */
	private Activity open(int pos, String code) {
		// The logged-in main activity is kept in the field because the advance history test reads
		// the activity currently shown in its tab through AppDriver.inTab(main).
		main = app.launch().login("demo", "123456", "1234");
		assertNotNull(main);
		// Set before opening so the opened screen loads this code, as if the stock search had
		// picked it.
		Constant.searchSym = code;
		// Tab 2 is the trade tab; the instanceof checks in the tests tie item 0 to the advance
		// order screen, item 1 to the normal order screen and item 2 to the mortgage order screen.
		return app.open(main, 2, pos);
	}

	/**
	 * Null until open has run; only open assigns it.
	 */
	private MainActivity main;

	/** Clicks a button that asks for confirmation, confirms, and returns the server's answer shown. */
	private String confirmAndAnswer(Activity a, int id) {
		// On these confirmation dialogs the negative button sends the order: in
		// placeBuyOrderConfirmsAndTrades the positive button leaves the order count unchanged.
		click(a, id);
		app.dialogShown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Without this reset, dialogShown could return the confirmation again instead of the
		// server's answer that follows it.
		ShadowAlertDialog.reset();
		return message(app.dialogShown());
	}

	/**
	 * Reads the message text of the dialog through its Robolectric shadow, since AlertDialog has
	 * no public getter for it.
	 */
	private static String message(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d).getMessage().toString();
	}

	private void click(Activity a, int id) {
		// Both shadow records are cleared so a dialog left by an earlier step cannot be taken for
		// one raised by this click; app.step then lets the work queued by the click run.
		ShadowDialog.reset();
		ShadowAlertDialog.reset();
		a.findViewById(id).performClick();
		app.step();
	}

	/** Waits until the screen shows the quote of the code and the buyable figures of the account. */
	private void quoteLoaded(Activity a, String code, int quantityId) {
		// Both parts are required: the stock name can arrive before the account figures, and
		// typing before the quantity is filled would race the screen's own updates.
		assertTrue(app.until(() -> code.equals(text(a, R.id.trade_order_txt_stock_name).trim())
				&& !text(a, quantityId).isEmpty(), 15000));
	}

	/** Another participant buys 100 at the best offer: the screen's first offer and its volume show the new book. */
	private void offerFollowsATrade(Activity a, Market.Stock s, int offerId, int volumeId) {
		// Buys 100 at the first offer's price; best is read only after this trade, so the lambda
		// compares the screen with the book as it stands after the match.
		TradingServer.shared().exchange().participantOrder(s.code, 'B', s.levels(false).get(0)[0], 100);
		int[] best = s.levels(false).get(0);
		assertTrue(app.until(() -> Utils.formatStockVolume(best[0]).equals(text(a, offerId))
				&& Utils.formatStockVolume(best[1]).equals(text(a, volumeId)), 15000));
	}

	@Test
	public void placeBuyOrderConfirmsAndTrades() {
		// Item 1 on FPT opens the normal order screen.
		Activity a = open(1, "FPT");
		assertTrue(a instanceof TradeOrderActivity);
		Market.Stock fpt = market.stock("FPT");
		Market.Account acc = market.accounts.get("069C00000101");
		quoteLoaded(a, "FPT", R.id.trade_order_txt_buy_quantity_order);
		int offer = fpt.levels(false).get(0)[0];
		// Buyable quantity is available cash divided by the price in the field after its commas
		// are stripped, with integer division: 10,000,000 cash at 25,000 shows "400".
		assertEquals(String.format("%,d", acc.availableCash() / Integer.parseInt(
				text(a, R.id.trade_order_edittext_buy_price).replace(",", ""))),
				text(a, R.id.trade_order_txt_buy_quantity_order));

		// the dialog names the stock, type, volume and price; its cancel sends nothing
		type(a, R.id.trade_order_edittext_buy_price, Integer.toString(offer));
		type(a, R.id.trade_order_edittext_buy_volume, "100");
		// Counted first so the check after the positive button can show that no order was added.
		int orders = market.orders.size();
		click(a, R.id.trade_order_button_buy_buy);
		AlertDialog confirm = app.dialogShown();
		String m = message(confirm);
		assertTrue(m, m.contains(fpt.name) && m.contains("100") && m.contains(String.format("%,d", offer))
				&& m.contains(a.getString(R.string.order_buy_confirm_message)));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		app.step();
		assertEquals(orders, market.orders.size());

		// Held quantity is read before the confirmed buy so the rise of exactly 100 can be
		// checked.
		long held = acc.holding("FPT").quantity;
		click(a, R.id.trade_order_button_buy_buy);
		app.dialogShown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		AlertDialog result = app.dialogShown();
		// The newest order in the market is taken as the one this confirmation placed.
		Market.Order o = market.orders.get(market.orders.size() - 1);
		assertEquals(acc, o.account);
		assertTrue(message(result), message(result).contains(Integer.toString(o.number)));
		// The price equals the best offer, so the test expects all 100 to match at once and the
		// holding to rise by 100.
		assertEquals(100, o.matched);
		assertEquals(held + 100, acc.holding("FPT").quantity);
	}

	@Test
	public void orderRulesVolumeLotCapTickAndHoldings() {
		Activity a = open(1, "HPG");
		quoteLoaded(a, "HPG", R.id.trade_order_txt_buy_quantity_order);
		// A first click on the buy button; the volume is then cleared so the next click reaches
		// the empty-volume message.
		click(a, R.id.trade_order_button_buy_buy);
		type(a, R.id.trade_order_edittext_buy_volume, "");
		click(a, R.id.trade_order_button_buy_buy);
		assertEquals(a.getString(R.string.volume_enter_message), message(app.dialogShown()));

		// Volume is cut down to a whole lot of 100 and shown with grouping: 12345 becomes 12,300.
		type(a, R.id.trade_order_edittext_buy_volume, "12345");
		assertEquals("12,300", text(a, R.id.trade_order_edittext_buy_volume));
		ShadowAlertDialog.reset();
		// Typing past the cap raises a dialog at once, without clicking buy; its negative button
		// leaves the field at the cap of 500,000.
		type(a, R.id.trade_order_edittext_buy_volume, "600000");
		AlertDialog cap = app.dialogShown();
		assertEquals(a.getString(R.string.overflow_buy_volume_description), message(cap));
		cap.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		app.step();
		assertEquals("500,000", text(a, R.id.trade_order_edittext_buy_volume));

		// HOSE tick 50 between 10 000 and 50 000: 27 123 snaps to 27 100
		type(a, R.id.trade_order_edittext_buy_price, "27123");
		assertEquals("27,100", text(a, R.id.trade_order_edittext_buy_price));

		// sell: only what is held; VCB is not held by this account
		click(a, R.id.trade_order_button_view_sell);
		assertTrue(app.until(() -> a.findViewById(R.id.trade_order_button_sell_sell).isEnabled(), 10000));
		// The sellable figure comes from the account's HPG holding, formatted with grouping.
		long sellable = market.accounts.get("069C00000101").holding("HPG").sellable();
		assertEquals(String.format("%,d", sellable), text(a, R.id.trade_order_txt_sell_sell_able_quantity));
	}

	@Test
	public void sellIsLockedForAStockNotHeld() {
		Activity a = open(1, "VCB");
		quoteLoaded(a, "VCB", R.id.trade_order_txt_buy_quantity_order);
		click(a, R.id.trade_order_button_view_sell);
		// Waits for the sellable figure to become 0 for the stock the account does not hold.
		assertTrue(app.until(() -> "0".equals(text(a, R.id.trade_order_txt_sell_sell_able_quantity)), 10000));
		// A wait whose condition is never true, so it always runs the full 300 ms; late updates
		// land before the button is checked, so an enable that arrives afterwards would fail the
		// test.
		app.until(() -> false, 300);
		assertFalse(a.findViewById(R.id.trade_order_button_sell_sell).isEnabled());
	}

	@Test
	public void orderQuoteFollowsTradesAndKeepsTheTypedOrder() {
		Activity a = open(1, "SSI");
		Market.Stock ssi = market.stock("SSI");
		quoteLoaded(a, "SSI", R.id.trade_order_txt_buy_quantity_order);
		// Waits until the app has subscribed to SSI on the AUTO12 feed, so the book change made
		// later reaches the screen.
		assertTrue(app.until(() -> subscribed(standin.Exchange.AUTO12, "SSI"), 15000));
		// Priced at the floor and not sent, so the typed order stays only in the fields.
		type(a, R.id.trade_order_edittext_buy_price, Integer.toString(ssi.floor));
		type(a, R.id.trade_order_edittext_buy_volume, "100");
		app.until(() -> false, 300);
		// The fields are captured after the short pause, in their formatted form, so the
		// comparison after the book update is made against exactly what the screen showed.
		String price = text(a, R.id.trade_order_edittext_buy_price), volume = text(a, R.id.trade_order_edittext_buy_volume);

		offerFollowsATrade(a, ssi, R.id.trade_order_txt_quote_offer_1, R.id.trade_order_txt_quote_oVol_1);
		assertEquals(price, text(a, R.id.trade_order_edittext_buy_price));
		assertEquals(volume, text(a, R.id.trade_order_edittext_buy_volume));
	}

	@Test
	public void cancelPendingOrderFromAmendTab() {
		TradingServer server = TradingServer.shared();
		Market.Stock vnm = market.stock("VNM");
		int low = vnm.floor;
		// Placed straight on the exchange at the floor price so it stays pending and the amend tab
		// has an order to list.
		assertEquals("", server.exchange().placeOrder("069C00000101", "1111", "VNM", 'B', low, 100));
		// Kept so the order can be cancelled at the end if the picker chose a different pending
		// order.
		Market.Order mine = market.orders.get(market.orders.size() - 1);
		Activity a = open(1, "VNM");
		quoteLoaded(a, "VNM", R.id.trade_order_txt_buy_quantity_order);
		click(a, R.id.trade_order_button_view_amend);
		assertTrue(app.until(() -> a.findViewById(R.id.trade_order_button_amend_cancel).isEnabled(), 10000));
		// HOSE: amend is not offered, cancel is
		assertFalse(a.findViewById(R.id.trade_order_button_amend_correct).isEnabled());
		// The order number field fills in after the cancel button is enabled, so it is awaited
		// separately.
		assertTrue(app.until(() -> text(a, R.id.trade_order_txt_amend_order_no).trim().length() > 0, 5000));
		// with two loads in flight at once (the server's lock holds both answers back
		// until both were asked), the picker lists each pending order once
		synchronized (server) {
			a.findViewById(R.id.trade_order_button_view_amend).performClick();
			a.findViewById(R.id.trade_order_button_view_amend).performClick();
		}
		// A fixed 500 ms pause lets both answers arrive before the picker is opened.
		app.until(() -> false, 500);
		click(a, R.id.trade_order_txt_amend_order_no);
		ListView picker = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		java.util.Set<Object> listed = new java.util.HashSet<>();
		for (int i = 0; i < picker.getAdapter().getCount(); i++)
			assertTrue(listed.add(picker.getAdapter().getItem(i)));
		ShadowDialog.getLatestDialog().dismiss();
		String no = text(a, R.id.trade_order_txt_amend_order_no).trim();
		Market.Order chosen = null;
		// The field shows the number of the picked order; the market order with that number is
		// found so its state can be checked after cancelling.
		for (Market.Order o : market.orders)
			if (Integer.toString(o.number).equals(no))
				chosen = o;
		assertNotNull(chosen);
		assertEquals(market.accounts.get("069C00000101"), chosen.account);
		click(a, R.id.trade_order_button_amend_cancel);
		AlertDialog ask = app.dialogShown();
		assertEquals(a.getString(R.string.order_cancel_confirm_title), org.robolectric.Shadows.shadowOf(ask).getTitle().toString());
		assertTrue(message(ask), message(ask).endsWith(a.getString(R.string.order_cancel_confirm_message)));
		// The negative button confirms the cancel, as it does for orders.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowAlertDialog.reset();
		// Waits for the server's answer before the order's state is read.
		app.dialogShown();
		assertEquals(0, chosen.remaining());
		assertTrue(chosen.cancelled);
		// The chosen order may be an older pending order of this account; the one placed here is
		// then cancelled separately so it is not left pending.
		if (chosen != mine)
			server.exchange().cancel("069C00000101", "1111", mine.number);
	}

	@Test
	public void advanceOrderThenCancelAndHistory() {
		Activity a = open(0, "HPG");
		assertTrue(a instanceof TradeAdvanceOrderActivity);
		Market.Stock hpg = market.stock("HPG");
		// The phone field is filled in from the account, and the buyable quantity has loaded,
		// before anything is typed.
		assertTrue(app.until(() -> "0912345678".equals(text(a, R.id.trade_order_advance_edittext_buy_phone))
				&& !text(a, R.id.trade_order_advance_txt_buy_quantity_order).isEmpty(), 15000));
		// The reference is the last price, or the stock's reference price when nothing has traded;
		// the tick depends on the separator and that price.
		int ref = hpg.last == 0 ? hpg.reference : hpg.last, tick = Market.tick(hpg.separator, ref);
		// The estimated ceiling is 7 % above the reference, rounded down to a tick: 27,100 with
		// tick 50 gives 28,997, then 579 ticks, so 28,950.
		int ceiling = (int) Math.floor(ref * 1.07 / tick) * tick;
		click(a, R.id.trade_order_advance_button_buy_estimated_short);
		assertEquals(String.format("%,d", ceiling), text(a, R.id.trade_order_advance_txt_quote_ceiling));
		assertEquals(a.getString(R.string.estimated_ceiling), text(a, R.id.trade_order_advance_txt_quote_ceiling_title));

		type(a, R.id.trade_order_advance_edittext_buy_price, Integer.toString(ref));
		type(a, R.id.trade_order_advance_edittext_buy_volume, "200");
		String answer = confirmAndAnswer(a, R.id.trade_order_advance_button_buy_buy);
		// The answer ends with ": " and the order number and a period; the regex takes the number
		// out.
		assertTrue(answer, answer.matches(".*: \\d+\\.$"));
		String no = answer.replaceAll(".*: (\\d+)\\.$", "$1");

		// an advance sell of a held stock
		click(a, R.id.trade_order_advance_button_view_sell);
		assertTrue(app.until(() -> a.findViewById(R.id.trade_order_advance_button_sell_sell).isEnabled(), 10000));
		type(a, R.id.trade_order_advance_edittext_sell_sell_price, Integer.toString(ref));
		type(a, R.id.trade_order_advance_edittext_sell_sell_volume, "100");
		answer = confirmAndAnswer(a, R.id.trade_order_advance_button_sell_sell);
		assertTrue(answer, answer.matches(".*: \\d+\\.$"));
		String sold = answer.replaceAll(".*: (\\d+)\\.$", "$1");

		// the amend tab lists the advance orders of the code; its button cancels the picked one
		click(a, R.id.trade_order_advance_button_view_amend);
		assertTrue(app.until(() -> a.findViewById(R.id.trade_order_advance_button_amend_correct).isEnabled(), 10000));
		app.until(() -> false, 300);
		// Back on the amend tab the field shows the number of the advance buy placed above before
		// anything is picked.
		assertEquals(no, text(a, R.id.trade_order_advance_txt_amend_order_no).trim());
		click(a, R.id.trade_order_advance_txt_amend_order_no);
		ShadowAlertDialog picker = org.robolectric.Shadows.shadowOf(app.dialogShown());
		// The picker's items are order numbers; the advance sell is chosen by its number.
		picker.clickOnItem(java.util.Arrays.asList(picker.getItems()).indexOf(sold));
		answer = confirmAndAnswer(a, R.id.trade_order_advance_button_amend_correct);
		assertTrue(answer, answer.contains(sold));

		click(a, R.id.trade_order_advance_btn_action);
		click(a, R.id.trade_order_advance_btn_order_history);
		// The history screen opens inside the same tab, so the check polls the activity shown in
		// main's tab.
		assertTrue(app.until(() -> AppDriver.inTab(main) instanceof TradeAdvanceOrderHistoryActivity, 5000));
		ListView list = (ListView) AppDriver.inTab(main).findViewById(R.id.lst_trade_advance_order_history);
		assertTrue(app.until(() -> list.getAdapter().getCount() > 0, 10000));
		DSO503002_LIST row = null, sell = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			DSO503002_LIST r = (DSO503002_LIST) list.getAdapter().getItem(i);
			// Rows are matched to the two orders by their advance order number.
			if (no.equals(Integer.toString(r.advnordno)))
				row = r;
			if (sold.equals(Integer.toString(r.advnordno)))
				sell = r;
		}
		assertNotNull(row);
		assertEquals("HPG", row.stkcode);
		assertEquals(200, row.orderqtty);
		// The buy keeps a different status from the sell, whose status text is the one expected
		// after it was cancelled.
		assertEquals("Chờ gửi", row.status);
		assertEquals(100, sell.orderqtty);
		assertEquals("Đã hủy", sell.status);
	}

	@Test
	public void advanceOrderQuoteFollowsTradesAndKeepsTheTypedPrice() {
		Activity a = open(0, "MWG");
		Market.Stock mwg = market.stock("MWG");
		assertTrue(app.until(() -> "0912345678".equals(text(a, R.id.trade_order_advance_edittext_buy_phone))
				&& !text(a, R.id.trade_order_advance_txt_buy_quantity_order).isEmpty(), 15000));
		// Waits until the app has subscribed to MWG so the trade below reaches the screen.
		assertTrue(app.until(() -> subscribed(standin.Exchange.AUTO12, "MWG"), 15000));
		type(a, R.id.trade_order_advance_edittext_buy_price, Integer.toString(mwg.floor));
		// Read back in its formatted form so it can be compared with the field after the book
		// update.
		String typed = text(a, R.id.trade_order_advance_edittext_buy_price);

		offerFollowsATrade(a, mwg, R.id.trade_order_advance_txt_quote_offer_1, R.id.trade_order_advance_txt_quote_oVol_1);
		assertEquals(typed, text(a, R.id.trade_order_advance_edittext_buy_price));
	}

	@Test
	public void advanceOrderOpensOnAAABeforeAnyStockIsPicked() {
		// An empty code stands for no stock having been picked by the search.
		Activity a = open(0, "");
		int offer = market.stock("AAA").levels(false).get(0)[0];
		// Both the AAA name and its first offer must show, so the quote has loaded and not just
		// the name.
		assertTrue(app.until(() -> "AAA".equals(text(a, R.id.trade_order_advance_txt_stock_name).trim())
				&& Utils.formatStockVolume(offer).equals(text(a, R.id.trade_order_advance_txt_quote_offer_1)), 15000));
	}

	@Test
	public void mortgageQuoteFollowsTradesAndKeepsTheTypedOrder() {
		Activity a = open(2, "VNM");
		Market.Stock vnm = market.stock("VNM");
		// The regex needs a first digit from 1 to 9, so it waits for a non-zero sellable figure,
		// with either comma or dot as separator.
		assertTrue(app.until(() -> text(a, R.id.tv_sell_able_quantity_mortgage_order_action).matches("[1-9][0-9,.]*"), 15000));
		assertTrue(app.until(() -> subscribed(standin.Exchange.AUTO12, "VNM"), 15000));
		type(a, R.id.et_sell_price_mortgage_order_action, Integer.toString(vnm.ceiling));
		type(a, R.id.et_sell_volume_mortgage_order_action, "100");
		String price = text(a, R.id.et_sell_price_mortgage_order_action);

		offerFollowsATrade(a, vnm, R.id.tv_offer_1_mortgage_order_action, R.id.tv_oVol_1_mortgage_order_action);
		assertEquals(price, text(a, R.id.et_sell_price_mortgage_order_action));
		// 100 has no group separator, so the field is compared with the typed text itself.
		assertEquals("100", text(a, R.id.et_sell_volume_mortgage_order_action));
	}

	@Test
	public void mortgageSellFromTheThirdTradeItem() {
		Activity a = open(2, "VNM");
		assertTrue(a instanceof TradeMortgageOrderActionActivity);
		Market.Stock vnm = market.stock("VNM");
		assertTrue(app.until(() -> "VNM".equals(text(a, R.id.tv_stock_name_mortgage_order_action).trim())
				&& text(a, R.id.tv_sell_able_quantity_mortgage_order_action).matches("[1-9][0-9,.]*"), 15000));
		assertTrue(a.findViewById(R.id.btn_sell_sell_mortgage_order_action).isEnabled());
		String before = text(a, R.id.tv_sell_able_quantity_mortgage_order_action);
		// Separators are stripped so the figure can be parsed and compared as a number.
		int left = Integer.parseInt(before.replaceAll("[,.]", ""));
		assertTrue(left > 0);
		// The first bid level's price; selling at it lets the test expect all 100 to match at
		// once.
		int bid = vnm.levels(true).get(0)[0];
		type(a, R.id.et_sell_price_mortgage_order_action, Integer.toString(bid));
		type(a, R.id.et_sell_volume_mortgage_order_action, "100");
		String answer = confirmAndAnswer(a, R.id.btn_sell_sell_mortgage_order_action);
		Market.Order o = market.orders.get(market.orders.size() - 1);
		assertTrue(answer, answer.contains(Integer.toString(o.number)));
		assertEquals('S', o.side);
		assertEquals(100, o.matched);
		// Closes the answer dialog so the screen can refresh its sellable figure.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Sellable drops by the 100 sold; the separators are stripped before comparing.
		assertTrue(app.until(() -> Integer.toString(left - 100).equals(
				text(a, R.id.tv_sell_able_quantity_mortgage_order_action).replaceAll("[,.]", "")), 10000));
	}
}
