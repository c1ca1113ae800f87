/* Stand-in for the vendor SDK's cloud file record; times as yyyyMMddHHmmss, durations in seconds. */
package com.taltavik.rvs.viewer.bean;

public class CloudFileInfo {
	private final String eid, createTime;
	private final int duration, recordType, version;
	private final long fileSize;

	public CloudFileInfo(String eid, String createTime, int duration, long fileSize, int recordType, int version) {
		this.eid = eid;
		this.createTime = createTime;
		this.duration = duration;
		this.fileSize = fileSize;
		this.recordType = recordType;
		this.version = version;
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

	public long getFileSize() {
		return fileSize;
	}

	public int getRecordType() {
		return recordType;
	}

	public int getVersion() {
		return version;
	}
}
