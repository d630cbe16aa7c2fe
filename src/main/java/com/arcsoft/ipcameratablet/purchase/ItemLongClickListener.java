/*
 * Starts multi-select mode on a long press of a video cell and toggles the pressed record as the
 * first selection.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.ipcameratablet.RecordedVideosWithModeActivityEx;
import com.arcsoft.ipcameratablet.widget.AdapterViewExt;
import com.arcsoft.ipcameratablet.widget.GridItemLongClickListener;

class ItemLongClickListener implements GridItemLongClickListener {
	final RecordedVideoPage owner;
	
	ItemLongClickListener(RecordedVideoPage owner){
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(AdapterViewExt parent, View view, int index,
			long item) { 
		boolean handled = false;
		// Only cells tagged with a ChildViewHolder are handled; any other view returns false, so
		// the press is not consumed.
		if ((view.getTag() instanceof ChildViewHolder)) {
			View v = ((View) view);
			ChildViewHolder vh = (ChildViewHolder) v.getTag();
			Object item2 = vh.nameView.getTag();
			RecordVideoData recordItem = (RecordVideoData) item2;
			// While sCloudMode is set, or while selection is already active, the press is reported
			// as handled but changes nothing.
			if (!RecordedVideosWithModeActivityEx.sCloudMode) {
				if (!owner.multiSelectBar
						.isMultiSelecting()) {
					// getItemCount returns 0 if the adapter has not been built yet.
					owner.multiSelectBar.setTotalCount(owner.getItemCount());
					owner.multiSelectBar
							.showMultiSelectMenu(owner.multiSelectListener);
					if (owner.multiSelectBar.isInEditBar(recordItem)) {
						owner.multiSelectBar.onRemoveItem(recordItem);
					} else {
						owner.multiSelectBar.onAddItem(recordItem);
					}
					owner.videoList.refreshView();
					// Pull-to-refresh stays off during selection;
					// MultiSelectCallback.notifyCompleted turns it back on.
					owner.refreshLayout.setRefreshEnabled(false);
				}
			}
			handled =true;
		}
		return handled;
	}
		
}
