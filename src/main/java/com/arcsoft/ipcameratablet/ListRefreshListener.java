/*
 * Reloads the fragment's Wi-Fi list on pull-to-refresh, passing false. Load-more requests do
 * nothing.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.widget.PullToRefreshListView.IXListViewListener;

class ListRefreshListener implements IXListViewListener
{
    ListRefreshListener(final WifiListFragment f)
    {
        owner = f;
    }

    public void onRefresh()
    {
        owner.loadWifiList(false);
    }

    public void onLoadMore() {}

    final WifiListFragment owner;
}
