/*
 * Supports select-all for one page. In the background it queries every record that matches the
 * page's device, its optional date filter and its optional mode group, and adds them all to the
 * multi-select bar. On the UI thread it then redraws the bar and the grid. The footer's loading
 * indicator is turned on in onPreExecute and off when the query finishes.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.database.Cursor;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

class LoadVideosTask extends AsyncTask<Void, Void, Void> {
	final MultiSelectCallback parent;
	
	LoadVideosTask(MultiSelectCallback parent){
		this.parent = parent;
	}
	
	protected Void queryVideos(Void... params){
		Cursor cursor = null;
		// There are four query variants: groupIndex -1 means all modes, and hasDateFilter false
		// means no date limit. For example, groupIndex 2 with a date set uses queryByMacNasMode.
		if (!parent.owner.hasDateFilter) {
			if (parent.owner.groupIndex == -1) {
				cursor = MediaQuery.queryByNas(
						parent.owner.context, parent.owner.macId);
			} else {
				cursor = MediaQuery.queryByNasAndMode(
						parent.owner.context, parent.owner.macId,
						parent.owner.groupIndex);
			}
		} else {
			if (parent.owner.groupIndex == -1) {
				cursor = MediaQuery.queryByMacAndNas(
						parent.owner.context, parent.owner.macId,
						parent.owner.dateFilter);
			} else {
				cursor = MediaQuery.queryByMacNasMode(
						parent.owner.context,
						parent.owner.macId,
						parent.owner.dateFilter,
						parent.owner.groupIndex);
			}
		}

		if (cursor != null) {
			// moveToFirst places the cursor on the first row before the do-while reads it, and the
			// count check keeps an empty cursor from being read.
			cursor.moveToFirst();
			int count = cursor.getCount();
			List list = null;
			if (count > 0) {
				list = new ArrayList();
				do {
					RecordVideoData item = MediaQuery
							.readRecordVideo(cursor);
					list.add(item);
				} while (cursor.moveToNext());
				// Selection is checked again here because it can end while the query is still
				// running.
				if (parent.owner.multiSelectBar.isMultiSelecting()) {
					parent.owner.multiSelectBar.onAddItem(list);
				}
			}
			// The cursor is closed on every non-null path, including a cursor with no rows.
			cursor.close();
		}
		return null;
	}
	
	protected void onQueryFinished(Void result) {
		if (parent.owner.multiSelectBar.isMultiSelecting()) {
			parent.owner.multiSelectBar.resfreshView();
		}
		parent.owner.videoList.refreshView();
		// moreClickListener can be null, so the indicator is only updated when a listener is
		// present.
		if(parent.owner.moreClickListener!=null){
                       parent.owner.moreClickListener.loading(false, Res.string.loading_message);
		}	
	}
	
	protected Void doInBackground(Void... params) {
				return queryVideos(params);
	}
	
	protected void onPostExecute(Void result) {
		onQueryFinished(result);
	}
	
	@Override
	protected void onPreExecute() {
		if(parent.owner.moreClickListener!=null){
                   parent.owner.moreClickListener.loading(true, Res.string.loading_message);
		}		
	}
}
