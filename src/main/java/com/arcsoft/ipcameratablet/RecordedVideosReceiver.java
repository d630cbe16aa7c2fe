/*
 * Receiver for broadcasts about the recorded-video list of the camera the activity shows. The
 * video changed, completed and failed actions always dismiss the loading indicator. They refresh
 * the pager only when the intent's device id matches activity.macId and multi-select is not
 * active. A date-change intent scrolls the current page's date list to a group, and a
 * status-change intent locks paging and the tab indicator while a page reports being open.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class RecordedVideosReceiver extends BroadcastReceiver {
	final RecordedVideosWithModeActivityEx activity;

	RecordedVideosReceiver(RecordedVideosWithModeActivityEx activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean isMuliSelecting = false;

		// With no multi-select bar, the list is treated as not being in multi-select mode.
		if (activity.multiSelectMenuBar != null)
			isMuliSelecting = activity.multiSelectMenuBar.isMultiSelecting();

		if (action.equals("com.DXGTech.SeeingCloud.videochanged")) {
			activity.dismissLoading();
			String macId = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
			if (activity.macId.equals(macId) && isMuliSelecting == false) {
				// If the current page has select-all set, this one refresh is skipped; the flag is
				// then cleared either way, so the next matching broadcast does refresh.
				if (!((RecordedVideoPage)activity.pages.get(activity.currentPage)).getSelectAll())
					activity.pagerAdapter.notifyDataSetChanged();
				((RecordedVideoPage)activity.pages.get(activity.currentPage)).setSelectAll(false);
			}
		} else if (action.equals("com.DXGTech.SeeingCloud.videocompleted")) {
			activity.dismissLoading();
			String macId = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
			if (activity.macId.equals(macId) && isMuliSelecting == false) {
				activity.pagerAdapter.notifyDataSetChanged();
				// The static cloud-mode flag is cleared after a completed or failed load for this
				// camera.
				RecordedVideosWithModeActivityEx.sCloudMode = false;
			}
		} else if (action.equals("com.DXGTech.SeeingCloud.videofailed")) {
			activity.dismissLoading();
			String macId = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
			if (activity.macId.equals(macId) && isMuliSelecting == false) {
				activity.pagerAdapter.notifyDataSetChanged();
				RecordedVideosWithModeActivityEx.sCloudMode = false;

				SystemUtils.showShortToast(activity.context, activity.context.getResources().getString(Res.string.msg_14));
			}
		} else if (action.equals("com.DXGTech.SeeingCloud.videodatechange")) {
			// If the group extra is missing, the list scrolls to the first group, 0.
			int groupPosition = intent.getIntExtra("com.DXGTech.SeeingCloud.grouppos", 0);
			ExpandableListGridView mListView = (ExpandableListGridView) ((RecordedVideoPage)activity.pages.get(activity.currentPage)).getRootView().findViewById(Res.id.video_date_list);
			mListView.setSelectedGroup(groupPosition);
		} else if (action.equals("recordedvideo.statuschanged")) {
			boolean open = intent.getBooleanExtra("openstatus", false);
			activity.viewPager.setScanScroll(!open);
			activity.tabIndicator.setEnabled(!open);
		}
	}
}
