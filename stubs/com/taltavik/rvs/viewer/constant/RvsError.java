/* Stand-in for the vendor SDK's error codes. */
package com.taltavik.rvs.viewer.constant;

public enum RvsError {
	SUCESS(0), CBMD_CLOUD_SERVER_PARM(4);

	private final int value;

	RvsError(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}
}
