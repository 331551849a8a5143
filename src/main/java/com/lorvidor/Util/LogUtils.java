/*
 * Wraps android.util.Log at debug, error and info level; String.valueOf turns a null message into
 * the text null before logging.
 */
package com.lorvidor.Util;

import android.util.Log;

/** Logging of the protocol and screens through android.util.Log. */
public class LogUtils {

	public static void logDebug(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void logError(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	public static void logInfo(String tag, String message) {
		Log.i(tag, String.valueOf(message));
	}
}
