/*
 * Exercises the cloud timeline fragment inside MainActivity against sample cameras. Each test sets
 * a camera's cloud state and opens the screen. It then drives the buy and trial buttons, the
 * calendar, the time ruler, the seek bar and play controls, the camera and video lists, broadcasts
 * and back presses. The helpers below reach the fragment's player and calendar popup through the
 * private fields they name, so these tests depend on those field names. Timeline stops go through
 * stopOn, which drags the ruler and idles long enough for the file to open.
 */
package com.torralia.viewer.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.ui.BaseGLVideoView;
import com.torralia.viewer.MainActivity;
import com.torralia.viewer.R;
import com.torralia.viewer.ScreenTestBase;
import com.torralia.viewer.cloud.card.CardMainActivity;
import com.torralia.viewer.utils.PrefUtils;
import com.torralia.viewer.video.timelinerecord.TimeLineView1;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;


public class CloudTimeLineFragment1Test extends ScreenTestBase {
	private MainActivity activity;

	private MainActivity open(String cid, boolean eventList) {
		// Each call builds a fresh activity and replaces the field, so later helpers act on the
		// newest screen; 1500 ms of looper time lets the status and list answers arrive.
		activity = start(MainActivity.class, cid, "EventList", eventList);
		idle(1500);
		return activity;
	}

	private CloudTimeLineFragment1 fragment() {
		return (CloudTimeLineFragment1) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private TimeLineView1 ruler() {
		return (TimeLineView1) activity.findViewById(R.id.sv);
	}

	private BaseGLVideoView player() {
		return ReflectionHelpers.getField(fragment(), "mGLCloudSurface");
	}

	/** Waits for a toast from the trial's own thread. */
	private static String awaitToast() throws InterruptedException {
		// Polls in real time because the answer comes from another thread; the wait ends early as
		// soon as any toast has been shown.
		await(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	private void stopOn(int h, int m, int s) {
		// getPostionByTime turns the clock time into the ruler's scroll position; lifting ends the
		// drag so the screen opens the file under that time, and 3.5 s lets it load.
		drag(ruler(), (int) ruler().getPostionByTime(h, m, s), true);
		idle(3500);
	}

	private void pickDay(int offset) {
		activity.findViewById(R.id.relayout_selectTime).performClick();
		// Opens the fragment's calendar first, so the popup read from its private field is the one
		// on screen.
		pickDay(ReflectionHelpers.<View>getField(fragment(), "calendarPopupView"), offset);
	}

	@Test
	public void eachCloudStatusShowsItsViewAndTip() {
		open("1001", false);
		// Before any setCloudState call, the purchase view is shown and there is no tip.
		assertEquals(View.VISIBLE, visibility(R.id.show_buy_view));
		assertEquals(View.VISIBLE, visibility(R.id.cloud_pay));
		assertEquals(View.GONE, visibility(R.id.container_view));
		assertEquals(View.GONE, visibility(R.id.tips_zone));

		// Each setCloudState below is followed by a fresh open, so the screen reads the new
		// status.
		World.setCloudState(1001, 1, 41, 5, 0);
		open("1001", false);
		assertEquals(View.GONE, visibility(R.id.show_buy_view));
		assertEquals(View.VISIBLE, visibility(R.id.container_view));
		assertEquals("Free trial: 5 days left", text(R.id.tips_txt));
		assertEquals(View.VISIBLE, visibility(R.id.rl_active_service));

		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", false);
		assertEquals("Cloud service until " + day(30, "yyyy-MM-dd"), text(R.id.tips_txt));
		assertEquals(View.VISIBLE, visibility(R.id.container_view));

		World.setCloudState(1001, 2, 1001, 30, 0);
		open("1001", false);
		assertEquals(View.VISIBLE, visibility(R.id.show_buy_view));
		assertEquals(View.GONE, visibility(R.id.container_view));

		World.setCloudState(1001, 2, 7, -1, 0);
		open("1001", false);
		assertEquals(View.VISIBLE, visibility(R.id.show_buy_view));
		assertEquals(View.GONE, visibility(R.id.tips_zone));
	}

	@Test
	public void buyOpensPurchaseScreenOrToastsOfflineAndTrialIsRedeemedOnlyWhenOpen() throws Exception {
		open("1001", false);
		activity.findViewById(R.id.cloud_pay).performClick();
		Intent buy = shadowOf(activity).getNextStartedActivity();
		assertEquals(CardMainActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("1001", buy.getStringExtra("cid"));

		activity.findViewById(R.id.cloud_try).performClick();
		// The first trial attempt leaves the purchase view in place.
		assertEquals("试用开启失败", awaitToast());
		assertEquals(View.VISIBLE, visibility(R.id.show_buy_view));

		World.setCloudState(1001, 0, 0, 0, 7);
		// Reset so that awaitToast waits for the new toast instead of returning at once on the
		// earlier one.
		ShadowToast.reset();
		activity.findViewById(R.id.cloud_try).performClick();
		assertEquals("试用开启成功", awaitToast());
		idle(1500);
		assertEquals("Free trial: 7 days left", text(R.id.tips_txt));

		open("1003", false);
		activity.findViewById(R.id.cloud_pay).performClick();
		// Checked right after the click, with no idle, for the offline camera 1003.
		assertEquals("The camera is offline", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timelineOfNewestDayAndCalendarWithinTheStorageWindow() {
		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", false);
		assertEquals(day(0, "yyyy/MM/dd"), text(R.id.tv_currentdate));
		assertEquals("4 alarm videos", text(R.id.tv_alarmcount));
		assertEquals("[02:00:00-02:02:00, 04:30:00-04:30:30, 06:10:00-06:10:45]", segments(fragment()).toString());
		// There are three merged segments but four children in the ruler's first child, matching
		// the four alarm videos.
		assertEquals(4, ((ViewGroup) ruler().getChildAt(0)).getChildCount());

		pickDay(-10);
		// Ten days back is outside the window named in the toast, so the shown date stays on
		// today.
		assertEquals("The cloud keeps videos for 7 days only", ShadowToast.getTextOfLatestToast());
		assertEquals(day(0, "yyyy/MM/dd"), text(R.id.tv_currentdate));

		pickDay(-1);
		assertEquals(day(-1, "yyyy/MM/dd"), text(R.id.tv_currentdate));
		assertEquals("1 alarm videos", text(R.id.tv_alarmcount));
		assertEquals("[20:00:00-20:01:00]", segments(fragment()).toString());
	}

	@Test
	public void mergeJoinsOnlyBackToBackFiles() throws Exception {
		world("camera 1 admin pw123456 online 0 0 7 One", "cloud 1 0 10:00:00 60 1", "cloud 1 0 10:01:00 60 1",
				"cloud 1 0 10:02:01 60 1", "cloud 1 0 10:03:01 60 1", "cloud 1 0 11:00:00 30 1",
				"camera 2 admin pw123456 online 0 0 7 Two", "cloud 2 0 12:00:00 30 1");
		World.setCloudState(1, 2, 7, 30, 0);
		World.setCloudState(2, 2, 7, 30, 0);
		open("1", false);
		// Back-to-back files join: 10:00:00 plus 60 s ends at 10:01:00, where the next file
		// begins, giving 10:00:00-10:02:00. The file at 10:02:01 leaves a one-second gap and
		// starts a new segment, and camera 2's file stays apart from camera 1's.
		assertEquals("[10:00:00-10:02:00, 10:02:01-10:04:01, 11:00:00-11:00:30]", segments(fragment()).toString());
		open("2", false);
		assertEquals("[12:00:00-12:00:30]", segments(fragment()).toString());
	}

	@Test
	public void stoppingPlaysTheFileAndTheControlsAct() {
		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", false);
		stopOn(4, 30, 10);
		// A stop inside the 04:30:00 file shows that file's start time, and the file waits paused
		// until play.
		assertEquals("04:30:00", text(R.id.tv_currenttime));
		assertEquals(View.VISIBLE, visibility(R.id.relayout_play_control_cloud));
		assertFalse(player().isPlaying());

		playPauseSoundAndCapture(activity, this::player, "04:30:02");

		seekTo((SeekBar) activity.findViewById(R.id.video_seek), 25000);
		// Seeking to 25 s and idling 7 s carries playback past the 30 s end, so the clock reads
		// 04:30:30 and the next button appears.
		idle(7000);
		assertEquals("04:30:30", text(R.id.tv_currenttime));
		assertEquals(View.VISIBLE, visibility(R.id.rl_playnext));

		activity.findViewById(R.id.rl_playnext).performClick();
		idle(2000);
		// Next opens the 06:10:00 file, paused.
		assertEquals("06:10:00", text(R.id.tv_currenttime));
		assertFalse(player().isPlaying());

		activity.findViewById(R.id.rl_full_screen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The orientation request alone does not change the configuration, so the landscape change
		// is applied by hand.
		turnToLandscape();
		assertEquals(View.GONE, visibility(R.id.camera_title));
	}

	@Test
	public void seekingInAResumedFileGoesWhereTheBarWasLeft() throws Exception {
		world("camera 1 admin pw123456 online 0 0 7 One", "cloud 1 0 10:00:00 600 1");
		World.setCloudState(1, 2, 7, 30, 0);
		open("1", false);
		stopOn(10, 5, 0);
		// A second stop at the same time leaves the file playing.
		stopOn(10, 5, 0);
		assertTrue(player().isPlaying());
		// the bar counts the 300 s left from the stop on top of the player's place in the file
		SeekBar bar = (SeekBar) activity.findViewById(R.id.video_seek);
		seekTo(bar, 500000);
		idle(2500);
		// 501000 minus the 300000 ms left at the stop gives 201000 ms, which is 10:03:21 counted
		// from the 10:00:00 start.
		assertEquals(501000, bar.getProgress());
		assertEquals("10:03:21", text(R.id.tv_currenttime));
	}

	@Test
	public void afterTheLastFileNextFindsNoneAndSoundAndCaptureWait() throws Exception {
		world("camera 1 admin pw123456 online 0 0 7 One", "cloud 1 0 10:00:00 10 1");
		World.setCloudState(1, 2, 7, 30, 0);
		open("1", false);
		stopOn(10, 0, 5);
		activity.findViewById(R.id.rl_pause).performClick();
		// Eleven seconds of play runs past the end of the 10 s file.
		idle(11000);
		assertEquals(View.VISIBLE, visibility(R.id.rl_playnext));
		activity.findViewById(R.id.rl_playnext).performClick();
		assertEquals("No next video", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rl_timeline_voice).performClick();
		activity.findViewById(R.id.rl_timeline_capture).performClick();
		// Sound and capture add no toast of their own here, so the latest toast is still the one
		// from next.
		assertEquals("No next video", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nextOpensTheFollowingFileAlsoWhenItTouches() {
		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", false);
		stopOn(2, 0, 30);
		assertEquals("02:00:00", text(R.id.tv_currenttime));
		seekTo((SeekBar) activity.findViewById(R.id.video_seek), 50000);
		// Playback ends at the first file's end, 02:01:00; next then opens the file that starts
		// exactly there rather than the 04:30:00 segment.
		idle(12000);
		activity.findViewById(R.id.rl_playnext).performClick();
		idle(2000);
		assertEquals("02:01:00", text(R.id.tv_currenttime));
		assertFalse(player().isPlaying());
	}

	@Test
	public void eventListButtonAndBack() {
		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", true);
		// When opened with EventList true, the event-list button is hidden.
		assertEquals(View.GONE, visibility(R.id.rl_active_service));
		open("1001", false);
		activity.findViewById(R.id.rl_active_service).performClick();
		Intent events = shadowOf(activity).getNextStartedActivity();
		assertEquals(CloudEventListActivity.class.getName(), events.getComponent().getClassName());
		assertEquals("1001", events.getStringExtra("cid"));

		activity.findViewById(R.id.more_avs_wrapper).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.avs_list_layout));
		// The first back closes the camera list; the second asks before leaving.
		activity.onBackPressed();
		assertEquals(View.GONE, visibility(R.id.avs_list_layout));
		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the app?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingBeforeTheCloudAnswersIsQuiet() {
		World.setCloudState(1001, 2, 7, 30, 0);
		activity = start(MainActivity.class, "1001", "EventList", false);
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The activity is destroyed before any idle, so the cloud answers are delivered afterwards
		// during idle(1000); the test only checks that it ends destroyed without throwing.
		controller.pause().stop().destroy();
		idle(1000);
		assertTrue(activity.isDestroyed());
	}

	@Test
	public void pullToRefreshListsVideosAndCameraListShowsCacheAtOnce() {
		World.setCloudState(1001, 2, 7, 30, 0);
		open("1001", false);
		assertEquals("Front door", text(R.id.avs_name));
		AvsVideoListAdapter videos = ReflectionHelpers.getField(fragment(), "mVideoListAdapter");
		assertEquals(5, videos.getCount());

		// the camera list's pick shows the cached list at once, then the cloud's list without its newest video
		List<long[]> cloud = World.camera(1001).cloud;
		// Dropping the newest cloud entry lets the test tell the cached list apart from a fresh
		// one.
		cloud.remove(cloud.size() - 1);
		activity.findViewById(R.id.more_avs_wrapper).performClick();
		idle(500);
		ListView cameras = (ListView) activity.findViewById(R.id.avs_listView);
		assertEquals(1, cameras.getAdapter().getCount());
		tap(cameras.getChildAt(0));
		// The count is still five right after the tap because the cached list shows first; the
		// refreshed four follow after idling.
		assertEquals(5, videos.getCount());
		idle(500);
		assertEquals(4, videos.getCount());

		cloud.remove(cloud.size() - 1);
		// A 400-pixel downward drag on the list is the pull that refreshes it.
		touch(activity.findViewById(R.id.cloud_list), 10, 10, 400);
		idle(500);
		assertEquals(3, videos.getCount());
	}

	@Test
	public void broadcastsReloadStatusAndPlayTimesAndTaskPointIsClaimedOnce() {
		World.setCloudState(1001, 1, 41, 3, 0);
		open("1001", false);
		assertTrue(PrefUtils.getBoolean(activity, "avs_getpoint"));
		// The task point is claimed during the first open, and the flag is stored in preferences.
		assertEquals(1, World.claimedTasks());
		float at1320 = ruler().getPostionByTime(13, 20, 0);
		World.setCloudState(1001, 2, 7, 30, 0);
		activity.sendBroadcast(new Intent("UPDATE_CID_CLOUD_STATUS"));
		idle(1500);
		assertEquals("Cloud service until " + day(30, "yyyy-MM-dd"), text(R.id.tips_txt));
		assertEquals("4 alarm videos", text(R.id.tv_alarmcount));
		assertEquals("[02:00:00-02:02:00, 04:30:00-04:30:30, 06:10:00-06:10:45]", segments(fragment()).toString());
		// The ruler's position for 13:20:00 is unchanged by the reload, so its scale is kept.
		assertEquals(at1320, ruler().getPostionByTime(13, 20, 0), 0);

		activity.sendBroadcast(new Intent("PlayCloudVideo").putExtra("currenttime", day(0, "yyyy-MM-dd") + " 06:10:20"));
		idle(3000);
		// A play broadcast at 06:10:20 opens the file that contains that time, shown from its
		// 06:10:00 start and paused.
		assertEquals("06:10:00", text(R.id.tv_currenttime));
		assertFalse(player().isPlaying());
	}

	@Test
	public void tappingAMarkerWhileAFileIsOpenPlaysItsTime() throws Exception {
		world("camera 1 admin pw123456 online 0 0 7 One", "cloud 1 0 10:00:00 60 1", "cloud 1 0 10:03:00 60 1");
		World.setCloudState(1, 2, 7, 30, 0);
		open("1", false);
		stopOn(10, 0, 30);
		assertEquals("10:00:00", text(R.id.tv_currenttime));
		// Child 1 of the ruler's first child is the marker for the 10:03:00 file.
		tap(((ViewGroup) ruler().getChildAt(0)).getChildAt(1));
		idle(3000);
		assertEquals("10:03:00", text(R.id.tv_currenttime));
		// Once the file loads, the progress icon is hidden and the controls stay up.
		assertEquals(View.GONE, visibility(R.id.pb_icon));
		assertEquals(View.VISIBLE, visibility(R.id.relayout_play_control_cloud));
	}
}
