/*
 * Drives the logged-in app through its five tab popups and the screens each one opens. It then
 * checks back handling, the paged news and notice lists with their detail views, the support call
 * from two entry points, and the settings screen's stored toggles and exit. It also covers the
 * language switch that restarts through an alarm, and the idle-session dialog. Most tests call
 * login(), which stores a fresh AppDriver in the driver field, and endApp tears the app down after
 * each test through the static AppDriver.end. Expected rows come from the shared server's Market,
 * so each list is compared against the same data the app receives.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.AccountFundTranferMainSubViewActivity;
import com.lorvidor.activity.AccountFundTranferViewActivity;
import com.lorvidor.activity.AccountSecuredLoanViewActivity;
import com.lorvidor.activity.AccountSubscriptionViewActivity;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.GateViewActivity;
import com.lorvidor.activity.InstallActivity;
import com.lorvidor.activity.LoginActivity;
import com.lorvidor.activity.MTSApplication;
import com.lorvidor.activity.MainAccountActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainNewsActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarKetStockViewActivity;
import com.lorvidor.activity.MarketBoardActivity;
import com.lorvidor.activity.MarketMatchingActivity;
import com.lorvidor.activity.NewsNoticeActivity;
import com.lorvidor.activity.NewsViewActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.lorvidor.activity.StockTransferMainSubViewActivity;
import com.lorvidor.activity.SupportActivity;
import com.lorvidor.activity.TradeAdvanceOrderActivity;
import com.lorvidor.activity.TradeMortgageOrderActionActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import standin.Market;
import standin.TradingServer;

/**
 * The tab popups and their screens, back, news and notices with paging and detail, the support
 * call, the settings, and the session rule; through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

	/**
	 * Runs after every test so the next launch starts with no app running; tests that build their
	 * own AppDriver depend on this as much as those that use login().
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * Market data of the process-wide server; its news and notices are the values the screens must
	 * show.
	 */
	private final Market market = TradingServer.shared().market;

	@Test
	public void eachTabItemOpensItsScreenAndBackSteps() {
		AppDriver app = new AppDriver().launch();
		MainActivity main = app.login("demo", "123456", "1234");
		// groups[tab] is the ActivityGroup that must host every screen of that tab, and
		// screens[tab] lists the screens in popup order. So screens[tab][pos] is what
		// app.open(main, tab, pos) must show; for example tab 4, pos 2 must give
		// NewsNoticeActivity inside MainNewsActivity.
		Class<?>[] groups = { MainMarketActivity.class, MainStockActivity.class, MainTradeActivity.class,
				MainAccountActivity.class, MainNewsActivity.class };
		Class<?>[][] screens = {
				{ MarKetStockViewActivity.class, MarketMatchingActivity.class, MarketBoardActivity.class, MarKetInfoActivity.class },
				{ StockCurrentPriceActivity.class, StockGroupDetailsActivity.class, TradeQuickOrderActivity.class },
				{ TradeAdvanceOrderActivity.class, TradeOrderActivity.class, TradeMortgageOrderActionActivity.class },
				{ AccountSecuredLoanViewActivity.class, AccountSubscriptionViewActivity.class, StockTransferMainSubViewActivity.class,
						AccountFundTranferMainSubViewActivity.class, AccountFundTranferViewActivity.class, AccountViewActivity.class },
				{ InstallActivity.class, SupportActivity.class, NewsNoticeActivity.class, NewsViewActivity.class } };
		for (int tab = 0; tab < screens.length; tab++) {
			for (int pos = 0; pos < screens[tab].length; pos++) {
				Activity shown = app.open(main, tab, pos);
				// Waiting for the socket to go quiet keeps replies meant for one screen from
				// landing on the next screen the loop opens.
				settle(app, main);
				// The latest popup window is the tab's item menu, and its child count must equal
				// the number of screens listed for the tab. An added or removed menu item
				// therefore fails here before the class checks run.
				ViewGroup items = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
				assertEquals(screens[tab].length, items.getChildCount());
				assertEquals(tab + "/" + pos, screens[tab][pos], shown.getClass());
				assertEquals(groups[tab], shown.getParent().getClass());
				assertEquals(tab, main.getTabHost().getCurrentTab());
			}
		}

		// Back on a tab's screen returns to the one opened before it in that tab.
		ActivityGroup news = (ActivityGroup) main.getCurrentActivity();
		// After the loop the last screen opened is tab 4, pos 3 (NewsViewActivity), and the one
		// before it in that tab is pos 2. One back inside the news group must therefore land on
		// NewsNoticeActivity, once step has run the group's back handling.
		news.onBackPressed();
		app.step();
		assertEquals(NewsNoticeActivity.class, news.getLocalActivityManager().getCurrentActivity().getClass());

		// Back on MainActivity itself leaves the app.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Leaving needs all three: MainActivity finishing, the own process recorded as killed by
		// ShadowProcess, and the shared socket disconnected.
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(SocketManager.getInstance(main).isSockerConnect());
	}

	@Test
	public void readMarketNewsPageByPageAndOpenOne() {
		MainActivity main = login();
		AppDriver app = driver;
		// Tab 4, pos 3 is the market news screen; its list fills asynchronously, so counts are
		// read only after until sees rows.
		NewsViewActivity screen = (NewsViewActivity) app.open(main, 4, 3);
		ListView list = screen.findViewById(R.id.news_view_controller_listview);
		// The list shows only articles dated up to today, newest first, so more than ten are
		// needed for a second page to exist.
		List<Market.Article> news = newestFirst(market.news);
		assertTrue(news.size() > 10);
		assertTrue(app.until(() -> list.getCount() > 0, 10000));
		// The first answer holds one page of ten rows, and each row's detail line reads "date time
		// : writer".
		assertEquals(10, list.getCount());
		assertEquals(news.get(0).title, rowText(list, 0, R.id.news_notice_items_txt_title));
		assertEquals(news.get(0).date + " " + news.get(0).time + " : " + news.get(0).writer,
				rowText(list, 0, R.id.news_notice_items_txt_details));

		// back from Support, and on a date, the list loads afresh: its first page once
		app.open(main, 4, 1);
		// Opening pos 1 (support) and then pos 3 again must bring back the same NewsViewActivity
		// instance. Its list must again show exactly one page instead of the pages loaded before.
		assertSame(screen, app.open(main, 4, 3));
		settle(app, main);
		assertEquals(10, list.getCount());
		screen.findViewById(R.id.news_view_controller_btn_select_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2025, Calendar.JUNE, 12); // the newest article's: all of them
		// Confirming the picker reloads the list for that date, which again shows only its first
		// ten rows.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(app, main);
		assertEquals(10, list.getCount());

		// Selecting the last row takes the list to its end, which makes the screen request further
		// pages until every article up to today is listed.
		list.setSelection(list.getCount() - 1);
		assertTrue(app.until(() -> list.getCount() == news.size(), 10000));
		assertEquals(news.get(news.size() - 1).title, rowText(list, news.size() - 1, R.id.news_notice_items_txt_title));

		// Index 11 lies on the second page, so this proves rows from a later page open their own
		// article. The detail layout replaces the main layout and shows the date without the time.
		Market.Article a = news.get(11);
		list.performItemClick(null, 11, 11);
		assertTrue(app.until(() -> screen.findViewById(R.id.news_view_controller_layout_details).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, screen.findViewById(R.id.news_view_controller_layout_main).getVisibility());
		assertEquals(a.title, text(screen, R.id.news_view_controller_details_txt_title));
		assertEquals(a.date + " : " + a.writer, text(screen, R.id.news_view_controller_details_txt_details));
		assertEquals(a.contents, text(screen, R.id.news_view_controller_details_txt_content));
	}

	/**
	 * Set by login() and by the tests that launch on their own; it must be assigned before a test
	 * calls open, until or login on it.
	 */
	private AppDriver driver;

	@Test
	public void readNoticesPageByPageAndOpenOne() {
		MainActivity main = login();
		// Tab 4, pos 2 is the notice screen; unlike news rows, notice rows put the writer first:
		// "writer : date time".
		NewsNoticeActivity screen = (NewsNoticeActivity) driver.open(main, 4, 2);
		ListView list = screen.findViewById(R.id.news_notice_listview);
		List<Market.Article> notices = newestFirst(market.notices);
		assertTrue(notices.size() > 10);
		assertTrue(driver.until(() -> list.getCount() > 0, 10000));
		assertEquals(10, list.getCount());
		Market.Article first = notices.get(0);
		assertEquals(first.title, rowText(list, 0, R.id.news_notice_items_txt_title));
		assertEquals(first.writer + " : " + first.date + " " + first.time, rowText(list, 0, R.id.news_notice_items_txt_details));

		list.setSelection(list.getCount() - 1);
		assertTrue(driver.until(() -> list.getCount() == notices.size(), 10000));

		// Index 10 is the first row of the second page. The detail drops the time, giving "writer
		// : date", and the list itself turns GONE.
		Market.Article a = notices.get(10);
		list.performItemClick(null, 10, 10);
		assertTrue(driver.until(() -> screen.findViewById(R.id.news_notice_layout_details).getVisibility() == View.VISIBLE, 10000));
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(a.title, text(screen, R.id.news_notice_txt_title));
		assertEquals(a.writer + " : " + a.date, text(screen, R.id.news_notice_txt_details));
		assertEquals(a.contents, text(screen, R.id.news_notice_txt_content));
	}

	@Test
	public void callSupportFromLoginAndNewsTab() {
		driver = new AppDriver().launch();
		// Support is reached here before any login, from the login screen's own button.
		LoginActivity login = driver.waitFor(LoginActivity.class, 30000);
		login.findViewById(R.id.btn_support).performClick();
		SupportActivity support = driver.waitFor(SupportActivity.class, 5000);
		assertNotNull(support);
		support.findViewById(R.id.btn_call_support).performClick();
		driver.step();
		// The call is looked for among the intents the driver records in its external list.
		assertCall(driver.external);

		// Finishing support returns to the login screen, so the same launch can go on to log in.
		support.finish();
		MainActivity main = driver.login("demo", "123456", "1234");
		// Clearing the recorded intents makes the second assertCall count only the call started
		// from the news tab's support screen.
		driver.external.clear();
		driver.open(main, 4, 1).findViewById(R.id.btn_call_support).performClick();
		driver.step();
		assertCall(driver.external);
	}

	@Test
	public void settingsInTheTabHostKeepScreenOnUse3gAndExit() throws Exception {
		MainActivity main = login();
		InstallActivity settings = (InstallActivity) driver.open(main, 4, 0);
		// The version line must read "Version " followed by the installed package's versionName.
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		assertNotNull(version);
		assertEquals("Version " + version, text(settings, R.id.txt_app_version));
		// Inside the tab host the exit row is visible; reached from the login screen it is GONE,
		// as the language test checks.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.linear_install_exit).getVisibility());

		// The keep-screen-on toggle must set the flag on MainActivity's window, not only store a
		// preference.
		settings.findViewById(R.id.toggle_wake_lock).performClick();
		assertTrue(keepsScreenOn(main));
		settings.findViewById(R.id.toggle_used_3g).performClick();
		assertTrue(Utils.loadBooleanPreferences(Utils.sharedPreferences, "used3g"));

		settings.findViewById(R.id.btn_exit_app).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals(settings.getString(R.string.exit_confirm_message), shadowOf(exit).getMessage().toString());
		// Confirming exit must call System.exit(0). exitStatus intercepts that request so the test
		// JVM keeps running, and idling the main looper runs the work the click posted.
		assertEquals(Integer.valueOf(0), exitStatus(() -> {
			exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));

		// The next start remembers keep-screen-on and 3G; switching keep-screen-on off clears the flag.
		MainActivity again = login();
		// A new MainActivity shows that a real restart happened, and keep-screen-on must be
		// applied on it from the saved setting.
		assertNotSame(main, again);
		assertTrue(keepsScreenOn(again));
		InstallActivity settings2 = (InstallActivity) driver.open(again, 4, 0);
		assertTrue(((ToggleButton) settings2.findViewById(R.id.toggle_used_3g)).isChecked());
		settings2.findViewById(R.id.toggle_wake_lock).performClick();
		assertFalse(keepsScreenOn(again));
		// Turning the toggle off must also store false under "keeponsrceen".
		assertFalse(Utils.loadBooleanPreferences(Constant.sharedPreferences, "keeponsrceen"));
	}

	@Test
	public void languageChosenOnTheLoginScreenRestartsTheAppInIt() {
		driver = new AppDriver().launch();
		LoginActivity login = driver.waitFor(LoginActivity.class, 30000);
		// From the login screen the settings screen hides its exit row.
		login.findViewById(R.id.btn_install).performClick();
		InstallActivity settings = driver.waitFor(InstallActivity.class, 5000);
		assertEquals(View.GONE, settings.findViewById(R.id.linear_install_exit).getVisibility());

		settings.findViewById(R.id.btn_change_language).performClick();
		Dialog languages = ShadowDialog.getLatestDialog();
		ListView list = languages.findViewById(R.id.dialoglist);
		// The language dialog lists three choices; tapping position 1 raises a confirm dialog.
		assertEquals(3, list.getCount());
		list.performItemClick(null, 1, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// Here the confirm's negative button is the one that exits, with status 0.
		assertEquals(Integer.valueOf(0), exitStatus(() -> {
			confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		// Before exiting, the app schedules an alarm whose pending intent starts GateViewActivity;
		// that alarm is how the app comes back in the chosen language.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) settings.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm restart = alarms.getNextScheduledAlarm();
		assertEquals(GateViewActivity.class.getName(), shadowOf(restart.operation).getSavedIntent().getComponent().getClassName());

		// A second launch plays the restart; it must pick up the saved choice, so
		// Constant.Language reads "E".
		driver = new AppDriver().launch();
		LoginActivity english = driver.waitFor(LoginActivity.class, 30000);
		assertEquals("E", Constant.Language);
		String shown = ((Button) english.findViewById(R.id.btn_login)).getText().toString();
		// The login label resolved under an English configuration must equal the button's text.
		// Resolved under an empty locale it gives the default resource, which must differ, proving
		// the button does not show the default strings.
		Configuration en = new Configuration(english.getResources().getConfiguration());
		en.setLocale(Locale.ENGLISH);
		assertEquals(RuntimeEnvironment.getApplication().createConfigurationContext(en).getString(R.string.lbl1_login), shown);
		Configuration vi = new Configuration(en);
		vi.setLocale(new Locale(""));
		assertNotEquals(RuntimeEnvironment.getApplication().createConfigurationContext(vi).getString(R.string.lbl1_login), shown);
	}

	@Test
	public void sessionDialogOnlyAfterTheTimeout() {
		// sessionTimeout counts hours; for example a value of 2 gives 7,200,000 ms.
		long hours = MTSApplication.sessionTimeout * 3600000L;
		MainActivity main = login();
		// Whatever dialog exists once login ends (possibly null) is the baseline; only a dialog
		// raised later counts.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// One minute short of the timeout, opening a screen must not raise a dialog, so the latest
		// dialog stays the same object.
		MTSApplication.theLastActiveTime = new Date(System.currentTimeMillis() - hours + 60000);
		driver.open(main, 4, 2);
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// A fresh login gives a new main activity. With the last activity exactly one timeout ago,
		// the boundary counts as expired, and the next screen opening shows the session dialog.
		main = login();
		MTSApplication.theLastActiveTime = new Date(System.currentTimeMillis() - hours);
		driver.open(main, 4, 2);
		AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, timeout);
		assertTrue(timeout.isShowing());
		// The dialog's positive button must end the app with status 0.
		assertEquals(Integer.valueOf(0), exitStatus(() -> {
			timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
	}

	/**
	 * Launches a new app, logs in with the demo account and keeps the driver in the field for the
	 * test's later calls.
	 */
	private MainActivity login() {
		driver = new AppDriver().launch();
		MainActivity main = driver.login("demo", "123456", "1234");
		assertNotNull(main);
		return main;
	}

	/** Runs the looper until the main socket has been quiet for a moment, so each screen gets its own answers. */
	private static void settle(AppDriver app, Context context) {
		// The boolean from until is ignored, so a socket that keeps talking for 5000 ms ends the
		// wait without failing. Example: a request at t and an answer at t+100 let the wait end
		// once the clock passes t+400.
		SocketManager socket = SocketManager.getInstance(context);
		app.until(() -> System.currentTimeMillis()
				- Math.max(socket.theLastReceiveTime.getTime(), socket.theLastRequestTime.getTime()) > 300, 5000);
	}

	/**
	 * True when the window's FLAG_KEEP_SCREEN_ON bit is set, whatever the other flags are.
	 */
	private static boolean keepsScreenOn(MainActivity main) {
		return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/** One call was started, to the support number (the other intents are the system's own). */
	private static void assertCall(List<Intent> external) {
		// Only ACTION_CALL intents are collected, and the list must be exactly the one number, so
		// no call or two calls both fail.
		List<String> calls = new ArrayList<>();
		for (Intent i : external)
			if (Intent.ACTION_CALL.equals(i.getAction()))
				calls.add(i.getDataString());
		assertEquals(List.of("tel:+15555550100"), calls);
	}

	/** The articles of the server on or before today, newest first, as the lists show them. */
	private static List<Market.Article> newestFirst(List<Market.Article> articles) {
		// Dates compare as text, which orders correctly only when the articles share the
		// fixed-width form Utils.getDateCurrent produces.
		String today = Utils.getDateCurrent(new Date());
		List<Market.Article> out = new ArrayList<>();
		for (Market.Article a : articles)
			if (a.date.compareTo(today) <= 0)
				out.add(a);
		// Sorting on date followed by time and then reversing puts, for two articles of the same
		// day, the later time first.
		out.sort(Comparator.comparing((Market.Article a) -> a.date + a.time).reversed());
		return out;
	}

	private static String rowText(ListView list, int position, int id) {
		// With a null convertView the adapter renders a fresh row for any position, including rows
		// scrolled off screen, without touching the visible children.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}


	/** Runs the action with System.exit refused; returns the status it asked for, or null. */
	private static Integer exitStatus(Runnable action) {
		// Allows every permission so that restoring the previous manager and the rest of the run
		// go on. It turns only exit requests into a recorded status plus a SecurityException,
		// which stops the exit.
		class NoExit extends SecurityManager {
			Integer status;

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				this.status = status;
				throw new SecurityException("exit " + status);
			}
		}
		NoExit trap = new NoExit();
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(trap);
		try {
			action.run();
		} catch (SecurityException e) {
			if (trap.status == null)
				throw e;
		} finally {
			// The previous manager is restored even when the action throws, so later tests do not
			// run under the trap.
			System.setSecurityManager(before);
		}
		return trap.status;
	}
}
