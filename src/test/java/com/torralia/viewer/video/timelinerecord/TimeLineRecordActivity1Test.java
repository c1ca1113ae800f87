/*
 * Exercises the timeline recording screen against the simulated world. It covers loading a
 * camera's latest recorded day, merging its SD-card sections into ruler segments, and dragging or
 * stopping the ruler to pick an icon or open a recording. It also covers the play controls, the
 * calendar, and the event and back keys. open starts the screen for a camera with a display name,
 * position turns a time into the ruler's offset, and stopOn lets the ruler stop there. Lines given
 * to world follow the world file: "camera cid user password online sdTotal sdFree cloudDays name"
 * and "record cid day start end", with days counted from today.
 */
package com.torralia.viewer.video.timelinerecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltavik.rvs.viewer.ui.BaseGLVideoView;
import com.torralia.viewer.R;
import com.torralia.viewer.ScreenTestBase;
import com.torralia.viewer.video.VideoTabActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


public class TimeLineRecordActivity1Test extends ScreenTestBase {
	private TimeLineRecordActivity1 activity;

	private TimeLineRecordActivity1 open(String cid) {
		activity = start(TimeLineRecordActivity1.class, cid, "camera_name", "Front door");
		idle(1000);
		return activity;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private TimeLineView1 ruler() {
		return (TimeLineView1) activity.findViewById(R.id.sv);
	}

	private int position(int h, int m, int s) {
		return (int) ruler().getPostionByTime(h, m, s);
	}

	private BaseGLVideoView player() {
		return ReflectionHelpers.getField(activity, "glSurfaceView");
	}

	/** Stops the ruler on a time, then waits for the recording to open. */
	private void stopOn(int h, int m, int s) {
		drag(ruler(), position(h, m, s), true);
		idle(3500);
	}

	@Test
	public void withoutSdCardWarnsAndTheDateButtonOnlyWarns() {
		open("1002");
		assertEquals("No SD card found", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		activity.findViewById(R.id.relayout_selectTime).performClick();
		assertEquals("No SD card found", ShadowToast.getTextOfLatestToast());
		// A null calendarPopup shows the date button only warned again and never built the
		// calendar.
		assertNull(ReflectionHelpers.getField(activity, "calendarPopup"));
	}

	@Test
	public void opensLatestDayWithMergedSegmentsAndAlarmMarkers() {
		open("1001");
		assertEquals(day(0, "yyyy/MM/dd"), text(R.id.tv_currentdate));
		assertEquals("[01:00:00-01:25:00, 03:30:00-03:40:00, 07:15:00-07:45:00]", segments(activity).toString());
		assertEquals("4 alarm videos", text(R.id.tv_alarmcount));
		// The ruler's first child holds one marker view for each of the 4 alarm videos.
		assertEquals(4, ((ViewGroup) ruler().getChildAt(0)).getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_indicate).getVisibility());
	}

	@Test
	public void mergeJoinsOnlyBackToBackRecordings() throws Exception {
		world("camera 1 admin pw123456 online 100 50 7 One",
				"record 1 0 10:00:00 10:05:00", "record 1 0 10:05:00 10:10:00", "record 1 0 10:10:01 10:20:00",
				"record 1 0 10:20:00 10:30:00", "record 1 0 11:00:00 11:30:00",
				"camera 2 admin pw123456 online 100 50 7 Two", "record 2 0 12:00:00 12:30:00");
		open("1");
		assertEquals("[10:00:00-10:10:00, 10:10:01-10:30:00, 11:00:00-11:30:00]", segments(activity).toString());
		open("2");
		// Camera 2 shows only its own section, with nothing left over from camera 1.
		assertEquals("[12:00:00-12:30:00]", segments(activity).toString());
	}

	@Test
	public void draggingShowsTheTimeAndTheNearestIcon() throws Exception {
		open("1001");
		drag(ruler(), position(1, 4, 0), false);
		assertEquals("01:04:00", text(R.id.tv_currenttime));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_alarmicon).getVisibility());
		// Icons are named cid_HHmmss for 3-minute slots counted from midnight, and 01:04 lies in
		// the 01:03:00 slot.
		assertTrue(ReflectionHelpers.<String>getField(activity, "iconpath").endsWith("/1001_010300.jpg"));
		ImageView icon = (ImageView) activity.findViewById(R.id.iv_alarmicon);
		// The image is set some time after the drag, so the test waits for it.
		await(() -> icon.getDrawable() != null);
		assertNotNull(icon.getDrawable());

		// the latest day with recordings is not today: its icons are asked for too
		world("camera 1 admin pw123456 online 100 50 7 One", "record 1 -1 10:00:00 10:20:00");
		open("1");
		assertEquals(day(-1, "yyyy/MM/dd"), text(R.id.tv_currentdate));
		drag(ruler(), position(10, 4, 0), false);
		// On the day before, 10:04 again falls in the 10:03:00 slot, so that day's icons were
		// written too.
		assertTrue(ReflectionHelpers.<String>getField(activity, "iconpath").endsWith("/1_100300.jpg"));
	}

	@Test
	public void iconLookupTriesTheSlotThenTheOneBeforeThenTheOneAfter() throws Exception {
		world("camera 1 admin pw123456 online 100 50 7 One", "record 1 0 00:51:00 00:59:00",
				"record 1 0 02:10:00 02:14:00", "record 1 0 04:00:00 04:02:00");
		open("1");
		String[][] cases = { { "2", "13", "021200" }, { "2", "16", "021200" }, { "2", "7", "020900" },
				{ "1", "2", "005700" }, { "3", "58", "040000" }, { "5", "30", null } };
		for (String[] c : cases) {
			// Clearing the field first keeps a path left from the previous case from passing the
			// null case.
			ReflectionHelpers.setField(activity, "iconpath", null);
			drag(ruler(), position(Integer.parseInt(c[0]), Integer.parseInt(c[1]), 0), false);
			String path = ReflectionHelpers.getField(activity, "iconpath");
			// The regex keeps only the HHmmss part of the file name.
			assertEquals(c[0] + ":" + c[1], c[2], path == null ? null : path.replaceAll(".*_(\\d+)\\.jpg", "$1"));
		}
	}

	@Test
	public void stoppingOpensTheRecordingPausedAtItsStartAndTheControlsAct() throws Exception {
		open("1001");
		// 03:35 lies in the 03:30-03:40 section, which opens paused at its start with its
		// 10-minute length.
		stopOn(3, 35, 0);
		assertEquals("03:30:00", text(R.id.tv_currenttime));
		assertEquals("00:10:00", text(R.id.total_time));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relayout_play_control).getVisibility());
		assertFalse(player().isPlaying());

		playPauseSoundAndCapture(activity, this::player, "03:30:02");

		// 575000 ms is 9:35 into the 10-minute section, and 27 seconds of idle play it past its
		// end.
		seekTo((SeekBar) activity.findViewById(R.id.video_seek), 575000);
		idle(27000);
		assertEquals(View.GONE, activity.findViewById(R.id.load_relayout).getVisibility());
		assertEquals("03:40:00", text(R.id.tv_currenttime));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_playnext).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_pause).getVisibility());

		// Next opens the following section, 07:15-07:45, paused at its start.
		activity.findViewById(R.id.rl_playnext).performClick();
		idle(2500);
		assertEquals("07:15:00", text(R.id.tv_currenttime));
		assertEquals("00:30:00", text(R.id.total_time));
		assertFalse(player().isPlaying());

		activity.findViewById(R.id.rl_full_screen).performClick();
		// The button only requests landscape. turnToLandscape applies the configuration so that
		// the title and the timeline hide.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		turnToLandscape();
		assertEquals(View.GONE, activity.findViewById(R.id.camera_title).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_timeline_container).getVisibility());
	}

	@Test
	public void nextOpensTheFollowingSectionAlsoWhenItTouches() {
		open("1001");
		// 01:05 opens the 01:00-01:10 recording, not the merged 01:00-01:25 segment. The next
		// section, 01:10-01:25, starts exactly where it ends, and next must still open it with its
		// 15 minutes.
		stopOn(1, 5, 0);
		assertEquals("00:10:00", text(R.id.total_time));
		seekTo((SeekBar) activity.findViewById(R.id.video_seek), 575000);
		idle(27000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_playnext).getVisibility());
		activity.findViewById(R.id.rl_playnext).performClick();
		idle(2500);
		assertEquals("01:10:00", text(R.id.tv_currenttime));
		assertEquals("00:15:00", text(R.id.total_time));
		assertFalse(player().isPlaying());
	}

	@Test
	public void stoppingInTheSectionJustPlayedPlaysOnFromThere() {
		open("1001");
		stopOn(7, 20, 0);
		assertEquals("07:15:00", text(R.id.tv_currenttime));
		// A second stop inside the open section plays on from 07:30 instead of opening the section
		// paused at its start. 900000 ms is 15 minutes after 07:15.
		stopOn(7, 30, 0);
		assertTrue(player().isPlaying());
		// the bar spans the section and stands at the stop
		assertEquals("00:30:00", text(R.id.total_time));
		assertEquals(900000, ((SeekBar) activity.findViewById(R.id.video_seek)).getProgress());
		idle(2000);
		assertTrue(text(R.id.tv_currenttime).startsWith("07:30:0"));
	}

	@Test
	public void pickingADayInTheCalendarLoadsIt() {
		open("1001");
		activity.findViewById(R.id.relayout_selectTime).performClick();
		pickDay(ReflectionHelpers.<View>getField(activity, "calendarPopupView"), -2);
		// The day two days back holds one 09:00-09:20 section and one alarm video.
		assertEquals(day(-2, "yyyy/MM/dd"), text(R.id.tv_currentdate));
		assertEquals("[09:00:00-09:20:00]", segments(activity).toString());
		assertEquals("1 alarm videos", text(R.id.tv_alarmcount));
		// Kept to compare the ruler's layout after an interrupted load.
		int at0920 = position(9, 20, 0);

		// a day picked while the latest day's recordings still come in: only the picked day shows
		activity = start(TimeLineRecordActivity1.class, "1001", "camera_name", "Front door");
		// After 120 ms the latest day's batches are still arriving when the day is picked. Their
		// late replies must not add segments or alarms, and 09:20 must sit where the clean load
		// put it.
		idle(120);
		activity.findViewById(R.id.relayout_selectTime).performClick();
		pickDay(ReflectionHelpers.<View>getField(activity, "calendarPopupView"), -2);
		assertEquals("[09:00:00-09:20:00]", segments(activity).toString());
		assertEquals("1 alarm videos", text(R.id.tv_alarmcount));
		assertEquals(at0920, position(9, 20, 0));
	}

	@Test
	public void eventButtonBackAndAlarmMarker() {
		open("1001");
		ViewGroup markers = (ViewGroup) ruler().getChildAt(0);
		stopOn(1, 20, 0);
		// 01:20 opens the 01:10-01:25 recording.
		assertEquals("01:10:00", text(R.id.tv_currenttime));
		// Tapping the first alarm marker opens the 01:00 recording with its 10 minutes, and the
		// loading icon hides.
		tap(markers.getChildAt(0));
		idle(3000);
		assertEquals("01:00:00", text(R.id.tv_currenttime));
		assertEquals("00:10:00", text(R.id.total_time));
		assertEquals(View.GONE, activity.findViewById(R.id.pb_icon).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relayout_play_control).getVisibility());

		activity.findViewById(R.id.rl_event).performClick();
		Intent event = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoTabActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("1001", event.getStringExtra("cid"));
		assertEquals("Front door", event.getStringExtra("camera_name"));

		// back soon after a stop: no recording opens once the screen is gone
		drag(ruler(), position(3, 35, 0), true);
		// 1500 ms is shorter than the 3500 that stopOn waits, so back comes before the recording
		// has opened. After destroying the screen and idling past the load time, the player field
		// must be null.
		idle(1500);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		idle(2000);
		assertNull(player());
	}

	@Test
	public void afterTheLastSectionNextFindsNoneAndSoundAndCaptureWait() throws Exception {
		world("camera 1 admin pw123456 online 100 50 7 One", "record 1 0 10:00:00 10:00:10");
		open("1");
		// For a 10-second section, stopping at 10:00:05 opens it, the rl_pause click starts it,
		// and 11 seconds run it past its end.
		stopOn(10, 0, 5);
		activity.findViewById(R.id.rl_pause).performClick();
		idle(11000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_playnext).getVisibility());
		// No section follows, so next shows this toast, and voice and capture leave it as the
		// latest toast.
		activity.findViewById(R.id.rl_playnext).performClick();
		assertEquals("No next video", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_timeline_voice).performClick();
		activity.findViewById(R.id.rl_timeline_capture).performClick();
		assertEquals("No next video", ShadowToast.getTextOfLatestToast());
	}
}
