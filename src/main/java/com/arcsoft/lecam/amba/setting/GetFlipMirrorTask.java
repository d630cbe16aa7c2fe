/*
 * Asks the device identified by srcId for the integer value of config type configType on a new
 * background thread, then reports the outcome as a broadcast Intent. The request has two parts, a
 * four-byte operation prefix and then a config header, and both go over an app object that
 * P2pManager creates for this one request. The reply must start with a four-byte acknowledge code
 * and then carry a four-byte payload, which ConfigInt parses. The finally block always broadcasts
 * either success with the value or failure, and then releases the app object.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetFlipMirrorTask {
	private static final String TAG = "GetFlipMirrorTask";
	Context context = null;
	P2PWrapper wrapper = null;
	String srcId = null;
	/**
	 * Sent as the config type in the request header, and also echoed in the success broadcast so
	 * receivers can tell which setting the value belongs to.
	 */
	int configType;
	
	public GetFlipMirrorTask(Context context,P2PWrapper wrapper, String srcId, int configType){
		super();
	
		this.context = context;		
		this.wrapper = wrapper;		 
		this.srcId = srcId;
		this.configType = configType;
	}
	
	/**
	 * Returns at once. Each call starts its own thread and sends its own request, and nothing here
	 * can cancel it.
	 */
	public void start(){
		new Thread(new Runnable(){

			@Override
			public void run() {
				Log.i(TAG, "GetFlipMirrorTask start, srcId=" + srcId);
				// Starts at 0 so the finally block has a value to pass to destroyAppObj even if
				// createAppObjBySrcId throws.
				long appObj = 0;
				// Becomes true only after the full reply is parsed. Every other path, including an
				// exception, leaves it false, and the broadcast then reports failure.
				boolean result = false;	
				int status = 0;
				try {
					appObj = P2pManager.createAppObjBySrcId(srcId);
					// The two header fields other than configType are sent as 0.
					ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0, configType, 0);
					// operation type prefix sent ahead of the config header
					byte[] rawTypeBuf = ByteUtils.intToBytes(1792);
					byte[] cmd = config.getBytes();
					
					// Short-circuit evaluation: nothing is sent unless appObj is positive, and the
					// header goes out only if the prefix send succeeded.
					if (appObj > 0 && 
							wrapper.SendData(appObj, rawTypeBuf, true) &&
							wrapper.SendData(appObj, cmd, true)) {
						Log.i(TAG, "GetFlipMirrorTask send request command OK, srcId=" + srcId);

						// Waits up to 30000 (in P2PWrapper's timeout unit) for four bytes; a null
						// return is treated as a failed receive.
						byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
						if (recvResult != null) {
							// The unsigned 32-bit value comes back as a long and is cast to int
							// before the comparison below.
							long ret = ByteUtils.bytesToUint32(recvResult);
							// acknowledge command expected from the device
							if ((int)ret == 34560) {
								byte[] info = new byte[4];
								// Reads exactly four bytes, the payload size that ConfigInt.parse
								// is given here.
								boolean received = wrapper.RecvDataWithBuf(appObj, info, info.length, 30000);
								if (received) {
									ConfigMessage.ConfigInt configInt = new ConfigMessage.ConfigInt(0);
									configInt.parse(info);
									status = configInt.value;
									result = true;
								} else {
									Log.e(TAG, "GetFlipMirrorTask receive flip mirror failed, srcId=" + srcId);
								}
							} else {
								Log.e(TAG, "GetFlipMirrorTask received error cmd srcId=" + srcId);
							}
						} else {
							Log.e(TAG, "GetFlipMirrorTask receive callback failed, srcId=" + srcId);
						}
					} else {
						Log.e(TAG, "GetFlipMirrorTask send request command failed, srcId=" + srcId);
					}
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				finally{
					//broadcast result.
					Intent intent = new Intent(
							"com.DXGTech.SeeingCloud.GetFlipMirrorValue");
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					if (result) {
						intent.putExtra(
								"com.DXGTech.SeeingCloud.ConfigResult", true);
						intent.putExtra("com.DXGTech.SeeingCloud.ConfigType",
								configType);
						intent.putExtra(
								"com.DXGTech.SeeingCloud.DeviceFlipMirror",
								status);
						Log.i(TAG, "GetFlipMirrorTask success, srcId="
								+ srcId + "  value: " + status);

					} else {
						intent.putExtra(
								"com.DXGTech.SeeingCloud.ConfigResult", false);
						Log.i(TAG, "GetFlipMirrorTask failed , srcId="
								+ srcId);
					}
					context.sendBroadcast(intent);
					// The app object is released after the broadcast, on every path.
					P2pManager.destroyAppObj(appObj);
				}
			}
			
		}).start();		
	}

}
