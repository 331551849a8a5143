/*
 * Drives the account tab's screens end to end. Each test launches the app through AppDriver, logs
 * in, opens one item of the account popup and taps views. It waits with app.until for the
 * TradingServer replies, then asserts on the screen and on the shared Market's accounts, holdings
 * and orders. Expected figures come from the same Market objects the server answers from, so
 * balances before and after a transfer, loan or subscription can be compared directly. A new
 * dialog is recognised by comparing Robolectric's latest dialog with the one captured before a
 * tap.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Util.Utils;
import com.lorvidor.activity.AccountSubscriptionDetailsActivity;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.EnterSecuredLoanViewActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.NumberFormat;
import java.util.Calendar;

import standin.Market;
import standin.TradingServer;

/** The account tab's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs after every test, failed ones included, so the next test launches the app from a fresh
	 * start.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * Set by open; the tests call until, step and inTab on it and read main, so open must run
	 * before either is used.
	 */
	private AppDriver app;
	private MainActivity main;

	/** Starts the app, logs in as demo and picks the account popup's item. */
	private Activity open(int item) {
		// Logs in with demo's password and card code; item is the row of the account popup, for
		// example 5 opens AccountViewActivity and 3 the cash transfer between sub-accounts.
		return open("demo", "123456", "1234", item);
	}

	private Activity open(String user, String password, String card, int item) {
		app = new AppDriver().launch();
		main = app.login(user, password, card);
		assertNotNull("main screen", main);
		// Tab index 3 is the one whose popup is opened; the result is whatever activity that item
		// starts.
		return app.open(main, 3, item);
	}

	private boolean listed(ListView list, int rows) {
		// True once the list has an adapter with at least rows rows; a null adapter counts as not
		// loaded yet, so this can be polled before the first reply.
		return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
	}

	private static AlertDialog dialog() {
		// Robolectric's record of the most recently created AlertDialog; it may be null before any
		// dialog, or an older one already dismissed.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog d) {
		// Returns an empty string for no dialog, so a comparison with an expected message fails as
		// an assertion rather than a NullPointerException.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** Waits for a new dialog after the given one and returns its message. */
	private String nextMessage(AlertDialog before) {
		// A dialog counts as new only when it is a different object from before and is showing; a
		// null before accepts any shown dialog.
		assertTrue("dialog", app.until(() -> dialog() != null && dialog() != before && dialog().isShowing(), 10000));
		return message(dialog());
	}

	/** Picks the row of the popup list shown last that starts with the label. */
	private static void pick(String label) {
		// Relies on the popup being the latest dialog and on each row's toString starting with its
		// label; the first match wins, so a label that prefixes two rows picks the earlier one.
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItemAtPosition(i).toString().startsWith(label)) {
				// The position is passed as the row id too, with no row view.
				items.performItemClick(null, i, i);
				return;
			}
		}
		// Reached only when no row starts with the label.
		fail("no " + label);
	}

	private static void type(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	@Test
	public void balanceAndHoldings_showAccountStateAndOpenSellOrder() {
		// Account 069C00000101 is demo's first sub-account; its fields give the expected values.
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(5);
		assertTrue(screen instanceof AccountViewActivity);
		ListView list = screen.findViewById(R.id.account_view_balance_list);
		// The balance comes from the server, so the summary fields are read only after at least
		// one row has arrived.
		assertTrue("balance rows", app.until(() -> listed(list, 1), 10000));
		// Deposit shows total cash and the T+1 field shows availableCash, both through the app's
		// Utils.formatStockVolume, so the strings match exactly.
		assertEquals(Utils.formatStockVolume(a.cash), text(screen, R.id.account_view_balance_tv_deposit));
		assertEquals(Utils.formatStockVolume(a.availableCash()), text(screen, R.id.account_view_balance_tv_t_1));
		// Only holdings with a positive quantity appear as rows.
		assertEquals(a.holdings.values().stream().filter(h -> h.quantity > 0).count(), list.getAdapter().getCount());

		screen.findViewById(R.id.account_view_btn_stock_balance).performClick();
		ListView stocks = screen.findViewById(R.id.account_view_stock_balance_list);
		assertTrue("holding rows", app.until(() -> listed(stocks, 1), 10000));
		// Tapping a holding opens an order screen inside the same tab, which AppDriver.inTab
		// reports.
		stocks.performItemClick(null, 0, 0);
		assertTrue("sell order", app.until(() -> AppDriver.inTab(main) instanceof TradeOrderActivity, 10000));
	}

	@Test
	public void orderHistory_listsTodaysOrderAndReopensItForAmend() {
		Market.Stock vnm = TradingServer.shared().market.stock("VNM");
		// placeOrder returns an empty string on success; a buy at the floor plus a sell at the
		// ceiling give at least two rows for today.
		assertEquals("", TradingServer.shared().exchange().placeOrder("069C00000101", "1111", "VNM", 'B', vnm.floor, 10));
		assertEquals("", TradingServer.shared().exchange().placeOrder("069C00000101", "1111", "VNM", 'S', vnm.ceiling, 10));
		Activity screen = open(5);
		screen.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView list = screen.findViewById(R.id.account_view_order_history_list);
		assertTrue("order rows", app.until(() -> listed(list, 2), 10000));
		// The count label ends with ": " and the number of rows shown.
		assertTrue(text(screen, R.id.account_view_order_history_tv_count).endsWith(": " + list.getAdapter().getCount()));

		screen.findViewById(R.id.account_view_order_history_tv_type_1).performClick();
		// Sets the type filter to the sell row of the popup.
		pick(screen.getString(R.string.sell));
		screen.findViewById(R.id.account_view_order_history_tv_from_date).performClick();
		// The from-date tap opens a DatePickerDialog as the latest dialog; moving it seven days
		// back and pressing OK reloads the list with the sell filter.
		DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -7);
		from.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		from.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		// The expected count is every sell order the shared market holds for this account.
		long sells = TradingServer.shared().market.orders.stream().filter(o -> o.account == a && o.side == 'S').count();
		// The count label changes only once the filtered reply lands.
		assertTrue("sells only", app.until(() -> text(screen, R.id.account_view_order_history_tv_count).endsWith(": " + sells), 10000));
		list.performItemClick(null, 0, 0);
		assertTrue("amend tab", app.until(() -> AppDriver.inTab(main) instanceof TradeOrderActivity, 10000));
	}

	@Test
	public void orderHistory_aRowTappedWhileNewDatesLoadIsIgnored() {
		Market.Stock vnm = TradingServer.shared().market.stock("VNM");
		assertEquals("", TradingServer.shared().exchange().placeOrder("069C00000101", "1111", "VNM", 'B', vnm.floor, 10));
		Activity screen = open(5);
		screen.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView list = screen.findViewById(R.id.account_view_order_history_list);
		assertTrue("order rows", app.until(() -> listed(list, 1), 10000));
		screen.findViewById(R.id.account_view_order_history_tv_from_date).performClick();
		DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -7);
		from.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// Calling onClick directly with the positive button starts the reload while the old rows
		// are still in the adapter.
		from.onClick(from, DatePickerDialog.BUTTON_POSITIVE);
		// the old rows still show while the new range loads: a tap on one opens nothing
		list.performItemClick(null, 0, 0);
		// One driver step gives the tap a chance to act; the tab must still show the history
		// screen.
		app.step();
		assertTrue(AppDriver.inTab(main) == screen);
	}

	@Test
	public void marginAssetAndRights_showTheAccountsFiguresAndEntitlements() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(5);
		screen.findViewById(R.id.account_view_btn_margin).performClick();
		// Withdrawable on the margin screen must equal availableCash once the reply arrives.
		assertTrue("margin", app.until(() -> text(screen, R.id.account_view_margin_tv_withdrawable_amount)
				.equals(Utils.formatStockVolume(a.availableCash())), 10000));
		assertEquals(Utils.formatStockVolume(a.cash), text(screen, R.id.account_view_margin_tv_deposit));

		screen.findViewById(R.id.account_view_btn_asset).performClick();
		// The asset screen's cash total is compared with the default locale's NumberFormat, not
		// Utils.formatStockVolume.
		assertTrue("asset", app.until(() -> text(screen, R.id.account_view_asset_tv_cash_total)
				.equals(NumberFormat.getNumberInstance().format(a.cash)), 10000));

		screen.findViewById(R.id.account_view_btn_rights).performClick();
		ListView rights = screen.findViewById(R.id.account_view_rights_list);
		assertTrue("rights", app.until(() -> listed(rights, 2), 10000));
		// Exactly two entitlements are expected, so a third row fails even though listed only
		// waited for two.
		assertEquals(2, rights.getAdapter().getCount());
	}

	@Test
	public void cashBetweenSubAccounts_movesWithinWithdrawableAndListsIt() {
		Market m = TradingServer.shared().market;
		Market.Account a = m.accounts.get("069C00000101"), b = m.accounts.get("069C00000102");
		// cashTransfer returns only after the sender's withdrawable amount has arrived, so the
		// screen has a limit to check against.
		Activity screen = cashTransfer();
		// With 01 as sender the receiver is the other sub-account, written with a dash before its
		// two-digit suffix.
		assertEquals("069C000001-02", text(screen, R.id.account_fund_transfer_mainsub_account_receive));
		AlertDialog before = dialog();
		// One more than withdrawable is refused on the screen with no dialog at all, checked by
		// the latest dialog still being before.
		type(screen, R.id.account_fund_transfer_mainsub_transfer_amount, Long.toString(a.availableCash() + 1));
		screen.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		assertTrue("over withdrawable: no dialog", dialog() == before);

		// b's cash before the move; exactly 1000000 must arrive after confirming.
		long cash = b.cash;
		type(screen, R.id.account_fund_transfer_mainsub_transfer_amount, "1000000");
		screen.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		AlertDialog confirm = dialog();
		// The positive button sends the transfer; nextMessage then waits for the result dialog
		// that follows the confirm.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Chuyển tiền thành công.", nextMessage(confirm));
		assertEquals(cash + 1000000, b.cash);

		screen.findViewById(R.id.account_fund_transfer_mainsub_txt_name_account).performClick();
		// Picking 02 in the account popup makes it the sender, flips the receiver to 01 and
		// reloads withdrawable for 02.
		pick("069C000001-02/9999");
		assertTrue("sender 02", app.until(() -> text(screen, R.id.account_fund_transfer_mainsub_withdraw_count)
				.equals(Utils.formatStockVolume(b.availableCash())), 10000));
		assertEquals("069C000001-01", text(screen, R.id.account_fund_transfer_mainsub_account_receive));
		// Moves 1000000 back the other way and checks it reaches a.
		long back = a.cash;
		type(screen, R.id.account_fund_transfer_mainsub_transfer_amount, "1000000");
		screen.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		confirm = dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Chuyển tiền thành công.", nextMessage(confirm));
		assertEquals(back + 1000000, a.cash);

		screen.findViewById(R.id.account_fund_transfer_mainsub_btn_list).performClick();
		ListView list = screen.findViewById(R.id.lst_fund_transfer_mainsub);
		// The history tab must list at least the transfers just made.
		assertTrue("history", app.until(() -> listed(list, 1), 10000));
	}

	/** Opens cash between sub-accounts, once it shows what 069C00000101 may withdraw. */
	private Activity cashTransfer() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(3);
		// Waits until the withdrawable label equals account 01's availableCash as the app formats
		// it.
		assertTrue("balance", app.until(() -> text(screen, R.id.account_fund_transfer_mainsub_withdraw_count)
				.equals(Utils.formatStockVolume(a.availableCash())), 10000));
		return screen;
	}

	@Test
	public void cashTransferList_opensAgainAfterTheTransferTab() {
		Activity screen = cashTransfer();
		type(screen, R.id.account_fund_transfer_mainsub_transfer_amount, "1000000");
		screen.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		AlertDialog confirm = dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Chuyển tiền thành công.", nextMessage(confirm));
		ListView list = screen.findViewById(R.id.lst_fund_transfer_mainsub);
		// First visit to the history list.
		screen.findViewById(R.id.account_fund_transfer_mainsub_btn_list).performClick();
		assertTrue("history", app.until(() -> listed(list, 1), 10000));
		// Going to the transfer tab and back must load the history a second time rather than leave
		// it empty.
		screen.findViewById(R.id.account_fund_transfer_mainsub_btn_fund).performClick();
		screen.findViewById(R.id.account_fund_transfer_mainsub_btn_list).performClick();
		assertTrue("history again", app.until(() -> listed(list, 1), 10000));
	}

	@Test
	public void cashBetweenSubAccounts_confirmBeforeTheBalanceComesOpensNothing() {
		Activity screen = cashTransfer();
		AlertDialog before = dialog();
		// the transfer tab asks for the balance again; confirm is tapped before it comes
		screen.findViewById(R.id.account_fund_transfer_mainsub_btn_fund).performClick();
		type(screen, R.id.account_fund_transfer_mainsub_transfer_amount, "1000000");
		screen.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		assertTrue("no dialog", dialog() == before);
	}

	@Test
	public void stocksBetweenSubAccounts_needAQuantityThenMoveAndAreListed() {
		Market m = TradingServer.shared().market;
		Activity screen = open(2);
		// Waits until the first holding's code has been filled in.
		assertTrue("stocks", app.until(() -> !text(screen, R.id.account_stock_transfer_mainsub_stock_code).isEmpty(), 10000));
		String code = text(screen, R.id.account_stock_transfer_mainsub_stock_code);
		// With both quantity fields empty, confirm must give the enter-quantity message.
		type(screen, R.id.account_stock_transfer_mainsub_transfer_transfer_quantity, "");
		type(screen, R.id.account_stock_transfer_mainsub_transfer_limit_quantity, "");
		AlertDialog before = dialog();
		screen.findViewById(R.id.account_stock_transfer_mainsub_confirm).performClick();
		assertEquals(screen.getString(R.string.quantity_enter_message), nextMessage(before));

		// Receiver 02's holding in that code before the move.
		long held = m.accounts.get("069C00000102").holding(code).quantity;
		type(screen, R.id.account_stock_transfer_mainsub_transfer_transfer_quantity, "10");
		// Transfers 10 with 0 limited; after the success message 02's holding must be 10 higher.
		type(screen, R.id.account_stock_transfer_mainsub_transfer_limit_quantity, "0");
		screen.findViewById(R.id.account_stock_transfer_mainsub_confirm).performClick();
		AlertDialog confirm = dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Chuyển chứng khoán thành công.", nextMessage(confirm));
		assertEquals(held + 10, m.accounts.get("069C00000102").holding(code).quantity);

		screen.findViewById(R.id.account_stock_transfer_mainsub_btn_list).performClick();
		ListView list = screen.findViewById(R.id.lst_stock_transfer_mainsub);
		assertTrue("history", app.until(() -> listed(list, 1), 10000));
	}

	@Test
	public void banking_transfersToTheRegisteredAccountAndCancelsIt() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(4);
		// Waits until the registered bank account is shown as the receiver.
		assertTrue("receiver", app.until(() -> text(screen, R.id.account_receive).equals("0011-0011001234567"), 10000));
		long cash = a.cash;
		type(screen, R.id.transfer_amount, "500000");
		screen.findViewById(R.id.account_fund_transfer_confirm).performClick();
		AlertDialog confirm = dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Chuyển tiền thành công.", nextMessage(confirm));
		// The 500000 leaves account 01 as soon as the transfer succeeds.
		assertEquals(cash - 500000, a.cash);

		screen.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView list = screen.findViewById(R.id.lst_fund_transfer);
		assertTrue("history", app.until(() -> listed(list, 1), 10000));
		list.performItemClick(null, 0, 0);
		// Opening a history row shows a dialog; it is kept so the cancel prompt can be told apart
		// from it.
		AlertDialog result = dialog();
		screen.findViewById(R.id.fund_transfer_btn_cancel_request).performClick();
		AlertDialog ask = dialog();
		assertTrue(ask != result);
		// On the cancel prompt the negative button carries out the cancel, as the cancel success
		// message follows it.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Hủy chuyển tiền thành công.", nextMessage(ask));
		// Cancelling returns the 500000, so cash is back where it was before the transfer.
		assertEquals(cash, a.cash);
	}

	@Test
	public void subscription_refusesBadQuantitiesAndAppliesWithinCash() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(1);
		ListView paid = screen.findViewById(R.id.account_subscription_list_paid);
		assertTrue("rights to subscribe", app.until(() -> listed(paid, 1), 10000));
		long cash = a.cash;
		// Leaves 50000 above blockedCash while the details screen loads its available amount; the
		// finally block restores cash even when the wait fails.
		a.cash = a.blockedCash + 50000;
		try {
			paid.performItemClick(null, 0, 0);
			assertTrue("details", app.until(() -> AppDriver.inTab(main) instanceof AccountSubscriptionDetailsActivity
					&& !text(AppDriver.inTab(main), R.id.account_subscription_details_txt_avail_amt).isEmpty(), 10000));
		} finally {
			a.cash = cash;
		}
		Activity details = AppDriver.inTab(main);
		int available = Integer.parseInt(text(details, R.id.account_subscription_details_txt_avail_qty));
		// Three refusals in order: 0 asks for a quantity, one over the available quantity
		// overflows it, and 6 overflows the amount. The final assertion shows 5 units cost 50000,
		// so 6 need 60000, over the 50000 the screen loaded.
		String[][] refused = { { "0", screen.getString(R.string.quantity_enter_message) },
				{ Integer.toString(available + 1), screen.getString(R.string.overflow_quantity_message) },
				{ "6", screen.getString(R.string.overflow_amount_message) } };
		for (String[] r : refused) {
			type(details, R.id.account_subscription_details_edt_ask_qty, r[0]);
			// Each refusal must be a new dialog after the one captured here.
			AlertDialog before = dialog();
			details.findViewById(R.id.account_subscription_details_btn_register).performClick();
			assertEquals(r[1], nextMessage(before));
		}
		type(details, R.id.account_subscription_details_edt_ask_qty, "5");
		details.findViewById(R.id.account_subscription_details_btn_register).performClick();
		AlertDialog confirm = dialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Đăng ký mua thành công.", nextMessage(confirm));
		// Measured against the restored cash, registering 5 units took exactly 50000.
		assertEquals(cash - 50000, a.cash);
	}

	@Test
	public void subscription_listShowsWhatIsLeftAndAFullOneIsCancelled() {
		// test2's first account, whose cash is compared at the end.
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000201");
		Activity screen = open("test2", "abc123", "5678", 1);
		ListView paid = screen.findViewById(R.id.account_subscription_list_paid);
		// Waits until the first row offers 100 units.
		assertTrue("ACV", app.until(() -> "100".equals(text(paid, 0, R.id.account_subscription_items_txt_available_quantity)), 10000));
		long cash = a.cash;
		// Registering all 100 leaves 0; registering 100 again on the full one cancels it and
		// leaves 100, per the expected messages.
		String[][] steps = { { "Đăng ký mua thành công.", "0" }, { "Hủy đăng ký thành công.", "100" } };
		for (String[] step : steps) {
			paid.performItemClick(null, 0, 0);
			assertTrue("details", app.until(() -> AppDriver.inTab(main) instanceof AccountSubscriptionDetailsActivity
					&& !text(AppDriver.inTab(main), R.id.account_subscription_details_txt_avail_amt).isEmpty(), 10000));
			Activity details = AppDriver.inTab(main);
			type(details, R.id.account_subscription_details_edt_ask_qty, "100");
			AlertDialog before = dialog();
			details.findViewById(R.id.account_subscription_details_btn_register).performClick();
			AlertDialog confirm = dialog();
			assertTrue("confirm", confirm != before);
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertEquals(step[0], nextMessage(confirm));
			// Finishing the details screen hands control back to its parent group, and the paid
			// button then reloads the list.
			details.finish();
			screen.findViewById(R.id.account_subscription_btn_paid).performClick();
			assertTrue("left " + step[1], app.until(() -> step[1].equals(text(paid, 0,
					R.id.account_subscription_items_txt_available_quantity)), 10000));
		}
		// Subscribing and cancelling net out, so cash ends where it began.
		assertEquals(cash, a.cash);
	}

	@Test
	public void securedLoan_aGroupedAmountKeepsItsFormOnDone() {
		Activity screen = open(0);
		ListView sales = screen.findViewById(R.id.lv_enter_loan_account_secured_loan);
		assertTrue("loanable sales", app.until(() -> listed(sales, 1), 10000));
		sales.performItemClick(null, 0, 0);
		assertTrue("details", app.until(() -> AppDriver.inTab(main) instanceof EnterSecuredLoanViewActivity, 10000));
		Activity enter = AppDriver.inTab(main);
		// Typed through AppDriver.type, the field must show the amount with the default locale's
		// grouping.
		AppDriver.type(enter, R.id.et_loan_amt_enter_secured_loan, "1000000");
		String grouped = NumberFormat.getNumberInstance().format(1000000);
		assertEquals(grouped, text(enter, R.id.et_loan_amt_enter_secured_loan));
		((EditText) enter.findViewById(R.id.et_loan_amt_enter_secured_loan)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(grouped, text(enter, R.id.et_loan_amt_enter_secured_loan));
	}

	@Test
	public void securedLoan_refusesBadAmountsThenLendsOverSeveralSalesAndListsIt() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(0);
		ListView sales = screen.findViewById(R.id.lv_enter_loan_account_secured_loan);
		assertTrue("loanable sales", app.until(() -> listed(sales, 1), 10000));
		sales.performItemClick(null, 0, 0);
		assertTrue("details", app.until(() -> AppDriver.inTab(main) instanceof EnterSecuredLoanViewActivity
				&& listed(AppDriver.inTab(main).findViewById(R.id.lv_enter_secured_loan), 2), 10000));
		Activity enter = AppDriver.inTab(main);
		// The field starts with the loanable total; its text goes through Utils.ConverstoString
		// before parsing.
		long able = Long.parseLong(Utils.ConverstoString(text(enter, R.id.et_loan_amt_enter_secured_loan)));
		// 0 asks for an amount; one above the loanable total overflows it.
		String[][] refused = { { "0", screen.getString(R.string.amount_enter_message) },
				{ Long.toString(able + 1), screen.getString(R.string.overflow_amount_message) } };
		for (String[] r : refused) {
			type(enter, R.id.et_loan_amt_enter_secured_loan, r[0]);
			AlertDialog before = dialog();
			enter.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
			assertEquals(r[1], nextMessage(before));
		}
		long cash = a.cash;
		type(enter, R.id.et_loan_amt_enter_secured_loan, Long.toString(able - 1000));
		enter.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
		AlertDialog confirm = dialog();
		// On this confirm dialog the negative button sends the loan.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("Vay tiền bán thành công.", nextMessage(confirm));
		// Cash rises by exactly the lent amount.
		assertEquals(cash + able - 1000, a.cash);
		// Closing the success dialog reloads the sales list.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue("reloaded", app.until(() -> listed(enter.findViewById(R.id.lv_enter_secured_loan), 1), 10000));
		// Only 1000 is left to lend after able - 1000, so 2000 must overflow.
		type(enter, R.id.et_loan_amt_enter_secured_loan, "2000");
		AlertDialog success = dialog();
		enter.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
		assertEquals(screen.getString(R.string.overflow_amount_message), nextMessage(success));

		screen.findViewById(R.id.btn_loan_history_account_secured_loan).performClick();
		ListView history = screen.findViewById(R.id.lv_loan_history_account_secured_loan);
		// The loan history must list at least two rows.
		assertTrue("loan history", app.until(() -> listed(history, 2), 10000));
	}

	@Test
	public void securedLoan_listsTheSubAccountPickedInTheAccountPopup() {
		Activity screen = open(0);
		ListView sales = screen.findViewById(R.id.lv_enter_loan_account_secured_loan);
		assertTrue("loanable sales", app.until(() -> listed(sales, 1), 10000));
		// Opens the account popup on the loan screen.
		screen.findViewById(R.id.ln_lst_account_secured_loan_01).performClick();
		pick("069C000001-02");
		// 069C00000102 sold nothing
		assertTrue("no sales", app.until(() -> sales.getAdapter().getCount() == 0, 10000));
	}
}
