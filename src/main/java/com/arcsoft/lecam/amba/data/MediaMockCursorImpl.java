/*
 * Cursor that reports a fixed number of rows with a column layout chosen by media type. Type 1
 * uses photo columns, 2 video columns and 3 other-media columns; any other type gives null column
 * names. Every value getter returns zero or an empty string, whatever the row or column. Moving
 * between rows is left to AbstractCursor, which uses getCount as the row count.
 */
package com.arcsoft.lecam.amba.data;

import android.database.AbstractCursor;

import com.arcsoft.a.a.OtherMediaColumns;
import com.arcsoft.a.a.PhotoColumns;
import com.arcsoft.a.a.VideoColumns;

/**
 * fill some mock data into cursor
 */
public class MediaMockCursorImpl extends AbstractCursor {
    private final int mediaType;
    /**
     * Row count returned by getCount; AbstractCursor moves only between positions 0 and mockCount
     * - 1.
     */
    private final int mockCount;

    public MediaMockCursorImpl(int mediaType, int mockCount) {
        this.mediaType = mediaType;
        this.mockCount = mockCount;
    }

    @Override
    public String[] getColumnNames() {
        String[] result = null;

        switch (mediaType) {
        case 1:
            result = PhotoColumns.COLUMNS;
            break;
        case 2:
            result = VideoColumns.COLUMNS;
            break;
        case 3:
            result = OtherMediaColumns.COLUMNS;
            break;
        }
        return result;
    }

    @Override
    public int getCount() {
        return mockCount;
    }

    @Override
    public double getDouble(int column) {
        double result = 0;
        return result;
    }

    @Override
    public float getFloat(int column) {
        float result = 0;
        return result;
    }

    /**
     * The switch has no cases, so every column gives 0.
     */
    @Override
    public int getInt(int column) {
        int result = 0;
        switch (column) {
        }

        return result;
    }

    @Override
    public long getLong(int column) {
        long result = 0;
        return result;
    }

    @Override
    public short getShort(int column) {
        short result = 0;
        return result;
    }

    @Override
    public String getString(int column) {
        String result = "";

        return result;
    }

    /**
     * Always false, so callers read each column as the zero or empty value rather than as SQL
     * NULL.
     */
    @Override
    public boolean isNull(int column) {
        return false;
    }
}
