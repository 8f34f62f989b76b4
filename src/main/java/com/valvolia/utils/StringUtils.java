/*
 * Treats a null or zero-length string as empty.
 */
package com.valvolia.utils;

public class StringUtils {
	public static boolean isEmpty(String string) {
		if (string == null || string.length() == 0) {
			return true;
		}
		return false;
	}
}
