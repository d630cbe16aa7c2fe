/*
 * Actions the player bar reports: back, settings toggle, record list, and talk start and stop.
 */
package com.arcsoft.ipcameratablet;

public interface PlayerBarCallback {
  void onBack();
  void onSettingToggled(boolean isChecked);
  void onRecordList();
  void onTalkStart();
  void onTalkStop();
}
