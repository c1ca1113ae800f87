/*
 * Drives SmartDeviceActivity for sample cameras and checks several things: its device list, the
 * loading view around each request, the toasts for an empty list, a finished switch and a failed
 * one, and back while loading. Each test starts the screen with a cid and idles 500 ms so that the
 * list answer arrives.
 */
package com.torralia.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.bean.SmtDeviceInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SmartDeviceActivityTest extends ScreenTestBase {
	private SmartDeviceActivity activity;

	/**
	 * Collects only the rows the ListView has laid out as children, so an empty list gives an
	 * empty result.
	 */
	private List<View> rows() {
		ListView list = (ListView) activity.findViewById(R.id.locallist_listview);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(list.getChildAt(i));
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNamedDevicesWithoutBeeperInfraredAndHiddenIds() {
		activity = start(SmartDeviceActivity.class, "1001", null, null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
		idle(500);
		assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
		List<String> shown = new ArrayList<String>();
		for (View row : rows()) {
			shown.add(text(row, R.id.smartName) + " " + text(row, R.id.smartId));
		}
		// Only these four rows remain after the screen's filtering, and they appear in this order.
		assertEquals("[Curtain 00000000000a0f01, Socket 00000000000b1002, HVAC socket 00000000000c2103, "
				+ "Smoke detector 00000000000f1206]", shown.toString());
		assertEquals(View.VISIBLE, rows().get(0).findViewById(R.id.smartToggle).getVisibility());
		// The smoke detector row has no switch, which is why the loop below toggles only the first
		// three rows.
		assertEquals(View.GONE, rows().get(3).findViewById(R.id.smartToggle).getVisibility());
	}

	@Test
	public void emptyOrFailedListGivesNoDeviceToast() {
		for (String cid : new String[] { "1002", "1003" }) {
			ShadowToast.reset();
			activity = start(SmartDeviceActivity.class, cid, null, null);
			idle(500);
			// The cid is the assertion message, so a failure names the camera that caused it.
			assertEquals(cid, "No smart device", ShadowToast.getTextOfLatestToast());
			assertEquals(0, rows().size());
		}
	}

	@Test
	public void togglesSwitchCurtainSocketAndHvacSocketOnTheCamera() {
		activity = start(SmartDeviceActivity.class, "1001", null, null);
		idle(500);
		for (int row = 0; row < 3; row++) {
			// The row index is used as the index into the camera's smart list, so the first three
			// entries there must be the curtain, socket and HVAC socket in row order.
			SmtDeviceInfo device = World.camera(1001).smart.get(row);
			View toggle = rows().get(row).findViewById(R.id.smartToggle);
			ShadowToast.reset();
			toggle.performClick();
			// This is checked before idling: the loading view is up while the switch request is
			// still unanswered.
			assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_view).getVisibility());
			idle(500);
			assertTrue(device.isOn());
			assertEquals("Setting done", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
			toggle.performClick();
			idle(500);
			assertFalse(device.isOn());
		}
		// the camera has gone offline: the switch fails and the toast says so
		World.camera(1001).online = false;
		rows().get(0).findViewById(R.id.smartToggle).performClick();
		idle(500);
		assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backWhileLoadingHidesTheLoadingView() {
		activity = start(SmartDeviceActivity.class, "1001", null, null);
		// Called with no idle after start, so the list request is still pending when back arrives.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
		assertFalse(activity.isFinishing());
	}
}
