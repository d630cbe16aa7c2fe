/*
 * Keeps a window of TCP buffers around the visible part of the grid. onScroll records the first
 * and last visible indices, and preview tasks are updated on every scroll state change. The buffer
 * cache is rebuilt from onScroll while idle, or when scrolling settles back to idle (0).
 */
package com.arcsoft.lecam.amba;

import android.widget.AbsListView;

import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;

import java.util.ArrayList;
import java.util.Iterator;

class MainPhonePage$31 implements AbsListView.OnScrollListener {
	MainPhonePage$31(final MainPhonePage page) {
		super();
		this.page = page;
		// Starting idle lets the first onScroll build the cache.
		this.mLastScrollState = 0;
	}

	/**
	 * mTcpBufferExchange is cleared first and becomes the new cache at the end. The item range
	 * handed to cacheItemsTcpBuffer is the visible span widened by its own size on each side.
	 */
	private void refreshTcpBufferCache() {
		this.page.mTcpBufferExchange.clear();
		if (this.page.mImageItemList.size() > 0) {
			int startIndex = 0;
			int endIndex = 0;
			final int count = this.page.mImageItemList.size();
			// Example: visible 10..14 gives windsize 5, so items 5..19 are taken, clamped to 0 and
			// count-1; with 12 items that becomes 5..11.
			final int windsize = this.mGridViewEndIndex - this.mGridViewStartIndex + 1;
			startIndex = Math.max(0, this.mGridViewStartIndex - windsize);
			endIndex = Math.min(count - 1, this.mGridViewEndIndex + windsize);
			final ArrayList items = new ArrayList(endIndex - startIndex + 1);
			for (int i = startIndex; i <= endIndex; ++i) {
				items.add(this.page.mImageItemList.get(i));
			}
			this.page.cacheItemsTcpBuffer(items);
		}
		final Iterator iterator = this.page.mTcpBufferCache.values().iterator();
		while (iterator.hasNext()) {
			final TcpBufferManager.ITcpBufferWrapper tcpbuffer = (TcpBufferManager.ITcpBufferWrapper) iterator.next();
			// Every buffer in the old cache is closed with close(false) before the map is replaced
			// by the exchange contents.
			tcpbuffer.close(false);
		}
		this.page.mTcpBufferCache.clear();
		this.page.mTcpBufferCache.putAll(this.page.mTcpBufferExchange);
	}

	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
		this.mGridViewStartIndex = firstVisibleItem;
		this.mGridViewEndIndex = firstVisibleItem + visibleItemCount - 1;
		// While the last reported state is not idle, such as during a drag or fling, the rebuild
		// waits for onScrollStateChanged.
		if (this.mLastScrollState == 0) {
			this.refreshTcpBufferCache();
		}
	}

	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		this.page.updateGetDevicePreviewTask(this.mGridViewStartIndex, this.mGridViewEndIndex);
		// Refreshes once on the transition into idle, not on repeated idle reports.
		if ((scrollState == 0) && (this.mLastScrollState != scrollState)) {
			this.refreshTcpBufferCache();
		}
		this.mLastScrollState = scrollState;
	}
	private int mGridViewEndIndex;
	private int mGridViewStartIndex;
	private int mLastScrollState;
	final MainPhonePage page;
}
