package com.arcsoft.ipcameratablet.devicesetting;

/**
 * Callback that NavigationBar invokes with the new level every time truncateTo runs.
 */
public interface OnLevelChangedListener {

	public abstract void onLevelChanged(int level);
	
}
