/*
 * Binding a pager with setViewPager registers the indicator as that pager's page-change listener
 * and builds one tab per adapter page; setCurrentItem, notifyDataSetChanged and a non-empty
 * adapter all need a bound pager. Selection is held in mSelectedTabIndex, which setCurrentItem
 * updates, marks on the tabs and pushes to the pager, and which onDraw reads to place the
 * underline. Swipes and tab taps come back through onPageSelected, which updates the selection
 * before passing the event on.
 */
package com.arcsoft.lecam.amba.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page, titled with the adapter's page titles (and icons
 * when it is an IconPagerAdapter). The selected tab is underlined; tapping a tab shows its page.
 * Page changes are passed on to the listener set with setOnPageChangeListener.
 */
public class UnderlineTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	/**
	 * -1 means nothing is selected yet, so notifyDataSetChanged falls back to the pager's current
	 * page.
	 */
	private int mSelectedTabIndex = -1;
	private boolean mDrawLine = true;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mLineHeight;

	public UnderlineTabPageIndicator(Context context) {
		this(context, null);
	}

	public UnderlineTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// LinearLayout skips onDraw by default; without this the underline would never be painted.
		setWillNotDraw(false);
		mLinePaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		// 3dp in pixels, rounded: at density 2.0, 3 * 2.0 + 0.5 = 6.5 gives 6.
		mLineHeight = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Whether the selected tab is underlined.
	 */
	public void setDrawLine(boolean drawLine) {
		mDrawLine = drawLine;
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// Clears the old pager's listener so its page changes stop reaching this indicator.
			mViewPager.setOnPageChangeListener(null);
		}
		// notifyDataSetChanged reads the adapter's count and titles.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Rebuilds the tabs from the pager's adapter.
	 */
	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			int iconResId = iconAdapter != null ? iconAdapter.getIconResId(i) : 0;
			addTab(i, title == null ? "" : title, iconResId);
		}
		// Keeps the selection inside the new tab range: with tab 4 selected and only 3 pages left,
		// tab 2 is selected; with no pages it drops to -1 and the pager's current page is taken.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = count - 1;
		}
		setCurrentItem(mSelectedTabIndex < 0 ? mViewPager.getCurrentItem() : mSelectedTabIndex);
		requestLayout();
	}

	private void addTab(final int index, CharSequence text, int iconResId) {
		TextView tab = new TextView(getContext());
		tab.setGravity(Gravity.CENTER);
		tab.setText(text);
		tab.setPadding(8, 16, 8, 16);
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
		}
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setEnabled also disables each tab, and taps on a disabled indicator are ignored.
				if (!isEnabled()) {
					return;
				}
				mViewPager.setCurrentItem(index);
			}
		});
		// A width of 0 with weight 1 gives every tab an equal share of the row.
		addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public int getSelectedTabIndex() {
		return mSelectedTabIndex;
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		mViewPager.setCurrentItem(item);
		final int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			// Only the tab at the new index is marked selected, so tab backgrounds and text
			// colours can follow the state.
			getChildAt(i).setSelected(i == item);
		}
		invalidate();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setEnabled(enabled);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// No line is drawn for an index outside the current tabs, such as -1 before any selection.
		if (!mDrawLine || mSelectedTabIndex < 0 || mSelectedTabIndex >= getChildCount()) {
			return;
		}
		View tab = getChildAt(mSelectedTabIndex);
		int bottom = getHeight();
		// The strip spans the selected tab's left and right edges and the bottom mLineHeight
		// pixels of the row.
		canvas.drawRect(tab.getLeft(), bottom - mLineHeight, tab.getRight(), bottom, mLinePaint);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
