package com.torralia.viewer;

import android.content.Context;

import com.taltavik.rvs.viewer.Combo;
import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.torralia.viewer.db.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's cameras as the SDK reports them: the credentials kept for each, whether they open it,
 * and its cloud service.
 */
public class MyViewerHelper {
	private static MyViewerHelper instance;
	private final Combo combo = Viewer.getViewer().getCombo();

	private MyViewerHelper() {
	}

	public static synchronized MyViewerHelper getInstance(Context context) {
		if (instance == null) {
			instance = new MyViewerHelper();
		}
		return instance;
	}

	/** Null for a camera that the account does not have. */
	public CameraInfo getCameraInfo(long cid) {
		StreamerInfo streamer = combo.getStreamerInfo(cid);
		if (streamer == null) {
			return null;
		}
		CameraInfo info = new CameraInfo();
		info.setCid(cid);
		info.setCameraName(streamer.getName());
		info.setCameraUser(streamer.getUser());
		info.setCameraPwd(streamer.getPassword());
		info.setIsOnline(streamer.getState() == StreamerInfo.ONLINE ? CameraInfo.AvsState.ONLINE
				: streamer.getState() == StreamerInfo.PWD_ERR ? CameraInfo.AvsState.USRNAME_PWD_ERR
						: CameraInfo.AvsState.OFFLINE);
		info.setChargeInfo(combo.getChargeInfo(cid));
		return info;
	}

	public List<CameraInfo> getAllCameraInfos() {
		List<CameraInfo> infos = new ArrayList<CameraInfo>();
		for (long cid : combo.getStreamerList()) {
			infos.add(getCameraInfo(cid));
		}
		return infos;
	}

	/** The app logs in through the account only, never on a camera's own access point. */
	public boolean isIsApNow() {
		return false;
	}

	public CameraInfo getApInfo(String cid) {
		return getCameraInfo(Long.parseLong(cid));
	}
}
