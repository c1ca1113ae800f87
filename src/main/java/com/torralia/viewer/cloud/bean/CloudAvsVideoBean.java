package com.torralia.viewer.cloud.bean;

/**
 * One video of a camera's cloud list; createTime as yyyyMMddHHmmss, duration in seconds.
 */
public class CloudAvsVideoBean {
	private final String eid, createTime;
	private final int duration;

	public CloudAvsVideoBean(String eid, String createTime, int duration) {
		this.eid = eid;
		this.createTime = createTime;
		this.duration = duration;
	}

	public String getEid() {
		return eid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDuration() {
		return duration;
	}
}
