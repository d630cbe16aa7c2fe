/*
 * Fetches the camera's time zone string over a dedicated P2P channel and trims it to its first
 * word. doInBackground sends the get-configuration code and a time-zone header, and expects the
 * matching 4-byte answer code within 30 seconds. It then reads a TimeZoneInfo body and parses it,
 * destroying the channel in finally on every path. onPostExecute broadcasts the outcome first and
 * then calls the callback, so both see the same value.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Reads the camera's time zone (config type 18), a 64-byte string such as
 * "Asia/Shanghai GMT+08:00 offset 28800". Its zone id ("Asia/Shanghai"), as the LAN path's
 * DeviceSettingTask.parseTimeZone gives it, goes out as a GetDeviceTimeZone broadcast
 * (when a context is given) and to the optional callback, which gets null on failure.
 */
public class GetTimeZoneTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "GetTimeZoneTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private IOPGetTimeZoneCallback mCallback;

	public interface IOPGetTimeZoneCallback {
		public void onGetTimeZone(String timeZone);
	}

	public GetTimeZoneTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	@Override
	protected String doInBackground(Void... params) {
		Log.i(TAG, "GetTimeZoneTask start, srcId=" + srcId);
		String timeZone = null;
		// 0 lets finally run destroyAppObj even when creating the channel throws.
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0,
					ConfigMessage.ConfigType.CONFIGURATION_DEVICE_TIMEZONE, 0);
			if (appObj > 0
					&& wrapper.SendData(appObj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration), true)
					&& wrapper.SendData(appObj, config.getBytes(), true)) {
				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null
						&& (int) ByteUtils.bytesToUint32(recvResult) == ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration_Rec) {
					byte[] info = new byte[DiscoveryMessage$TimeZoneInfo.fixedSize];
					if (wrapper.RecvDataWithBuf(appObj, info, info.length, 30000)) {
						DiscoveryMessage$TimeZoneInfo zone = new DiscoveryMessage$TimeZoneInfo();
						zone.parse(info);
						// Keeps the text before the first space: "Asia/Shanghai GMT+08:00 offset
						// 28800" gives "Asia/Shanghai". A null timezone throws here and the result
						// ends as null; an empty one gives "" and still counts as success.
						timeZone = zone.timezone.split(" ")[0];
					} else {
						Log.e(TAG, "GetTimeZoneTask receive time zone failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetTimeZoneTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetTimeZoneTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			// Any exception, including one from the split above, reports failure.
			timeZone = null;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		return timeZone;
	}

	@Override
	protected void onPostExecute(String timeZone) {
		boolean isOk = timeZone != null;
		Log.i(TAG, "GetTimeZoneTask " + (isOk ? "success" : "failed") + ", srcId=" + srcId);
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", isOk);
			// The timezone extra is present only when ConfigResult is true.
			if (isOk) {
				intent.putExtra("com.DXGTech.SeeingCloud.timezone", timeZone);
			}
			context.sendBroadcast(intent);
		}
		if (mCallback != null) {
			// When a callback is set it is called on failure too, with null.
			mCallback.onGetTimeZone(timeZone);
		}
	}

	public void start() {
		execute();
	}

	/**
	 * Stores the callback before execute so that onPostExecute can reach it.
	 */
	public void start(IOPGetTimeZoneCallback callback) {
		mCallback = callback;
		start();
	}
}
