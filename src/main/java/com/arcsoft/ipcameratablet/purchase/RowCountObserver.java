/*
 * Keeps the thumbnail manager's row count equal to the list adapter's count on each data change.
 * Changes raised while changeCursor is mid-swap are ignored, because changeCursor reports once
 * afterwards.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.database.DataSetObserver;
import android.widget.ListAdapter;

class RowCountObserver extends DataSetObserver {
	final VideoDateAdapter adapter;
	
	RowCountObserver(VideoDateAdapter dateAdapter){
		adapter=dateAdapter;
	}

	@Override
	public void onChanged() {
		if (!adapter.changingCursor) {
			ListAdapter ladapter = adapter.host.videoList.getAdapter();
			if (adapter.viewMode == adapter.host.groupIndex)
				adapter.thumbManager.setRowCount(ladapter == null ? 0 : ladapter
						.getCount());
			super.onChanged();
		}
	}

}
