/*
 * Base callback with a no-op onStatusChanged; subclasses override it as needed.
 */
package com.arcsoft.lecam.amba.download;

public class StatusObserver {
    public void onStatusChanged(Request request, int lastStatus, int currentStatus) {
    }
}
