package com.torralia.viewer.cloud.bean;

import com.taltavik.rvs.viewer.bean.CloudFileInfo;

/**
 * One cloud recording on the ruler, with the name it shows under.
 */
public class AlarmVideo extends CloudFileInfo {
	private final String name;

	/** The ruler needs no camera: cid is the one the ruler shows. */
	public AlarmVideo(String eid, String name, String createTime, int duration, long fileSize, int recordType,
			int version, long cid) {
		super(eid, createTime, duration, fileSize, recordType, version);
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
