/* Stand-in for the vendor SDK's callback: cloud file counts per day. */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.constant.RvsError;

public interface CloudFilePerdayCallback {
	void onCloudFilePerday(long requestID, long streamerCID, int[] dayInfos, int status, String remark,
			RvsError rvsError);
}
