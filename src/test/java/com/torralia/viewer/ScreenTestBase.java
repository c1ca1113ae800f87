package com.torralia.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taltavik.rvs.internal.World;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Each test starts from the sample world; the stand-in's replies come as the main looper idles. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	protected ActivityController<? extends Activity> controller;

	@Before
	public void resetWorld() {
		World.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void sampleWorld() {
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

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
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
		return started.get();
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
