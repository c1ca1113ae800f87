/* Stand-in for the vendor SDK's callback: whether SD-card recordings were deleted. */
package com.taltavik.rvs.viewer.callback;

public interface RecordFileDeleteListener {
	void onFileDeleteStatus(long requestID, boolean status);
}
