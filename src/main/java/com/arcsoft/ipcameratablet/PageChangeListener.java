/*
 * On each page change, recalculates the page count from the new page index and rechecks preview
 * permission with range 0,0.
 */
package com.arcsoft.ipcameratablet;

class PageChangeListener implements com.arcsoft.ipcameratablet.widget.PageListener {
    @Override
    public void onPageChanged(int i)
    {
        page.calculateMaxPage(i);
        page.checkPreviewPermission(0, 0);
    }

    PageChangeListener(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
