package com.arcsoft.lecam.amba.slideshow;

import java.util.ArrayList;

/**
 * Stand-in for the gallery engine's media feed (the GL slideshow renderer is not available here):
 * the list of media sets that a DataSource fills.
 */
public class MediaFeed {
    private final ArrayList<MediaSet> mMediaSets = new ArrayList<MediaSet>();

    /** The set with this id, or null when none was added. */
    public MediaSet getMediaSet(long id) {
        for (MediaSet set : mMediaSets) {
            if (set.mId == id) {
                return set;
            }
        }
        return null;
    }

    public MediaSet addMediaSet(long id, DataSource source) {
        MediaSet set = new MediaSet(id, source);
        mMediaSets.add(set);
        return set;
    }

    public int getMediaSetCount() {
        return mMediaSets.size();
    }
}
