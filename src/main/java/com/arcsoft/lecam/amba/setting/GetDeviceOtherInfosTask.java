/*
 * Runs one request-and-reply exchange with a camera on a background thread and hands the parsed
 * settings to an optional callback. doInBackground opens a channel for srcId, sends the
 * get-configuration code and then a header naming the base-info type, and waits up to 30 seconds
 * for a 4-byte answer code and then for a fixed-size body. The channel is closed in finally on
 * every path. Any failed step or exception yields null, which onPostExecute turns into success
 * false.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Reads the camera's base info block (config type 22): motion and sound detection with their
 * sensitivities, LED, infrared, night mode, anti-flicker and image rotation, 40 bytes in all. The
 * result goes to the callback only.
 */
public class GetDeviceOtherInfosTask extends AsyncTask<Void, Void, ConfigMessage.ConfigModeInfo> {

	private static final String TAG = "GetDeviceOtherInfosTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private IOPDeviceInfoCallback mCallback;

	public interface IOPDeviceInfoCallback {
		/**
		 * modeInfo is null when success is false.
		 */
		public void onOPInfoDetected(GetDeviceOtherInfosTask task, boolean success,
				ConfigMessage.ConfigModeInfo modeInfo);
	}

	public GetDeviceOtherInfosTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	@Override
	protected ConfigMessage.ConfigModeInfo doInBackground(Void... params) {
		Log.i(TAG, "GetDeviceOtherInfosTask start, srcId=" + srcId);
		ConfigMessage.ConfigModeInfo modeInfo = null;
		// Starts at 0 so the finally block has a value to pass even when createAppObjBySrcId
		// throws.
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0,
					ConfigMessage.ConfigType.CONFIGURATION_DEVICE_BASEINFO, 0);
			// The && chain stops at the first failure: a non-positive handle sends nothing, and
			// the header goes out only after the command code was sent.
			if (appObj > 0
					&& wrapper.SendData(appObj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration), true)
					&& wrapper.SendData(appObj, config.getBytes(), true)) {
				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null
						&& (int) ByteUtils.bytesToUint32(recvResult) == ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration_Rec) {
					byte[] info = new byte[ConfigMessage.ConfigModeInfo.fixSize];
					if (wrapper.RecvDataWithBuf(appObj, info, info.length, 30000)) {
						// parse then fills this object from the received bytes.
						modeInfo = new ConfigMessage.ConfigModeInfo(0, 0, 0, 0);
						modeInfo.parse(info);
					} else {
						Log.e(TAG, "GetDeviceOtherInfosTask receive info failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetDeviceOtherInfosTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetDeviceOtherInfosTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			modeInfo = null;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		return modeInfo;
	}

	@Override
	protected void onPostExecute(ConfigMessage.ConfigModeInfo modeInfo) {
		Log.i(TAG, "GetDeviceOtherInfosTask " + (modeInfo != null ? "success" : "failed") + ", srcId=" + srcId);
		if (mCallback != null) {
			mCallback.onOPInfoDetected(this, modeInfo != null, modeInfo);
		}
	}

	public void start() {
		execute();
	}

	public void start(IOPDeviceInfoCallback callback) {
		// Set before execute so that onPostExecute sees it; plain start() leaves the result only
		// in the log.
		mCallback = callback;
		start();
	}
}
