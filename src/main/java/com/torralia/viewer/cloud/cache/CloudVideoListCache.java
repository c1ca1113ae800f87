/*
 * Keeps the most recent video list for each cid string in one map shared by the whole process, so
 * a screen can show it before a fresh query returns.
 */
package com.torralia.viewer.cloud.cache;

import android.content.Context;

import com.torralia.viewer.cloud.bean.CloudAvsVideoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The last cloud video list of each camera, shown at once while a new one loads.
 */
public class CloudVideoListCache {
	private static CloudVideoListCache instance;
	/**
	 * Holds each list object as given, so later changes the caller makes to it show here too.
	 */
	private final Map<String, List<CloudAvsVideoBean>> lists = new HashMap<String, List<CloudAvsVideoBean>>();

	public static synchronized CloudVideoListCache getInstance(Context context) {
		if (instance == null) {
			instance = new CloudVideoListCache();
		}
		return instance;
	}

	/**
	 * Null for a cid that was never cached or has since been deleted.
	 */
	public List<CloudAvsVideoBean> getCache(String cid) {
		return lists.get(cid);
	}

	public void setCache(String cid, List<CloudAvsVideoBean> videos) {
		lists.put(cid, videos);
	}

	public void deleteCache(String cid) {
		lists.remove(cid);
	}
}
