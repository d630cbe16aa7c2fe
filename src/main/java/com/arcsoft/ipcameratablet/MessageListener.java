/*
 * Receives text from BaseSettingView.showMessage, which always passes true as the flag.
 */
package com.arcsoft.ipcameratablet;

public abstract interface MessageListener
{
  public abstract void onMessage(String paramString, boolean paramBoolean);
}
