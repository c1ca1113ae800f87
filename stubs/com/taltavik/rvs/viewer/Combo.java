/*
 * Stand-in for the vendor SDK's account and cloud services: the account's cameras with the
 * credentials it keeps, the cloud's storage days and videos, billing and task points. Billing is not
 * rebuilt: every camera is unpaid and its trial refused unless a test's own call says otherwise.
 */
package com.taltavik.rvs.viewer;

import com.taltavik.rvs.internal.ChargeInfo;
import com.taltavik.rvs.internal.World;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.constant.RvsError;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.taltavik.rvs.viewer.constant.RvsTaskId;

import java.util.List;

public class Combo {
	/** dayInfo[1]: the days the cloud keeps the camera's files. */
	public void getCloudStorageDays(long cid, int[] dayInfo) {
		World.Camera cam = World.camera(cid);
		dayInfo[1] = cam == null ? 0 : cam.cloudDays;
	}

	public long[] getStreamerList() {
		long[] cids = new long[World.cameras().size()];
		int i = 0;
		for (long cid : World.cameras().keySet()) {
			cids[i++] = cid;
		}
		return cids;
	}

	/** Null for a camera the account does not have. */
	public StreamerInfo getStreamerInfo(long cid) {
		World.Camera cam = World.camera(cid);
		if (cam == null) {
			return null;
		}
		int state = !cam.online ? StreamerInfo.OFFLINE
				: cam.user.equals(cam.savedUser) && cam.password.equals(cam.savedPassword) ? StreamerInfo.ONLINE
						: StreamerInfo.PWD_ERR;
		return new StreamerInfo(cam.name, cam.savedUser, cam.savedPassword, state);
	}

	/** Keeps new credentials for the camera; false when the account does not have it. */
	public boolean saveStreamerInfo(long cid, String user, String password) {
		World.Camera cam = World.camera(cid);
		if (cam != null) {
			cam.savedUser = user;
			cam.savedPassword = password;
		}
		return cam != null;
	}

	public ChargeInfo getChargeInfo(long cid) {
		World.Camera cam = World.camera(cid);
		return cam == null ? null : cam.charge;
	}

	/** Starts the trial package when the camera has no service and a trial is open to it. */
	public boolean redeem(long cid, long packageId) {
		World.Camera cam = World.camera(cid);
		if (cam == null || cam.charge.getStatus() != 0 || cam.trialDays <= 0) {
			return false;
		}
		cam.charge = new ChargeInfo(1, packageId, World.startOfDay(cam.trialDays));
		cam.trialDays = 0;
		return true;
	}

	public int getTotalPoint() {
		return World.claimedTasks();
	}

	/** Each task's point is granted once. */
	public boolean getTaskPoint(RvsTaskId task) {
		return World.claimTask(task);
	}

	/** The camera's newest cloud videos, at most count, into videos; the error code. */
	public int queryCloudVideos(long cid, int count, RvsRecordType type, List<CloudFileInfo> videos) {
		if (World.camera(cid) == null) {
			return RvsError.CBMD_CLOUD_SERVER_PARM.intValue();
		}
		videos.addAll(Media.cloudFiles(cid, Media.page(Media.keptCloudFiles(cid, false), 1, count)));
		return RvsError.SUCESS.intValue();
	}
}
