/*
 * Drives the quick-order price ladder and the mortgage order screen through AppDriver under
 * Robolectric, then checks the screens against the Market held by TradingServer.shared(). Most
 * ladder tests follow the same path: quickOrder logs in and picks a stock, ladder waits for the
 * rows, and volume100 sets the quantity. They then fire touch events at cells that the adapter
 * builds, and read the AlertDialogs that follow through ShadowAlertDialog. ShadowAlertDialog is
 * reset before each action, so the next dialog read is the one that action produced. Tests that
 * change the shared Market's accounts or holdings undo those changes in finally blocks.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.text;
import static com.lorvidor.host.AppDriver.type;
import static com.lorvidor.host.AppDriver.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.lorvidor.activity.MainActivity;
import com.lorvidor.Util.Constant;
import com.lorvidor.activity.TradeMortgageOrderActionActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.lorvidor.activity.TradeQuickOrderManualActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Exchange;
import standin.Market;
import standin.TradingServer;

/**
 * The quick order price ladder and
 * the mortgage advance orders, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderJobsTest {

	/**
	 * JUnit runs this after each test, passed or failed, so the next test's launch does not meet
	 * screens left by the one before.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * Every test reads and changes this Market directly, and changes to it outlive the test unless
	 * they are put back.
	 */
	private final Market market = TradingServer.shared().market;
	private final AppDriver app = new AppDriver();
	/**
	 * Set at login; quickOrder's wait lambdas read it through AppDriver.inTab, so it must be
	 * assigned before those waits run.
	 */
	private MainActivity main;

	/**
	 * Logs demo in, opens the quick order screen from the stocks tab's popup before any current
	 * price was opened, and picks the code with the screen's own search.
	 */
	private TradeQuickOrderActivity quickOrder(String code) {
		// Returns the MainActivity whose tab host later holds every screen the tests open.
		main = app.launch().login("demo", "123456", "1234");
		assertNotNull(main);
		// The cast fails the test at once if this tab and popup position open some other screen.
		TradeQuickOrderActivity a = (TradeQuickOrderActivity) app.open(main, 1, 2);
		// nothing picked yet: the screen opens on AAA, its code and its ladder from the ceiling
		ListView ladder = (ListView) a.findViewById(R.id.quick_order_list);
		// Waits until the screen has settled on its default stock (AAA), with row 0 at AAA's
		// ceiling. Searching before this would let a late default ladder overwrite the picked
		// stock's ladder.
		assertTrue(app.until(() -> "AAA".equals(text(a, R.id.quick_order_tv_stock_code).trim()) && ladder.getAdapter() != null
				&& ladder.getAdapter().getCount() > 2 && Integer.toString(market.stock("AAA").ceiling).equals(price(ladder, 0)), 15000));
		a.findViewById(R.id.quick_order_img_search).performClick();
		// The search screen opens inside the main tab host, so it is found through inTab and not
		// as a separate activity.
		assertTrue(app.until(() -> AppDriver.inTab(main) instanceof SearchStockActivity, 10000));
		Activity search = AppDriver.inTab(main);
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		// The row tap hands control back to this same activity instance; the test waits for that
		// before any caller reads its ladder.
		assertTrue(app.until(() -> AppDriver.inTab(main) == a, 10000));
		return a;
	}

	private static String price(ListView list, int row) {
		// Reads the price from the adapter's item, not from a row view, so rows that are scrolled
		// out of view can be read too.
		return ((TradeQuickOrderActivity.ItemTradeQuickOrder) list.getAdapter().getItem(row)).getCurent();
	}

	@Test
	public void ladderFromCeilingToFloorAndManual() {
		TradeQuickOrderActivity a = quickOrder("FPT");
		Market.Stock fpt = market.stock("FPT");
		ListView list = ladder(a);
		// Row 0 must hold the ceiling and the last row the floor.
		int n = list.getAdapter().getCount();
		assertEquals(Integer.toString(fpt.ceiling), price(list, 0));
		assertEquals(Integer.toString(fpt.floor), price(list, n - 1));
		// Each step down the ladder must equal the tick at the lower price. For example, with a
		// tick of 100 at 50,000, the row above 50,000 must be 50,100.
		for (int i = 1; i < n; i++) {
			int p = Integer.parseInt(price(list, i));
			assertEquals(Market.tick(fpt.separator, p), Integer.parseInt(price(list, i - 1)) - p);
		}
		// The title bar action is tapped before the manual button, and the manual screen must then
		// come up in the tab within 5 s.
		a.findViewById(R.id.title_bar_btn_action).performClick();
		a.findViewById(R.id.quick_order_btn_manual).performClick();
		assertTrue(app.until(() -> AppDriver.inTab(main) instanceof TradeQuickOrderManualActivity, 5000));
	}

	@Test
	public void ladderOfAStockSearchedFromAnotherMarketStepsByItsTick() {
		// the screen opens on AAA (HOSE, steps of 50 from 10,000); SHS is on HNX (steps of 100)
		Market.Stock shs = market.stock("SHS");
		ListView list = ladder(quickOrder("SHS"));
		// The tick is taken from SHS's own separator, so a ladder still stepped by the default
		// stock's tick fails here.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			int p = Integer.parseInt(price(list, i));
			assertEquals(Market.tick(shs.separator, p), Integer.parseInt(price(list, i - 1)) - p);
		}
	}

	@Test
	public void aDepthPushShowsVolumesOnlyOnTheRowsOfItsLevels() {
		Market.Stock gas = market.stock("GAS");
		ListView list = ladder(quickOrder("GAS"));
		// The push is sent only once the app has subscribed to GAS, so the app is listening when
		// the update comes.
		assertTrue(app.until(() -> AppDriver.subscribed(Exchange.AUTO12, "GAS"), 10000));
		// The participant order moves the first level of levels(false).
		TradingServer.shared().exchange().participantOrder("GAS", 'B', gas.levels(false).get(0)[0], 100);
		// The level is read again after the order, so best holds the price and volume that the
		// push carries.
		int[] best = gas.levels(false).get(0);
		int row = 0;
		while (!Integer.toString(best[0]).equals(price(list, row)))
			row++;
		// Copied into a final local so the lambda below can use it.
		int at = row;
		// The level's volume must show in the offer cell of its row while the bid cell of that row
		// stays empty.
		assertTrue(app.until(() -> Integer.toString(best[1]).equals(text(list, at, R.id.quick_order_item_tv_offer)), 10000));
		assertEquals("", text(list, at, R.id.quick_order_item_tv_bid));
		// the floor row has no level of the push
		assertEquals("", text(list, count(list) - 1, R.id.quick_order_item_tv_bid));
	}

	/** A fresh view of a ladder row's cell, made by the screen's adapter. */
	private static View cell(ListView list, int row, int id) {
		// A null convertView makes the adapter build a new row view. Touches go to that view,
		// outside the laid-out list.
		return list.getAdapter().getView(row, null, list).findViewById(id);
	}

	private static void touch(View v, int action, long down, long at) {
		// Builds an event at x = 5, y = 5 inside the view, with no meta state.
		v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 5, 5, 0));
	}

	private static void longPress(View v) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, t);
		// Advances the main looper past the long-press timeout, so the long-press callback posted
		// on ACTION_DOWN runs before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(v, MotionEvent.ACTION_UP, t, SystemClock.uptimeMillis());
	}

	/**
	 * Two taps of 50 ms each, with 50 ms between the first up and the second down. The event times
	 * alone make it a double tap; the looper is not advanced.
	 */
	private static void doubleTap(View v) {
		long t = SystemClock.uptimeMillis();
		touch(v, MotionEvent.ACTION_DOWN, t, t);
		touch(v, MotionEvent.ACTION_UP, t, t + 50);
		touch(v, MotionEvent.ACTION_DOWN, t + 100, t + 100);
		touch(v, MotionEvent.ACTION_UP, t + 100, t + 150);
	}

	/** Confirms the dialog shown (its negative button sends) and waits for the server's answer. */
	private String confirmAndAnswer() {
		// This is the confirm dialog. Resetting the shadow afterwards makes the next dialogShown
		// return only a dialog shown after the click, which is the server's answer.
		AlertDialog d = app.dialogShown();
		ShadowAlertDialog.reset();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		return shadowOf(app.dialogShown()).getMessage().toString();
	}

	/**
	 * Linear search over the shared order list; returns null when no order has that number.
	 */
	private Market.Order order(int number) {
		for (Market.Order o : market.orders)
			if (o.number == number)
				return o;
		return null;
	}

	@Test
	public void buyOnTheLadderThenCorrectAndCancel() {
		TradeQuickOrderActivity a = quickOrder("VNM");
		Market.Stock vnm = market.stock("VNM");
		ListView list = ladder(a);
		int n = list.getAdapter().getCount();
		// Without this the orders would carry the field's default volume rather than 100.
		volume100(a);

		// double tap on the floor row's buy cell buys 100 there
		ShadowAlertDialog.reset();
		// The new order lands at this index, so it can be fetched below as
		// market.orders.get(orders).
		int orders = market.orders.size();
		// Row n - 1 is the floor row, so the confirm below must show the floor price.
		doubleTap(cell(list, n - 1, R.id.quick_order_item_tv_buy));
		String shown = shadowOf(app.dialogShown()).getMessage().toString();
		assertTrue(shown, shown.contains(vnm.name) && shown.contains(a.getString(R.string.limit_order))
				&& shown.contains(a.getString(R.string.order_volume_confirm_title) + " : 100\n")
				&& shown.contains(a.getString(R.string.order_price_confirm_title) + " : " + vnm.floor + "\n"));
		// The answer must name the number of the order that was just placed.
		String answer = confirmAndAnswer();
		assertEquals(orders + 1, market.orders.size());
		Market.Order o = market.orders.get(orders);
		assertTrue(answer, answer.contains(Integer.toString(o.number)));
		assertEquals('B', o.side);
		assertEquals(vnm.floor, o.price);
		assertEquals(100, o.quantity);

		// the pending order shows in the buy column of its row; long press selects it, a double
		// tap on another row's buy cell moves it there
		app.until(() -> "100".equals(buy(list, n - 1)), 10000);
		assertEquals("100", buy(list, n - 1));
		// The long press selects the pending order, which the next double tap then moves.
		longPress(cell(list, n - 1, R.id.quick_order_item_tv_buy));
		ShadowAlertDialog.reset();
		doubleTap(cell(list, n - 2, R.id.quick_order_item_tv_buy));
		answer = confirmAndAnswer();
		assertTrue(answer, answer.contains(Integer.toString(o.number)));
		// o is the same object as before, so a correction changes its price in place and keeps its
		// number and quantity.
		assertEquals(Integer.parseInt(price(list, n - 2)), o.price);
		assertEquals(100, o.quantity);

		// buy-cancel asks, then cancels the selected order
		ShadowAlertDialog.reset();
		a.findViewById(R.id.quick_order_btn_buy_cancel).performClick();
		AlertDialog ask = app.dialogShown();
		assertEquals(a.getString(R.string.order_cancel_confirm_message), shadowOf(ask).getMessage().toString());
		ShadowAlertDialog.reset();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Waits for the server's answer before checking that the order was cancelled.
		app.dialogShown();
		assertTrue(o.cancelled);
	}

	@Test
	public void doubleTapOnARecycledRowUsesThatRowsPrice() {
		TradeQuickOrderActivity a = quickOrder("VNM");
		ListView list = ladder(a);
		int n = list.getAdapter().getCount();
		volume100(a);
		// a row view made for the floor row, then scrolled onto the row above it
		View row = list.getAdapter().getView(n - 1, null, list);
		// The same view is rebound to row n - 2, as list recycling would do. A handler that kept
		// the floor price from the first bind would show the wrong price in the confirm.
		list.getAdapter().getView(n - 2, row, list);
		ShadowAlertDialog.reset();
		doubleTap(row.findViewById(R.id.quick_order_item_tv_buy));
		String shown = shadowOf(app.dialogShown()).getMessage().toString();
		assertTrue(shown, shown.contains(a.getString(R.string.order_price_confirm_title) + " : " + price(list, n - 2) + "\n"));
	}

	@Test
	public void cancelAllCancelsEachPendingOrderOnce() {
		Market.Stock hpg = market.stock("HPG");
		// The orders go at the floor and one tick above it, so they land on the two bottom rows of
		// the ladder.
		int tick = Market.tick(hpg.separator, hpg.floor);
		for (int i = 0; i < 2; i++)
			assertEquals("", TradingServer.shared().exchange().placeOrder("069C00000101", "1111", "HPG", 'B', hpg.floor + i * tick, 100));
		List<Market.Order> pending = new ArrayList<>();
		// Collects every pending HPG order of this account, including any left in the shared
		// market by other tests. All of them must be cancelled below.
		for (Market.Order o : market.orders)
			if (o.account != null && o.account.number.equals("069C00000101") && o.stock == hpg && o.remaining() > 0)
				pending.add(o);
		TradeQuickOrderActivity a = quickOrder("HPG");
		ListView list = (ListView) a.findViewById(R.id.quick_order_list);
		// Waiting for row n - 2's buy cell means the second order's row has been filled in before
		// the cancel is pressed.
		assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2
				&& !buy(list, list.getAdapter().getCount() - 2).isEmpty(), 15000));
		ShadowAlertDialog.reset();
		a.findViewById(R.id.quick_order_btn_buy_cancel).performClick();
		AlertDialog d = app.dialogShown();
		// Dialogs shown up to the confirm are counted, so only dialogs shown after it are taken as
		// answers.
		int shown = ShadowDialog.getShownDialogs().size();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		int n = list.getAdapter().getCount();
		// Both rows' buy cells must empty, which means the cancels have been answered.
		assertTrue(app.until(() -> buy(list, n - 1).isEmpty() && buy(list, n - 2).isEmpty(), 15000));
		List<String> answers = new ArrayList<>();
		for (Dialog x : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()))
			if (x instanceof AlertDialog)
				answers.add(shadowOf((AlertDialog) x).getMessage().toString());
		// There must be exactly one answer dialog for each pending order.
		assertEquals(answers.toString(), pending.size(), answers.size());
		for (Market.Order o : pending) {
			assertTrue(o.cancelled);
			// Each order number must appear, with a space on each side, in exactly one answer, so
			// no order was cancelled twice.
			assertEquals(answers.toString(), 1, answers.stream().filter(m -> m.contains(" " + o.number + " ")).count());
		}
	}

	/** The price ladder, once it holds more than two rows. */
	private ListView ladder(TradeQuickOrderActivity a) {
		ListView list = (ListView) a.findViewById(R.id.quick_order_list);
		// Polls for up to 15 s. Two rows are not enough to count as a loaded ladder.
		assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 15000));
		return list;
	}

	/** Types 100 as the volume: the field keeps it once the buyable quantity (its cap) has come. */
	private void volume100(TradeQuickOrderActivity a) {
		EditText volume = (EditText) a.findViewById(R.id.quick_order_tv_vol);
		// Types again on each poll, because the field can replace the value until the buyable
		// quantity arrives.
		assertTrue(app.until(() -> {
			type(a, R.id.quick_order_tv_vol, "100");
			return "100".equals(volume.getText().toString());
		}, 10000));
	}

	@Test
	public void aSingleAccountEntryIsSelected() {
		// test2's account at its first bank only: the screen lists one entry
		Market.Account acc = market.accounts.get("069C00000201");
		// Leaves the account with one bank entry. The finally block puts it back at index 1 so
		// later tests see the account unchanged.
		Market.Bank bank = acc.banks.remove(1);
		try {
			main = app.launch().login("test2", "abc123", "5678");
			TradeQuickOrderActivity a = (TradeQuickOrderActivity) app.open(main, 1, 2);
			ladder(a);
			volume100(a); // the cap, the account's buyable quantity, has come
		} finally {
			acc.banks.add(1, bank);
		}
	}

	@Test
	public void sellWithNothingHeldShowsTheErrorAndNoConfirm() {
		TradeQuickOrderActivity a = quickOrder("MWG");
		ListView list = ladder(a);
		volume100(a);
		ShadowAlertDialog.reset();
		doubleTap(cell(list, 0, R.id.quick_order_item_tv_sell));
		// Lets any queued dialog show. If a confirm came after the error, dialogShown would return
		// the confirm and the assert would fail.
		app.step(); // a confirm after the error would be the latest dialog
		assertEquals(a.getString(R.string.sell_quantity_error_message), shadowOf(app.dialogShown()).getMessage().toString());
	}

	@Test
	public void buyWithAVolumeTooLongForAnIntBuysTheBuyableQuantity() {
		TradeQuickOrderActivity a = quickOrder("VNM");
		ListView list = ladder(a);
		volume100(a);
		// After typing, the field holds the capped value, which is read back as cap. 123456789012
		// is above Integer.MAX_VALUE (2,147,483,647).
		type(a, R.id.quick_order_tv_vol, "123456789012");
		String cap = text(a, R.id.quick_order_tv_vol);
		// typed without Done: the field keeps the digits
		((EditText) a.findViewById(R.id.quick_order_tv_vol)).setText("123456789012");
		ShadowAlertDialog.reset();
		doubleTap(cell(list, list.getAdapter().getCount() - 1, R.id.quick_order_item_tv_buy));
		String shown = shadowOf(app.dialogShown()).getMessage().toString();
		// The confirm must show the capped quantity, not the typed digits.
		assertTrue(shown, shown.contains(a.getString(R.string.order_volume_confirm_title) + " : " + cap + "\n"));
	}

	@Test
	public void holdingsAndOrdersPastTheFirstPageCount() {
		// 20 more holdings, so the one added last comes on the holdings' second page, and 20 buy
		// orders of it at its floor, so the last comes on the order list's second page
		Market.Account acc = market.accounts.get("069C00000101");
		List<String> added = new ArrayList<>();
		// added.add returns true, so it joins the test only as a side effect. Each stock not yet
		// held gets a holding of 100, up to 20 stocks.
		for (String code : market.stocks.keySet())
			if (added.size() < 20 && !acc.holdings.containsKey(code) && added.add(code))
				acc.holding(code).quantity = 100;
		Market.Stock s = market.stock(added.get(19));
		for (int i = 0; i < 20; i++)
			assertEquals("", TradingServer.shared().exchange().placeOrder(acc.number, "1111", s.code, 'B', s.floor, 100));
		try {
			TradeQuickOrderActivity a = quickOrder(s.code);
			ListView list = ladder(a);
			assertTrue(app.until(() -> "2000".equals(buy(list, count(list) - 1)), 15000));
			// Sell max must take the holding's 100, even though that holding sits past the first
			// page.
			a.findViewById(R.id.quick_order_btn_sell_max).performClick();
			assertEquals("100", text(a, R.id.quick_order_tv_vol));
		} finally {
			// Removes the added holdings and cancels what is left of the orders, so later tests
			// see the account as before.
			acc.holdings.keySet().removeAll(added);
			for (Market.Order o : market.orders)
				if (o.stock == s && o.account == acc && o.remaining() > 0)
					TradingServer.shared().exchange().cancel(acc.number, "1111", o.number);
		}
	}

	private static String buy(ListView list, int row) {
		// Reads the buy column from the adapter's item, as price does for the price column.
		return ((TradeQuickOrderActivity.ItemTradeQuickOrder) list.getAdapter().getItem(row)).getBuy();
	}

	@Test
	public void mortgageAdvanceSellThenAmend() {
		main = app.launch().login("demo", "123456", "1234");
		assertNotNull(main);
		// A static field set before the screen opens, so it is in place when the screen starts.
		Constant.searchSym = "VNM";
		Activity a = app.open(main, 2, 2);
		assertTrue(a instanceof TradeMortgageOrderActionActivity);
		Market.Stock vnm = market.stock("VNM");
		a.findViewById(R.id.btn_adv_mortgage_order_action).performClick();
		// The sell button stays disabled until the advance tab has loaded.
		assertTrue(app.until(() -> a.findViewById(R.id.btn_adv_sell_mortgage_order_action).isEnabled(), 15000));
		// Uses the last traded price, or the reference when nothing has traded. For example, last
		// 0 and reference 70,000 type "70000".
		int ref = vnm.last == 0 ? vnm.reference : vnm.last;
		type(a, R.id.et_adv_price_mortgage_order_action, Integer.toString(ref));
		type(a, R.id.et_adv_volume_mortgage_order_action, "100");
		ShadowAlertDialog.reset();
		a.findViewById(R.id.btn_adv_sell_mortgage_order_action).performClick();
		String answer = confirmAndAnswer();
		// The answer must end in ": " and digits and a period. For example, "...: 123." gives no =
		// "123".
		assertTrue(answer, answer.matches(".*: \\d+\\.$"));
		String no = answer.replaceAll(".*: (\\d+)\\.$", "$1");

		// the amend tab lists the pending mortgage advance orders (DSO503004) with their own values,
		// which it keeps locked: its button re-sends them, which cancels the order
		a.findViewById(R.id.btn_amend_mortgage_order_action).performClick();
		// Waits until the amend tab shows this order's number and its cancel button is enabled.
		assertTrue(app.until(() -> no.equals(text(a, R.id.et_amend_order_no_mortgage_order_action).trim())
				&& a.findViewById(R.id.btn_amend_cancel_mortgage_order_action).isEnabled(), 15000));
		assertEquals("100", text(a, R.id.et_amend_volume_mortgage_order_action));
		ShadowAlertDialog.reset();
		a.findViewById(R.id.btn_amend_cancel_mortgage_order_action).performClick();
		answer = confirmAndAnswer();
		assertTrue(answer, answer.contains(no));
		// Opens the amend tab again after the cancel. until(() -> false, 1000) only waits the full
		// second, so the field is read after any reload.
		a.findViewById(R.id.btn_amend_mortgage_order_action).performClick();
		app.until(() -> false, 1000);
		assertEquals("", text(a, R.id.et_amend_order_no_mortgage_order_action).trim());
	}
}
