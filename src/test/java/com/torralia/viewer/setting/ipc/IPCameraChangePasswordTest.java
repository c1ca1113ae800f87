package com.torralia.viewer.setting.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.taltavik.rvs.internal.World;
import com.torralia.viewer.MyViewerHelper;
import com.torralia.viewer.R;
import com.torralia.viewer.ScreenTestBase;
import com.torralia.viewer.db.CameraInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Timer;
import java.util.TimerTask;

public class IPCameraChangePasswordTest extends ScreenTestBase {
	private IPCameraChangePassword activity;

	private void save(String password, String again) {
		((EditText) activity.findViewById(R.id.new_pass)).setText(password);
		((EditText) activity.findViewById(R.id.new_pass_again)).setText(again);
		activity.findViewById(R.id.title_btn_right).performClick();
		idle(500);
	}

	@Test
	public void saveChangesCameraPasswordAndSavedCredentialsThenCloses() {
		activity = start(IPCameraChangePassword.class, "1001", null, null);
		save("garden42", "garden42");
		assertEquals("garden42", World.camera(1001).password);
		CameraInfo info = MyViewerHelper.getInstance(null).getCameraInfo(1001);
		assertEquals("garden42", info.getCameraPwd());
		assertEquals(CameraInfo.AvsState.ONLINE, info.getIsOnline());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aRecreatedScreenStillChangesThePassword() {
		start(IPCameraChangePassword.class, "1001", null, null);
		// The recreated instance, not the first one, must receive the reply and finish.
		activity = (IPCameraChangePassword) controller.recreate().get();
		save("garden42", "garden42");
		assertEquals("garden42", World.camera(1001).password);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fromLiveVideoSuccessDialogComesBeforeClosing() {
		// The extra liveVideo=true makes success show a dialog first, and the screen finishes only
		// once its positive button is clicked.
		activity = start(IPCameraChangePassword.class, "1001", "liveVideo", true);
		save("garden42", "garden42");
		assertFalse(activity.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Password changed", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyFieldTakesTheFocus() {
		activity = start(IPCameraChangePassword.class, "1001", null, null);
		// An empty first field takes the focus before the second is checked. Once the first is
		// filled, the empty second one does, and neither case shows a toast.
		save("", "");
		assertTrue(activity.findViewById(R.id.new_pass).isFocused());
		save("garden42", "");
		assertTrue(activity.findViewById(R.id.new_pass_again).isFocused());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void passwordRuleRefusesShortAllDigitAndAllLetterPasswords() {
		activity = start(IPCameraChangePassword.class, "1001", null, null);
		// Each is refused for one rule: ab12 has 4 characters, 12345678 no letter, abcdefgh no
		// digit. The assert message names the failing password.
		for (String refused : new String[] { "ab12", "12345678", "abcdefgh" }) {
			ShadowToast.reset();
			save(refused, refused);
			assertEquals(refused, "The password needs at least 6 characters, both letters and digits",
					ShadowToast.getTextOfLatestToast());
		}
		// None of the refusals reached the camera.
		assertEquals("home2468", World.camera(1001).password);
		ShadowToast.reset();
		// abc123 has exactly 6 characters with both letters and digits, the shortest case that
		// passes.
		save("abc123", "abc123");
		assertNull(ShadowToast.getLatestToast());
		assertEquals("abc123", World.camera(1001).password);
	}

	@Test
	public void mismatchFailureAndNoAnswerEachGiveTheirToast() {
		activity = start(IPCameraChangePassword.class, "1001", null, null);
		save("garden42", "garden43");
		assertEquals("The two passwords differ", ShadowToast.getTextOfLatestToast());

		activity = start(IPCameraChangePassword.class, "1003", null, null);
		save("garden42", "garden42");
		assertEquals("Request failed", ShadowToast.getTextOfLatestToast());
		assertEquals("yard1357", World.camera(1003).password);
		// the answer came, so the 20-second timer is cancelled and reports nothing later
		Timer timer = ReflectionHelpers.getField(activity, "timer");
		// Timer.schedule throws IllegalStateException once the timer is cancelled or its thread
		// has ended, so the throw shows the timer was stopped.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));

		activity = start(IPCameraChangePassword.class, "9999", null, null);
		save("garden42", "garden42");
		assertEquals("Request timed out", ShadowToast.getTextOfLatestToast());
	}
}
