/* Stand-in for the vendor SDK's callback: the cloud's days with files, and one day's files page by page. */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.CloudFileInfo;
import com.taltavik.rvs.viewer.bean.CloudFileInfoList;
import com.taltavik.rvs.viewer.constant.CloudFileStatus;
import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudFileListCallback {
	void onCloudFileList(long requestID, long streamerCID, CloudFileInfoList[] cloudFileInfoList,
			CloudFileStatus status, RvsError rvsError);

	void onCloudFileListByDate(long requestID, long streamerCID, CloudFileInfo[] cloudFileInfo,
			CloudFileStatus status, RvsError rvsError);
}
