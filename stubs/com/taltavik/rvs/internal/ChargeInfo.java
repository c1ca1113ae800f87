/*
 * Stand-in for the vendor SDK's cloud billing record of one camera. Billing is not rebuilt: a camera
 * is unpaid unless a test's own call (World.setCloudState) says otherwise.
 */
package com.taltavik.rvs.internal;

public class ChargeInfo {
	private final int status;
	private final long packageId;
	private final long expire;

	public ChargeInfo(int status, long packageId, long expire) {
		this.status = status;
		this.packageId = packageId;
		this.expire = expire;
	}

	/** 0 no service, 1 trial, 2 bought. */
	public int getStatus() {
		return status;
	}

	public boolean isCharged() {
		return status != 0 && expire > System.currentTimeMillis();
	}

	public long getPackageId() {
		return packageId;
	}

	/** Whole days left, 0 once expired. */
	public int expireDay() {
		return (int) Math.max(0, (expire - World.startOfDay(0)) / World.DAY);
	}

	public String getExpireDate() {
		return World.format("yyyy-MM-dd", expire);
	}
}
