/*
 * Sends a Wi-Fi account to a remote device over a P2P connection and reports whether the device
 * accepted it. doInBackground opens an app object for srcId and sends a command word and a config
 * header. It then needs a 4-byte acknowledgement within 30000 ms before it sends the account
 * bytes, and a second acknowledgement after them, to return true. The Boolean reaches
 * onPostExecute, which broadcasts it and calls the optional IOPSetWifiCallback. Start the task
 * with start(), or with start(callback) to get a direct notification.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.util.ByteUtils;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiAccount;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;

public class SetDevcieWifiAccountTask extends AsyncTask<Void, Void, Boolean>{

	private final String TAG = "SetDevcieWifiAccountTask";
	private P2PWrapper wrapper;
	private String srcId;
	private Context context;
	private DiscoveryMessage$WifiAccount acount;
	
	public SetDevcieWifiAccountTask(Context context, P2PWrapper wrapper, String srcId, DiscoveryMessage$WifiAccount acount)
	{
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.acount = acount;
	}
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		Log.i(TAG, "SetDevcieWifiAccountTask start, srcId=" + srcId);
		// Kept outside the try so the finally block can always release it; it stays 0 if creation
		// throws.
		long obj = 0;
		try{
			obj = P2pManager.createAppObjBySrcId(srcId);
			ConfigHeader header = new ConfigHeader(0, 17, 0);
			boolean result = false;
			// Any of three failures ends the exchange early: a non-positive handle, a failed
			// command-word send, or a failed header send, and the header is never sent if the
			// command word failed.
			if(obj <= 0 || !wrapper.SendData(obj, ByteUtils.intToBytes(1793), true) || !wrapper.SendData(obj, header.getBytes(), true)){
				Log.e(TAG, "SetDevcieWifiAccountTask send request command failed, srcId=" + srcId);
				result = false;
			}
			else
			{
				Log.i(TAG, "SetDevcieWifiAccountTask send request command OK, srcId=" + srcId);
				// the device acknowledges each step with answer code 34561
				byte[] buffer = wrapper.RecvData(obj, 4, 30000);
				if(buffer == null){
					Log.e(TAG, "SetDevcieWifiAccountTask receive callback failed, srcId=" + srcId);
				}
				else if((int)ByteUtils.bytesToUint32(buffer) == 34561){
					Log.i(TAG, "SetDevcieWifiAccountTask received response, srcId=" + srcId);
					// The account payload goes out only after the first acknowledgement matched; a
					// failed send is logged and result remains false.
					if(wrapper.SendData(obj, acount.getBytes(), true))
					{
						Log.i(TAG, "SetDevcieWifiAccountTask send account OK, srcId=" + srcId);
						byte[] answer = wrapper.RecvData(obj, 4, 30000);
						if(answer == null)
						{
							Log.e(TAG, "SetDevcieWifiAccountTask receive set account callback failed, srcId=" + srcId);
							result = false;
						}else if((int)ByteUtils.bytesToUint32(answer) != 34561){
							Log.e(TAG, "SetDevcieWifiAccountTask received error cmd of send account, srcId=" + srcId);
							result = false;
						}else{
							// This is the only path to true: two sends, one payload send and two
							// matching acknowledgements.
							result = true;
						}
					}
					else{
						Log.e(TAG, "SetDevcieWifiAccountTask send account failed, srcId=" + srcId);
					}
				}	
				else{
					Log.e(TAG, "SetDevcieWifiAccountTask received error cmd, srcId=" + srcId);
				}
			}

			if(result){
				Log.i(TAG, "SetDevcieWifiAccountTask success, srcId=" + srcId);
			}else{
				Log.i(TAG, "SetDevcieWifiAccountTask failed , srcId=" + srcId);
			}
			return result;
		}catch(Exception e){
			e.printStackTrace();
			Log.i(TAG, "SetDevcieWifiAccountTask failed , srcId=" + srcId);
			return false;
		}
		finally
		{
			// Releases the P2P handle on every exit path, including the early false returns and
			// the exception path.
			P2pManager.destroyAppObj(obj);
		}
		
		
	}

	
	protected void onPostExecute(Boolean result) {
		// The value cannot be null here because doInBackground only returns true or false.
		boolean done = result;
		if(context != null)
		{
			// This broadcast is sent only when a Context was given; the callback below is
			// independent of it.
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetWifiAccountCompleted");
	    	intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
	    	intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", done);
	        context.sendBroadcast(intent);
		}
		if(mCallback != null)
		{
			mCallback.onSetWifiDone(done);
		}
	}
	
	public interface IOPSetWifiCallback
	{
		void onSetWifiDone(boolean result);
	}
	
	private IOPSetWifiCallback mCallback;
	public void start()
	{
		execute();
	}
	
	public void start(IOPSetWifiCallback callback)
	{
		// Must be stored before start() so the completion handler finds it.
		mCallback = callback;
		start();
	}
}
