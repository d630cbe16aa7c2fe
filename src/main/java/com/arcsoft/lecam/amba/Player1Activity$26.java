/*
 * Flips the infrared toggle on click: it reads the current state, sets the opposite and passes
 * that new state to setInfraredLight.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

class Player1Activity$26 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$26(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
    boolean checked;
    if (!this.this$0.tbtn_infrared_detect.isChecked()) {
      checked = true;
    } else {
      checked = false;
    } 
    this.this$0.tbtn_infrared_detect.setChecked(checked);
    this.this$0.setInfraredLight(checked);
  }
}
