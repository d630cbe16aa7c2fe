/*
 * Keeps the process-wide cloud session in static fields. These hold the credentials, token and
 * unified ID, loaded from shared preferences or filled in by a successful login, plus a status
 * value that Login moves from init or failed to processing and then to success or failed. Login
 * runs one LoginCloudTask at a time. A caller arriving while it runs is parked in a single weak
 * reference, and a caller arriving after success gets the cached account at once. The other
 * helpers start cloud file tasks and build tcpliveview play URLs from the session and P2P login
 * fields.
 */
package com.arcsoft.lecam.amba.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.p2p.P2PUtils;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;

import java.lang.ref.WeakReference;

public class ASCManager {
	public static final String		ConfigFileName		= "devices.xml";
	public static final String		ConfigFolderName	= "/arc_IPCamera_Config/";
	/**
	 * The only login task whose completion is honoured; each new Login replaces it and logout
	 * clears it.
	 */
	static LoginCloudTask			sLoginTask;
	static CoreAccountInfo			mAccountInfo;
	/**
	 * Holds at most one waiting caller, so a later call during processing overwrites an earlier
	 * one; the weak reference lets a waiter be collected without ever being notified.
	 */
	static WeakReference			mLoginCallback		= null;											// 登陆的回调只能save 最后一个
	
	public static final int			RECORD_MUSIC_TYPE	= 10;
	public static final int			RECORD_PHOTO_TYPE	= 11;
	public static final int			RECORD_VIDEO_TYPE	= 12;
	public static final int			RECORD_DOC_TYPE		= 13;
	public static final int			RECORD_FOLDER_TYPE	= 14;
	public static final int			RECORD_RAW_TYPE		= 20;
	
	public static String			userName			= "";
	public static String			password			= "";
	public static String			token				= "";
	public static String			sUnified_ID			= "";
	
	// init, login processing, login success, login failed
	public static final int			CLOUD_STATUS_INIT				= 0;
	public static final int			CLOUD_STATUS_LOGIN_SUCCESS		= 1;
	public static final int			CLOUD_STATUS_LOGIN_FAILED		= 2;
	public static final int			CLOUD_STATUS_LOGIN_PROCESSING	= 3;
	/**
	 * Read and written by all callers without synchronisation; Login uses it to choose between
	 * starting a task, parking the callback or answering at once.
	 */
	public static int				Cloud_Status					= CLOUD_STATUS_INIT;
	
	public static void loadDefaultParams(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		userName = prefs.getString("com.DXGTech.SeeingCloud.username", "");
		// The stored password is decrypted on load, and the token is set through setToken like
		// every other write.
		password = EncryptUtils.decrypt(prefs.getString("com.DXGTech.SeeingCloud.password", ""));
		setToken(prefs.getString("com.DXGTech.SeeingCloud.cloudtoken", ""));
		sUnified_ID = prefs.getString("com.DXGTech.SeeingCloud.unifiedID", "");
	}
	
	/**
	 * Resetting to init lets the next Login start a new task; clearing sLoginTask makes a
	 * still-running task fail the identity check so its result is dropped.
	 */
	public static void logout() {
		Cloud_Status = CLOUD_STATUS_INIT;
		sLoginTask = null;
		mAccountInfo = null;
		mLoginCallback = null;
		
		setToken("");
		userName = "";
		password = "";
		sUnified_ID = "";
	}
	
	public static boolean isLoginProcessing() {
		if (Cloud_Status == CLOUD_STATUS_LOGIN_PROCESSING) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isLogin() {
		return Cloud_Status == CLOUD_STATUS_LOGIN_SUCCESS;
	}
	
	public static void setToken(String value) {
		token = value;
	}
	public static String getToken() {
		return token;
	}
	
	/**
	 * Same as the full overload with keeponline false.
	 */
	public static boolean Login(Context context, String user, final String password, String serverAddress, LoginCloudTask.LoginCloudCallback callback) {
		return Login(context, user, password, serverAddress, false, callback);
	}
	
	/**
	 * Returns true only when a new task is started, which happens from init or failed. While
	 * processing, it records the callback and returns false. After success, it calls the callback
	 * at once with result 0 and the cached account info, built with this call's password.
	 */
	public static boolean Login(Context context, String user, final String password, String serverAddress, boolean keeponline, LoginCloudTask.LoginCloudCallback callback) {
		final Context context1 = context;
		final LoginCloudTask.LoginCloudCallback callback1 = callback;
		
		if ((Cloud_Status == CLOUD_STATUS_INIT) || (Cloud_Status == CLOUD_STATUS_LOGIN_FAILED)) {
			Cloud_Status = CLOUD_STATUS_LOGIN_PROCESSING;
			sLoginTask = new LoginCloudTask(new LoginCloudTask.InnerLoginCallback() {
				@Override
				public void onLoginCloudCompleted(LoginCloudTask task, int result, CoreAccountInfo aInfo) {
					// Ignores completions from a task that logout or a newer login has replaced.
					if (sLoginTask == task) {
						mAccountInfo = aInfo;
						
						if (result == 0) {
							ASCManager.userName = mAccountInfo.szEmail;
							// password here is the method parameter; the static field of the same
							// name only takes it on after success.
							ASCManager.password = password;
							setToken(mAccountInfo.szToken);
							ASCManager.sUnified_ID = mAccountInfo.szUnifiedId;
							Cloud_Status = CLOUD_STATUS_LOGIN_SUCCESS;
							
							// Push registration uses the unified ID when the account has one and
							// falls back to the email otherwise.
							boolean logByUnifiedID = !TextUtils.isEmpty(mAccountInfo.szUnifiedId);
							String sLoginName = logByUnifiedID ? mAccountInfo.szUnifiedId : mAccountInfo.szEmail;
							UPNSManager.init(context1, sLoginName, password, logByUnifiedID);
						} else {
							Cloud_Status = CLOUD_STATUS_LOGIN_FAILED;
						}
						
						if (callback1 != null) {
							// The bean is built even on failure, from whatever account info the
							// task returned.
							callback1.onLoginCloudCompleted(result, new AccountBean(mAccountInfo, password));
						}
						
						// 登陆回调只能save 最后一个
						LoginCloudTask.LoginCloudCallback callback2 = mLoginCallback == null ? null : (LoginCloudTask.LoginCloudCallback) mLoginCallback.get();
						
						// Skips the parked callback when it is the same object as the starter's,
						// so nobody is told twice. Clearing it afterwards means each waiter is
						// notified once.
						if ((callback2 != null) && (callback2 != callback1)) {
							callback2.onLoginCloudCompleted(result, new AccountBean(mAccountInfo, password));
						}
						
						mLoginCallback = null;
					}
				}
			});
			
			// keeponline travels as the string "true" or "false" after user and password.
			sLoginTask.execute(user, password, String.valueOf(keeponline));
			return true;
		} else {
			LoginCloudTask.LoginCloudCallback callback3 = callback;
			
			if (Cloud_Status == CLOUD_STATUS_LOGIN_PROCESSING) {
				// 把Callback记录下来
				mLoginCallback = new WeakReference(callback);
			} else {
				// A callback given after success receives result 0 with no network call.
				if (Cloud_Status == CLOUD_STATUS_LOGIN_SUCCESS) {
					if (callback3 != null) {
						callback3.onLoginCloudCompleted(0, new AccountBean(mAccountInfo, password));
					}
				}
			}
			
			return false;
		}
	}
	
	public static void registerAccount(Context context, String email, String password) {
		Thread t = new RegisterAccountTask(context, email, password);
		t.start();
	}
	
	public static void downloadConfigFile(Context context, String devId, String filename, DownloadConfigFileTask.DownloadConfigFileTaskCallback callback) {
		DownloadConfigFileTask task = new DownloadConfigFileTask(context, callback);
		task.execute(devId, filename);
	}
	
	public static void uploadConfigFile(String externalPath, UploadConfigFileTask.UploadConfigFileTaskCallback callback) {
		UploadConfigFileTask task = new UploadConfigFileTask(callback);
		task.execute(externalPath);
	}
	
	public static void deleteCloudFile(final String itemId, final long version, final DeleteCloudFileTask.DeleteCloudFileTaskCallback callback) {
		new DeleteCloudFileTask(itemId, version, callback).execute();
	}
	
	/**
	 * Fills ten placeholders in order: the P2P login account and password, this phone's P2P id
	 * twice, the target device id, the configured channel name, the lookup server prefixed by
	 * serverPrefix, the token, the unified ID and the port. 50921 is used when port is empty. The
	 * longtime line is appended after the placeholders, so it needs no argument.
	 */
	public static String formatFullRelayPlayUrl(Context context, String devId, String serverPrefix, String port) {
		String myDeviceId = P2PUtils.getSelfP2pId(context);
		StringBuilder sb = new StringBuilder("tcpliveview://username=%s\r\npassword=%s\r\ndevicename=%s\r\n"
				+ "deviceid=%s\r\ndstdeviceid=%s\r\n"
				+ "streamname=%s\r\nservername=%s\r\ncloudtoken=%s\r\n"
				+ "unifiedid=%s\r\nport=%s\r\n");
		if (TcpBufferManager.Flag_FullLongLine) {
			sb.append("longtime=1\r\n");
		}
		String uri = String.format(sb.toString(),
								P2pManager.loginAccount, P2pManager.loginPassword, myDeviceId, myDeviceId, devId,
								AppSetting.fullRelayChannelName, serverPrefix + AppSetting.oem.getLookupServer(), token, sUnified_ID, 
								TextUtils.isEmpty(port) ? "50921" : port);
		return uri;
	}
	
	/**
	 * Same layout as formatFullRelayPlayUrl, but with the stream name fixed to qvga.
	 */
	public static String format4ChannelsPlayUrl(Context context, String devId, String serverPrefix, String port) {
		String myDeviceId = P2PUtils.getSelfP2pId(context);
		StringBuilder sb = new StringBuilder("tcpliveview://username=%s\r\npassword=%s\r\ndevicename=%s\r\n"
				+ "deviceid=%s\r\ndstdeviceid=%s\r\n"
				+ "streamname=%s\r\nservername=%s\r\ncloudtoken=%s\r\n"
				+ "unifiedid=%s\r\nport=%s\r\n");
		if (TcpBufferManager.Flag_FullLongLine) {
			sb.append("longtime=1\r\n");
		}
		String uri = String.format(sb.toString(),
								P2pManager.loginAccount, P2pManager.loginPassword, myDeviceId, myDeviceId, devId,
								"qvga", serverPrefix + AppSetting.oem.getLookupServer(), token, sUnified_ID, TextUtils.isEmpty(port) ? "50921" : port);
		return uri;
	}
}
