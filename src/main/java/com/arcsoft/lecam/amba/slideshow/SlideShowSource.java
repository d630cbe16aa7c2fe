/*
 * Serves slideshow items from a reference-counted cursor. Each constructor adds a reference and
 * sets the start position, either directly or by searching for a path. Items are built lazily from
 * cursor rows and cached by position until updateCursor swaps the cursor. Of the DataSource
 * methods, only loadMediaSets does work: it creates or refreshes set 0.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.util.SparseArray;

import java.util.ArrayList;

public class SlideShowSource implements DataSource {

    /**
     * Caches MediaItems by cursor position. The entries belong to the current cursor, so
     * updateCursor clears them.
     */
    SparseArray mItemSparseArray = new SparseArray();
    private ReleaseCountCursor rcCursor;
    private int startPosition;

    public void close() {
        rcCursor.close();
    }

    @Override
    public void loadItemsForSet(MediaFeed gallery, MediaSet set, int start, int count) {

    }

    @Override
    public void loadMediaSets(MediaFeed gallery) {
        // Reuses and refreshes set 0, or creates it with this source. Then it names the set and
        // marks it as holding images only.
        MediaSet newset = gallery.getMediaSet(0);
        if (newset == null) {
            newset = gallery.addMediaSet(0, this);
        } else {
            newset.refresh();
        }
        newset.mName = "gallery";
        newset.mHasImages = true;
        newset.mHasVideos = false;
        newset.mPicasaAlbumId = -1;

        newset.generateTitle(true);
    }

    @Override
    public void refresh(MediaFeed gallery, String[] filters) {

    }

    @Override
    public String[] getDatabaseUris() {
        return null;
    }

    @Override
    public void shutdown() {

    }

    @Override
    public DiskCache getThumbnailCache() {
        return null;
    }

    @Override
    public boolean performOperation(int operation, ArrayList obj, Object params) {
        return false;
    }

    /**
     * Adds a reference to the cursor before keeping it.
     */
    public SlideShowSource(ReleaseCountCursor cursor, int startPosition) {
        cursor.addReference();
        this.rcCursor = cursor;
        this.startPosition = startPosition;
    }

    public SlideShowSource(ReleaseCountCursor cursor, String firstItemPath) {
        cursor.addReference();
        this.rcCursor = cursor;
        // The cursor must be assigned first, because the path search reads rcCursor.
        this.startPosition = getStartPositionByPath(firstItemPath);
    }

    public int getItemCount() {
        return rcCursor.getCount();
    }

    /**
     * Scans forward from the cursor's current row, skipping rows where column 8 is null. It
     * returns the first row whose column 8 equals path, or 0 when none does. The cursor is left on
     * the match or past the end.
     */
    public int getStartPositionByPath(String path) {
        int startPosition = 0;
        String executePath = null;
        while (rcCursor.moveToNext()) {
            if (rcCursor.isNull(8)) {
                continue;
            }
            executePath = rcCursor.getString(8);
            if (executePath.equals(path)) {
                startPosition = rcCursor.getPosition();
                break;
            }

        }
        return startPosition;
    }

    public MediaItem getMediaItem(int position) {
        // On a cache miss, moves the cursor to the row, builds a PhotoInfo from it and caches the
        // wrapping MediaItem.
        MediaItem result = (MediaItem)mItemSparseArray.get(position);
        if (null == result) {
            rcCursor.moveToPosition(position);
            PhotoInfo itemInfo = (PhotoInfo)PlayItemDbAdapter.formatMediaInfo(rcCursor);
            result = new MediaItem(itemInfo, position);
            mItemSparseArray.append(position, result);
        }
        return result;
    }

    public IXMediaInfo getItemInfo(int index) {
        MediaItem mediaTemp = getMediaItem(index);
        return (IXMediaInfo)mediaTemp.getItemInfo();
    }

    public ReleaseCountCursor getReleaseCursor() {
        return this.rcCursor;
    }

    public int getFirstItemIndex() {
        return startPosition;
    }

    public void updateCursor(ReleaseCountCursor cursor, int startPosition) {
        this.rcCursor = cursor;
        this.startPosition = startPosition;
        // The cached items refer to positions in the old cursor, so the cache is emptied before
        // the new cursor is used.
        mItemSparseArray.clear();
        this.rcCursor.moveToPosition(startPosition);
    }

}
