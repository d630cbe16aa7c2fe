package com.arcsoft.rtsp;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.rtspstub.ArcSoftRTSPTrans;

/**
 * Stand-in for ArcSoft's RTSP relay library wrapper (com.arcsoft.rtsp.RtspTransfer, not in the
 * first commit): the static face the app calls, over the first commit's native class
 * ArcSoftRTSPTrans (whose natives the Robolectric shadow ShadowArcSoftRTSPTrans answers). One
 * transfer object serves the process; setConfig hands a setting to it (id 13 is the camera's
 * online address), requestUninit stops and releases it, and the next setConfig makes a new one.
 */
public class RtspTransfer {

	/** Config id of the camera address the relay plays from. */
	public static final int CONFIG_CAMERA_ADDRESS = 13;

	private static ArcSoftRTSPTrans sTrans;

	private RtspTransfer() {
	}

	/** Passes one setting to the relay; returns the relay's result (0 on success). */
	public static synchronized int setConfig(int id, String config) {
		if (sTrans == null) {
			sTrans = new ArcSoftRTSPTrans();
		}
		return sTrans.RTSPTransSetConfig(id, config);
	}

	/**
	 * Stops and releases the relay, if one runs, and then announces it with the UninitialRTSP
	 * broadcast when a context is given (the context may be null). Returns false when there was no
	 * relay to release, so no broadcast follows.
	 */
	public static synchronized boolean requestUninit(Context context) {
		if (sTrans == null) {
			return false;
		}
		try {
			sTrans.RTSPTransStop();
			sTrans.RTSPTransUninitialization();
		} finally {
			sTrans = null;
		}
		if (context != null) {
			context.sendBroadcast(new Intent("com.DXGTech.SeeingCloud.UninitialRTSP"));
		}
		return true;
	}
}
