/*
 * Wraps Log.d so that output appears only while the static isDebug flag is set. The overloads join
 * a message with one or two values by string concatenation, under either the shared TAG or a tag
 * the caller passes.
 */
package games.utils;

import android.util.Log;

public class Debug {

	public static String TAG = "INMOBI";
	/**
	 * Defaults to false, so nothing is logged until some code sets it to true.
	 */
	public static boolean isDebug;

	// show log with default TAG
	public static void showLogWithDefaultTAG(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void showLogWithDefaultTAG(String msg, int msg1) {
		if (isDebug) {
			// A primitive value is turned into text by concatenation, e.g. "size" + 3 logs
			// "size3".
			Log.d(TAG, msg + msg1);
		}
	}

	public static void showLogWithDefaultTAG(String msg, float msg1) {
		if (isDebug) {
			Log.d(TAG, msg + msg1);
		}
	}

	public static void showLogWithDefaultTAG(String msg, String msg1) {
		if (isDebug) {
			Log.d(TAG, msg + msg1);
		}
	}

	// show log with custom TAG
	public static void showLogWithCustomTag(String TAG, String msg) {
		if (isDebug) {
			// The TAG parameter hides the static field, so this logs under the caller's tag and
			// leaves the shared TAG unchanged.
			Log.d(TAG, msg);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg, int msg1) {
		if (isDebug) {
			Log.d(TAG, msg + msg1);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg, int msg1,
			int msg2) {
		if (isDebug) {
			// The values are joined with no separator, so "n" with 3 and 4 logs "n34".
			Log.d(TAG, msg + msg1 + msg2);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg,
			String msg1, int msg2) {
		if (isDebug) {
			Log.d(TAG, msg + msg1 + msg2);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg, float msg1) {
		if (isDebug) {
			Log.d(TAG, msg + msg1);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg, String msg1) {
		if (isDebug) {
			Log.d(TAG, msg + msg1);
		}

	}

	public static void showLogWithCustomTag(String TAG, String msg, Object msg1) {
		if (isDebug) {
			// An Object value is printed through String.valueOf, so null appears as "null".
			Log.d(TAG, msg + msg1);
		}

	}

}
