/*
 * Formats dates in the default locale and time zone.
 */
package com.torralia.viewer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/** yyyy-MM-dd */
	public static String dateToStr(Date date) {
		// A new formatter per call, as SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/** Now, in the pattern. */
	public static String date2String(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
