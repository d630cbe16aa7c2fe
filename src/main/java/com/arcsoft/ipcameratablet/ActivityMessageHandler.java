/*
 * Routes messages posted to the recorded-videos activity's Handler into UI actions on that
 * activity. Message 3 passes the DVR service id to every page and opens the new-plan dialog when
 * the id is 0. Message 1 redraws the current page's item for its schedule mode. Message 2 ends a
 * plan query. Returning false lets Handler's own handleMessage run as well.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.common.Res;

import java.util.List;

class ActivityMessageHandler implements Handler.Callback {
  final RecordedVideosWithModeActivityEx activity;
  
  ActivityMessageHandler(RecordedVideosWithModeActivityEx activity) {
    this.activity = activity;
  }
  
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    case 3:
      // The cast assumes that pages holds only RecordedVideoPage objects.
      for (final RecordedVideoPage page : (List<RecordedVideoPage>) activity.pages) {
        page.queryServiceInfo(activity.dvrServiceId);
      }
      // Every page gets the id before this check, so pages are updated even when no DVR service
      // exists yet.
      if (activity.dvrServiceId == 0) {
        activity.showNewDvrDialog();
      }
      break;
      
    case 1:
      // refresh the current recorded video page
      final RecordedVideoPage page = (RecordedVideoPage) activity.pages.get(activity.currentPage);
      page.notifyItemChanged(activity.mapScheduleMode(activity.currentPage));
      break;
      
    case 2:
      // DVR plan query finished
      activity.dismissLoading();
      // Only an arg1 of 1 counts as success; any other value, including the default 0, shows the
      // failure toast.
      boolean success = msg.arg1 == 1;
      if (success) {
        activity.showDvrPlanDialog();
      } else {
        Log.i(RecordedVideosWithModeActivityEx.TAG, "just test a bug 11111111111111111");
        Toast.makeText(activity.context, Res.string.dvr_get_plan_failed, Toast.LENGTH_SHORT).show();
      }
      break;
    }    
    return false;
  }
}
