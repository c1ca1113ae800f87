package com.torralia.viewer.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.torralia.viewer.R;

/**
 * Base of the camera screens: the custom title bar, toasts and dialogs.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
	protected String mBaseCid;
	/** Whether the screen reports the camera's connection; none of these screens does. */
	protected boolean isShowConnect = true;
	protected ProgressDialog dialog;

	protected abstract void setCid(String cid);

	/**
	 * Fills the custom title bar that the screen requested: the title, a back button that closes the
	 * screen, and a right button only when right is not 0. style is the same for every bar here.
	 */
	protected void customTitleBar(int layout, int title, int left, int right, int style) {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layout);
		((TextView) findViewById(R.id.title_text)).setText(title);
		TextView back = (TextView) findViewById(R.id.title_btn_left);
		back.setText(left);
		back.setOnClickListener(this);
		TextView more = (TextView) findViewById(R.id.title_btn_right);
		if (right != 0) {
			more.setText(right);
			more.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_btn_left) {
			finish();
		}
	}

	public void showToast(int message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void progressDialog(int message) {
		dialog = new ProgressDialog(this);
		dialog.setMessage(getString(message));
		dialog.show();
	}

	/** A message with OK, and Cancel when cancel is set; OK closes the screen when finish is set. */
	public void openDialogMessage(int title, int message, boolean cancel, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (finish) {
							finish();
						}
					}
				});
		if (cancel) {
			builder.setNegativeButton(android.R.string.cancel, null);
		}
		builder.show();
	}
}
