package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's media set (the GL slideshow renderer is not available here):
 * an album with the fields and calls SlideShowSource uses.
 */
public class MediaSet {
    public long mId;
    public String mName;
    public String mTitleString;
    public boolean mHasImages;
    public boolean mHasVideos;
    public long mPicasaAlbumId;
    public DataSource mDataSource;
    int mRefreshCount;

    public MediaSet(long id, DataSource source) {
        mId = id;
        mDataSource = source;
    }

    /** Marks the set as reloaded. */
    public void refresh() {
        mRefreshCount++;
    }

    /** The title is the set's name; the engine's date-range titles are not kept here. */
    public void generateTitle(boolean truncate) {
        mTitleString = mName;
    }
}
