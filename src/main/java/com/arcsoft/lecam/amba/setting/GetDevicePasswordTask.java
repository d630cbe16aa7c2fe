/*
 * Fetches the camera's password over a per-task P2P channel and reports it by broadcast.
 * doInBackground sends the get-configuration code and a password-type header, and checks the
 * 4-byte answer code within 30 seconds. It then reads a fixed-size ConfigString body and parses
 * it, and the channel is destroyed in finally whatever happens. null means some step failed, while
 * an empty string is a success, so ConfigResult true with an empty DevicePassword means no
 * password is set.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Reads the camera's current password (config type 9, a 256-byte string) so the caller can check
 * what the user typed before changing it. The result goes out only as a GetDevicePassword
 * broadcast carrying src, ConfigResult and, on success, DevicePassword.
 */
public class GetDevicePasswordTask extends AsyncTask<Void, Void, String> {

	private static final String TAG = "GetDevicePasswordTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;

	public GetDevicePasswordTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	@Override
	protected String doInBackground(Void... params) {
		Log.i(TAG, "GetDevicePasswordTask start, srcId=" + srcId);
		String password = null;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0,
					ConfigMessage.ConfigType.CONFIGURATION_DEVICE_PASSWORD, 0);
			// Short-circuit order matters here: nothing is sent on a non-positive handle, and the
			// header only follows a command code that was sent.
			if (appObj > 0
					&& wrapper.SendData(appObj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration), true)
					&& wrapper.SendData(appObj, config.getBytes(), true)) {
				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null
						&& (int) ByteUtils.bytesToUint32(recvResult) == ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration_Rec) {
					byte[] valueBuf = new byte[ConfigMessage.ConfigString.fixSize];
					if (wrapper.RecvDataWithBuf(appObj, valueBuf, valueBuf.length, 30000)) {
						ConfigMessage.ConfigString value = new ConfigMessage.ConfigString(null);
						value.parse(valueBuf);
						// An empty field means the camera has no password set.
						password = value.value == null ? "" : value.value;
					} else {
						Log.e(TAG, "GetDevicePasswordTask receive password failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetDevicePasswordTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetDevicePasswordTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			// Any exception, even one after parsing, is reported as failure.
			password = null;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		return password;
	}

	@Override
	protected void onPostExecute(String password) {
		boolean isOk = password != null;
		Log.i(TAG, "GetDevicePasswordTask " + (isOk ? "success" : "failed") + ", srcId=" + srcId);
		// Without a context the result is only logged and nothing else receives it.
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDevicePassword");
			// setPackage limits delivery to receivers in this app.
			intent.setPackage(context.getPackageName());
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", isOk);
			// The password extra is added only on success, so receivers must check ConfigResult
			// first.
			if (isOk) {
				intent.putExtra("com.DXGTech.SeeingCloud.DevicePassword", password);
			}
			context.sendBroadcast(intent);
		}
	}

	public void start() {
		execute();
	}
}
