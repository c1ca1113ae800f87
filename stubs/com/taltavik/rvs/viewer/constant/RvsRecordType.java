/* Stand-in for the vendor SDK's recording types; alarm (pre-recorded) clips are the only kind simulated. */
package com.taltavik.rvs.viewer.constant;

public enum RvsRecordType {
	PRERECORD(1);

	private final int value;

	RvsRecordType(int value) {
		this.value = value;
	}

	public int intValue() {
		return value;
	}

	public static RvsRecordType valueOfInt(int value) {
		for (RvsRecordType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return null;
	}
}
