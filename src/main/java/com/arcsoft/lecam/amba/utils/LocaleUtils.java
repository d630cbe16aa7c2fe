package com.arcsoft.lecam.amba.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * The locale tag the cameras and the push server take: language and country only, as "en_US" or
 * "de" (no script or variant), so it fits the 20-byte locale field of the camera messages.
 */
public class LocaleUtils {

	public static String getLocale() {
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		if (TextUtils.isEmpty(language)) {
			// Falls back to "en" when the locale has no language.
			language = "en";
		}
		String country = locale.getCountry();
		// Example: German in Germany gives "de_DE", and a locale with no country gives just "de".
		return TextUtils.isEmpty(country) ? language : language + "_" + country;
	}
}
