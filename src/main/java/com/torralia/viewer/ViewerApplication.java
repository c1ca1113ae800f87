/*
 * Hands the application context to RetrofitService when the process starts, before any activity
 * runs.
 */
package com.torralia.viewer;

import android.app.Application;

import com.torralia.viewer.cloud.api.RetrofitService;

public class ViewerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		RetrofitService.mContext = this;
	}
}
