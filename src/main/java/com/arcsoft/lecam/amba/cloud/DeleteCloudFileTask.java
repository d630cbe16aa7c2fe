/*
 * Removes one cloud file, identified by item id and version, through CoreCloudAPI, and hands the
 * integer result to the optional callback in onPostExecute after logging it.
 */
package com.arcsoft.lecam.amba.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;

public class DeleteCloudFileTask extends AsyncTask<String, Integer, Integer>{
	
	private final String TAG = "DeleteCloudFileTask";
	private long version;
	private String itemId;
	private DeleteCloudFileTaskCallback callback;
	public DeleteCloudFileTask(String itemId, long version, DeleteCloudFileTaskCallback callback){
		this.callback = callback;
		this.itemId = itemId;
		this.version = version;
	}
	
	@Override
	protected Integer doInBackground(String... arg0) {
		return CoreCloudAPI.getInstance().removeFile(itemId, version);
	}
	
	protected void onPostExecute(Integer result) {
		Log.i(TAG, "remove file result:" + result);
		if (callback != null){
			callback.onLoginCloudCompleted(result);
		}
	}
	
	public interface DeleteCloudFileTaskCallback {
		public void onLoginCloudCompleted(Integer result);
	}
	
}
