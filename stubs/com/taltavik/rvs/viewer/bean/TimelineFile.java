/* Stand-in for the vendor SDK's SD-card section; times as yyyy-MM-dd HH:mm:ss. */
package com.taltavik.rvs.viewer.bean;

public class TimelineFile {
	private final String startTime, endTime;
	private final int section;

	public TimelineFile(String startTime, String endTime, int section) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.section = section;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getSection() {
		return section;
	}
}
