/*
 * PagerAdapter that supplies RecordedVideoPage views to the ViewPager, and titles and icons to the
 * tab indicator. Each page builds its view once and reuses it later, only reapplying the date
 * filter for activity.macId. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged call re-instantiates the pages, and that is how camera and list changes
 * reach them.
 */
package com.arcsoft.ipcameratablet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.viewpagerindicator.IconPagerAdapter;
import com.arcsoft.lecam.common.Res;

import java.util.List;

public class VideoPagerAdapter extends PagerAdapter implements IconPagerAdapter {
	final RecordedVideosWithModeActivityEx activity;
	public List videoPages;

	public VideoPagerAdapter(RecordedVideosWithModeActivityEx activity, List videoPages) {
		this.activity = activity;
		this.videoPages = videoPages;
	}

	/**
	 * Walks activity.pages, not videoPages, and releases only the pages that have already built a
	 * view.
	 */
	public void refreshPages() {
		for (RecordedVideoPage page : (List<RecordedVideoPage>)activity.pages) {
			if (page.getRootView() != null) {
				page.release();
			}
		}
	}

	/**
	 * This only detaches the view; the root view is not cleared here, so a later instantiateItem
	 * call reuses it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(((RecordedVideoPage)videoPages.get(position)).getRootView());
	}

	@Override
	public int getCount() {
		return videoPages.size();
	}

	@Override
	public int getIconResId(int index) {
		// Without schedule support, no icons are used. With it, index 0 has none, indexes 1 and 2
		// get their icons, index 3 gets the manual icon, and any other index gets 0.
		int resId = 0;
		if (!AppSetting.SUPPORTSCHEDULE)
			return 0;

		switch (index) {
		case 0:
			return 0;
		case 1:
			return Res.drawable.d;
		case 2:
			if (AppSetting.SUPPORTSCHEDULE)
				return Res.drawable.r;
			// falls through
		case 3:
			resId = Res.drawable.manual;
		}
		return resId;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without schedule support, every title is empty; positions beyond 3 fall back to the
		// PagerAdapter default.
		if (!AppSetting.SUPPORTSCHEDULE)
			return "";

		switch (position) {
		case 0:
			return activity.getString(Res.string.record_all);
		case 1:
			return activity.getString(Res.string.record_events);
		case 2:
			if (AppSetting.SUPPORTSCHEDULE)
				return activity.getString(Res.string.record_schedule);
			// falls through
		case 3:
			return activity.getString(Res.string.record_manual);
		}

		return super.getPageTitle(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// selectItem below uses the mode mapped from activity.currentPage, not from this position.
		if (((RecordedVideoPage)videoPages.get(position)).getRootView() == null) {
			((RecordedVideoPage)videoPages.get(position)).createView(activity.videoSource, activity.isCloud, activity.macId);
			((RecordedVideoPage)videoPages.get(position)).getRootView().setTag(position);
		} else {
			((RecordedVideoPage)videoPages.get(position)).setDateFilter(activity.macId);
		}

		((RecordedVideoPage)videoPages.get(position)).selectItem(activity.mapScheduleMode(activity.currentPage));

		((ViewPager) container).addView(((RecordedVideoPage)videoPages.get(position)).getRootView());
		// The root view serves as the key object, which isViewFromObject compares by identity.
		return ((RecordedVideoPage)videoPages.get(position)).getRootView();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
