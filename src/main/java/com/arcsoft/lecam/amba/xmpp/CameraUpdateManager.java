/*
 * Starts camera update checks for one or several camera ids. Each check returns at once when
 * AppSetting.SUPPORTUPDATECAMERA is false. Otherwise it initializes the native update module if
 * needed and passes the ids to a new CheckCameraUpdateTask, which reports through the callback.
 * The single-id methods wrap the id in a one-element list and reuse the multi-id path.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.Update;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraUpdateManager {
	/**
	 * Set from UpdateInit's result, so a failed init is tried again on the next check.
	 */
	private static boolean isInited = false;

	static {
		SystemUtils.loadLibrary("stlport_shared");
		SystemUtils.loadLibrary("p2pcrypto");
		SystemUtils.loadLibrary("p2pssl");
		SystemUtils.loadLibrary("LeCam");
	}

	public static void checkCameraUpdate(final String srcId, final CheckCameraUpdateTask$CheckCameraUpateCallback callback) {
		checkCameraUpdate(srcId, callback, false);
	}

	public static void checkCameraUpdate(final String srcId, final CheckCameraUpdateTask$CheckCameraUpateCallback callback, boolean showDialog) {
		if (!AppSetting.SUPPORTUPDATECAMERA) {
			return;
		}

		init();
		List srcIdList = new ArrayList<String>();
		srcIdList.add(srcId);
		checkMultiCameraUpdate(srcIdList, callback, showDialog);
	}

	public static void checkMultiCameraUpdate(final List srcIdList, final CheckCameraUpdateTask$CheckCameraUpateCallback callback) {
		checkMultiCameraUpdate(srcIdList, callback, false);
	}

	public static void checkMultiCameraUpdate(final List srcIdList, final CheckCameraUpdateTask$CheckCameraUpateCallback callback,
			boolean showDialog) {
		if (!AppSetting.SUPPORTUPDATECAMERA) {
			return;
		}
		init();

		new CheckCameraUpdateTask(srcIdList).start(callback, showDialog);
	}

	public static void init() {
		if (!isInited) {
			isInited = Update.UpdateInit(AppSetting.AppFilesDir + "cloud.ini", 3, 30);
		}
	}
}
