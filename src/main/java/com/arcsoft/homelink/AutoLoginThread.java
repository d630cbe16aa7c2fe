package com.arcsoft.homelink;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

/**
 * Started by LinkService.onCreate. When the user chose automatic login (preference auto_connect)
 * and an account and password are saved, it signs in to the cloud with them, which also starts
 * push (UPNS) for the account, and starts the P2P engine. This brings the service back online
 * when the system recreates it without any screen. If a screen has already started or finished
 * the cloud login, nothing is done, so the screen's own login callback stays in charge.
 */
public class AutoLoginThread extends Thread {
	static final String TAG = AutoLoginThread.class.getSimpleName();

	final LinkService service;

	public AutoLoginThread(LinkService service) {
		super("AutoLoginThread");
		this.service = service;
	}

	@Override
	public void run() {
		try {
			// Uses the service itself when it has no application context.
			Context context = service.getApplicationContext() != null ? service.getApplicationContext() : service;
			SharedPreferences settings = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
			// A missing preference counts as off, so nothing runs until the user turns automatic
			// login on.
			if (!settings.getBoolean("auto_connect", false)) {
				Log.i(TAG, "auto login is off");
				return;
			}

			String username = settings.getString("com.DXGTech.SeeingCloud.username", "");
			// The password is stored encrypted and is decrypted before the empty check.
			String password = EncryptUtils.decrypt(settings.getString("com.DXGTech.SeeingCloud.password", ""));
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				Log.i(TAG, "no saved account, auto login skipped");
				return;
			}

			// Checked only after the saved account is found, so a screen that already started a
			// login keeps control of it.
			if (ASCManager.isLogin() || ASCManager.isLoginProcessing()) {
				Log.i(TAG, "cloud login already done or in progress");
				return;
			}

			// P2P starts before the cloud login and whatever that login's result.
			P2pManager.startP2p(context);

			// When no token was saved, an empty one is passed.
			String token = settings.getString("com.DXGTech.SeeingCloud.cloudtoken", "");
			// On success ASCManager stores the account and starts UPNS with it.
			ASCManager.Login(context, username, password, token, new LoginCloudTask.LoginCloudCallback() {
				@Override
				public void onLoginCloudCompleted(int result, AccountBean accountBean) {
					Log.i(TAG, "auto login result: " + result);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "auto login occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
