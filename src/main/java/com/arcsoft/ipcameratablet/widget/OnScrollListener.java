package com.arcsoft.ipcameratablet.widget;

/**
 * Scroll events of an AbsListViewExt, in the list's own positions (rows; header views count).
 */
public interface OnScrollListener
{
  /**
   * Also reaches adapters registered through PullToRefreshLayout.setAdapter.
   */
  public abstract void onScroll(AbsListViewExt view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

  public abstract void onScrollStateChanged(AbsListViewExt view, int scrollState);
}
