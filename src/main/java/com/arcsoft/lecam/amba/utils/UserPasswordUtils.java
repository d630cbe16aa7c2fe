package com.arcsoft.lecam.amba.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account password rules of the sign-up, settings and change-password screens, and the
 * stored login token.
 */
public class UserPasswordUtils {

	public static final int MIN_PASSWORD_LENGTH = 6;

	public static final int MAX_PASSWORD_LENGTH = 26;

	/**
	 * Renaming PREFS or KEY_TOKEN loses tokens stored under the old names.
	 */
	private static final String PREFS = "ArcIPCam";

	private static final String KEY_TOKEN = "com.DXGTech.SeeingCloud.cloudtoken";

	/**
	 * The length rule, read the way the screens read it: true when the password passes, that is
	 * when it holds 6 to 26 characters; false for null or any other length, after which the
	 * screens show the 6-26 length message.
	 */
	public static boolean invalidPassword(String password) {
		// Both bounds are inclusive: 6 and 26 characters pass, 5 and 27 fail. Length counts UTF-16
		// chars.
		return password != null && password.length() >= MIN_PASSWORD_LENGTH
				&& password.length() <= MAX_PASSWORD_LENGTH;
	}

	/**
	 * True when any character needs more than one byte in UTF-8 (anything beyond ASCII).
	 */
	public static boolean containMultiByteChar(String text) {
		if (text == null) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			// Checks UTF-16 chars, so each half of a surrogate pair counts as beyond ASCII too.
			if (text.charAt(i) > 0x7f) {
				return true;
			}
		}
		return false;
	}

	/**
	 * False for spaces and control characters, which a password may not hold; true for every
	 * visible ASCII character. Characters beyond ASCII are left to containMultiByteChar and
	 * isChinese.
	 */
	public static boolean isValidPasswordChar(char c) {
		// Beyond ASCII is accepted here; other checks judge those characters.
		if (c > 0x7f) {
			return true;
		}
		// Accepts 0x21 to 0x7e. Space (0x20), DEL (0x7f) and the control characters below space
		// are refused.
		return c > ' ' && c < 0x7f;
	}

	/**
	 * True for Chinese (CJK) ideographs and the CJK and full-width punctuation of Chinese input.
	 */
	public static boolean isChinese(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		// A single char is checked, so ideographs outside the Basic Multilingual Plane never
		// match.
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/**
	 * The token of the last login, with which the next login can skip the password; "" when none
	 * is stored.
	 */
	public static String getP2PToken(Context context) {
		return prefs(context).getString(KEY_TOKEN, "");
	}

	/**
	 * Forgets the stored login token, so the next login needs the password.
	 */
	public static void clearToken(Context context) {
		// "" is stored rather than the key removed, so getP2PToken reads "" either way. commit
		// writes before returning.
		prefs(context).edit().putString(KEY_TOKEN, "").commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
