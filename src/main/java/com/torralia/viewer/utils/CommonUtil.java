/*
 * Small string tests.
 */
package com.torralia.viewer.utils;

public class CommonUtil {
	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Only digits. */
	public static boolean isNumeric(String text) {
		// text must not be null; an empty string fails, since + needs one character.
		return text.matches("[0-9]+");
	}

	/** Only letters. */
	public static boolean isWord(String text) {
		return text.matches("\\p{L}+");
	}
}
