package com.arcsoft.ipcameratablet;

import android.support.v4.view.ViewPager;

/**
 * Moves the page dots, and the close control's fades, along with the tutorial pages.
 */
class TutorialPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final TutorialPage page;

	TutorialPageChangeListener(TutorialPage tutorialpage) {
		page = tutorialpage;
	}

	@Override
	public void onPageSelected(int position) {
		// Only a settled page selection updates the dots; scroll offsets are ignored.
		page.showPage(position);
	}

}
