package com.arcsoft.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) with a text key, of which the first eight UTF-8 bytes are used
 * (shorter keys are padded with zero bytes). Cipher text is written as uppercase hex, so it can
 * stand in a URL as is.
 */
public class DesCipher {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private final SecretKey key;

	public DesCipher(String key) throws GeneralSecurityException {
		byte[] keyBytes = new byte[8];
		byte[] text = key.getBytes(StandardCharsets.UTF_8);
		// Keys longer than eight UTF-8 bytes are truncated, so keys that share those bytes encrypt
		// alike.
		System.arraycopy(text, 0, keyBytes, 0, Math.min(text.length, keyBytes.length));
		this.key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes));
	}

	public String encrypt(String plain) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] data = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// PKCS5 always pads to a multiple of 8 bytes. A 5-byte text gives 16 hex chars, and an
		// 8-byte text gives 32.
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The & 0x0f is needed because bytes are signed and >> would carry the sign into the
			// high nibble.
			out[i * 2] = HEX[(data[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(out);
	}
}
