/*
 * Turns motion detection on or off with the same two-round set exchange the account task uses.
 * doInBackground sends code 1793 and a motion-detection header, then waits up to 30 seconds for
 * 34561. It then sends the new state as a ConfigInt and requires 34561 again. The channel is
 * destroyed in finally on every path. onPostExecute reports the outcome by broadcast first, then
 * to the callback if start was given one.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigInt;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Switches motion detection on or off (config type 2, value 1 or 0). The result goes out as a
 * SetMotionDetect broadcast, whose MotionDetectStatus is the state the camera is left in, and to
 * the optional callback.
 */
public class SetMotionDetectTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "SetMotionDetectTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private boolean open;
	private IOPSetMotionDectectCallback mCallback;

	public interface IOPSetMotionDectectCallback {
		public void onMontionSetDone(boolean success);
	}

	public SetMotionDetectTask(Context context, P2PWrapper wrapper, String srcId, boolean open) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.open = open;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.i(TAG, "SetMotionDetectTask start, srcId=" + srcId + " open=" + open);
		boolean success = false;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			byte[] header = new ConfigHeader(0, ConfigMessage.ConfigType.CONFIGURATION_DEVICE_MOTION_DETECTION, 0).getBytes();
			// Nothing is sent when the handle is not positive, and the header follows only a
			// command code that was sent.
			if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
					&& wrapper.SendData(appObj, header, true)) {
				byte[] ret = wrapper.RecvData(appObj, 4, 30000);
				if (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561) {
					// open true sends 1 and false sends 0; the value goes out only after the first
					// 34561.
					if (wrapper.SendData(appObj, new ConfigInt(open ? 1 : 0).getBytes(), true)) {
						ret = wrapper.RecvData(appObj, 4, 30000);
						// success needs the confirming 34561 after the value; a timeout gives null
						// and so false.
						success = (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561);
					} else {
						Log.e(TAG, "SetMotionDetectTask send new status failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "SetMotionDetectTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "SetMotionDetectTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			success = false;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		Log.i(TAG, "SetMotionDetectTask " + (success ? "success" : "failed") + ", srcId=" + srcId);
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// A null result counts as failure.
		boolean done = result != null && result.booleanValue();
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetMotionDetect");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", done);
			// On failure the camera keeps the state it had before the request.
			intent.putExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", done ? open : !open);
			context.sendBroadcast(intent);
		}
		if (mCallback != null) {
			mCallback.onMontionSetDone(done);
		}
	}

	public void start() {
		execute();
	}

	public void start(IOPSetMotionDectectCallback callback) {
		// Set before execute so that onPostExecute, which reads mCallback, sees it.
		mCallback = callback;
		start();
	}
}
