/*
 * Runs one app screen under Robolectric and prints what it shows. The activity is found by name
 * among the package's declared activities, and the intent is filled from system properties. The
 * main looper is then stepped in 100 ms slices while new toasts are echoed, and at the end the
 * visible view tree is walked for its texts.
 */
package com.torralia.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start, not a test: Robolectric hosts the app here. Starts the screen named by -Dscreen with the
 * extras given (-Dcid, -Dcamera_name, -DliveVideo, -DEventList), lets the stand-in answer for
 * -Dseconds (3), and prints the texts that the screen shows and each toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RunScreen {
	@Test
	public void run() throws Exception {
		String screen = System.getProperty("screen", "MainActivity");
		// a phone's storage is there for captures and timeline icons
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent();
		for (ActivityInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.torralia.viewer", PackageManager.GET_ACTIVITIES).activities) {
			// Matching on the part after a dot means -Dscreen=MainActivity picks
			// com.torralia.viewer.MainActivity; if several declared names end the same way, the
			// last one listed wins.
			if (info.name.endsWith("." + screen)) {
				intent.setClassName(info.packageName, info.name);
			}
		}
		if (intent.getComponent() == null) {
			throw new IllegalArgumentException("no screen " + screen);
		}
		for (String extra : new String[] { "cid", "camera_name" }) {
			if (System.getProperty(extra) != null) {
				intent.putExtra(extra, System.getProperty(extra));
			}
		}
		for (String extra : new String[] { "liveVideo", "EventList" }) {
			if (System.getProperty(extra) != null) {
				// Any value except a case-insensitive "true" becomes false.
				intent.putExtra(extra, Boolean.parseBoolean(System.getProperty(extra)));
			}
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
				intent).setup().get();
		int toasts = 0;
		// With the default of 3 seconds this loop idles 30 times, giving 3 s of looper time.
		for (int i = 0; i < 10 * Integer.parseInt(System.getProperty("seconds", "3")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Comparing counts catches the toasts shown since the last slice; if two land in one
			// slice, only the latest text is printed.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		System.out.println("screen: " + screen + (activity.isFinishing() ? " (closed)" : ""));
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A view that is not shown is skipped together with its whole subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0 || text.getHint() != null) {
				// An empty field that has a hint prints the hint in brackets instead.
				System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
