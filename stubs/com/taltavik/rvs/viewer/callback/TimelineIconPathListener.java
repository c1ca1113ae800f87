/* Stand-in for the vendor SDK's callback: the day's timeline icons are in the folder handed back. */
package com.taltavik.rvs.viewer.callback;

public interface TimelineIconPathListener {
	void onResponseIconPath(long requestID, boolean status);
}
