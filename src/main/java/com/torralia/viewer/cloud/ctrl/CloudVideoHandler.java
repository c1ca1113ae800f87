package com.torralia.viewer.cloud.ctrl;

import android.os.Handler;

import com.taltavik.rvs.viewer.Viewer;
import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.constant.RvsRecordType;
import com.torralia.viewer.cloud.bean.CloudAvsVideoBean;
import com.torralia.viewer.cloud.bean.QueryOneDayVideoParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a camera's cloud videos; the handler hears 99002 with arg1 the cid, arg2 the RvsError code
 * and obj the videos.
 */
public class CloudVideoHandler {
	public static final int QUERY_VIDEOS = 99002;
	private Handler handler;

	public CloudVideoHandler(Handler handler) {
		this.handler = handler;
	}

	public void queryVideos(QueryOneDayVideoParam param, RvsRecordType type) {
		List<CloudFileInfo> files = new ArrayList<CloudFileInfo>();
		int cid = Integer.parseInt(param.getCid());
		int code = Viewer.getViewer().getCombo().queryCloudVideos(cid, param.getCurPageNum(), type, files);
		List<CloudAvsVideoBean> videos = new ArrayList<CloudAvsVideoBean>();
		for (CloudFileInfo file : files) {
			videos.add(new CloudAvsVideoBean(file));
		}
		if (handler != null) {
			handler.obtainMessage(QUERY_VIDEOS, cid, code, videos).sendToTarget();
		}
	}

	/** No answers after this. */
	public void destory() {
		handler = null;
	}
}
