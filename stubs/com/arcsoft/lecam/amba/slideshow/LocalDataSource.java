package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's local data source (the GL slideshow renderer is not available
 * here): only the two shared thumbnail caches the slideshow flushes on pause.
 */
public class LocalDataSource {
    public static final DiskCache sThumbnailCache = new DiskCache("local-image-thumbs");
    public static final DiskCache sThumbnailCacheVideo = new DiskCache("local-video-thumbs");
}
