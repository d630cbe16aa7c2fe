/*
 * Uploads one local file, named by the first argument, to a fixed hidden cloud path through
 * CoreCloudAPI and reports the final result code to a callback. doInBackground checks that the
 * file exists, creates the remote folder, and runs a preupload describing the file as one block.
 * It then opens an upload session and sends the block, trying once more on a non-zero code. The
 * result is -1 for a missing file, the folder call's code on failure, or the last block upload's
 * code.
 */
package com.arcsoft.lecam.amba.cloud;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CorePreuploadParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreUploadParam;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.AsyncTask;

import java.io.File;

public class UploadConfigFileTask extends AsyncTask<String, Void, Integer> {

	public interface UploadConfigFileTaskCallback {
		void onLoginCloudCompleted(int result);
	}

	private final String TAG = "UploadConfigFileTask";

	private UploadConfigFileTaskCallback callback;
	/**
	 * Counts retries for the instance's lifetime; one run retries at most once, because the check
	 * is an if, not a loop.
	 */
	private int repeatCount = 0;

	public UploadConfigFileTask(UploadConfigFileTaskCallback callback) {
		this.callback = callback;
		repeatCount = 0;
	}

	@Override
	protected Integer doInBackground(String... strings) {

		int mRetCode = -1;
		
		File file = new File(strings[0]);
		if(!file.exists()) {
			Log.e(TAG, TAG + " ASCException: file not exists");
		} else {
			CorePreuploadParam preuploadParam = new CorePreuploadParam();
			CoreUploadParam uploadParam = new CoreUploadParam();
			CoreFileInfo fileInfo = new CoreFileInfo();
			// Zero means success; any other code is returned as is and nothing is uploaded.
			mRetCode = CoreCloudAPI.getInstance().createFolder("/arc_IPCamera_Config/", true, "");
			Log.i(TAG, "create folder ret = " + mRetCode);
			
			if(mRetCode != 0) {
				
			} else {
				uploadParam.szLocalPath = strings[0];
				uploadParam.ulBlockIndex = 1;
				uploadParam.ulBlockStart = 0;
				// The whole file goes as one block: index 1, from offset 0, with the file's full
				// length, matching dwBlocks = 1 below.
				uploadParam.ulBlockSize = file.length();
				uploadParam.szUploadServer = CoreCloudAPI.getInstance().getAuthServer();
				uploadParam.szUUID = CoreCloudAPI.getInstance().getDeviceId();
				preuploadParam.szRemotePath = "/arc_IPCamera_Config/devices.xml";
				preuploadParam.dwBlocks = 1;
				preuploadParam.eOverWriteType = 1;
				preuploadParam.bIsHidden = true;
				preuploadParam.dwFileType = 13;
				preuploadParam.ulFileLength = file.length();
				
				// This code is replaced by the block upload result, so only the upload's code
				// reaches the caller.
				mRetCode = CoreCloudAPI.getInstance().preupload(preuploadParam, uploadParam, fileInfo);
									
				Log.i(TAG, "preupload server = " + uploadParam.szUploadServer);
				Log.i(TAG, "preupload uuid = " + uploadParam.szUUID);
				
				int mHandle = CoreCloudAPI.getInstance().createUploadSession(uploadParam);
				mRetCode = CoreCloudAPI.getInstance().blockUploadFile(mHandle);
				Log.i(TAG, "blockupload ret = " + mRetCode);
				
				//第一次上传失败时重新上传一次
				if(mRetCode != 0 && repeatCount < 2) {
					Log.i(TAG, "upload config file repeat: " + repeatCount);
					repeatCount ++;
					mHandle = CoreCloudAPI.getInstance().createUploadSession(uploadParam);
					mRetCode = CoreCloudAPI.getInstance().blockUploadFile(mHandle);
					Log.i(TAG, "blockupload ret = " + mRetCode);
				}
				
			}
		}
		return mRetCode;
	}

	@Override
	protected void onPostExecute(Integer result) {

		if (this.callback != null) {
			// Despite the method name, this receives the upload result code.
			this.callback.onLoginCloudCompleted(result);
		}
	}
}
