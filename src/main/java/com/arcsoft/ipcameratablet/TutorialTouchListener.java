/*
 * Records the touch-down point into TutorialPage. On moves it measures a leftward swipe against
 * swipeThreshold on the last screen and a downward swipe while the close control is visible.
 * Returning false leaves every event to the ViewPager's own paging.
 */
package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

class TutorialTouchListener implements View.OnTouchListener {
	final TutorialPage page;

	TutorialTouchListener(TutorialPage tutorialpage) {
		page = tutorialpage;
	}	

	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			page.downX = (int)event.getX();
			page.downY = (int)event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// swipe gestures are measured here but not acted on
			float moveX = page.downX - event.getX();
			if (moveX > page.swipeThreshold && page.currentPage == page.pageViews.size() - 1) {
			}	
			float moveY = event.getY() - page.downY;
			if (moveY > page.swipeThreshold && page.closeLayout.getVisibility() == View.VISIBLE) {
			}
		case MotionEvent.ACTION_UP:
			break;

		}
		return false;
	}

}
