/*
 * Runs one native update check for a list of camera ids off the main thread. doInBackground turns
 * each id into a CheckCameraInfo with bIncludeDisabled false and calls Update.CheckMultiCamera
 * once with the whole array. onPostExecute then passes the results, the same list and the dialog
 * flag to the callback.
 */
package com.arcsoft.lecam.amba.xmpp;

import com.arcsoft.lecam.CheckCameraInfo;
import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.Update;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.util.List;

public class CheckCameraUpdateTask {

	static final String TAG = CheckCameraUpdateTask.class.getSimpleName();
	List srcIdList;

	public CheckCameraUpdateTask(final List srcIdList) {
		this.srcIdList = srcIdList;
	}

	public void start() {
		// Without a callback the check still runs, but its results are dropped.
		start(null, false);
	}

	public void start(final CheckCameraUpdateTask$CheckCameraUpateCallback callback, final boolean showDialog) {
		new AsyncTask<Void, Void, CheckCameraRet[]>(){
			@Override
			protected void onPreExecute() {
				Log.i(TAG, "onPreExecute");
			}
			
			@Override
			protected CheckCameraRet[] doInBackground(final Void... params) {
				Log.i(TAG, "doInBackground");
				CheckCameraInfo[] cameraInfo = new CheckCameraInfo[srcIdList.size()];
				for (int i = 0; i < cameraInfo.length; i++) {
					CheckCameraInfo info = new CheckCameraInfo();
					info.bIncludeDisabled = false;
					// The list must hold Strings; any other element throws on the background
					// thread.
					info.sCameraId = (String) srcIdList.get(i);
					cameraInfo[i] = info;
				}
				return Update.CheckMultiCamera(cameraInfo);
			}

			@Override
			protected void onPostExecute(CheckCameraRet[] result) {
				Log.i(TAG, "onPostExecute");

				if (callback != null) {
					callback.onCheckCompleted(srcIdList, result, showDialog);
				}
			}
			
		}.execute();
	}
}
