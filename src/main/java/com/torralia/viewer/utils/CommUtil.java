/*
 * Screen helpers: dp-to-pixel conversion, the platform API level, and the navigation bar's
 * presence, height and visibility.
 */
package com.torralia.viewer.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

public class CommUtil {
	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds: 11 dp at density 1.5 is 16.5, plus 0.5 is 17.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean checkDeviceHasNavigationBar(Context context) {
		// Looks the framework resource up by name; id 0 means the platform has none, which counts
		// as no bar.
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && context.getResources().getBoolean(id);
	}

	public static int getNavigationBarHeight(Context context) {
		int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static void hideOrShowNavigationBar(Activity activity, boolean hide) {
		// Flags of 0 clear the flags set here and show the bar again; with sticky immersive, a
		// swipe shows it only briefly.
		activity.getWindow().getDecorView().setSystemUiVisibility(
				hide ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : 0);
	}
}
