/*
 * Wraps an ExpandableListGridView in a PullToRefreshLayout and drives pulls by pixel distance
 * through pull(). Each onRefresh call is counted, so a test can check how many refreshes a pull
 * starts. The threshold is the header's full height in pixels, derived from REFRESH_HEIGHT_DP and
 * the screen density.
 */
package com.arcsoft.ipcameratablet.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pull to refresh of the recorded-video list: a pull past the header's full height starts one
 * refresh, a shorter pull or a pull while disabled does not, and stopRefresh folds the header.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshLayoutTest {

	private ExpandableListGridView list;
	private PullToRefreshLayout layout;
	private int refreshes;
	private int threshold;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ExpandableListGridView(activity);
		// The callback hands the layout the list and lets it add its header and footer views into
		// it. The first test expects exactly one header after construction.
		layout = new PullToRefreshLayout(activity, new ListViewWrapperCallback() {
			@Override
			public AbsListViewExt getWrapper() {
				return list;
			}

			@Override
			public void addFooterView(View footer) {
				list.addFooterView(footer);
			}

			@Override
			public void addHeaderView(View header) {
				list.addHeaderView(header);
			}
		});
		layout.setRefreshListener(new RefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout l) {
				refreshes++;
			}

			@Override
			public void onLoadMore(PullToRefreshLayout l) {
			}
		});
		// The dp height is converted to pixels and rounded to the nearest pixel. For example, 45
		// dp at density 1.5 gives 67.5 plus 0.5, which truncates to 68.
		threshold = (int) (PullToRefreshLayout.REFRESH_HEIGHT_DP
				* activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Test
	public void pullPastTheHeaderRefreshesOnce() {
		assertEquals(1, list.getHeaderViewsCount());
		layout.pull(threshold + 10);
		assertEquals(1, refreshes);
		assertTrue(layout.isRefreshing());
		// While refreshing, the header settles at exactly the threshold height, not at the 10
		// extra pixels that were pulled.
		assertEquals(threshold, layout.getHeaderHeight());
		// a second pull while refreshing does not start another one
		layout.pull(threshold * 2);
		assertEquals(1, refreshes);
		layout.stopRefresh();
		assertFalse(layout.isRefreshing());
		// stopRefresh folds the header to zero height.
		assertEquals(0, layout.getHeaderHeight());
	}

	@Test
	public void shortPullFoldsBack() {
		// One pixel short of the threshold starts no refresh and folds the header back.
		layout.pull(threshold - 1);
		assertEquals(0, refreshes);
		assertEquals(0, layout.getHeaderHeight());
	}

	@Test
	public void disabledDuringMultiSelect() {
		layout.setRefreshEnabled(false);
		layout.pull(threshold * 2);
		assertEquals(0, refreshes);
		// After refresh was turned off, setPullEnabled(true) is expected to turn refreshing back
		// on.
		layout.setPullEnabled(true);
		layout.pull(threshold * 2);
		assertEquals(1, refreshes);
	}
}
