/*
 * Handles a click on the night control. For APP_SOLUTION 3 it opens a PopupSwitchView seeded with
 * the current night mode and applies the chosen mode through setNightMode. Otherwise it flips the
 * night toggle and calls setNightDetect with the new state.
 */
package com.arcsoft.lecam.amba;

import android.view.View;

import com.arcsoft.lecam.amba.ui.PopupSwitchView;

class Player1Activity$27 implements View.OnClickListener {
  final Player1Activity this$0;

  Player1Activity$27(Player1Activity activity) {
    this.this$0 = activity;
  }
  
  public void onClick(View view) {
    if (AppSetting.APP_SOLUTION == 3) {
      int nightMode;
      PopupSwitchView.ButtonClickListener buttonClickListener = new PopupSwitchView.ButtonClickListener() {
          public void OkButtonClick(int mode) {
            Player1Activity.setNightMode(Player1Activity$27.this.this$0, mode);
          }
        };
      // With no mode info loaded, the popup receives -1 as the current mode.
      if (this.this$0.modeInfo != null) {
        nightMode = this.this$0.modeInfo.nightmode;
      } else {
        nightMode = -1;
      } 
      PopupSwitchView popupSwitchView = new PopupSwitchView(this.this$0, buttonClickListener, nightMode);
      // When infrared light mode is supported, the popup's auto option is given visibility 8,
      // which is View.GONE.
      if (AppSetting.SUPPORTINFRAREDLIGHTMODE)
        popupSwitchView.setAutoVisibility(8); 
      popupSwitchView.show();
      return;
    } 
    boolean checked;
    if (!this.this$0.tbtn_night_detect.isChecked()) {
      checked = true;
    } else {
      checked = false;
    } 
    this.this$0.tbtn_night_detect.setChecked(checked);
    Player1Activity.setNightDetect(this.this$0, checked);
  }
}
