/*
 * Holds one alarm recording's fields as strings; only the creation time is read back, and
 * TimeLineView1 places a marker by it.
 */
package com.torralia.viewer.video.jsonBean;

/**
 * Alarm recordings of a camera.
 */
public class FileList {
	/**
	 * Not static, so each File needs an enclosing FileList to be created.
	 */
	public class File {
		private String filename, filesize, profileimageaddr, createtime, timerange;

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public void setFilesize(String filesize) {
			this.filesize = filesize;
		}

		public void setProfileimageaddr(String profileimageaddr) {
			this.profileimageaddr = profileimageaddr;
		}

		/** yyyy-MM-dd HH:mm:ss */
		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		/** Seconds. */
		public void setTimerange(String timerange) {
			this.timerange = timerange;
		}
	}
}
