/*
 * Handles drag-reordering on the paged camera grid. onScrolled moves the dragged item inside
 * page.imageItems and rebuilds the grid views. onScrollStopped then saves the resulting order to
 * the camera database and recalculates the page count from Density.currentPage.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.util.Density;
import com.arcsoft.lecam.amba.Log;

import java.util.ArrayList;

class GridDragListener implements com.arcsoft.ipcameratablet.widget.ScrollListener {
    @Override
    public void onScrollStopped()
    {
        // A copy is passed, so later reorders of imageItems do not change the list handed to
        // updateCameraDB.
        owner.cameraInfoManager.updateCameraDB(new ArrayList(owner.imageItems));
        owner.calculateMaxPage(Density.currentPage);
    }

    @Override
    public void onScrolled(int i, int j, int k)
    {
        Log.e("MainActivity", (new StringBuilder()).append("drag gridview exchange curentPage : ").append(Density.currentPage).toString());
        Log.e("MainActivity", (new StringBuilder()).append("drag gridview exchange startPosition : ").append(i).append(" endPosition : ").append(j).append(" movenum : ").append(k).toString());
        // Convert page-relative positions (4 items per page) to list indices
        int l = i + (Density.currentPage - k) * 4;
        // Worked example: with currentPage 1, k 0, i 2 and j 0, l becomes 6 and i1 becomes 4.
        // Since l > i1, the item is inserted at 4, and the old copy, shifted to 7, is removed.
        int i1 = j + Density.currentPage * 4;
        Log.e("MainActivity", (new StringBuilder()).append("drag gridview exchange real pos start ").append(l).append(" real end : ").append(i1).toString());
        com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = (com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)owner.imageItems.get(l);
        if(l < i1)
        {
            // When moving forward, the item is inserted after the target first. The original index
            // l is unaffected by that insert, so removing at l is correct.
            owner.imageItems.add(i1 + 1, imageitem);
            owner.imageItems.remove(l);
        } else
        {
            owner.imageItems.add(i1, imageitem);
            owner.imageItems.remove(l + 1);
        }
        owner.updateGridViews();
    }

    GridDragListener(MainTabletPage maintabletpage)
    {
        owner = maintabletpage;
    }

    final MainTabletPage owner;
}
