package com.lorvidor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorvidor.activity.GateViewActivity;
import com.lorvidor.activity.LoginActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.shs.mts.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.TradingServer;

/**
 * Plays the Android system for the app under Robolectric: starts the stand-in server, launches
 * GateViewActivity as the launcher does, grants the storage permission when the app asks (as a
 * user would), starts each activity that the app starts, and runs the main looper while the
 * socket threads post their answers.
 */
@SuppressWarnings("unchecked")
public class AppDriver {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Intents the app started that no activity of its own answers (a phone call, a web page). */
	public final List<Intent> external = new ArrayList<>();

	/** The app's static fields as a new process has them, taken before the first launch. */
	private static Map<Field, Object> freshProcess;

	/** The driver of the app's last start in this JVM. */
	private static AppDriver running;

	/** Starts the stand-in server and the app's launcher activity, in a process of its own. */
	public AppDriver launch() {
		TradingServer.shared();
		end();
		running = this;
		newProcess();
		ActivityController<GateViewActivity> gate = Robolectric.buildActivity(GateViewActivity.class).setup();
		stack.add(gate);
		ShadowActivity.PermissionsRequest request = shadowOf(gate.get()).getLastRequestedPermission();
		if (request != null) {
			shadowOf(gate.get().getApplication()).grantPermissions(request.requestedPermissions);
			int[] granted = new int[request.requestedPermissions.length];
			java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
			gate.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
		}
		return this;
	}

	/**
	 * Types the user and password into the login screen, logs in, and answers the OTP dialog with
	 * the card code (null: "view only"). Returns MainActivity, or null when it did not open.
	 */
	public MainActivity login(String user, String password, String cardCode) {
		LoginActivity login = waitFor(LoginActivity.class, 30000);
		if (login == null) {
			return null;
		}
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		if (!until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000)) {
			return null;
		}
		AlertDialog otp = ShadowAlertDialog.getLatestAlertDialog();
		if (cardCode == null) {
			otp.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else {
			((EditText) shadowOf(otp).getView()).setText(cardCode);
			otp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		return waitFor(MainActivity.class, 20000);
	}

	/**
	 * Taps a tab of MainActivity and picks the popup item at pos, as a user does; returns the
	 * screen that the tab's group then shows.
	 */
	public Activity open(MainActivity main, int tab, int pos) {
		main.getTabWidget().getChildAt(tab).performClick();
		ViewGroup items = (ViewGroup) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		items.getChildAt(pos).performClick();
		step();
		return inTab(main);
	}

	/** Ends the app's last start, if any: tests call it when they finish, so nothing of it runs on. */
	public static void end() {
		if (running != null) {
			running.endProcess();
			running = null;
		}
	}

	/**
	 * Ends this start as the system ends a process: its socket threads stop, what they already
	 * posted runs, and every activity is destroyed, front first.
	 */
	private void endProcess() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		SocketManager main = SocketManager.getInstance(app);
		SocketManagerAuto auto = SocketManagerAuto.getInstance(app);
		List<Thread> threads = new ArrayList<>();
		for (String name : new String[] {"mainThread", "timeOutThread"}) {
			threads.add(ReflectionHelpers.getField(main, name));
		}
		threads.add(ReflectionHelpers.getField(auto, "mainThread"));
		main.closeConnection();
		auto.closeConnection();
		for (Thread t : threads) {
			try {
				if (t != null) {
					t.join(2000);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		for (int i = stack.size(); i >= 0; i--) {
			try {
				if (i < stack.size()) {
					stack.get(i).pause().stop().destroy();
				}
				shadowOf(Looper.getMainLooper()).idle();
			} catch (RuntimeException e) {
				// the dying process fails on its way out: it is gone either way
			}
		}
		stack.clear();
	}

	/**
	 * The app starts as a new process would: every static field of the app's classes gets back the
	 * value it had before the first start, and the Application starts afresh.
	 */
	private static void newProcess() {
		if (freshProcess == null) {
			freshProcess = new HashMap<>();
			String self = "com/lorvidor/activity/GateViewActivity.class";
			String path = AppDriver.class.getClassLoader().getResource(self).getPath();
			File root = new File(path.substring(0, path.length() - self.length()));
			collect(root, root.getPath().length() + 1);
			return;
		}
		for (Map.Entry<Field, Object> e : freshProcess.entrySet()) {
			Object v = e.getValue();
			try {
				if (v instanceof Collection) {
					Collection<Object> c = (Collection<Object>) v.getClass().getDeclaredConstructor().newInstance();
					c.addAll((Collection<Object>) v);
					v = c;
				} else if (v instanceof Map) {
					Map<Object, Object> m = (Map<Object, Object>) v.getClass().getDeclaredConstructor().newInstance();
					m.putAll((Map<Object, Object>) v);
					v = m;
				}
				e.getKey().set(null, v);
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException(e.getKey().toString(), ex);
			}
		}
		// the new process's Application starts afresh
		android.app.Application app = RuntimeEnvironment.getApplication();
		((List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")).clear();
		app.onCreate();
	}

	private static void collect(File dir, int prefix) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getPath().substring(prefix).replace(File.separatorChar, '.');
			if (f.isDirectory()) {
				collect(f, prefix);
			} else if (name.startsWith("com.lorvidor.") && name.endsWith(".class")) {
				try {
					Class<?> cls = Class.forName(name.substring(0, name.length() - 6), true, AppDriver.class.getClassLoader());
					for (Field field : cls.getDeclaredFields()) {
						int mod = field.getModifiers();
						if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
							field.setAccessible(true);
							Object v = field.get(null);
							freshProcess.put(field, v instanceof Collection ? new ArrayList<>((Collection<?>) v)
									: v instanceof Map ? new HashMap<>((Map<?, ?>) v) : v);
						}
					}
				} catch (ReflectiveOperationException | LinkageError e) {
					// a class that cannot load here holds no state of the app's
				}
			}
		}
	}

	/** The text that a view of the screen shows. */
	public static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	/** Whether the session of the app's latest login takes the pushes of that type for the code. */
	public static boolean subscribed(int type, String code) {
		TradingServer server = TradingServer.shared();
		synchronized (server) {
			List<standin.Session> all = server.sessions();
			return !all.isEmpty() && all.get(all.size() - 1).subscribed(type, code);
		}
	}

	/** The rows that a list shows. */
	public static int count(android.widget.ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The text that a view of a list's row shows, or null while the list has no such row. */
	public static String text(android.widget.ListView list, int pos, int id) {
		if (count(list) <= pos) {
			return null;
		}
		return ((android.widget.TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
	}

	/** The screen that the shown tab's group shows. */
	public static Activity inTab(MainActivity main) {
		return ((ActivityGroup) main.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
	}

	/** The screen that the shown tab's group shows, once it is of the class; fails on timeout. */
	public <T extends Activity> T waitInTab(MainActivity main, Class<T> cls, long millis) {
		if (!until(() -> cls.isInstance(inTab(main)), millis)) {
			throw new AssertionError("not shown: " + cls.getSimpleName());
		}
		return cls.cast(inTab(main));
	}

	/** The dialog shown last, once one shows; fails after 10 s. */
	public AlertDialog dialogShown() {
		if (!until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000)) {
			throw new AssertionError("no dialog shown");
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Types into a field and presses Done, as the soft keyboard does. */
	public static void type(Activity screen, int id, String value) {
		EditText e = (EditText) screen.findViewById(id);
		e.setText(value);
		e.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
	}

	/** The activity in front. */
	public Activity current() {
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and starts the activities the app starts until cond holds; false on timeout. */
	public boolean until(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			if (cond.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Waits until an activity of the class is in front, and returns it (null on timeout). */
	public <T extends Activity> T waitFor(final Class<T> cls, long millis) {
		return until(() -> cls.isInstance(current()), millis) ? cls.cast(current()) : null;
	}

	/** One round: the main looper's due work, then any activity that the app asked to start. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(current().getApplication()).getNextStartedActivity();
		while (next != null) {
			start(next);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(current().getApplication()).getNextStartedActivity();
		}
		// Drop finished activities from the front, resuming the one below.
		while (stack.size() > 1 && current().isFinishing()) {
			stack.remove(stack.size() - 1).pause().stop().destroy();
			stack.get(stack.size() - 1).restart().resume();
		}
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
		Class<? extends Activity> cls;
		try {
			cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException | NullPointerException e) {
			external.add(intent);
			return;
		}
		ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
		if (below.get().isFinishing()) {
			stack.remove(stack.size() - 1);
			below.pause().stop().destroy();
		} else {
			below.pause().stop();
		}
		stack.add(started);
	}
}
