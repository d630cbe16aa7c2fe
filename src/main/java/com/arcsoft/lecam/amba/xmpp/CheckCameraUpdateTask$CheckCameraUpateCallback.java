/*
 * Receives the checked id list, the native results and the caller's dialog flag.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.CheckCameraRet;

import java.util.List;

public interface CheckCameraUpdateTask$CheckCameraUpateCallback {
	public void onCheckCompleted(List srcId, CheckCameraRet[] result, boolean showDialog);
}
