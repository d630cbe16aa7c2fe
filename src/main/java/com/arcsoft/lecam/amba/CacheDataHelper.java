/*
 * Static helpers over the thumbnail-cache content provider at ThumbCacheDbAdapter.CONTENT_URI.
 * Rows are keyed by a thumbnail path and stamped with a readtime in milliseconds. Insert and
 * update both stamp the current time, and deleteThumbCache purges rows not touched for three days.
 * The cursor-returning methods leave closing to the caller, while fetchThumbInfo closes its own.
 */
package com.arcsoft.lecam.amba;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.arcsoft.lecam.amba.data.ThumbCacheInfo;
import com.arcsoft.lecam.amba.database.ThumbCacheDbAdapter;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;

public class CacheDataHelper {

	public static void clearAll(Context context) {

		// A null selection matches every row, so the whole cache table is emptied.
		context.getContentResolver().delete(
				ThumbCacheDbAdapter.CONTENT_URI, null, null);
	}

	public static int deleteThumbCache(ContentResolver content) {
		StringBuilder sbCon = new StringBuilder();
		sbCon.append("readtime").append("<?");
		// The cutoff is now minus 259,200,000 ms (three days); at now = 1,000,000,000,000 it is
		// 999,740,800,000. Rows with an older readtime are deleted, and the deleted count is
		// returned.
		String[] selAr = new String[] { String.valueOf(System
				.currentTimeMillis() - 1000l * 60l * 60l * 24l * 3) };

		return content.delete(ThumbCacheDbAdapter.CONTENT_URI,
				sbCon.toString(), selAr);
	}

	public static boolean deleteThumbInfoC(ContentResolver content,
			ThumbPathInfo pathInfo) {
		StringBuilder sbCon = new StringBuilder();
		sbCon.append("path").append("=?");
		// Keyed by getThumbSave, the same column value that fetchThumbInfoC queries on.
		String[] selAr = new String[] { pathInfo.getThumbSave() };
		// True if at least one row was removed; every row with that path goes.
		boolean bSuc = content.delete(ThumbCacheDbAdapter.CONTENT_URI,
				sbCon.toString(), selAr) > 0;
		return bSuc;
	}

	public static ThumbCacheInfo fetchThumbInfo(ContentResolver content,
			ThumbPathInfo pathInfo) {
		ThumbCacheInfo info = null;
		Cursor c = null;
		try {
			c = fetchThumbInfoC(content, pathInfo);
			// A null or empty cursor gives null. If a path has several rows, only the first is
			// used.
			if (c != null && c.moveToFirst()) {
				info = ThumbCacheDbAdapter.formatCacheInfo(c);
			}
		} finally {
			// The finally block closes the cursor even when formatCacheInfo throws.
			if (c != null) {
				c.close();
			}
		}
		return info;
	}

	public static Cursor fetchThumbInfoC(ContentResolver content,
			ThumbPathInfo pathInfo) {
		StringBuilder sbCon = new StringBuilder();
		sbCon.append("path").append(" = ?");
		String[] selAr = new String[] { pathInfo.getThumbSave() };
		// The caller owns the returned cursor and must close it.
		return content.query(ThumbCacheDbAdapter.CONTENT_URI, null,
				sbCon.toString(), selAr, null);
	}

	public static Cursor fetchThumbInfos(ContentResolver content) {
		// Returns every row, unfiltered; the caller must close the cursor.
		return content.query(ThumbCacheDbAdapter.CONTENT_URI, null, null, null,
				null);
	}

	public static Uri insertThumbCacheInfo(ContentResolver content,
			ThumbCacheInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("path", info.getPath());
		cv.put("savepath", info.getSavePath());
		// Stamps the current time as a decimal string. The new row starts a fresh three-day
		// window, whatever time info holds.
		cv.put("readtime",
				String.valueOf(System.currentTimeMillis()));
		cv.put("savesize", info.getSaveSize());
		cv.put("savestatus", info.getSaveStatus());
		return content.insert(ThumbCacheDbAdapter.CONTENT_URI, cv);
	}

	public static int updateThumbCacheInfo(ContentResolver content,
			ThumbCacheInfo info) {
		StringBuilder sbCon = new StringBuilder();
		sbCon.append("_id").append("=?");
		// Matches on the database id and changes only readtime, which restarts that row's
		// three-day purge window. Returns the number of rows updated, 0 if the id is absent.
		String[] selAr = new String[] { String.valueOf(info.getDBId()) };
		ContentValues cv = new ContentValues();
		cv.put("readtime",
				String.valueOf(System.currentTimeMillis()));
		return content.update(ThumbCacheDbAdapter.CONTENT_URI, cv,
				sbCon.toString(), selAr);
	}

}
