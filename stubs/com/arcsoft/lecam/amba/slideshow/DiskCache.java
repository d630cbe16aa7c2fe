package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's thumbnail disk cache (the GL slideshow renderer is not
 * available here). It holds nothing, so flushing has nothing to write.
 */
public class DiskCache {
    private final String mName;

    public DiskCache(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void flush() {
    }
}
