/*
 * Opens the export calendar popup anchored at the clicked view. It passes the activity's video
 * source, mac id and device name, the current page's schedule mode, the current time in
 * milliseconds and the videos selected on that page.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.ipcameratablet.purchase.CalendarDialogView;
import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;

class ExportClickListener implements View.OnClickListener {
  final RecordedVideosWithModeActivityEx activity;
  
  ExportClickListener(RecordedVideosWithModeActivityEx activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
    CalendarDialogView calDlgView = new CalendarDialogView(
        activity.context,
        activity.videoSource,
        activity.macId,
        activity.deviceName,
        activity.mapScheduleMode(activity.currentPage),
        System.currentTimeMillis(),
        ((RecordedVideoPage) activity.pages.get(activity.currentPage)).getSelectedVideos());
    calDlgView.showPopup(v);
  }
}
