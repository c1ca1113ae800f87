package com.torralia.viewer.login;

import android.content.Context;

/**
 * The signed-in user. Signing in is a service outside this code: here there is one user.
 */
public class UserInfo {
	private static UserInfo userInfo;

	public static synchronized UserInfo getUserInfo(Context context) {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		return userInfo;
	}
}
