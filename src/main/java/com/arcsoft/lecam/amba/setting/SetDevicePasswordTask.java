/*
 * Changes a camera password on a new thread using the same P2P exchange as the other setting
 * tasks, with a config header of type 9: send command 1793 and the header, wait for 34561, send
 * the password string, then wait for 34561 again. Results go out only as a SetDevicePassword
 * broadcast carrying the src id and a boolean ConfigResult; there is no callback. The channel
 * handle is destroyed in the finally block whatever happens.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigString;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class SetDevicePasswordTask {
	
	private final String TAG = "SetDevicePasswordTask";
	/**
	 * Must be non-null, since both broadcast paths call sendBroadcast on it without a check.
	 */
	Context context;
	P2PWrapper wrapper;
	String srcId;
	String password;
	
	public SetDevicePasswordTask(Context context, P2PWrapper wrapper, String srcId, String password) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.password = password;
	}
	
	public void start() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				boolean success = false;
				Log.i(TAG, "SetDevicePasswordTask start, srcId=" + srcId);
				long appObj = 0;
				try {
					appObj = P2pManager.createAppObjBySrcId(srcId);
					// A zero handle means no channel. The failure is broadcast at once, but the
					// return still passes through finally, so receivers see a second false
					// broadcast for the same src.
					if (appObj == 0) {
						Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDevicePassword");
						intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
						intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
						context.sendBroadcast(intent);
						
						return;
					}
					byte[] header = new ConfigHeader(0, 9, 0).getBytes();
					// The > 0 test still matters after the zero check, because a negative handle
					// skips sending and ends as a failure.
					if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
								   && wrapper.SendData(appObj, header, true)) {
						Log.i(TAG, String.format("SetDevicePasswordTask send command successfully, srcId=%s", srcId));
						//receive callback
						byte[] ret = wrapper.RecvData(appObj, 4, 30 *1000);
						if (ret != null) {
							Log.i(TAG, String.format("SetDevicePasswordTask recv response, srcId=%s", srcId));
							if ((int)ByteUtils.bytesToUint32(ret) == 34561) {
								//send password to modify
								ConfigString newPassword = new ConfigString(password);
								if (wrapper.SendData(appObj, newPassword.getBytes(), true)) {
									Log.i(TAG, "SetDevicePasswordTask send new status OK, srcId=" + srcId);
									//recv set password status callback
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
										Log.e(TAG, String.format("SetDevicePasswordTask receive set password callback failed, srcId=%s", srcId));
									}
								} else {
									success = false;
									Log.e(TAG, String.format("SetDevicePasswordTask send password failed, srcId=%s", srcId));
								}
							} else {
								success = false;
								Log.e(TAG, String.format("SetDevicePasswordTask received error cmd, srcId=%s", srcId));
							}
						} else {
							success = false;
							Log.e(TAG, String.format("SetDevicePasswordTask recv response timeout, srcId=%s", srcId));
						}
					} else {
						success = false;
						Log.e(TAG, String.format("SetDevicePasswordTask send command failed, srcId=%s", srcId));
					}
				} catch (Exception ex) {
					success = false;
					ex.printStackTrace();
				} finally {
					// Built in finally so that every path past the early return, including
					// exceptions, reports exactly one result.
					Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDevicePassword");
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", success);
					context.sendBroadcast(intent);
					if (success) {
						Log.i(TAG, "SetDevicePasswordTask success, srcId=" + srcId);
					} else {
						Log.i(TAG, "SetDevicePasswordTask failed , srcId=" + srcId);
					}
					P2pManager.destroyAppObj(appObj);
				}
			}
		});
		
		thread.start();
	}
}
