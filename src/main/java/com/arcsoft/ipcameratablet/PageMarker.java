/*
 * Implements the widget marker interface while only holding a reference to the owning page.
 */
package com.arcsoft.ipcameratablet;

class PageMarker implements com.arcsoft.ipcameratablet.widget.MarkerInterface {

    PageMarker(MainTabletPage maintabletpage)
    {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
