/*
 * Callbacks for going back, switching to a page number and opening settings.
 */
package com.arcsoft.ipcameratablet;

public interface PlayerBarActions
{
	void onBack();
	
	void onPageChanged(int page);

	void onSettings();
}
