/* Stand-in for the vendor SDK's camera commands, carried out on the simulated cameras. */
package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.callback.CommandCallback;
import com.taltavik.rvs.viewer.callback.QueryCommandCallback;

public class Command {
	private CommandCallback cmdCallback;
	private QueryCommandCallback queryCallback;

	public void setCmdCallback(CommandCallback callback) {
		cmdCallback = callback;
	}

	public void setQueryCmdCallback(QueryCommandCallback callback) {
		queryCallback = callback;
	}

	/** 0 when the camera is unknown (nothing sent); an offline camera answers a failure. */
	public long changeStreamerLoginUserPwd(long cid, final String user, final String pwd) {
		final World.Camera cam = World.camera(cid);
		if (cam == null) {
			return 0;
		}
		final long id = World.nextId();
		World.post(new Runnable() {
			@Override
			public void run() {
				if (cam.online) {
					cam.user = user;
					cam.password = pwd;
				}
				if (cmdCallback != null) {
					cmdCallback.onCmdRequestStatus(id, cam.online ? 0 : -1);
				}
			}
		});
		return id;
	}

	/** Total and free MB; 0 total without a card or an answer. */
	public long reqStreamerSDCardInfo(long cid) {
		final long id = World.nextId();
		final World.Camera cam = World.camera(cid);
		World.post(new Runnable() {
			@Override
			public void run() {
				boolean card = cam != null && cam.online;
				if (queryCallback != null) {
					queryCallback.onReqStreamerSDCardInfo(id, card ? cam.sdTotal : 0, card ? cam.sdFree : 0);
				}
			}
		});
		return id;
	}
}
