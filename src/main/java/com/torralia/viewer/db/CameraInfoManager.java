package com.torralia.viewer.db;

import android.content.Context;

/**
 * The app's camera store. The account in the SDK keeps the cameras and their credentials, so there
 * is nothing to keep here yet.
 */
public class CameraInfoManager {
	public CameraInfoManager(Context context) {
	}
}
