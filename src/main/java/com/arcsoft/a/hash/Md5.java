package com.arcsoft.a.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text, as the cloud API signs its requests and the download queue names its entries.
 */
public final class Md5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Md5() {
	}

	/**
	 * The MD5 digest of the UTF-8 bytes of text, as 32 lowercase hex digits; null for null text.
	 */
	public static String digestHex(String text) {
		// Null in gives null out, not the digest of an empty string.
		if (text == null) {
			return null;
		}
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must support MD5, so this is not expected; it is rethrown
			// unchecked rather than returned as null.
			throw new IllegalStateException(e);
		}
		// The 16 digest bytes become 32 hex characters.
		char[] out = new char[digest.length * 2];
		for (int i = 0; i < digest.length; i++) {
			// High nibble first; masking with 0x0f strips the sign extension of negative bytes,
			// e.g. byte 0xA3 gives 'a' then '3'.
			out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[digest[i] & 0x0f];
		}
		return new String(out);
	}
}
