/*
 * Wraps Android logging at four levels behind one constant switch; with DEBUG false, every call
 * does nothing.
 */
package com.ixrovel.panda.util;

import android.util.Log;

/**
 * @描述：日志管理类
 */

public class LogUtil {
	private static final boolean DEBUG = false;

	public static void e(final String tag, final String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	public static void i(final String TAG, final String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
			// When enabled, info messages also go to standard output.
			System.out.println(msg);
		}
	}

	public static void d(final String TAG, final String msg) {
		if (DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void w(final String TAG, final String msg) {
		if (DEBUG) {
			Log.w(TAG, msg);
		}
	}
}
