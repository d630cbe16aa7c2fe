/*
 * Sends a camera its recording target over a P2P app object opened for srcId. The task sends the
 * request code and the config header, waits up to 30 s for a 4-byte reply equal to 34561, then
 * sends the record device payload and waits for the same reply again. Success needs every send to
 * go through and both replies to match. The app object is destroyed in the finally block whatever
 * the outcome, and onPostExecute reports the result on the main thread.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigRecordDevice;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Tells the camera where to record (config type 3): "ArcSoftCloud", "SDCard" or a NAS mac, with
 * its ip and the clip duration. The result goes out as a SetRecordDevice broadcast (when a context
 * is given) and to the optional callback.
 */
public class SetRecordDeviceTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "SetRecordDeviceTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private String mac;
	private String ip;
	private int duration;
	/**
	 * Null unless given to the constructor or to start(callback); without it only the broadcast
	 * reports the result.
	 */
	private IOPSetRecordtoDectectCallback mCallback;

	public interface IOPSetRecordtoDectectCallback {
		public void onRecordtoSetDone(boolean result);
	}

	public SetRecordDeviceTask(Context context, P2PWrapper wrapper, String srcId,
			String mac, String ip, int duration) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.mac = mac;
		this.ip = ip;
		this.duration = duration;
	}

	public SetRecordDeviceTask(Context context, P2PWrapper wrapper, String srcId,
			String mac, String ip, int duration, IOPSetRecordtoDectectCallback callback) {
		this(context, wrapper, srcId, mac, ip, duration);
		this.mCallback = callback;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.i(TAG, "SetRecordDeviceTask start, srcId=" + srcId + " recordTo=" + mac);
		boolean success = false;
		// Starts at 0 so the finally block has a value to pass even when creation throws.
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			byte[] header = new ConfigHeader(0, ConfigMessage.ConfigType.CONFIGURATION_DEVICE_RECORDING_DEVICE, 0).getBytes();
			// The checks short-circuit in order: no send happens without a positive app object,
			// and the header goes only after the request code was sent.
			if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
					&& wrapper.SendData(appObj, header, true)) {
				byte[] ret = wrapper.RecvData(appObj, 4, 30000);
				// The reply is read as an unsigned 32-bit value and cast to int; a null reply, for
				// example after the 30 s wait runs out, counts as no answer.
				if (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561) {
					ConfigRecordDevice device = new ConfigRecordDevice(mac, ip, duration);
					if (wrapper.SendData(appObj, device.getBytes(), true)) {
						ret = wrapper.RecvData(appObj, 4, 30000);
						// The second reply decides the result; a mismatch here leaves success
						// false without a log line.
						success = (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561);
					} else {
						Log.e(TAG, "SetRecordDeviceTask send record device failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "SetRecordDeviceTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "SetRecordDeviceTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			// Any exception, including one thrown while creating the app object, gives a failed
			// result.
			success = false;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		Log.i(TAG, "SetRecordDeviceTask " + (success ? "success" : "failed") + ", srcId=" + srcId);
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null result counts as failure.
		boolean done = result != null && result.booleanValue();
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetRecordDevice");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", done);
			context.sendBroadcast(intent);
		}
		if (mCallback != null) {
			mCallback.onRecordtoSetDone(done);
		}
	}

	public void start() {
		execute();
	}

	/**
	 * Replaces any callback given to the constructor; like the platform task underneath, a task
	 * can be started only once.
	 */
	public void start(IOPSetRecordtoDectectCallback callback) {
		mCallback = callback;
		start();
	}
}
