/* Stand-in for the vendor SDK's callback: one page of a camera's SD-card alarm recordings. */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.RecordFileInfo;

public interface RecordFileListCallback {
	void onRecordFileList(long requestID, int totalCount, int currentCount, RecordFileInfo[] recordFiles);
}
