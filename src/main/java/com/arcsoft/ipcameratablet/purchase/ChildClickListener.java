/*
 * Handles a tap on a cell of the recorded-video grid. Outside multi-select mode it opens the
 * record. Inside that mode it toggles the record in the selection bar and shows or hides the
 * cell's add marker to match.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.homelink.model.RecordVideoData;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.ipcameratablet.widget.OnChildClickListener;

class ChildClickListener implements OnChildClickListener {
	final RecordedVideoPage owner;
	
	ChildClickListener(RecordedVideoPage owner){
		this.owner = owner;
	}
	@Override
	public boolean onChildClick(ExpandableListGridView parent,
			View v,int groupIndex, int childPosition, long id) {
		// The record comes from the name view's tag, so the adapter must have stored a
		// RecordVideoData there when it bound this cell.
		ChildViewHolder vh = (ChildViewHolder) v.getTag();
		Object item = vh.nameView
				.getTag();
		RecordVideoData recordItem = (RecordVideoData) item;
		if (!owner.multiSelectBar
				.isMultiSelecting()) {
			owner.openRecord(recordItem);
		} else {
			if (owner.multiSelectBar
					.isInEditBar(recordItem)) {
				owner.multiSelectBar
						.onRemoveItem(recordItem);
				vh.addButton
						.setVisibility(View.GONE);
			} else {
				owner.multiSelectBar
						.onAddItem(recordItem);
				vh.addButton
						.setVisibility(View.VISIBLE);
			}
		}
		return true;
	}
	
}
