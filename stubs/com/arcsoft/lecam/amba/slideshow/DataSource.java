package com.arcsoft.lecam.amba.slideshow;

import java.util.ArrayList;

/**
 * Stand-in for the gallery engine's data source contract (the GL slideshow renderer is not
 * available here): only the members SlideShowSource implements.
 */
public interface DataSource {
    void loadItemsForSet(MediaFeed feed, MediaSet set, int start, int count);

    void loadMediaSets(MediaFeed feed);

    void refresh(MediaFeed feed, String[] filters);

    String[] getDatabaseUris();

    void shutdown();

    DiskCache getThumbnailCache();

    boolean performOperation(int operation, ArrayList obj, Object params);
}
