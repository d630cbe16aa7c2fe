/*
 * Asks one device for its name over the P2P link on a background thread and reports the result by
 * broadcast. start opens an app object for srcId and sends the GetDeviceConfiguration code plus a
 * CONFIGURATION_DEVICE_NAME header. It then expects reply code 0x8700 followed by a 256-byte
 * ConfigString payload. On every path a broadcast carries srcId and the name (null on failure),
 * and the app object is destroyed afterwards.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetDeviceNameTask {
	private static final String TAG = "GetDeviceNameTask";
	String srcId;
	Context context;
	P2PWrapper wrapper;


	public GetDeviceNameTask(Context context, P2PWrapper wrapper, String srcId) {
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
	}

	public void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "GetDeviceNameTask start, srcId="+srcId);

				long obj = 0;
				String devicename = null;
				
				try {
					obj = P2pManager.createAppObjBySrcId(srcId);
					ConfigMessage.ConfigHeader header = new ConfigMessage.ConfigHeader(0, ConfigMessage.ConfigType.CONFIGURATION_DEVICE_NAME, 0);					
					byte[] headerBytes = header.getBytes();
					
					// The || chain short-circuits: with no valid object nothing is sent, and the
					// header goes out only if the command code was sent.
					if (obj <= 0 || !wrapper.SendData(obj, ByteUtils.intToBytes(ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration), true) || !wrapper.SendData(obj, headerBytes, true)) {
						Log.e(TAG, "GetDeviceNameTask send request failed, srcId="+srcId);						
					} else {
						Log.i(TAG, "GetDeviceNameTask send request command OK, srcId="+srcId);
						// Reads the 4-byte reply code with a 30000 timeout; null means nothing
						// arrived.
						byte[] buf = wrapper.RecvData(obj, 4, 30000);
						if (buf != null) {
							int cmd = (int) ByteUtils.bytesToUint32(buf);
							//cmd
							if (cmd != ConfigMessage.ConfigCmd.CMD_GetDeviceConfiguration_Rec) {
								Log.e(TAG, "GetDeviceNameTask received error cmd, srcId="+srcId);
							} else {
								//value
								byte[] valueBuf = new byte[ConfigMessage.ConfigString.fixSize];
								if(!wrapper.RecvDataWithBuf(obj, valueBuf, valueBuf.length, 30000)) {
									Log.e(TAG, "GetDeviceNameTask receive devicename failed, srcId="+srcId);
								} else {
									ConfigMessage.ConfigString d = new ConfigMessage.ConfigString(null);
									d.parse(valueBuf);
									devicename = d.value;
								}
							} 
						} else {
							Log.e(TAG, "GetDeviceNameTask receive callback failed, srcId="+srcId);
						}
					}					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Intent intent = new Intent("com.DXGTech.SeeingCloud.GetDeviceName");	
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					intent.putExtra("com.DXGTech.SeeingCloud.devicename", devicename);
					context.sendBroadcast(intent);
					
					if(devicename != null ) {
						Log.i(TAG, "GetDeviceNameTask success, srcId="+srcId);
					} else {
						Log.i(TAG, "GetDeviceNameTask failed , srcId="+srcId);
					}
					// Runs after the broadcast on every path; obj is still 0 if
					// createAppObjBySrcId threw.
					P2pManager.destroyAppObj(obj);
				}
				
			}
		}).start();
	}
}
