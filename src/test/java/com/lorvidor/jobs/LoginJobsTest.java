/*
 * Covers start-up and login through the app's own screens against TradingServer. It checks loading
 * the master lists into JStatus, input checks and the server's login error, and the OTP card
 * dialog with its error count and PIN. It also checks the view-only login without a card and
 * saving the user name and password across launches. tryLogin and answerOtp drive the login and
 * OTP dialogs and return the text they show, while confirm closes a message dialog. Expected
 * values are read from the shared Market.
 */
package com.lorvidor.jobs;

import static com.lorvidor.host.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.activity.LoginActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.host.AppDriver;
import com.shs.mts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Market;
import standin.Session;
import standin.TradingServer;

/**
 * Start and master files, log in, the OTP card or view
 * only, and remembering the user and password; through the app's screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * Runs after every test, failed ones included.
	 */
	@After
	public void endApp() {
		AppDriver.end();
	}

	/**
	 * The Market the server answers from, so expected lists and user records come from it.
	 */
	private final Market market = TradingServer.shared().market;

	@Test
	public void startLoadsMasterFilesAndOpensLogin() {
		AppDriver app = new AppDriver().launch();
		assertNotNull(app.waitFor(LoginActivity.class, 30000));
		List<String> issues = new ArrayList<>(), business = new ArrayList<>();
		// Expected issues are stocks whose separator is 01, 03, 11, 13 or 31, in the Market's
		// iteration order, which JStatus must match.
		for (Market.Stock s : market.stocks.values())
			if (s.separator.matches("01|03|11|13|31"))
				issues.add(s.code);
		// Business indices are those of kind 81.
		for (Market.Index x : market.indices.values())
			if (x.kind.equals("81"))
				business.add(x.code);
		assertEquals(issues, codes(JStatus.shared().issues));
		assertEquals(business, codes(JStatus.shared().business));
		// Each issue row carries its name under NAME.
		assertEquals(market.stocks.get(issues.get(0)).name, JStatus.shared().issues.get(0).get("NAME"));
	}

	@Test
	public void loginChecksInputAndServerAnswer() {
		AppDriver app = new AppDriver().launch();
		LoginActivity login = app.waitFor(LoginActivity.class, 30000);
		// An empty user or password gives the screen's own messages.
		assertEquals(login.getString(R.string.enter_account_message), tryLogin(app, login, "", "123456"));
		assertEquals(login.getString(R.string.enter_password_message), tryLogin(app, login, "demo", ""));
		// A wrong password returns the server's LOGIN_ERROR text.
		assertEquals(serverLoginError(), tryLogin(app, login, "demo", "654321"));

		// The name in another case still reaches demo, as the OTP title ends with demo's card
		// index.
		String otpTitle = tryLogin(app, login, "Demo", "123456");
		assertEquals(login.getString(R.string.otp_card_number_message) + market.users.get("demo").otpIndex, otpTitle);
		// The app's port constants must equal the ports the server listens on.
		assertEquals(TradingServer.shared().netPort, Constant.SOCKET_NEW_PORT);
		assertEquals(TradingServer.shared().autoPort, Constant.SOCKET_AUTO_PORT);
		assertTrue(app.until(() -> SocketManagerAuto.getInstance(login).isSockerConnect(), 10000));
		List<Session> sessions = TradingServer.shared().sessions();
		// The newest session belongs to demo.
		assertSame(market.users.get("demo"), sessions.get(sessions.size() - 1).user);
		// demo has two accounts, 069C00000101 first.
		assertEquals(2, JStatus.shared().accounts.size());
		assertEquals("069C00000101", JStatus.shared().accounts.get(0).get("NUMBER"));
	}

	@Test
	public void otpCardCodeErrorsAndViewOnly() {
		AppDriver app = new AppDriver().launch();
		LoginActivity login = app.waitFor(LoginActivity.class, 30000);
		// Leaves the OTP dialog open, since tryLogin returns its title without closing it.
		tryLogin(app, login, "test2", "abc123");
		Market.User user = market.users.get("test2");
		// An empty code gives the enter message; after confirm, answerOtp relies on the OTP dialog
		// being the latest dialog again.
		assertEquals(login.getString(R.string.otp_enter_message), answerOtp(app, ""));
		confirm(app);
		// The shown count is the user's count plus one per wrong code, so earlier errors carry
		// over.
		int errors = user.otpErrors;
		assertEquals(login.getString(R.string.otp_error_message) + (errors + 1), answerOtp(app, "9999"));
		confirm(app);
		assertEquals(login.getString(R.string.otp_error_message) + (errors + 2), answerOtp(app, "1234"));
		confirm(app);
		((EditText) shadowOf(dialog()).getView()).setText(user.pin);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		MainActivity main = app.waitFor(MainActivity.class, 20000);
		assertNotNull(main);
		assertEquals(0, user.otpErrors);
		// All five tabs are shown after a full login.
		assertEquals("00000", tabVisibility(main));

		// A null card logs in view only: the middle three tabs are hidden and no accounts load.
		MainActivity viewOnly = new AppDriver().launch().login("test2", "abc123", null);
		assertNotNull(viewOnly);
		assertEquals("04440", tabVisibility(viewOnly));
		assertTrue(JStatus.shared().accounts.isEmpty());
	}

	@Test
	public void rememberUserAndPassword() {
		AppDriver app = new AppDriver().launch();
		LoginActivity login = app.waitFor(LoginActivity.class, 30000);
		assertEquals("", text(login, R.id.edt_username));
		// Both saves are on before logging in.
		toggle(login, R.id.toggle_save_user, true);
		toggle(login, R.id.toggle_save_pass, true);
		assertNotNull(app.login("demo", "123456", "1234"));

		// A new launch fills both fields back and keeps the password toggle on.
		login = new AppDriver().launch().waitFor(LoginActivity.class, 30000);
		assertEquals("demo", text(login, R.id.edt_username));
		assertEquals("123456", text(login, R.id.edt_password));
		assertTrue(((ToggleButton) login.findViewById(R.id.toggle_save_pass)).isChecked());
		// With the password save off, only the name comes back on the next launch.
		toggle(login, R.id.toggle_save_pass, false);

		login = new AppDriver().launch().waitFor(LoginActivity.class, 30000);
		assertEquals("demo", text(login, R.id.edt_username));
		assertEquals("", text(login, R.id.edt_password));
		// With the user save off too, the name is empty and Constant.username is null.
		toggle(login, R.id.toggle_save_user, false);

		login = new AppDriver().launch().waitFor(LoginActivity.class, 30000);
		assertEquals("", text(login, R.id.edt_username));
		assertNull(Constant.username);
	}

	/** Types the user and password, taps login, and returns what the dialog that follows shows. */
	private static String tryLogin(AppDriver app, LoginActivity login, String user, String password) {
		// Captured before the tap so the dialog the login raises is told apart from an older one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(app.until(() -> dialog() != before && dialog().isShowing(), 20000));
		AlertDialog d = dialog();
		// Only the OTP dialog has a TextView custom title; its title is returned and the dialog
		// left open, while any other dialog's message is returned after closing it.
		CharSequence title = shadowOf(d).getCustomTitleView() instanceof TextView
				? ((TextView) shadowOf(d).getCustomTitleView()).getText() : null;
		if (title != null)
			return title.toString();
		String message = shadowOf(d).getMessage().toString();
		confirm(app);
		return message;
	}

	/** Types the card code into the OTP dialog, confirms, and returns the message that follows. */
	private static String answerOtp(AppDriver app, String code) {
		AlertDialog otp = dialog();
		((EditText) shadowOf(otp).getView()).setText(code);
		// The negative button sends the code.
		otp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(app.until(() -> dialog() != otp && dialog().isShowing(), 20000));
		return shadowOf(dialog()).getMessage().toString();
	}

	/** Taps the dialog's OK, as the user closes a message. */
	private static void confirm(AppDriver app) {
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Gives the app a step to handle the click.
		app.step();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String serverLoginError() {
		try {
			// Reads the server's private LOGIN_ERROR by reflection; any lookup failure becomes an
			// AssertionError so the test fails here.
			java.lang.reflect.Field f = Class.forName("standin.GateLogin").getDeclaredField("LOGIN_ERROR");
			f.setAccessible(true);
			return (String) f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Each tab's visibility digit: 0 shown, 4 hidden. */
	private static String tabVisibility(MainActivity main) {
		TabWidget tabs = main.getTabWidget();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++)
			b.append(tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 0 : 4);
		return b.toString();
	}

	private static void toggle(LoginActivity login, int id, boolean on) {
		ToggleButton t = login.findViewById(id);
		// Clicks only when the state differs, so asking for the current state leaves the toggle as
		// it is.
		if (t.isChecked() != on)
			t.performClick();
		assertEquals(on, t.isChecked());
	}

	private static List<String> codes(List<HashMap<String, Object>> rows) {
		List<String> codes = new ArrayList<>();
		for (HashMap<String, Object> row : rows)
			codes.add((String) row.get("CODE"));
		return codes;
	}
}
