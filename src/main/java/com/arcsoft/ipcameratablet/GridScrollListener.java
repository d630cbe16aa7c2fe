/*
 * Tracks the grid's visible item range on every scroll, and rechecks preview permission for that
 * range whenever the scroll state changes.
 */
package com.arcsoft.ipcameratablet;

import android.widget.AbsListView;

class GridScrollListener implements android.widget.AbsListView.OnScrollListener {
    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        owner.firstVisibleItem = i;
        // Worked example: a first visible item of 4 with 4 items visible gives 4 + 4 - 1 = 7 as
        // the last visible item.
        owner.lastVisibleItem = (i + j) - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        owner.checkPreviewPermission(owner.firstVisibleItem, owner.lastVisibleItem);
    }

    GridScrollListener(MainTabletPage maintabletpage)
    {
        owner = maintabletpage;
    }

    final MainTabletPage owner;
}
