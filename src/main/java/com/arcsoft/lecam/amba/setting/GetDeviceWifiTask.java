package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the camera for the Wi-Fi networks it sees (config type 16). After the 0x8700 answer the
 * camera sends 228-byte WifiInfo records; a record with an empty bssid ends the list, as on the
 * LAN channel (GetWifiListTask). The list goes out as a GetWifiInfoCompleted broadcast (Parcelable
 * list WifiInfoList, null on failure) when a context is given, and to whichever listener was
 * passed to start.
 */
public class GetDeviceWifiTask extends AsyncTask<Void, Void, ArrayList<DiscoveryMessage$WifiInfo>> {

	private static final String TAG = "GetDeviceWifiTask";

	/**
	 * Error codes for OnGetDeviceWifiListener; only ERR_NONE comes with a list.
	 */
	public static final int ERR_NONE = 0;
	public static final int ERR_SEND_FAILED = -1;
	public static final int ERR_NO_ANSWER = -2;
	public static final int ERR_RECEIVE_FAILED = -3;

	/**
	 * A camera that never sends the end record must not keep the task reading forever.
	 */
	static final int MAX_WIFI_RECORDS = 128;

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	/**
	 * Read only when the result is null, because onPostExecute reports ERR_NONE whenever a list
	 * came back.
	 */
	private int errorCode = ERR_NONE;
	private IOPGetWifiCallback mCallback;
	private OnGetDeviceWifiListener mListener;

	public interface IOPGetWifiCallback {
		/**
		 * wifiList holds DiscoveryMessage$WifiInfo items and is null when succeeded is false.
		 */
		public void onGetWifi(boolean succeeded, List wifiList);
	}

	public interface OnGetDeviceWifiListener {
		/**
		 * Runs on the main thread; wifiList is null unless errCode is ERR_NONE.
		 */
		public void callBack(int errCode, List<DiscoveryMessage$WifiInfo> wifiList);
	}

	public GetDeviceWifiTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	@Override
	protected ArrayList<DiscoveryMessage$WifiInfo> doInBackground(Void... params) {
		Log.i(TAG, "GetDeviceWifiTask start, srcId=" + srcId);
		ArrayList<DiscoveryMessage$WifiInfo> list = null;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0,
					ConfigMessage.ConfigType.CONFIGURATION_DEVICE_WIFI_NETWORK, 0);
			if (appObj > 0
					&& wrapper.SendData(appObj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration), true)
					&& wrapper.SendData(appObj, config.getBytes(), true)) {
				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null
						&& (int) ByteUtils.bytesToUint32(recvResult) == ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration_Rec) {
					// Null here means a record failed to arrive or the end record never came.
					list = readWifiList(appObj);
					if (list == null) {
						errorCode = ERR_RECEIVE_FAILED;
					}
				} else {
					errorCode = ERR_NO_ANSWER;
					Log.e(TAG, "GetDeviceWifiTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				errorCode = ERR_SEND_FAILED;
				Log.e(TAG, "GetDeviceWifiTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			list = null;
			// Exceptions count as receive failures even when they are thrown while sending.
			errorCode = ERR_RECEIVE_FAILED;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		return list;
	}

	/**
	 * Reads records up to the end record; a failed read loses the whole list, since a partial list
	 * would hide networks from the user.
	 */
	private ArrayList<DiscoveryMessage$WifiInfo> readWifiList(long appObj) {
		ArrayList<DiscoveryMessage$WifiInfo> list = new ArrayList<DiscoveryMessage$WifiInfo>();
		// One buffer is reused for every record, and each record is parsed before the next receive
		// overwrites it.
		byte[] data = new byte[DiscoveryMessage$WifiInfo.fixedSize];
		// There are at most 128 reads, and the end record must be one of them. So 127 networks is
		// the most that can come back: 128 networks plus the end record gives null.
		for (int i = 0; i < MAX_WIFI_RECORDS; i++) {
			if (!wrapper.RecvDataWithBuf(appObj, data, data.length, 30000)) {
				Log.e(TAG, "GetDeviceWifiTask receive wifi info failed, srcId=" + srcId);
				return null;
			}
			DiscoveryMessage$WifiInfo info = new DiscoveryMessage$WifiInfo();
			info.parse(data);
			// A record without a bssid is the end marker and is not added.
			if (info.bssid == null) {
				// If the end record comes first, the result is an empty list, which counts as
				// success.
				return list;
			}
			list.add(info);
		}
		Log.e(TAG, "GetDeviceWifiTask too many records without an end, srcId=" + srcId);
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<DiscoveryMessage$WifiInfo> result) {
		boolean isOk = result != null;
		// result.size() is evaluated only when result is non-null.
		Log.i(TAG, "GetDeviceWifiTask " + (isOk ? "success, count=" + result.size() : "failed") + ", srcId=" + srcId);
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
			Bundle b = new Bundle();
			b.putString("com.DXGTech.SeeingCloud.src", srcId);
			// On failure the list extra is put as null rather than left out.
			b.putParcelableArrayList("com.DXGTech.SeeingCloud.WifiInfoList", result);
			intent.putExtras(b);
			context.sendBroadcast(intent);
		}
		// Every channel that is set gets the same result: broadcast, callback and listener.
		if (mCallback != null) {
			mCallback.onGetWifi(isOk, result);
		}
		if (mListener != null) {
			// errorCode only matters on failure.
			mListener.callBack(isOk ? ERR_NONE : errorCode, result);
		}
	}

	public void start() {
		execute();
	}

	/**
	 * Each overload sets one receiver before execute. The other receiver stays as it was.
	 */
	public void start(IOPGetWifiCallback callback) {
		mCallback = callback;
		start();
	}

	public void start(OnGetDeviceWifiListener listener) {
		mListener = listener;
		start();
	}
}
