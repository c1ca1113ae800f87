package com.torralia.viewer.sdkhelp;

import android.os.Handler;

import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.constant.RvsTaskId;

/**
 * The account's points. The handler hears 1 when a task's point is granted, 200001 with the reason
 * when not, and 2 with the total in arg1.
 */
public class PointHandler {
	public static final int TASK_POINT_GRANTED = 1, TOTAL_POINT = 2, TASK_POINT_REFUSED = 200001;
	private Handler handler;

	public PointHandler(Handler handler, String tag) {
		this.handler = handler;
	}

	public void getTotalPoint() {
		int total = Viewer.getViewer().getCombo().getTotalPoint();
		if (handler != null) {
			handler.obtainMessage(TOTAL_POINT, total, 0).sendToTarget();
		}
	}

	public void getTaskPoint(RvsTaskId task) {
		boolean granted = Viewer.getViewer().getCombo().getTaskPoint(task);
		if (handler != null) {
			handler.obtainMessage(granted ? TASK_POINT_GRANTED : TASK_POINT_REFUSED,
					granted ? null : task + " was granted before").sendToTarget();
		}
	}

	/** No answers after this. */
	public void removeCallBack() {
		handler = null;
	}
}
