package com.torralia.viewer.cloud.ctrl;

import com.taltavik.rvs.viewer.Viewer;

public class CloudHandler {
	/** Starts the camera's trial package; blocks, so call it off the main thread. */
	public static boolean redeem(long cid, long packageId) {
		return Viewer.getViewer().getCombo().redeem(cid, packageId);
	}
}
