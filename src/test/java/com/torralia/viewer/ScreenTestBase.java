package com.torralia.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.taltavik.rvs.internal.World;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Each test starts from the sample world; the stand-in's replies come as the main looper idles. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	@Before
	public void resetWorld() {
		World.reset();
	}

	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static <T extends Activity> T start(Class<T> screen, String cid, String key, Object value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cid", cid);
		if (value instanceof Boolean) {
			intent.putExtra(key, (Boolean) value);
		} else if (key != null) {
			intent.putExtra(key, (String) value);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
