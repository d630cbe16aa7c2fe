package com.arcsoft.ipcameratablet.widget;

/**
 * Marks an object that stands for one page of a paged view, such as the home screen's PageMarker.
 */
public interface MarkerInterface {
}
