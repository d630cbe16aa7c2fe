/*
 * Debounces page changes. When scrolling becomes idle, message 1 is sent to the activity's handler
 * after 100 ms, replacing any pending one. Selecting a page records it as current and cancels any
 * pending message 1.
 */
package com.arcsoft.ipcameratablet;

import android.support.v4.view.ViewPager;

public class VideoPageChangeListener implements ViewPager.OnPageChangeListener {
	final RecordedVideosWithModeActivityEx activity;

	public VideoPageChangeListener(RecordedVideosWithModeActivityEx activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			activity.handler.removeMessages(1);
			activity.handler.sendEmptyMessageDelayed(1, 100);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
		activity.handler.removeMessages(1);
	}
}
