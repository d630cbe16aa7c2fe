package com.arcsoft.lecam.amba.viewpagerindicator;

/**
 * A pager adapter whose tabs also show an icon.
 */
public interface IconPagerAdapter {
	/**
	 * Drawable id of the tab's icon, or 0 for none.
	 */
	int getIconResId(int index);

	/**
	 * When a PagerAdapter implements this, its count is the one the indicator uses for the tabs.
	 */
	int getCount();
}
