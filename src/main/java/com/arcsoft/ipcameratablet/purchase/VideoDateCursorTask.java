/*
 * Loads the videos of one date group off the UI thread and installs them as that group's children.
 * onPreExecute records the adapter's dataVersion, and applyCursor compares it on completion, so a
 * result started before a group cursor swap is closed unused. The query is chosen the same way as
 * the group query: by hasDateFilter and by whether groupIndex is -1.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.database.Cursor;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.data.ReleaseCountCursor;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class VideoDateCursorTask extends AsyncTask {

	private long version;
	final VideoDateAdapter owner;
	final String dateKey;
	final int groupPosition;

	VideoDateCursorTask(VideoDateAdapter videodateadapter, String date, int groupPosition) {
		super();
		owner = videodateadapter;
		dateKey = date;
		this.groupPosition = groupPosition;
	}

	protected ReleaseCountCursor queryCursor(Void params[]) {
		Cursor c = null;
		if (!owner.host.hasDateFilter) {
			if (owner.host.groupIndex == -1) {
				c = MediaQuery.queryByNasAndDate(owner.host.context,
						owner.host.macId, dateKey);
			} else {
				c = MediaQuery.queryByNasDateMode(owner.host.context,
						owner.host.macId, dateKey, owner.host.groupIndex);
			}
		} else if (owner.host.groupIndex == -1) {
			c = MediaQuery.queryByNasMacDate(owner.host.context, owner.host.macId,
					owner.host.dateFilter, dateKey);
		} else {
			c = MediaQuery.queryByNasMacDateMode(owner.host.context,
					owner.host.macId, owner.host.dateFilter, dateKey, owner.host.groupIndex);
		}
		return new ReleaseCountCursor("videodate", c);
	}

	protected void applyCursor(ReleaseCountCursor result) {
		// Drop results that belong to an older group cursor.
		if (version != owner.dataVersion) {
			if (result != null) {
				result.close();
			}
			return;
		}

		// Marks the group as loaded, so getThumbPathInfo stops returning empty paths for it.
		owner.loadedGroups.put(groupPosition, true);
		ReleaseCountCursor mc = (ReleaseCountCursor) owner.cursorCache
				.get(dateKey);
		// If the cached cursor for this date has the same row count, the new cursor is released
		// and the grid is left as it is. Otherwise the new cursor replaces the children, the old
		// cache entry loses its reference, and the cache takes one on the new cursor.
		if (mc != null && mc.getCount() == result.getCount()) {
			result.releaseReference();
		} else {
			owner.setChildrenCursor(groupPosition, result);
			if (mc != null)
				mc.releaseReference();
			result.addReference();
			owner.cursorCache.put(dateKey, result);
		}
	}

	@Override
	protected Object doInBackground(Object args[]) {
		return queryCursor((Void[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyCursor((ReleaseCountCursor) result);
	}

	@Override
	protected void onPreExecute() {
		version = owner.dataVersion;
	}
}
