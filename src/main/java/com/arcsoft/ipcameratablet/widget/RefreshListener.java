package com.arcsoft.ipcameratablet.widget;

/**
 * Told by PullToRefreshLayout when the user pulled the list down far enough (onRefresh) or asked
 * for more rows (onLoadMore). The listener ends the refresh with stopRefresh / stopLoadMore.
 */
public interface RefreshListener
{
  public abstract void onRefresh(PullToRefreshLayout layout);

  /**
   * Not called again until stopLoadMore clears the running flag.
   */
  public abstract void onLoadMore(PullToRefreshLayout layout);
}
