package com.torralia.viewer.video.timelinerecord;

import android.content.Context;
import android.util.Log;

import com.torralia.viewer.utils.CommUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLineUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String stampToDate(long stamp) {
		return new SimpleDateFormat(FORMAT).format(new Date(stamp));
	}

	/** Reads yyyy-MM-dd HH:mm:ss, the hour also with one digit (" 0:00:00"); 0 when it can't. */
	public static long dateToStamp(String date) {
		try {
			return new SimpleDateFormat(FORMAT).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** A cloud file's yyyyMMddHHmmss as yyyy-MM-dd HH:mm:ss; null when it can't be read. */
	public static String cloudTimeToDate(String time) {
		try {
			return stampToDate(new SimpleDateFormat("yyyyMMddHHmmss").parse(time).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	public static int dip2px(Context context, float dp) {
		return CommUtil.dip2px(context, dp);
	}

	public static void showLog(String tag, String message) {
		Log.i(tag, message);
	}
}
