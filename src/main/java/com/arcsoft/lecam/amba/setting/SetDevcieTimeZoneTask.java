/*
 * Pushes a time-zone setting to a remote device over a P2P connection and reports whether the
 * device accepted it. doInBackground opens an app object for srcId, sends a 4-byte command word
 * and a config header, and waits up to 30000 ms for a 4-byte acknowledgement. It then sends the
 * serialized zone and waits for a second acknowledgement, and every failure path yields false.
 * onPostExecute turns that Boolean into a broadcast and an optional callback, and start() launches
 * the task, optionally registering the callback first.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.util.ByteUtils;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;

public class SetDevcieTimeZoneTask extends AsyncTask<Void, Void, Boolean>{

	private final String TAG = "SetDevcieTimeZoneTask";
	private P2PWrapper wrapper;
	private String srcId;
	private Context context;
	private DiscoveryMessage$TimeZoneInfo zone;
	
	public SetDevcieTimeZoneTask(Context context, P2PWrapper wrapper, String srcId, DiscoveryMessage$TimeZoneInfo zone)
	{
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.zone = zone;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		Log.i(TAG, "SetDevcieTimeZoneTask start, srcId=" + srcId);
		// Set to 0 before the try so the finally block can pass it to destroyAppObj even when
		// createAppObjBySrcId throws.
		long obj = 0;
		try{
			obj = P2pManager.createAppObjBySrcId(srcId);
			ConfigHeader header = new ConfigHeader(0, 18, 0);
			boolean result = false;
			// Short-circuit order matters: a non-positive handle skips both sends, and the header
			// goes out only after the command word was sent; any failure here leaves result false.
			if(obj <= 0 || !wrapper.SendData(obj, ByteUtils.intToBytes(1793), true) || !wrapper.SendData(obj, header.getBytes(), true)){
				Log.e(TAG, "SetDevcieTimeZoneTask send request command failed, srcId=" + srcId);
				result = false;
			}
			else
			{
				Log.i(TAG, "SetDevcieTimeZoneTask send request command OK, srcId=" + srcId);
				// the device acknowledges each step with answer code 34561
				byte[] buffer = wrapper.RecvData(obj, 4, 30000);
				// A null buffer from the 4-byte, 30000 ms receive is treated as failure, so result
				// keeps its initial false.
				if(buffer == null){
					Log.e(TAG, "SetDevcieTimeZoneTask receive callback failed, srcId=" + srcId);
				}
				else if((int)ByteUtils.bytesToUint32(buffer) == 34561){
					Log.i(TAG, "SetDevcieTimeZoneTask received response, srcId=" + srcId);
					// The zone payload is sent only after the first acknowledgement matched; a
					// failed send falls through with result still false.
					if(wrapper.SendData(obj, zone.getBytes(), true))
					{
						Log.i(TAG, "SetDevcieTimeZoneTask send account OK, srcId=" + srcId);
						byte[] answer = wrapper.RecvData(obj, 4, 30000);
						if(answer == null)
						{
							Log.e(TAG, "SetDevcieTimeZoneTask receive set account callback failed, srcId=" + srcId);
							result = false;
						}else if((int)ByteUtils.bytesToUint32(answer) != 34561){
							Log.e(TAG, "SetDevcieTimeZoneTask received error cmd of send account, srcId=" + srcId);
							result = false;
						}else{
							result = true;
						}
					}
					else{
						Log.e(TAG, "SetDevcieTimeZoneTask send account failed, srcId=" + srcId);
					}
				}	
				else{
					Log.e(TAG, "SetDevcieTimeZoneTask received error cmd, srcId=" + srcId);
				}
			}

			if(result){
				Log.i(TAG, "SetDevcieTimeZoneTask success, srcId=" + srcId);
			}else{
				Log.i(TAG, "SetDevcieTimeZoneTask failed , srcId=" + srcId);
			}
			// Any exception thrown inside the try is caught below and mapped to false instead of
			// propagating.
			return result;
		}catch(Exception e){
			e.printStackTrace();
			Log.i(TAG, "SetDevcieTimeZoneTask failed , srcId=" + srcId);
			return false;
		}
		finally
		{
			// Runs on the success, failure and exception paths, so the handle is released once per
			// run, including when it is still 0.
			P2pManager.destroyAppObj(obj);
		}
		
		
	}

	
	protected void onPostExecute(Boolean result) {
		// Unboxes the result; doInBackground returns only true or false, never null.
		boolean done = result;
		if(context != null)
		{
			// The broadcast carries srcId and the outcome so receivers can tell which device it
			// refers to; it is skipped when no Context was supplied.
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetDeviceTimeZone");
	    	intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
	    	intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", done);
	        context.sendBroadcast(intent);
		}
		// Fires after the broadcast, and only when start(callback) registered a callback.
		if(mCallback != null)
			mCallback.onSetTimezoneDone(done);
	}
	
	public interface IOPSetRemoteTimeZoneCallback
	{
		void onSetTimezoneDone(boolean result);
	}
	
	private IOPSetRemoteTimeZoneCallback mCallback;
	
	public void start()
	{
		execute();
	}
	
	public void start(IOPSetRemoteTimeZoneCallback callback)
	{
		// Assigned before start() runs so that onPostExecute can see the callback.
		mCallback =callback;
		start();
	}
	
}
