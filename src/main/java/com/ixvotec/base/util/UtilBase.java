package com.ixvotec.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared state of the static preference helpers that extend it: the application context and the
 * preferences file they opened.
 */
public class UtilBase {
	protected static Context context;
	protected static SharedPreferences sharedPreferences;
}
