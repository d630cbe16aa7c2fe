/*
 * Fetches the record-device configuration (config type 3) for srcId in an AsyncTask and reports
 * whether it succeeded, along with the parsed mac string. The request, acknowledge check and
 * timeouts match the other config getters. The difference is the payload: a 64-byte block parsed
 * into ConfigRecordDevice. onPostExecute broadcasts only the success flag, and only when a Context
 * is present. It passes the flag and the mac to the optional callback.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetRecordDeviceTask extends AsyncTask<Void, Void, ConfigMessage.ConfigRecordDevice> {

	private static final String TAG = "GetRecordDeviceTask";
	
	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	
	public GetRecordDeviceTask(Context context, P2PWrapper wrapper, String srcId) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}
	
	/**
	 * When ok is false, mac is an empty string.
	 */
	public interface IOPRecordDectectCallback {
		public void onOPRecordDetected(GetRecordDeviceTask task, 
				boolean ok, String mac);
	}
	
	private IOPRecordDectectCallback mCallback;

	@Override
	protected ConfigMessage.ConfigRecordDevice doInBackground(Void... params) {
		Log.i(TAG, "GetRecordDetectTask start, srcId=" + srcId);
		// Stays null unless the 64-byte payload is received and parsed; null is what onPostExecute
		// treats as failure.
		ConfigMessage.ConfigRecordDevice configInt = null;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			// config type 3: record device
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0, 3, 0);
			// operation type prefix sent ahead of the config header
			byte[] rawTypeBuf = ByteUtils.intToBytes(1792);
			byte[] cmd = config.getBytes();
			
			if (appObj > 0 && 
					wrapper.SendData(appObj, rawTypeBuf, true) &&
					wrapper.SendData(appObj, cmd, true)) {
				Log.i(TAG, "GetRecordDetectTask send request command OK, srcId=" + srcId);

				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null) {
					long ret = ByteUtils.bytesToUint32(recvResult);
					// acknowledge command expected from the device
					if ((int)ret == 34560) {
						// The whole 64-byte buffer is read in one call and handed to parse.
						byte[] info = new byte[64];
						boolean result = wrapper.RecvDataWithBuf(appObj, info, info.length, 30000);
						if (result) {	
							// Constructed with empty strings and 0, then parse(info) reads the
							// payload into it.
							configInt = new ConfigMessage.ConfigRecordDevice("", "", 0);
							configInt.parse(info);
						} else {
							Log.e(TAG, "GetRecordDetectTask receive Record detection failed, srcId=" + srcId);
						}
					} else {
						Log.e(TAG, "GetRecordDetectTask received error cmd, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetRecordDetectTask receive callback failed, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetRecordDetectTask send request command failed, srcId=" + srcId);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		finally{
    		P2pManager.destroyAppObj(appObj);
		}
		return configInt;
	}
	@Override
	protected void onPostExecute(ConfigMessage.ConfigRecordDevice configInt) {
		boolean isOk = (configInt != null);

		if(isOk){
    		Log.i(TAG, "GetRecordDetectTask success, srcId=" + srcId + " mac : " + configInt.mac);
    	}
    	else{
    		Log.i(TAG, "GetRecordDetectTask failed , srcId=" + srcId);
    	}
		
		if(context != null){
			Intent intent = new Intent("com.DXGTech.SeeingCloud.GetRecordDevice");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			// The broadcast carries only the success flag, not the mac, so the mac reaches only
			// the callback.
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", isOk);
        	context.sendBroadcast(intent);
		}
		
		if (mCallback != null) {
			// On failure the callback gets an empty string rather than null.
			String mac = "";
			if (isOk) {
				mac = configInt.mac;
			}
			mCallback.onOPRecordDetected(this, isOk, mac);
		}
	}
	
	public void start() {
		execute();
	}
	
	public void start(IOPRecordDectectCallback cb) {
		mCallback = cb;
		start();
	}

}
