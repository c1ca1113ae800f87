package com.torralia.viewer.cloud.bean;

import java.io.Serializable;

/**
 * A camera with a paid cloud service, as the camera list shows it.
 */
public class CloudAvsBean implements Serializable {
	private final int type;
	private final String name, cid;
	private String userName, password;

	/** space and used: the cloud space in GB, which the list does not show. */
	public CloudAvsBean(int type, String name, String cid, float space, float used) {
		this.type = type;
		this.name = name;
		this.cid = cid;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCid() {
		return cid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
