/*
 * Wraps another Cursor and closes it only when its reference count drops to zero, after starting
 * at one in the constructor. close() and releaseReference() each lower the count, and
 * addReference() raises it. AbstractCursor tracks the row position and calls onMove so the wrapped
 * cursor follows it. Once the wrapped cursor is released, getCount and isNull report 0 and true.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.database.AbstractCursor;
import android.database.Cursor;

import com.arcsoft.lecam.amba.Log;

public class ReleaseCountCursor extends AbstractCursor {
    private static final String LOG_TAG = ReleaseCountCursor.class.getSimpleName();
    private Cursor mWrapper;
    /**
     * Starts at zero, and the constructor's addReference makes it one.
     */
    private int mRefCount = 0;
    private String name;

    public ReleaseCountCursor(Cursor cursor) {
        this("default", cursor);
    }

    public ReleaseCountCursor(String name, Cursor cursor) {
        this.name = name;
        mWrapper = cursor;
        addReference();
    }

    public ReleaseCountCursor addReference() {
        mRefCount++;
        Log.i(LOG_TAG, name + " addReference = " + mRefCount);
        return this;
    }

    public void close() {
        // Closing only gives up one reference, so each addReference call needs its own matching
        // close.
        releaseReference();
    }

    public String []getColumnNames() {
        return mWrapper.getColumnNames();
    }

    /**
     * 获取返回结果的数量
     */
    public int getCount() {
        return null == mWrapper ? 0 : mWrapper.getCount();
    }

    public double getDouble(int column) {
        return mWrapper.getDouble(column);
    }

    /**
     * 一下方法协助实现，各种类型数据的获取
     */
    public float getFloat(int column) {
        return mWrapper.getFloat(column);
    }
    public int getInt(int column) {
        return mWrapper.getInt(column);
    }

    public long getLong(int column) {
        return mWrapper.getLong(column);
    }

    public short getShort(int column) {
        return mWrapper.getShort(column);
    }

    public String getString(int column) {
        return mWrapper.getString(column);
    }

    /**
     * 指定列的值是否为空
     */
    public boolean isNull(int column) {
        return null == mWrapper ? true : mWrapper.isNull(column);
    }

    /**
     * 在记录集中移动
     */
    public boolean onMove(int oldPosition, int newPosition) {
        // A move to the same row skips the wrapped cursor. AbstractCursor keeps the new position
        // only when this returns true.
        return oldPosition == newPosition ? true : mWrapper.moveToPosition(newPosition);
    }

    public int releaseReference() {
        mRefCount--;
        Log.i(LOG_TAG, name + " releaseReference = " + mRefCount);
        // For example, the constructor sets the count to 1 and addReference raises it to 2. Two
        // releases then lower it to 1 and then 0, and only the second one closes the wrapped
        // cursor.
        if (mRefCount == 0 && null != mWrapper) {
            mWrapper.close();
            mWrapper = null;
        }
        return mRefCount;
    }

    public void updateCursor(Cursor cursor) {
        // Closes the old cursor regardless of the reference count, then moves the new one to the
        // wrapper's current row.
        mWrapper.close();
        mWrapper = cursor;
        mWrapper.moveToPosition(getPosition());
    }
}
