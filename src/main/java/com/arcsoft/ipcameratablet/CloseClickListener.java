/*
 * Finishes the activity on the first click only; the exitRequested flag makes any later clicks
 * before the activity closes do nothing.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
  final RecordedVideosWithModeActivityEx activity;
  
  CloseClickListener(RecordedVideosWithModeActivityEx activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
    if (!activity.exitRequested) {
      activity.exitRequested=true;
      activity.finish();
    }
  }
}
