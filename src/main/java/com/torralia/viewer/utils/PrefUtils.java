/*
 * Reads and writes booleans in one private preferences file; a missing key reads false.
 */
package com.torralia.viewer.utils;

import android.content.Context;

public class PrefUtils {
	private static final String NAME = "config";

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply writes to disk in the background, but a read right after it already sees the
		// value.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
	}
}
