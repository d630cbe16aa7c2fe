/*
 * Callbacks a request queue sends when counts, done sizes or statuses change.
 */
package com.arcsoft.lecam.amba.download;

public interface IDownListener {
    void onDownedCountChanged();
    void onDowningCountChanged();
    void onDoneSizeChanged(Request request);
    void onDownStatusChanged(Request request);
}
