package com.torralia.viewer.cloud.bean;

/**
 * A query of a camera's cloud videos: the newest curPageNum of them.
 */
public class QueryOneDayVideoParam {
	private String cid;
	private int curPageNum;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCurPageNum() {
		return curPageNum;
	}

	public void setCurPageNum(int curPageNum) {
		this.curPageNum = curPageNum;
	}
}
