/*
 * Click handler that scrolls the current page's date list back to its first group. The current
 * page's view must already exist, because the list is looked up inside its root view.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.lecam.common.Res;

class VideoDateScrollClickListener implements View.OnClickListener {
	final RecordedVideosWithModeActivityEx activity;

	VideoDateScrollClickListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		ExpandableListGridView mListView = (ExpandableListGridView) ((RecordedVideoPage)activity.pages.get(activity.currentPage)).getRootView().findViewById(Res.id.video_date_list);
		mListView.setSelectedGroup(0);
	}
}
