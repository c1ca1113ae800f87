/*
 * Starts the cloud timeline fragment for the camera whose cid the launching intent carries, along
 * with its EventList flag, and forwards the back key to that fragment; showExitDlg asks before the
 * activity closes.
 */
package com.torralia.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.torralia.viewer.cameralist.BaseMainFragment;
import com.torralia.viewer.cloud.CloudTimeLineFragment1;

/**
 * Hosts the cloud timeline of the camera named by the intent's cid.
 */
public class MainActivity extends Activity {
	private BaseMainFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on a fresh start: after a restore the fragment manager has already re-added the
		// fragment, so adding one here would stack a second timeline.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString("cid", getIntent().getStringExtra("cid"));
			arguments.putBoolean("EventList", getIntent().getBooleanExtra("EventList", false));
			fragment = new CloudTimeLineFragment1();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		} else {
			// Re-binds the field to the restored fragment so onBackPressed still has a target.
			fragment = (BaseMainFragment) getFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	public void onBackPressed() {
		fragment.onBackPressed();
	}

	/** Asks whether to exit, and closes on yes. */
	public void showExitDlg() {
		new AlertDialog.Builder(this).setMessage(R.string.exit_tip)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}
}
