/*
 * Reflects a UPNS callback in the email toggle, and skips it once the activity has finished.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.upns.UPNSManager;

class Player1Activity$20 implements UPNSManager.UPNSCallBack {
  final Player1Activity this$0;

  Player1Activity$20(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void operateUPNS(int result, Object value) {
    if (!this.this$0.activityFinished) {
      Player1Activity activity = this.this$0;
      // The toggle is checked only for result 0 with a value whose text is true, ignoring case; a
      // null value or a nonzero result leaves it unchecked.
      if (result == 0 && Boolean.parseBoolean(String.valueOf(value))) {
        result = 1;
      } else {
        result = 0;
      } 
      activity.tbtn_email.setChecked((result != 0));
    } 
  }
}
