/* Stand-in for the vendor SDK's count of one day's cloud files; the day as yyyyMMdd. */
package com.taltavik.rvs.viewer.bean;

public class CloudFileInfoList {
	private final String aucDay;
	private final int fileInfoNum;

	public CloudFileInfoList(String aucDay, int fileInfoNum) {
		this.aucDay = aucDay;
		this.fileInfoNum = fileInfoNum;
	}

	public String getAucDay() {
		return aucDay;
	}

	public int getFileInfoNum() {
		return fileInfoNum;
	}
}
