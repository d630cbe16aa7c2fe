package com.arcsoft.lecam.amba.utils;

import android.text.TextUtils;

import com.arcsoft.homelink.StoragePaths;

/**
 * Where a thumbnail comes from and where it is kept. The source is a URL, or a local media file
 * written with a "$" in front. The name is the file the thumbnail is saved as: an absolute path is
 * taken as it is, any other name is a file in the thumbnail folder. The saved path is also the
 * key of the thumbnail in the cache table. Empty source and name mean "no thumbnail".
 */
public class ThumbPathInfo {

	private final String thumbUrl;

	private final String thumbName;

	public ThumbPathInfo(String thumbUrl, String thumbName) {
		// Null is stored as "", so no method here has to check for null.
		this.thumbUrl = thumbUrl == null ? "" : thumbUrl;
		this.thumbName = thumbName == null ? "" : thumbName;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	/**
	 * True when the source is a local media file ("$" followed by its path).
	 */
	public boolean isLocalSource() {
		// An empty source is not local.
		return thumbUrl.startsWith("$");
	}

	/**
	 * The path of the local media file of a "$" source.
	 */
	public String getLocalSourcePath() {
		// "$/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM/a.mp4"; a URL source gives null.
		return isLocalSource() ? thumbUrl.substring(1) : null;
	}

	/**
	 * The file the thumbnail is saved as, and its key in the cache table; "" without a name.
	 */
	public String getThumbSave() {
		if (TextUtils.isEmpty(thumbName)) {
			return "";
		}
		if (thumbName.startsWith("/")) {
			return thumbName;
		}
		// "a.jpg" becomes the thumbnail folder followed directly by "a.jpg"; no separator is added
		// here.
		return StoragePaths.getThumbIconDir() + thumbName;
	}
}
