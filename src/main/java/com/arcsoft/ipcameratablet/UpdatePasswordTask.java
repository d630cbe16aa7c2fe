/*
 * Sends the password change to PurchaseManager off the UI thread and shows a progress message
 * while the request runs. The username is read from the ArcIPCam preferences at construction, with
 * an empty string as default, while password and accountName are read from the activity when the
 * background work runs. A result of 0 saves the encrypted password, clears the token and logs out;
 * any other code becomes a toast.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.purchase.LeCamErrorParser;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;

class UpdatePasswordTask extends AsyncTask<Void, Void, Integer> {
	final SettingTabletActivity activity;
	SharedPreferences m_preferences;
	final String username;

	UpdatePasswordTask(SettingTabletActivity a) {
		this.activity = a;
		m_preferences = activity.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		username = m_preferences.getString("com.DXGTech.SeeingCloud.username", "");
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		return PurchaseManager.updatePassword(activity, username,
				activity.password, activity.accountName);
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress(R.string.connecting_message);
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.dismissProgress();
		int resultCode = result.intValue();
		if (resultCode == 0) {
			activity.savePasswordEncrypted();
			UserPasswordUtils.clearToken(activity);
			activity.logout();
		} else {
			String errorString = LeCamErrorParser
					.errorCodeParse(activity, result);
			// When LeCamErrorParser returns no text for the code, the change_unknow_error string
			// is shown instead.
			if (TextUtils.isEmpty(errorString)) {
				errorString = activity.getString(R.string.change_unknow_error);
			}
			Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
		}
	}
}
