/*
 * Wraps the basic encoder and decoder of java.util.Base64; decode throws IllegalArgumentException
 * on malformed input.
 */
package com.valvolia.utils;

/**
 * Standard Base64 with padding.
 */
public final class Base64 {
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getDecoder().decode(data);
	}
}
