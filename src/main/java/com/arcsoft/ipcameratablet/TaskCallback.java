/*
 * Lifecycle callback for a device task: it reports start, finish or failure, each with the
 * DeviceItem concerned.
 */
package com.arcsoft.ipcameratablet;

public interface TaskCallback {
    public abstract void onTaskStarted(DeviceItem deviceitem);

    public abstract void onTaskFinished(DeviceItem deviceitem);

    public abstract void onTaskFailed(DeviceItem deviceitem);
}
