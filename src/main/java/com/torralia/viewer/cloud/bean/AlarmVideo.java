package com.torralia.viewer.cloud.bean;

/**
 * One cloud recording on the ruler; createTime as yyyyMMddHHmmss, duration in seconds. The ruler
 * needs neither its size nor its camera.
 */
public class AlarmVideo {
	private final String eid, name, createTime;
	private final int duration, recordType, version;

	public AlarmVideo(String eid, String name, String createTime, int duration, long fileSize, int recordType,
			int version, long cid) {
		this.eid = eid;
		this.name = name;
		this.createTime = createTime;
		this.duration = duration;
		this.recordType = recordType;
		this.version = version;
	}

	public String getEid() {
		return eid;
	}

	public String getName() {
		return name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getDuration() {
		return duration;
	}

	public int getRecordType() {
		return recordType;
	}

	public int getVersion() {
		return version;
	}
}
