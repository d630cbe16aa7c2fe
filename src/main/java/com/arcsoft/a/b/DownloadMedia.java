package com.arcsoft.a.b;

/**
 * A media file offered for download, as DownloadItemInfo wraps it: getTotalSize() is its total size in bytes.
 */
public class DownloadMedia {

	/**
	 * Set once in the constructor and never reassigned, because there is no setter.
	 */
	private final long totalSize;

	public DownloadMedia(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getTotalSize() {
		return totalSize;
	}
}
