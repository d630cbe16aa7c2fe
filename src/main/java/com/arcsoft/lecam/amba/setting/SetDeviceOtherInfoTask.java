/*
 * Writes one integer device setting, chosen by type, through the project AsyncTask. doInBackground
 * runs the same P2P handshake as the other setting tasks and returns its outcome, and
 * onPostExecute passes that outcome, along with the requested mode, to the optional callback. The
 * exchange sends command 1793 and a header carrying type, waits for 34561, sends the mode value,
 * then waits for 34561 again, each wait lasting up to 30 seconds.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigInt;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * @ClassName       : SetDeviceOtherInfoTask
 * @Description     : set an integer device parameter of the given type asynchronously
 */
public class SetDeviceOtherInfoTask extends AsyncTask<Void, Void, Boolean> {
	
	private final String TAG = SetDeviceOtherInfoTask.class.getSimpleName();
	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private int type;
	/**
	 * Value written to the device; it is also echoed to the callback whether or not the write
	 * succeeded.
	 */
	private int mode;
	private IOPSetDeviceInfoCallback mCallback;
	
	public SetDeviceOtherInfoTask(Context context, P2PWrapper wrapper, String srcId, int type, int mode) {
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.type = type;
		this.mode = mode;
	}

	/**
	 * For switch-style settings, true is sent as 1 and false as 0.
	 */
	public SetDeviceOtherInfoTask(Context context, P2PWrapper wrapper, String srcId, int type, boolean on) {
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.type = type;
		this.mode = on ? 1 : 0;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean success = false;
		Log.i(TAG, "SetDeviceOtherInfoTask start, srcId=" + srcId + " type : " + type);
		// Stays zero until creation succeeds, so the finally block always has a value to pass to
		// destroyAppObj.
		long appObj = 0;
		try {
			//create channel
			appObj = P2pManager.createAppObjBySrcId(srcId);
			//send command
			byte[] header = new ConfigHeader(0, type, 0).getBytes();
			// Short-circuit evaluation stops at the first failed step: a non-positive handle sends
			// nothing, and a failed command send skips the header.
			if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
						   && wrapper.SendData(appObj, header, true)) {
				Log.i(TAG, "SetDeviceOtherInfoTask send request command OK, srcId=" + srcId);
				//receive callback
				byte[] ret = wrapper.RecvData(appObj, 4, 30 *1000);
				if (ret != null) {
					if ((int)ByteUtils.bytesToUint32(ret) == 34561) {
						//send mode status
						ConfigInt modeStatus = new ConfigInt(mode);
						if (wrapper.SendData(appObj, modeStatus.getBytes(), true)) {
							Log.i(TAG, "SetDeviceOtherInfoTask send new status OK, srcId=" + srcId);
							//recv set mode status callback
							ret = wrapper.RecvData(appObj, 4, 30 * 1000);
							if (ret != null) {
								//judge result
								if ((int)ByteUtils.bytesToUint32(ret) == 34561) {
									success = true;
								} else {
									success = false;
								}
							} else {
								success = false;
								Log.e(TAG, "SetDeviceOtherInfoTask receive send new status callback failed, srcId=" + srcId);
							}
						} else {
							success = false;
							Log.e(TAG, "SetDeviceOtherInfoTask send new status failed, srcId=" + srcId);
						}
					} else {
						success = false;
						Log.e(TAG, "SetDeviceOtherInfoTask received error cmd, srcId=" + srcId);
					}
				} else {
					success = false;
					Log.e(TAG, "SetDeviceOtherInfoTask receive callback failed, srcId=" + srcId);
				}
			} else {
				success = false;
				Log.e(TAG, "SetDeviceOtherInfoTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			success = false;
			ex.printStackTrace();
		} finally {
			if (success) {
				Log.i(TAG, "SetDeviceOtherInfoTask success, srcId=" + srcId);
			} else {
				Log.i(TAG, "SetDeviceOtherInfoTask failed , srcId=" + srcId);
			}
			P2pManager.destroyAppObj(appObj);
		}

		return success;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		boolean success = result.booleanValue();
		// Without a callback, the result is only logged.
		if (mCallback != null) {
			mCallback.onInfoSetDone(success, mode);
		}
	}

	public void start() {
		super.execute();
	}

	/**
	 * The callback must be set before execute, which is why it is assigned here ahead of start().
	 */
	public void start(IOPSetDeviceInfoCallback  callback) {
		mCallback = callback;
		start();
	}
	
	public interface IOPSetDeviceInfoCallback {
		public void onInfoSetDone(boolean succ, int mode);
	}
}
