/*
 * Bridges grid drag-and-drop to the page. Item exchange and drop-item visibility go to the
 * adapter. When a drag stops, the current item order is written to the camera database as a new
 * list built from mImageItemList.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.widget.DragDropGridView;

import java.util.ArrayList;

class MainPhonePage$4 implements DragDropGridView.DragDropListener {
	MainPhonePage$4(final MainPhonePage page) {
		super();
		this.page = page;
	}

	@Override
	public void exchange(final int from, final int to) {
		this.page.mImageAdapter.exchange(from, to);
	}

	@Override
	public void showDropItem(final boolean showItem) {
		this.page.mImageAdapter.showDropItem(showItem);
	}

	@Override
	public void stopDrag() {
		this.page.mCameraInfoManager.updateCameraDB(new ArrayList(this.page.mImageItemList));
	}
	final MainPhonePage page;
}
