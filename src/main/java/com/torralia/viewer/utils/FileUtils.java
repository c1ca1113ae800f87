package com.torralia.viewer.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
	/** The folder at that path on the SD card, made when missing. */
	public static File mkdirsOnSDCard(String path) {
		File folder = new File(Environment.getExternalStorageDirectory(), path);
		folder.mkdirs();
		return folder;
	}

	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
