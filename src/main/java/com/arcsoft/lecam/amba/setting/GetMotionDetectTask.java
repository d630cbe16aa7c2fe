/*
 * Reads the motion-detection setting (config type 2) of the device with srcId as an AsyncTask and
 * reports it in two ways. doInBackground sends the prefix and header, checks the acknowledge code
 * and reads four bytes. It returns a parsed ConfigInt, or null if any step fails. onPostExecute
 * turns that result into a broadcast, sent only when a Context was given, and into a status code
 * for the optional callback registered through start(cb). Each doInBackground run creates its own
 * app object and destroys it.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetMotionDetectTask extends AsyncTask<Void, Void, ConfigMessage.ConfigInt> {

	private static final String TAG = "GetMotionDetectTask";
	
	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	
	public GetMotionDetectTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}
	
	/**
	 * Status values passed to onOPMotionDetected: FAILED when no reply was parsed, otherwise OPEN
	 * or CLOSE. This class never produces UNKNOWN.
	 */
	public interface IOPMotionDectectCallback {
		public static final int STATUS_DETECT_FAILED = -1;
		public static final int STATUS_DETECT_UNKNOWN = -2;
		public static final int STATUS_DETECT_CLOSE = 0;
		public static final int STATUS_DETECT_OPEN = 1;
		public void onOPMotionDetected(GetMotionDetectTask task, int status);
	}
	
	/**
	 * Set only through start(cb); after a plain start() it stays null and no callback fires.
	 */
	private IOPMotionDectectCallback mCallback;

	@Override
	protected ConfigMessage.ConfigInt doInBackground(Void... params) {
		Log.i(TAG, "GetMotionDetectTask start, srcId=" + srcId);
		// Null is the failure signal; it stays null unless the four-byte payload was received and
		// parsed.
		ConfigMessage.ConfigInt configInt = null;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			// config type 2: motion detection
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0, 2, 0);
			// operation type prefix sent ahead of the config header
			byte[] rawTypeBuf = ByteUtils.intToBytes(1792);
			byte[] cmd = config.getBytes();
			
			if (appObj > 0 && 
					wrapper.SendData(appObj, rawTypeBuf, true) &&
					wrapper.SendData(appObj, cmd, true)) {
				Log.i(TAG, "GetMotionDetectTask send request command OK, srcId=" + srcId);

				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null) {
					long ret = ByteUtils.bytesToUint32(recvResult);
					// acknowledge command expected from the device
					if ((int)ret == 34560) {
						byte[] info = new byte[4];
						boolean result = wrapper.RecvDataWithBuf(appObj, info, info.length, 30000);
						if (result) {
							configInt = new ConfigMessage.ConfigInt(0);		
							configInt.parse(info);
						} else {
							Log.e(TAG, "GetMotionDetectTask receive motion detection failed, srcId=" + srcId);
						}
					} else {
						Log.e(TAG, "GetMotionDetectTask received error cmd, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetMotionDetectTask receive callback failed, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetMotionDetectTask send request command failed, srcId=" + srcId);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally{
    		// Runs on every path, including exceptions, before the result is returned.
    		P2pManager.destroyAppObj(appObj);
		}
		return configInt;
	}
	@Override
	protected void onPostExecute(ConfigMessage.ConfigInt configInt) {
		// Any nonzero value counts as open, so a value of 1 or 5 gives isOpen true and 0 gives
		// false.
		boolean isOk = (configInt != null);
		boolean isOpen = (configInt != null && configInt.value != 0);
		// Without a Context the broadcast is skipped, but the callback below still runs.
		if(context != null){
			Intent intent = new Intent("com.DXGTech.SeeingCloud.GetMotionDetect");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
        	if(isOk){
        		intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
        		intent.putExtra("com.DXGTech.SeeingCloud.MotionDetectStatus", isOpen);
        		Log.i(TAG, "GetMotionDetectTask success, srcId=" + srcId);
        	}
        	else{
        		intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
        		Log.i(TAG, "GetMotionDetectTask failed , srcId=" + srcId);
        	}
        	context.sendBroadcast(intent);
		}
		
		if (mCallback != null) {
			// Defaults to FAILED. Only a parsed reply maps to OPEN (nonzero value) or CLOSE
			// (zero).
			int status = IOPMotionDectectCallback.STATUS_DETECT_FAILED;
			if (isOk) {
				status = isOpen ? IOPMotionDectectCallback.STATUS_DETECT_OPEN : IOPMotionDectectCallback.STATUS_DETECT_CLOSE;
			}
			mCallback.onOPMotionDetected(this, status);
		}
	}
	
	public void start() {
		execute();
	}
	
	/**
	 * The callback is stored before execute() so it is already set when onPostExecute reads
	 * mCallback.
	 */
	public void start(IOPMotionDectectCallback cb) {
		mCallback = cb;
		start();
	}

}
