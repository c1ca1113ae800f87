/* Stand-in for the vendor SDK's SD-card player: opens a camera's section at a time within it. */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;

import com.taltavik.rvs.internal.World;

public class MyGLTimeLineVideoView extends GLTimeLineVideoView {
	public MyGLTimeLineVideoView(Context context) {
		super(context);
	}

	/** start as yyyy-MM-dd HH:mm:ss; links when the camera's section holds that time. */
	public void openVideoFile(long cid, int channel, String start, int section, int totalMs) {
		World.Camera cam = World.camera(cid);
		long time = World.parse("yyyy-MM-dd HH:mm:ss", start);
		boolean exists = cam != null && cam.online && section >= 0 && section < cam.records.size()
				&& time >= cam.records.get(section)[0] && time <= cam.records.get(section)[1];
		open(exists, totalMs);
	}
}
