package com.torralia.viewer.sdkhelp;

import android.content.Context;
import android.os.Handler;

import com.taltavik.rvs.viewer.Viewer;

/**
 * Changes what the account keeps for a camera and tells the handler: 3000 saved, 3001 not.
 */
public class CidOperationHandler {
	private Handler handler;

	public CidOperationHandler(Handler handler, Context context, String tag) {
		this.handler = handler;
	}

	public void updateCidInfo(String cid, String user, String password) {
		boolean saved = Viewer.getViewer().getCombo().saveStreamerInfo(Long.parseLong(cid), user, password);
		if (handler != null) {
			handler.sendEmptyMessage(saved ? 3000 : 3001);
		}
	}

	/** No answers after this. */
	public void removeCallBack() {
		handler = null;
	}
}
