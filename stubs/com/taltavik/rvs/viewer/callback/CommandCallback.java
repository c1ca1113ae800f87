/* Stand-in for the vendor SDK's callback: the status of a command sent to a camera, 0 for success. */
package com.taltavik.rvs.viewer.callback;

public interface CommandCallback {
	void onCmdRequestStatus(long requestID, int status);
}
