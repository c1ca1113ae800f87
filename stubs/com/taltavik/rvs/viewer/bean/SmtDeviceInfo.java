/* Stand-in for the vendor SDK's smart device record: its type, its 8-byte id and whether it is on. */
package com.taltavik.rvs.viewer.bean;

public class SmtDeviceInfo {
	private final int type;
	private final byte[] id;
	private boolean on;

	public SmtDeviceInfo(int type, byte[] id) {
		this.type = type;
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public byte[] getId() {
		return id;
	}

	public boolean isOn() {
		return on;
	}

	public void setOn(boolean on) {
		this.on = on;
	}
}
