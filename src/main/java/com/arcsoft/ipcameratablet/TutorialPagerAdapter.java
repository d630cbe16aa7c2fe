/*
 * Serves TutorialPage's pageViews to the ViewPager. Each position adds its prebuilt view at child
 * index 0 and returns that view as the item key, so isViewFromObject is an identity check and
 * destroyItem removes the same view. The count follows the list size.
 */
package com.arcsoft.ipcameratablet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

public class TutorialPagerAdapter extends PagerAdapter {
	final TutorialPage page;

	public TutorialPagerAdapter(TutorialPage tutorialpage) {
		page = tutorialpage;
	}	

	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View) page.pageViews.get(position)); 
	}

	public int getCount() {
		return page.pageViews.size();
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) page.pageViews.get(position), 0);
		return page.pageViews.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}

}
