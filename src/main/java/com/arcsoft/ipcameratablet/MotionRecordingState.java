/*
 * Motion recording status, with Null as the reset value.
 */
package com.arcsoft.ipcameratablet;

public enum MotionRecordingState {
	RecordingByMotion, Null
}
