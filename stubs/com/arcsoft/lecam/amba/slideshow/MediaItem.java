package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's media item (the GL slideshow renderer is not available here):
 * one photo of the slideshow and its position in the data source.
 */
public class MediaItem {
    private final IXMediaInfo mInfo;
    private final int mPosition;

    public MediaItem(IXMediaInfo info, int position) {
        mInfo = info;
        mPosition = position;
    }

    public Object getItemInfo() {
        return mInfo;
    }

    public int getPosition() {
        return mPosition;
    }
}
