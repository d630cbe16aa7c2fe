/*
 * Reads the patrol status (config type 24) of the device with srcId in an AsyncTask and passes the
 * raw integer to an optional callback; it sends no broadcast. The request and reply use the same
 * prefix, header, acknowledge code and four-byte payload steps as the other config getters.
 * Failure is not signalled by null. The result is a ConfigInt preset to -1 and overwritten only
 * when the payload arrives, so the callback sees -1 when any step fails.
 */
package com.arcsoft.lecam.amba.setting;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

public class GetPatrolStatusTask extends AsyncTask<Void, Void, ConfigMessage.ConfigInt> {

	private static final String TAG = GetPatrolStatusTask.class.getSimpleName();
	
	private P2PWrapper wrapper;
	private String srcId;
	
	public GetPatrolStatusTask(P2PWrapper wrapper, String srcId) {
		super();
		this.wrapper = wrapper;
		this.srcId = srcId;
	}
	
	public interface IGetPatrolStatusCallback {
		public void onEnd(GetPatrolStatusTask task, int status);
	}
	
	private IGetPatrolStatusCallback mCallback;

	@Override
	protected ConfigMessage.ConfigInt doInBackground(Void... params) {
		Log.i(TAG, "GetPatrolStatusTask start, srcId=" + srcId);
		// -1 is the failure value. Because the result is never null, onPostExecute reads .value
		// without a null check.
		ConfigMessage.ConfigInt configInt = new ConfigMessage.ConfigInt(-1);
		
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			// config type 24: patrol status
			ConfigMessage.ConfigHeader config = new ConfigMessage.ConfigHeader(0, 24, 0);
			// operation type prefix sent ahead of the config header
			byte[] rawTypeBuf = ByteUtils.intToBytes(1792);
			byte[] cmd = config.getBytes();
			
			if (appObj > 0 && 
					wrapper.SendData(appObj, rawTypeBuf, true) &&
					wrapper.SendData(appObj, cmd, true)) {
				Log.i(TAG, "GetPatrolStatusTask send request command OK, srcId=" + srcId);

				byte[] recvResult = wrapper.RecvData(appObj, 4, 30000);
				if (recvResult != null) {
					long ret = ByteUtils.bytesToUint32(recvResult);
					// acknowledge command expected from the device
					if ((int)ret == 34560) {
						byte[] info = new byte[4];
						boolean result = wrapper.RecvDataWithBuf(appObj, info, info.length, 30000);
						if (result) {	
							// Replaces the preset -1 with the value the device sent.
							configInt.parse(info);
						} else {
							Log.e(TAG, "GetPatrolStatusTask receive motion detection failed, srcId=" + srcId);
						}
					} else {
						Log.e(TAG, "GetPatrolStatusTask received error cmd, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "GetPatrolStatusTask receive callback failed, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "GetPatrolStatusTask send request command failed, srcId=" + srcId);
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
	protected void onPostExecute(ConfigMessage.ConfigInt configInt) {
		Log.i(TAG, String.format("onPostExecute, result=[%s]", configInt.value));
		// The result is always logged, but the callback is skipped when none is registered or the
		// task was cancelled.
		if (mCallback != null && !isCancelled()) {
			mCallback.onEnd(this, configInt.value);			
		}
	}
	
	public void start() {
		execute();
	}
	
	/**
	 * Stores the callback before execute() so onPostExecute can find it.
	 */
	public void start(IGetPatrolStatusCallback cb) {
		mCallback = cb;
		start();
	}

}
