package com.torralia.viewer.cloud.api;

import android.content.Context;

/**
 * The app's context for code that has none of its own; ViewerApplication sets it at start.
 */
public class RetrofitService {
	public static Context mContext;
}
