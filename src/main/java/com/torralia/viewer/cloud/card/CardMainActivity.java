package com.torralia.viewer.cloud.card;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.torralia.viewer.R;

/**
 * The purchase screen of a camera's cloud service. Buying is a billing service and is not part of
 * this code: only the screen that opens for the camera.
 */
public class CardMainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getString(R.string.cloud_plans_of, getIntent().getStringExtra("cid")));
		setContentView(text);
	}
}
