package com.torralia.viewer.video;

import android.content.Context;

import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.ui.BaseGLVideoView;

/**
 * Plays one cloud recording.
 */
public class GLCloudVideoViewEx extends BaseGLVideoView {
	public GLCloudVideoViewEx(Context context) {
		super(context);
	}

	/** The file eid of the camera, totalMs long, created at playTime (yyyyMMddHHmmss). */
	public void openVideoFile(long cid, String eid, int totalMs, String playTime, RvsRecordType type, int version) {
		openCloudFile(cid, eid, totalMs);
	}
}
