package com.lorvidor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Util.Utils;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Market;
import standin.TradingServer;

/** Jobs 28-36: the account tab's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private AppDriver app;
	private MainActivity main;

	/** Starts the app, logs in as demo and picks the account popup's item. */
	private Activity open(int item) {
		app = new AppDriver().launch();
		main = app.login("demo", "123456", "1234");
		assertNotNull("main screen", main);
		return app.open(main, 3, item);
	}

	private static String text(Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private boolean listed(ListView list, int rows) {
		return list.getAdapter() != null && list.getAdapter().getCount() >= rows;
	}

	private Activity front(MainActivity main) {
		return ((ActivityGroup) main.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void balanceAndHoldings_showAccountStateAndOpenSellOrder() {
		Market.Account a = TradingServer.shared().market.accounts.get("069C00000101");
		Activity screen = open(5);
		assertTrue(screen instanceof AccountViewActivity);
		ListView list = screen.findViewById(R.id.account_view_balance_list);
		assertTrue("balance rows", app.until(() -> listed(list, 1), 10000));
		assertEquals(Utils.formatStockVolume(a.cash), text(screen, R.id.account_view_balance_tv_deposit));
		assertEquals(Utils.formatStockVolume(a.availableCash()), text(screen, R.id.account_view_balance_tv_t_1));
		assertEquals(a.holdings.values().stream().filter(h -> h.quantity > 0).count(), list.getAdapter().getCount());

		screen.findViewById(R.id.account_view_btn_stock_balance).performClick();
		ListView stocks = screen.findViewById(R.id.account_view_stock_balance_list);
		assertTrue("holding rows", app.until(() -> listed(stocks, 1), 10000));
		stocks.performItemClick(null, 0, 0);
		assertTrue("sell order", app.until(() -> front(main) instanceof TradeOrderActivity, 10000));
	}

	@Test
	public void orderHistory_listsTodaysOrderAndReopensItForAmend() {
		Market.Stock vnm = TradingServer.shared().market.stock("VNM");
		assertEquals("", TradingServer.shared().exchange().placeOrder("069C00000101", "1111", "VNM", 'B', vnm.floor, 10));
		Activity screen = open(5);
		screen.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView list = screen.findViewById(R.id.account_view_order_history_list);
		assertTrue("order rows", app.until(() -> listed(list, 1), 10000));
		assertTrue(text(screen, R.id.account_view_order_history_tv_count).endsWith(": " + list.getAdapter().getCount()));
		list.performItemClick(null, 0, 0);
		assertTrue("amend tab", app.until(() -> front(main) instanceof TradeOrderActivity, 10000));
	}
}
