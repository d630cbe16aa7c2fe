/*
 * Writes the user's account to a camera through a two-round set exchange on a per-task P2P
 * channel. doInBackground sends the request code 1793 and an account-type header, then waits 30
 * seconds for the answer 34561. It then sends the ConfigAccount bytes and needs 34561 a second
 * time; only then is success true. The channel is destroyed in finally on every path, and
 * onPostExecute broadcasts the flag.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigAccount;
import com.arcsoft.lecam.amba.setting.ConfigMessage.ConfigHeader;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.util.ByteUtils;

/**
 * Gives a newly added camera the user's cloud account (config type 10, ConfigAccount: user name,
 * password and locale, 532 bytes) so it can upload to that account. The result goes out as a
 * SetAccountInfo broadcast with src and ConfigResult.
 */
public class SetAccountTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "SetAccountTask";

	private Context context;
	private P2PWrapper wrapper;
	private String srcId;
	private String username;
	private String password;

	public SetAccountTask(Context context, P2PWrapper wrapper, String srcId, String username, String password) {
		super();
		this.context = context;
		this.wrapper = wrapper;
		this.srcId = srcId;
		this.username = username;
		this.password = password;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.i(TAG, "SetAccountTask start, srcId=" + srcId);
		boolean success = false;
		long appObj = 0;
		try {
			appObj = P2pManager.createAppObjBySrcId(srcId);
			byte[] header = new ConfigHeader(0, ConfigMessage.ConfigType.CONFIGURATION_DEVICE_ACCOUNT, 0).getBytes();
			// A non-positive handle stops the chain before anything is sent.
			if (appObj > 0 && wrapper.SendData(appObj, ByteUtils.intToBytes(1793), true)
					&& wrapper.SendData(appObj, header, true)) {
				byte[] ret = wrapper.RecvData(appObj, 4, 30000);
				// The account data goes out only after this first acceptance, so a silent or wrong
				// answer means the account bytes are never sent.
				if (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561) {
					ConfigAccount account = new ConfigAccount(username, password);
					if (wrapper.SendData(appObj, account.getBytes(), true)) {
						ret = wrapper.RecvData(appObj, 4, 30000);
						// The second 34561 confirms the camera took the account; anything else, or
						// no answer within 30 seconds, is failure.
						success = (ret != null && (int) ByteUtils.bytesToUint32(ret) == 34561);
					} else {
						Log.e(TAG, "SetAccountTask send account failed, srcId=" + srcId);
					}
				} else {
					Log.e(TAG, "SetAccountTask no or wrong answer, srcId=" + srcId);
				}
			} else {
				Log.e(TAG, "SetAccountTask send request command failed, srcId=" + srcId);
			}
		} catch (Exception ex) {
			// Any exception in the exchange ends as failure, after the stack trace is printed.
			success = false;
			ex.printStackTrace();
		} finally {
			P2pManager.destroyAppObj(appObj);
		}
		Log.i(TAG, "SetAccountTask " + (success ? "success" : "failed") + ", srcId=" + srcId);
		return success;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (context != null) {
			Intent intent = new Intent("com.DXGTech.SeeingCloud.SetAccountInfo");
			intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
			// A null result, which doInBackground never returns itself, is treated as failure.
			intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", result != null && result.booleanValue());
			context.sendBroadcast(intent);
		}
	}

	public void start() {
		execute();
	}
}
