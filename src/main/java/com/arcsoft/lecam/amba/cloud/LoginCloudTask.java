/*
 * Logs a user in to the cloud through CoreCloudAPI in the background and returns the API's result
 * code, with the account info, to an InnerLoginCallback. onPreExecute creates the CoreAccountInfo
 * and stamps statistics step 2. doInBackground either calls login or sets a stored access token,
 * and onPostExecute stamps step 3 and delivers the code.
 */
package com.arcsoft.lecam.amba.cloud;

import android.text.TextUtils;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreLoginParam;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;

public class LoginCloudTask extends AsyncTask<String, Void, Integer> {

	private static final String TAG = "LoginCloudTask";

	interface InnerLoginCallback {
		void onLoginCloudCompleted(LoginCloudTask task, int result, CoreAccountInfo accountinfo);
	}

	public interface LoginCloudCallback {
		void onLoginCloudCompleted(int result, AccountBean accountBean);
	}

	private InnerLoginCallback callback;
	private CoreAccountInfo mAccountInfo;

	public LoginCloudTask(InnerLoginCallback c) {
		this.callback = c;
	}

	@Override
	protected void onPreExecute() {
		// A fresh account info per execution; doInBackground reads it, so onPreExecute must run
		// first.
		this.mAccountInfo = new CoreAccountInfo();
		StatisticUtils.setTime(OperationType.CloudLogin, OperationStep.Step2);
	}

	@Override
	protected Integer doInBackground(String... args) {

		// Expects the email at args[0] and the password at args[1]; fewer arguments throw
		// ArrayIndexOutOfBoundsException.
		String mEmail = args[0];
		String mPassword = args[1];
		int mRetCode = -1;
		Log.i(TAG, "start");
		CoreLoginParam mLoginParam = new CoreLoginParam();

		mLoginParam.szEmail = mEmail;
		mLoginParam.szPassword = mPassword;

		
		//添加access_token登录后，刷新设置access_token，不用每次重新调用登录
		Log.i(TAG, "login szEmail = " + mEmail);
		// The token branch runs only if the freshly created account info already holds a token;
		// login is given mAccountInfo, the same object later passed to the callback.
		if (TextUtils.isEmpty(mAccountInfo.szToken)) {
			mRetCode = CoreCloudAPI.getInstance().login(mLoginParam, mAccountInfo);
		} else {
			mRetCode = CoreCloudAPI.getInstance().setAccessToken(mAccountInfo.szToken);
		}

		Log.i(TAG, "" + mAccountInfo.ulUserID);
		Log.i(TAG, "" + mAccountInfo.szEmail);
		Log.i(TAG, "" + mAccountInfo.szUserName);
		Log.i(TAG, "login ret = " + mRetCode);
		return mRetCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		StatisticUtils.setTime(OperationType.CloudLogin, OperationStep.Step3);
		if (this.callback != null) {

			// result is the code from doInBackground; with a null callback the outcome is dropped.
			this.callback.onLoginCloudCompleted(this, result, mAccountInfo);
		}
	}

}
