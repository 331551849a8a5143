package com.lorvidor.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;

import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Utils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The application object: the network state, the moment the app was last paused and the idle limit
 * that LorviDorActivity checks, and the ways to leave (exitApp) or relaunch (doRestart) the app.
 */
public class MTSApplication extends Application {

	public static MTSApplication instance;

	/** Set by Utils.checkConnect. */
	private static boolean online = false;

	/** When a screen was last paused; null until the first pause. */
	public static Date theLastActiveTime;

	/** Idle limit in hours, after which the app must be reopened. */
	public static int sessionTimeout = 3;

	/** The activities created and not yet destroyed, oldest first. */
	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Utils.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	public static boolean isOnline() {
		return online;
	}

	public static void setOnline(boolean isOnline) {
		online = isOnline;
	}

	/**
	 * Leaves the whole app: closes both sockets, finishes every open screen and ends the process.
	 * Safe to call again while the screens are closing.
	 */
	public void exitApp() {
		SocketManager.getInstance(this).closeConnection();
		SocketManagerAuto.getInstance(this).closeConnection();
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		Process.killProcess(Process.myPid());
	}

	/** Relaunches the app from its launcher screen and ends this process. */
	public static void doRestart(Context c) {
		InstallActivity.doRestart(c);
	}
}
