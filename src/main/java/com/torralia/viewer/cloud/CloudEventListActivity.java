package com.torralia.viewer.cloud;

import android.os.Bundle;

import com.torralia.viewer.MainActivity;

/**
 * The camera's event list: the cloud timeline in its EventList mode, which hides its own event button.
 */
public class CloudEventListActivity extends MainActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("EventList", true);
		super.onCreate(savedInstanceState);
	}
}
