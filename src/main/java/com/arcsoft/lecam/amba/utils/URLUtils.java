package com.arcsoft.lecam.amba.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Pieces of download URLs.
 */
public class URLUtils {

	/**
	 * Splits the file name of the URL's last path segment (decoded, without query) into
	 * out[0], the name, and out[1], the extension with its dot (".mp4", or "" without one).
	 * "http://h/files/clip%201.mp4?token=x" gives "clip 1" and ".mp4"; a URL without a file
	 * name gives "download" and "".
	 */
	public static void parseFileNameAndExt(String url, String[] out) {
		String name = null;
		if (!TextUtils.isEmpty(url)) {
			// getLastPathSegment gives the segment decoded and without the query.
			name = Uri.parse(url).getLastPathSegment();
		}
		if (TextUtils.isEmpty(name)) {
			name = "download";
		}
		int dot = name.lastIndexOf('.');
		// "dot > 0" treats a leading dot as part of the name: ".hidden" has no extension.
		// "a.tar.gz" splits into "a.tar" and ".gz". out must hold at least two slots.
		if (dot > 0) {
			out[0] = name.substring(0, dot);
			out[1] = name.substring(dot);
		} else {
			out[0] = name;
			out[1] = "";
		}
	}
}
