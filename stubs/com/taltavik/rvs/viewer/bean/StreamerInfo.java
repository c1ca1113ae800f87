/*
 * Stand-in for the vendor SDK's account record of one camera: its name, the credentials the account
 * keeps for it, and whether those open it.
 */
package com.taltavik.rvs.viewer.bean;

public class StreamerInfo {
	public static final int OFFLINE = 0, ONLINE = 1, PWD_ERR = 2;
	private final String name, user, password;
	private final int state;

	public StreamerInfo(String name, String user, String password, int state) {
		this.name = name;
		this.user = user;
		this.password = password;
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public int getState() {
		return state;
	}
}
