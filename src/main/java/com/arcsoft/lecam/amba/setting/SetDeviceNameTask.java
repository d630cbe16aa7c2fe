/*
 * Renames a camera over the P2P link on a background thread named after the class, using a fixed
 * request/acknowledge exchange: open a channel for srcId, send command 1793 plus a config header,
 * wait for reply 34561, send the new name, then wait for a second 34561. The channel is destroyed
 * in every outcome. The result is then published twice: as a broadcast when a context is present,
 * and through the optional callback. Rename timing statistics are stamped at Step1 before the
 * exchange and at Step2 after it.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigString;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class SetDeviceNameTask {
	
	private final String TAG = "SetDeviceNameTask";
	Context context;
	P2PWrapper wrapper;
	String srcId;
	String newName;
	
	/**
	 * Set only by start(callback) before the worker thread starts, so the thread sees it; null
	 * means no callback is made.
	 */
	IOPSetDVNameCallback  mCallback;

	public SetDeviceNameTask(Context context, P2PWrapper wrapper, String srcId, String newName) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.newName = newName;
	}
	
	public void start() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				StatisticUtils.setTime(OperationType.Rename, OperationStep.Step1);
				boolean success = false;
				Log.i(TAG, "SetDeviceNameTask start, srcId=" + srcId);
				// Kept at 0 outside the try so the finally block can destroy whatever channel was
				// opened, including when channel creation itself threw.
				long appObj = 0;
				try {
					appObj = P2pManager.createAppObjBySrcId(srcId);
					byte[] header = new ConfigHeader(0, 1, 0).getBytes();
					// A non-positive channel handle short-circuits the condition, so nothing is
					// sent and the task fails.
					if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
								   && wrapper.SendData(appObj, header, true)) {
						Log.i(TAG, "SetDeviceNameTask send request command OK, srcId=" + srcId);
						// Reads exactly 4 bytes, waiting up to 30 000 ms; null means timeout or
						// read failure.
						byte[] ret = wrapper.RecvData(appObj, 4, 30 *1000);
						if (ret != null) {
							if ((int)ByteUtils.bytesToUint32(ret) == 34561) {
								//send deviceName
								ConfigString newDeviceName = new ConfigString(newName);
								Log.i(TAG, "SetDeviceNameTask send new name OK, srcId=" + srcId);
								if (wrapper.SendData(appObj, newDeviceName.getBytes(), true)) {
									//recv change device name callback
									ret = wrapper.RecvData(appObj, 4, 60 * 1000);
									if (ret != null) {
										//judge result
										if ((int)ByteUtils.bytesToUint32(ret) == 34561) {
											success = true;
										} else {
											success = false;
										}
									} else {
										success = false;
										Log.e(TAG, "SetDeviceNameTask receive send name callback failed, srcId=" + srcId);
									}
								} else {
									success = false;
									Log.e(TAG, "SetDeviceNameTask send new name failed, srcId=" + srcId);
								}
							} else {
								success = false;
								Log.e(TAG, "SetDeviceNameTask received error cmd, srcId=" + srcId);
							}
						} else {
							success = false;
							Log.e(TAG, "SetDeviceNameTask receive callback failed, srcId=" + srcId);
						}
					} else {
						success = false;
						Log.e(TAG, "SetDeviceNameTask send request command failed, srcId=" + srcId);
					}
				} catch (Exception ex) {
					success = false;
					ex.printStackTrace();
				} finally {
					if (success) {
						Log.i(TAG, "SetDeviceNameTask success, srcId=" + srcId);
					} else {
						Log.i(TAG, "SetDeviceNameTask failed , srcId=" + srcId);
					}
					P2pManager.destroyAppObj(appObj);
				}
				StatisticUtils.setTime(OperationType.Rename, OperationStep.Step2);
				if (context != null) {
					Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceName");
					// The broadcast is always sent when a context exists and always names the
					// camera, so receivers that filter by src also see a failure; only a success
					// carries the new name.
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					if (success) {
						intent.putExtra("com.DXGTech.SeeingCloud.devicename", newName);
					}
					context.sendBroadcast(intent);
				}
				// Runs after the broadcast on the worker thread, so implementations must not
				// assume they are on the UI thread.
				if (mCallback != null) {
					mCallback.onSetNameOver(success);
				}
			}
		}, "SetDeviceNameTask");
		
		thread.start();
	}
	
	public void start(IOPSetDVNameCallback  callback) {
		mCallback = callback;
		start();
	}
	
	public interface IOPSetDVNameCallback {
		public void onSetNameOver(boolean succ);
	}
}
