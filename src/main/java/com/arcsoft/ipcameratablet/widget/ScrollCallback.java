package com.arcsoft.ipcameratablet.widget;

/**
 * An adapter that follows the scrolling of its list. PullToRefreshLayout.setAdapter registers such
 * an adapter with the wrapped list.
 */
public interface ScrollCallback extends OnScrollListener
{
}
