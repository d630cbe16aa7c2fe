/*
 * Names three recording states: Recording, CameraOff and Default.
 */
package com.arcsoft.ipcameratablet.purchase;

public enum RecordingState {
    Recording(), CameraOff(), Default();
}
