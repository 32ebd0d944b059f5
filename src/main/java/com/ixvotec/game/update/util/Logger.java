package com.ixvotec.game.update.util;

import android.util.Log;

/**
 * Log lines of the update module, under one tag.
 */
public class Logger {
	private static final String TAG = "GameUpdate";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
