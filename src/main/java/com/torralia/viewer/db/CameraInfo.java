package com.torralia.viewer.db;

import com.taltavik.rvs.internal.ChargeInfo;

/**
 * One camera of the account: its login, its state and its cloud service.
 */
public class CameraInfo {
	public enum AvsState {
		ONLINE, USRNAME_PWD_ERR, OFFLINE
	}

	private long cid;
	private String cameraName, cameraUser, cameraPwd;
	private AvsState isOnline = AvsState.OFFLINE;
	private ChargeInfo chargeInfo;

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public String getCameraName() {
		return cameraName;
	}

	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
	}

	public String getCameraUser() {
		return cameraUser;
	}

	public void setCameraUser(String cameraUser) {
		this.cameraUser = cameraUser;
	}

	public String getCameraPwd() {
		return cameraPwd;
	}

	public void setCameraPwd(String cameraPwd) {
		this.cameraPwd = cameraPwd;
	}

	public AvsState getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(AvsState isOnline) {
		this.isOnline = isOnline;
	}

	/** The account's cameras are all on the one cloud server type. */
	public int getServerType() {
		return 0;
	}

	public ChargeInfo getChargeInfo() {
		return chargeInfo;
	}

	public void setChargeInfo(ChargeInfo chargeInfo) {
		this.chargeInfo = chargeInfo;
	}

	/** 0 no cloud service, 1 trial, 2 bought. */
	public int getChargeStatus() {
		return chargeInfo == null ? 0 : chargeInfo.getStatus();
	}
}
