/* Stand-in for the vendor SDK's callback: answers to queries sent to a camera. */
package com.taltavik.rvs.viewer.callback;

public interface QueryCommandCallback {
	void onReqStreamerTimeZone(long requestID, String timeZone, int offset, int flag);

	void onReqStreamerSDCardInfo(long requestID, long totalSizeInMByte, long freeSizeInMByte);

	void onReqStreamerWifiStatus(long requestID, int status);
}
