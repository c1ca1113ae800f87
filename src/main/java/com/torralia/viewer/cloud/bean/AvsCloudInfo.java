package com.torralia.viewer.cloud.bean;

/**
 * The camera whose cloud videos a list shows.
 */
public class AvsCloudInfo {
	private final String name;

	/** The list reads the name only; the cloud session of the account serves the rest. */
	public AvsCloudInfo(int type, String name, String cid, String user, String password) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
