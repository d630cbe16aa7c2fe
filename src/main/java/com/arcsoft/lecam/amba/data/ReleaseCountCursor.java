/*
 * Wraps another Cursor with a reference count so several holders can share it. Construction counts
 * one reference, addReference adds one, and close only gives one back. The wrapped cursor is
 * closed and dropped once the count reaches zero. AbstractCursor tracks the position and calls
 * onMove, while the value getters read straight from the wrapped cursor. Once it is released,
 * getCount returns 0 and isNull returns true.
 */
package com.arcsoft.lecam.amba.data;

import android.database.AbstractCursor;
import android.database.Cursor;

public class ReleaseCountCursor extends AbstractCursor {
    private static final String LOG_TAG = ReleaseCountCursor.class.getSimpleName();
    private Cursor mWrapper = null;
    /**
     * Starts at 0 and becomes 1 in the constructor.
     */
    private int mRefCount = 0;
    private String name;

    public ReleaseCountCursor(Cursor cursor) {
        this("default", cursor);
    }

    public ReleaseCountCursor(String name, Cursor cursor) {
        this.name = name;
        this.mWrapper = cursor;
        addReference();
    }

    public ReleaseCountCursor addReference() {
        ++this.mRefCount;
        return this;
    }

    /**
     * Does not close the wrapped cursor directly. Example: after construction the count is 1;
     * addReference makes it 2; close makes it 1 and the cursor stays open; a second close makes it
     * 0 and closes the wrapped cursor.
     */
    public void close() {
        releaseReference();
    }

    public String[] getColumnNames() {
        return this.mWrapper.getColumnNames();
    }

    public int getCount() {
        int cnt = 0;
        if (this.mWrapper != null) {
            cnt = this.mWrapper.getCount();
        }

        return cnt;
    }

    public double getDouble(int paramInt) {
        return this.mWrapper.getDouble(paramInt);
    }

    public float getFloat(int paramInt) {
        return this.mWrapper.getFloat(paramInt);
    }

    public int getInt(int paramInt) {
        return this.mWrapper.getInt(paramInt);
    }

    public long getLong(int paramInt) {
        return this.mWrapper.getLong(paramInt);
    }

    public short getShort(int paramInt) {
        return this.mWrapper.getShort(paramInt);
    }

    public String getString(int paramInt) {
        return this.mWrapper.getString(paramInt);
    }

    public boolean isNull(int paramInt) {
        boolean isNull = true;
        if (this.mWrapper != null) {
            isNull = this.mWrapper.isNull(paramInt);
        }

        return isNull;
    }

    /**
     * A move to the same position succeeds without touching the wrapped cursor. Otherwise, the
     * wrapped cursor's moveToPosition result decides whether AbstractCursor accepts the move.
     */
    public boolean onMove(int oldPosition, int newPosition) {
        boolean flag = true;
        if (oldPosition != newPosition) {
            flag = this.mWrapper.moveToPosition(newPosition);
        }

        return flag;
    }

    /**
     * Returns the count left after decrementing. Calls after it reaches zero push it negative, but
     * mWrapper is already null by then, so nothing is closed twice.
     */
    public int releaseReference() {
        --this.mRefCount;
        if ((this.mRefCount == 0) && (this.mWrapper != null)) {
            this.mWrapper.close();
            this.mWrapper = null;
        }

        return this.mRefCount;
    }
}
