package com.torralia.viewer.cloud.bean;

import com.taltavik.rvs.viewer.bean.CloudFileInfo;

/**
 * One video of a camera's cloud list.
 */
public class CloudAvsVideoBean extends CloudFileInfo {
	public CloudAvsVideoBean(CloudFileInfo file) {
		super(file.getEid(), file.getCreateTime(), file.getDuration(), file.getFileSize(), file.getRecordType(),
				file.getVersion());
	}
}
