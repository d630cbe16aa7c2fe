/*
 * Receives playback-time callbacks from the relay library and shows the elapsed time on a
 * TextView. It posts itself to the view so the text is set on the UI thread.
 */
package com.arcsoft.ipcameratablet;

import android.widget.TextView;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.utils.TimeZoneUtils;

class ElapsedTimeUpdater implements TCPBufferCallback, Runnable {
  final PlayerBarController owner;
  
  private long lastUpdateMs;
  private TextView timeView;
  
  ElapsedTimeUpdater(PlayerBarController owner, TextView timeView) {
    this.owner = owner;
    lastUpdateMs = 0;
    this.timeView = timeView;
  }
  public void HandleTCPBufferCB(int timeMs) {
  }
  public void HandleTCPBufferCBUserData(int timeMs, long userData) {
    // only refresh the label when a new whole second is reached
    if ((lastUpdateMs / 1000) < (timeMs / 1000)) {
      timeView.post(this);
      lastUpdateMs = timeMs;
    }
  }
  public void run() {
    timeView.setText(TimeZoneUtils.millisecondToTimeString(lastUpdateMs, false));
  }
}
