/*
 * Turns the current row of a media cursor into a PhotoInfo. Both public format methods end in
 * formatItemInfo, which reads columns by fixed position.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.database.Cursor;

public class PlayItemDbAdapter {
    private static final String LOG_TAG = PlayItemDbAdapter.class.getSimpleName();

    private static final String[] VideoColumns = {
            "_id", "name", "macid", "macname", "nasid",
            "nasname", "duration", "filesize", "originapath",
            "starttime", "helppath", "thumbpath", "mode",
            "itemid", "version", "timezone", "filetype"
    };

    public static IXMediaInfo formatLocalMediaInfo(Cursor cursor) {
        return formatItemInfo(cursor);
    }

    public static IXMediaInfo formatMediaInfo(Cursor cursor) {
        return formatLocalMediaInfo(cursor);
    }

    /**
     * The cursor must already be on a row. A null column leaves that field at PhotoInfo's default;
     * server type, server UUID "local" and an empty profile are set for every row.
     */
    public static PhotoInfo formatItemInfo(Cursor aCursor) {
        PhotoInfo playItem = new PhotoInfo();
        if (!aCursor.isNull(0)) {
            playItem.setDBId(aCursor.getInt(0));
        }

        if (!aCursor.isNull(1)) {
            playItem.setName(aCursor.getString(1));
        }
        // Same value PhotoInfo's constructor passes to its superclass, set again here explicitly.
        playItem.setType(3);

        // In VideoColumns order, index 8 is originapath, 9 is starttime, 11 is thumbpath, 7 is
        // filesize and 15 is timezone.
        if (!aCursor.isNull(8)) {
            playItem.setPath(aCursor.getString(8));
        }

        if (!aCursor.isNull(9)) {
            playItem.setCreateTime(aCursor.getLong(9));
        }

        if (!aCursor.isNull(11)) {
            playItem.setThumbPath(aCursor.getString(11));
        }
        playItem.setServerType(3);
        playItem.setServerUUID("local");

        if (!aCursor.isNull(7)) {
            // Read with getInt, so the size is truncated to an int even though the column is read
            // as a long elsewhere.
            playItem.setSize(aCursor.getInt(7));
        }

        if (!aCursor.isNull(15)) {
            playItem.setTimezone(aCursor.getInt(15));
        }

        playItem.setProfile("");
        return playItem;
    }

}
