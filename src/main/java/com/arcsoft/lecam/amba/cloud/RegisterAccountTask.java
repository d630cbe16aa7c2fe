package com.arcsoft.lecam.amba.cloud;

import android.content.Context;
import android.content.Intent;

import com.arcsoft.coreapi.sdk.CoreCloudAPI;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreLoginParam;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.AccountBean;

/**
 * Creates a cloud account on a background thread and reports the result with the broadcast
 * com.DXGTech.SeeingCloud.registercompleted: extra com.DXGTech.SeeingCloud.resultcode holds the
 * cloud's return code (0 on success), and on success com.DXGTech.SeeingCloud.account_bean holds
 * the new account, signed in once so that its token and unified id are known.
 */
public class RegisterAccountTask extends Thread {

	private static final String TAG = "RegisterAccountTask";

	public static final String ACTION_REGISTER_COMPLETED = "com.DXGTech.SeeingCloud.registercompleted";
	public static final String EXTRA_RESULT_CODE = "com.DXGTech.SeeingCloud.resultcode";
	public static final String EXTRA_ACCOUNT_BEAN = "com.DXGTech.SeeingCloud.account_bean";

	private final Context mContext;
	private final String mEmail;
	private final String mPassword;

	public RegisterAccountTask(Context context, String email, String password) {
		// The application context keeps this thread from holding on to an Activity; the given
		// context is the fallback when there is none.
		this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.mEmail = email;
		this.mPassword = password;
	}

	@Override
	public void run() {
		// Stays -1 if register itself throws, so receivers see a non-zero code.
		int result = -1;
		AccountBean accountBean = null;
		try {
			Log.i(TAG, "register start: " + mEmail);
			result = CoreCloudAPI.getInstance().register(mEmail, mPassword);
			Log.i(TAG, "register ret = " + result);

			if (result == 0) {
				// The sign-up screen saves the account's email, token and unified id before it
				// logs in, so the new account is signed in once here to learn them.
				CoreAccountInfo accountInfo = new CoreAccountInfo();
				CoreLoginParam loginParam = new CoreLoginParam();
				loginParam.szEmail = mEmail;
				loginParam.szPassword = mPassword;
				int loginRet = CoreCloudAPI.getInstance().login(loginParam, accountInfo);
				Log.i(TAG, "login after register ret = " + loginRet);
				// A login that reports success but leaves no email is treated like a failed one.
				if (loginRet != 0 || accountInfo.szEmail == null) {
					// The account exists even if this login failed; the screen's own login
					// reports any problem, so the bean carries at least the email.
					accountInfo.szEmail = mEmail;
				}
				accountBean = new AccountBean(accountInfo, mPassword);
			}
		} catch (Exception e) {
			Log.e(TAG, "register occur unexpected error: " + e.getMessage());
			e.printStackTrace();
			// On any exception the broadcast carries -1 and never a bean.
			result = -1;
			accountBean = null;
		}

		Intent intent = new Intent(ACTION_REGISTER_COMPLETED);
		// Limits delivery to this app's receivers; the bean holds the password.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(EXTRA_RESULT_CODE, result);
		// Receivers must expect no bean whenever the result code is not 0.
		if (accountBean != null) {
			intent.putExtra(EXTRA_ACCOUNT_BEAN, accountBean);
		}
		mContext.sendBroadcast(intent);
	}
}
