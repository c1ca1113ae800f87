package com.torralia.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.ui.BaseGLVideoView;
import com.torralia.viewer.db.AlbumDbHelper;
import com.torralia.viewer.video.timelinerecord.TimeLineBean;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** Each test starts from the sample world; the stand-in's replies come as the main looper idles. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected ActivityController<? extends Activity> controller;
	private static View window;

	@Before
	public void resetWorld() {
		World.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void sampleWorld() {
		window = null;
		System.clearProperty("rvs.world");
		World.reset();
	}

	/** A world of these lines for this test. */
	protected static void world(String... lines) throws IOException {
		File file = File.createTempFile("world", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), Arrays.asList(lines));
		System.setProperty("rvs.world", file.getPath());
		World.reset();
	}

	/**
	 * Time passes on the main looper, and the screen draws a frame every 100 ms as a phone's display
	 * does, so that animated scrolls come to rest (Robolectric draws none itself).
	 */
	protected static void idle(long ms) {
		for (long left = ms; left > 0; left -= 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
			if (window != null && window.getWidth() > 0) {
				window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
	}

	/** Waits up to 2 s of real time for work on another thread that answers on the main looper. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle(10);
		}
	}

	protected <T extends Activity> T start(Class<T> screen, String cid, String key, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cid", cid);
		if (value instanceof Boolean) {
			intent.putExtra(key, (Boolean) value);
		} else if (key != null) {
			intent.putExtra(key, (String) value);
		}
		ActivityController<T> started = Robolectric.buildActivity(screen, intent).setup();
		controller = started;
		window = started.get().getWindow().getDecorView();
		return started.get();
	}

	protected static String day(int offset, String pattern) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(day.getTime());
	}

	/** The merged segments that the screen (or its fragment) draws, as HH:mm:ss-HH:mm:ss. */
	protected static List<String> segments(Object screen) {
		List<String> shown = new ArrayList<String>();
		for (TimeLineBean bean : ReflectionHelpers.<List<TimeLineBean>>getField(screen, "timeLineBeanList")) {
			shown.add(bean.getStartTime().split(" ")[1] + "-" + bean.getEndTime().split(" ")[1]);
		}
		return shown;
	}

	/** In the open calendar, goes back to the day's month and taps the day. */
	protected static void pickDay(View calendarPopup, int offset) {
		TextView month = (TextView) calendarPopup.findViewById(R.id.calendar_month_text);
		for (int i = 0; i < 12 && !day(offset, "MMMM").equals(month.getText().toString()); i++) {
			calendarPopup.findViewById(R.id.calendar_arrow_left).performClick();
		}
		ViewGroup calendar = (ViewGroup) calendarPopup.findViewById(R.id.calendar_view);
		for (int week = 0; week < calendar.getChildCount(); week++) {
			ViewGroup days = (ViewGroup) calendar.getChildAt(week);
			for (int i = 0; i < days.getChildCount(); i++) {
				if (((TextView) days.getChildAt(i)).getText().toString().equals(day(offset, "d"))) {
					days.getChildAt(i).performClick();
				}
			}
		}
		idle(1000);
	}

	/** The phone turned to landscape after a full-screen tap. */
	protected void turnToLandscape() {
		Configuration landscape = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(landscape);
	}

	/**
	 * Play runs the clock, pause stops it, sound goes off and on, and a capture lands in the album; the
	 * clock reads clock two seconds after play.
	 */
	protected static void playPauseSoundAndCapture(Activity screen, Supplier<BaseGLVideoView> player, String clock) {
		TextView time = (TextView) screen.findViewById(R.id.tv_currenttime);
		screen.findViewById(R.id.rl_pause).performClick();
		idle(2000);
		assertTrue(player.get().isPlaying());
		assertEquals(clock, time.getText().toString());
		screen.findViewById(R.id.rl_pause).performClick();
		idle(2000);
		assertFalse(player.get().isPlaying());
		assertEquals(clock, time.getText().toString());

		screen.findViewById(R.id.rl_timeline_voice).performClick();
		assertFalse(player.get().isSoundOn());
		screen.findViewById(R.id.rl_timeline_voice).performClick();
		assertTrue(player.get().isSoundOn());

		screen.findViewById(R.id.rl_timeline_capture).performClick();
		assertEquals("Picture saved to the album", ShadowToast.getTextOfLatestToast());
		Cursor row = new AlbumDbHelper(screen).getReadableDatabase().query(AlbumDbHelper.TABLE,
				new String[] { "path", "cid" }, null, null, null, null, null);
		assertTrue(row.moveToFirst());
		assertTrue(new File(row.getString(0)).isFile());
		assertEquals(screen.getIntent().getStringExtra("cid"), row.getString(1));
		row.close();
	}

	/** A finger put on the view at (x, y), moved down by dy and lifted, sent through the window as a touch is. */
	protected static void touch(View view, float x, float y, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		View root = view.getRootView();
		long now = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		for (int step = 1; dy != 0 && step <= 10; step++) {
			root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * step, MotionEvent.ACTION_MOVE, at[0] + x,
					at[1] + y + dy * step / 10f, 0));
		}
		root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, at[0] + x, at[1] + y + dy, 0));
	}

	/** A tap on the middle of the view, where the window shows it. */
	protected static void tap(View view) {
		touch(view, view.getWidth() / 2f, view.getHeight() / 2f, 0);
		idle(100);
	}

	/** A tap on the seek bar at the place of ms, which must lie on a whole pixel of the track as a finger does. */
	protected static void seekTo(SeekBar bar, int ms) {
		int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		touch(bar, bar.getPaddingLeft() + track * (float) ms / bar.getMax(), bar.getHeight() / 2f, 0);
		assertEquals(ms, bar.getProgress());
	}

	/** A finger on the ruler moves it to the position; lifting it ends the drag. */
	protected static void drag(View ruler, int position, boolean lift) {
		long now = SystemClock.uptimeMillis();
		ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ruler.scrollTo(0, position);
		if (lift) {
			ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
		}
	}
}
