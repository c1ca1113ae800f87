/* Stand-in for the vendor SDK's callback: the dates (yyyy-MM-dd, oldest first) that have SD-card recordings. */
package com.taltavik.rvs.viewer.callback;

public interface TimelineCalendarListener {
	void onTimelineCalendarStatus(long requestID, boolean status, String[] info, int count);
}
