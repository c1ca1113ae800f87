/* Stand-in for the vendor SDK's callback: one batch of SD-card sections, isEnd on the last. */
package com.taltavik.rvs.viewer.callback;

import com.taltavik.rvs.viewer.bean.TimelineFile;

public interface TimelineRecordFileListener {
	void onResponseStatus(long requestID, boolean status, TimelineFile[] timelineFiles, int count, boolean isEnd);
}
