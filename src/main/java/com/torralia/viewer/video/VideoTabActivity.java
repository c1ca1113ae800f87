package com.torralia.viewer.video;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torralia.viewer.R;

/**
 * The event videos screen; not part of this code, only the screen that opens for the camera.
 */
public class VideoTabActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.event_videos_of, getIntent().getStringExtra("camera_name")));
		setContentView(text);
	}
}
