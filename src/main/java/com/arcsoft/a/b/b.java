package com.arcsoft.a.b;

/**
 * A media file offered for download, as DownloadItemInfo wraps it: a() is its total size in bytes.
 */
public class b {

	/**
	 * Set once by the constructor; a() returns it unchanged.
	 */
	private final long totalSize;

	public b(long totalSize) {
		this.totalSize = totalSize;
	}

	public long a() {
		return totalSize;
	}
}
