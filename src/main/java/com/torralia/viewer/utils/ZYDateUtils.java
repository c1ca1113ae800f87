package com.torralia.viewer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZYDateUtils {
	/** Now, to the millisecond, for file names. */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}
}
