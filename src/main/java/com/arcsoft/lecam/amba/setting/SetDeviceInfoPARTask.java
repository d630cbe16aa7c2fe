/*
 * Configures a remote device with a new password, a user account and a recording-device record in
 * one P2P exchange on a background thread. start() spawns a thread that opens an app object for
 * srcId, sends a command word and a config header, and waits for a 4-byte acknowledgement. It then
 * sends the three payloads back-to-back and waits for a single final acknowledgement. Results
 * reach callers only as broadcasts through the stored Context, which every completion path uses,
 * so the Context has to be non-null. There is no return value or callback, and the handle is
 * released in a finally block.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.util.ByteUtils;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigAccount;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigRecordDevice;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigString;
import com.arcsoft.p2p.P2PWrapper;

public class SetDeviceInfoPARTask{

	final private String TAG = "SetDeviceInfoPARTask";
	
	/**
	 * These are the payload inputs, read only by the worker thread: password becomes a
	 * ConfigString, username and userpassword a ConfigAccount, and mac, ip and duration a
	 * ConfigRecordDevice.
	 */
	String password;
	String username;
	String userpassword;
	String mac;
	String ip;
	int duration;
	
	Context context;
	P2PWrapper wrapper;
	String srcId;
	
	public SetDeviceInfoPARTask(Context context, P2PWrapper wrapper, 
			String srcId, String password, String username, String userpassword, String mac, String ip, int duration)
	{	
		
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		
		this.password = password;
		this.username = username;
		this.userpassword = userpassword;
		this.mac = mac;
		this.ip = ip;
		this.duration = duration;
	}
	
	public void start()
	{
		// Each call spawns a new thread and returns at once; calling start twice runs two
		// independent exchanges with the same fields.
		new Thread(new Runnable() {
    	     @Override
    	     public void run() {
	    
	    		Log.i(TAG, "SetDeviceInfoPARTask start, srcId="+srcId);
	    		// Declared before the try so that finally can call destroyAppObj even when
	    		// creation throws, in which case it is still 0.
	    		long obj = 0;
	    		
	    		try {
	    			obj = P2pManager.createAppObjBySrcId(srcId);
					// A zero handle ends the run before any data is sent, with two failure
					// broadcasts: the password action and the device-info action. The return still
					// triggers the finally block.
					if(obj == 0)
					{
						Intent passwordIntent = new Intent("com.DXGTech.SeeingCloud.SetDevicePassword");
						passwordIntent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
						passwordIntent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
						context.sendBroadcast(passwordIntent);
						
						Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceInfo");
			        	intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			        	intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
			            context.sendBroadcast(intent);
						Log.i(TAG, "SetDeviceInfoPARTask failed , srcId=" + srcId);
						return;
					}
					boolean result = false;
					
					ConfigHeader header = new ConfigHeader(0, 13, 0);
					// Short-circuit order means a non-positive handle or a failed command-word
					// send skips the header send; either failure leaves result false.
					if(obj <= 0 || !wrapper.SendData(obj, ByteUtils.intToBytes(1793), true) || !wrapper.SendData(obj, header.getBytes(), true)){
						Log.e(TAG, String.format("SetDeviceInfoPARTask send command failed, srcId=%s", srcId));
					}else{
						Log.i(TAG, String.format("SetDeviceInfoPARTask send command successfully, srcId=%s", srcId));
						// Waits up to 30000 ms for exactly 4 bytes; a null buffer is logged as a
						// timeout and the run ends with result false.
						byte[] buffer = wrapper.RecvData(obj, 4, 30000);
						if (buffer != null) {
							Log.i(TAG, String.format("SetDeviceInfoPARTask recv response, srcId=%s", srcId));
							// the device acknowledges each step with answer code 34561
							if((int)ByteUtils.bytesToUint32(buffer) == 34561)
							{
								// All three payloads are built before any is sent, so an exception
								// from a constructor skips every send and ends in the catch
								// block's failure broadcast.
								ConfigString newPass = new ConfigString(password);
								
								ConfigAccount account = new ConfigAccount(username, userpassword);
								
								ConfigRecordDevice device = new ConfigRecordDevice(mac, ip, duration);
								// The sends are chained, so each payload goes out only if the
								// previous send succeeded, and a failed send leaves result false
								// without waiting for an answer.
								if(!wrapper.SendData(obj, newPass.getBytes(), true))
								{
									Log.e(TAG, String.format("SetDeviceInfoPARTask send par failed, srcId=%s", srcId));
								}
								else
								{
									Log.i(TAG, "SetDeviceInfoPARTask send new password OK, srcId=" + srcId);
									if(wrapper.SendData(obj, account.getBytes(), true))
									{

										Log.i(TAG, "SetDeviceInfoPARTask send new account OK, srcId=" + srcId);
										if(wrapper.SendData(obj, device.getBytes(), true)){
											Log.i(TAG, "SetDeviceInfoPARTask send new recorddevice OK, srcId=" + srcId);
							    	
											// One acknowledgement covers all three payloads, so
											// for example a matching code after password, account
											// and device gives true, while null or any other code
											// gives false.
											byte[] answer = wrapper.RecvData(obj, 4, 30000);
											if(answer != null && (int)ByteUtils.bytesToUint32(answer) == 34561)
											{
												result = true;
											}else{
												result = false;
											}
										}

									}
								}
							}
							else{
								Log.e(TAG, String.format("SetDeviceInfoPARTask received error cmd, srcId=%s", srcId));
							}
						}else{
							Log.e(TAG, String.format("SetDeviceInfoPARTask recv response timeout, srcId=%s", srcId));
						}
					}
					
					// Every path that reaches here sends this broadcast with the final result; the
					// password action, by contrast, is broadcast only on the zero-handle path.
					Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceInfo");
					intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
					intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result);
					context.sendBroadcast(intent);
					
					if(result){
						Log.i(TAG, "SetDeviceInfoPARTask success, srcId=" + srcId);
					}else{
						Log.i(TAG, "SetDeviceInfoPARTask failed , srcId=" + srcId);
					}
					
				} 
	    		catch (Exception e)
				{
					e.printStackTrace();
					
					// An exception anywhere in the try still produces a false device-info
					// broadcast, so listeners get a result.
					Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceInfo");
		        	intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
		        	intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
		            context.sendBroadcast(intent);
					
					Log.i(TAG, "SetDeviceInfoPARTask failed , srcId=" + srcId);
				}
	    		finally
	    		{
	    			// Releases the handle after the success, failure, zero-handle and exception
	    			// paths.
	    			P2pManager.destroyAppObj(obj);
	    		}
    	     }
	     }).start();
	}
}
