/*
 * Stand-in for the China Telecom game community SDK's debug log: writes to the Android log while
 * DEBUG is on.
 */
package com.egame.utils.common;

import android.util.Log;

public class L {
	public static boolean DEBUG = false;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
}
