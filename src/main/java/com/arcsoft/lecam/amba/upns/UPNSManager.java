/*
 * Holds the shared UPNS SDK instance and the registration state in static fields, and is the entry
 * point for init, logout, subscription and email operations. init moves the status from Uninit
 * through Initing to Inited, then starts RegisterTask on a new thread under Registering.
 * RegisterTask and registerDevice move it on to Registered, back to Inited, or to Uninit on
 * cancel. Each public operation checks mUpns and either reports a fixed code to the callback at
 * once or starts the matching task. The server device id is cached in memory and persisted in the
 * "ArcIPCam" preferences.
 */
package com.arcsoft.lecam.amba.upns;

import android.content.Context;
import android.content.SharedPreferences;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.LocaleUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.TimeZoneUtils;
import com.arcsoft.upns.Ret_RegisterDevice;
import com.arcsoft.upns.TimeZoneSetting;
import com.arcsoft.upns.UPNS;

import java.util.ArrayList;

public class UPNSManager {

	static final String TAG = UPNSManager.class.getSimpleName();

	private static final String UpnsDeviceId = "UpnsDeviceId";

	private static final String iniName = "cloud.ini";

	public static final int UPNS_Status_Uninit = 0;
	public static final int UPNS_Status_Initing = 1;
	public static final int UPNS_Status_Inited = 2;
	public static final int UPNS_Status_Registering = 3;
	public static final int UPNS_Status_Registered = 4;

	/**
	 * Null until init and again after logout; tasks that read it at run time see this change.
	 */
	static UPNS mUpns = null;

	/**
	 * -1 means no device id. It is set from a successful RegisterDevice call or read back from
	 * preferences.
	 */
	static int deviceId = -1;

	/**
	 * Set by logout and SubscribeAllTask and cleared only by startThreadToRegister; RegisterTask
	 * polls it to stop its retry loops.
	 */
	static boolean cancelRegister = false;

	/**
	 * Holds one of the UPNS_Status_ values. init proceeds only from Uninit, and isRegistered
	 * returns true only for Registered.
	 */
	static int UPNSStatus = UPNS_Status_Uninit;

	public static String getSdkVersion() {

		String sdkVersion = "";

		// Returns an empty string before init or after logout.
		if (mUpns != null) {
			sdkVersion = mUpns.GetSDKVersion();
		}

		Log.i(TAG, "UPNS version: " + sdkVersion);
		return sdkVersion;
	}

	/**
	 * 初始化UPNS，成功后启动注册线程
	 */
	public static void init(Context context, String UID, String attachInfo, boolean connectBussiness) {

		// P2P is started on every call, before the status check, so it starts even when init is
		// rejected.
		final Context appContext = context.getApplicationContext();
		
		P2pManager.startP2p(appContext);

		Log.i(TAG, "upns init start");

		int init_ret = -1;

		// Any status other than Uninit is logged and ignored, so logout must run before
		// re-initialising. An instance that already exists is reused.
		if (UPNSStatus == UPNS_Status_Uninit) {

			// set status to initing
			UPNSStatus = UPNS_Status_Initing;

			if(mUpns == null){
				mUpns = new UPNS();
			}
			
			// Both MAC arguments receive the same local MAC, and the ini file lives under the app
			// files directory.
			init_ret = mUpns.Init(AppSetting.AppFilesDir + iniName, AppSetting.oem.getProductKey(),
					AppSetting.oem.getProductSecret(), UID, connectBussiness, attachInfo, false,
					SystemUtils.getLocalMacAddressForUPNS(appContext), SystemUtils.getLocalMacAddressForUPNS(appContext));
			

			XLog.i(TAG, "upns init result: " + init_ret);

			if (init_ret == 0) {

				// set status to inited
				UPNSStatus = UPNS_Status_Inited;

				startThreadToRegister(appContext, UID, attachInfo);

			} else {
				// A failed init returns to Uninit, so a later init call can try again.
				UPNSStatus = UPNS_Status_Uninit;
			}

		} else {
			XLog.w(TAG, "init failed, invalid status: " + UPNSStatus);
		}
	}

	private static void startThreadToRegister(Context context,
			String uuid, String mainPeerId) {

		// Both are set before the thread starts. This way RegisterTask never sees a cancel left
		// over from an earlier logout, and SubscribeAllTask can detect the running registration.
		UPNSStatus = UPNS_Status_Registering;
		cancelRegister = false;

		new Thread((new RegisterTask(context)), "UpnsRegisterThread").start();
	}

	public static void logout() {
		Log.i(TAG, "upns logout");
		// cancelRegister is raised first so a running RegisterTask stops retrying. Clearing mUpns
		// makes later operations report without calling the SDK, while tasks that already hold an
		// instance keep it.
		cancelRegister = true;
		mUpns = null;
		UPNSStatus = UPNS_Status_Uninit;
	}

	public static void enableSubscriptionAll(final Context context, final int type, final UPNSCallBack callBack) {

		// With no instance the callback gets code 0 even though no subscription was sent.
		if (mUpns == null) {
			Log.e(TAG, "can not complete subscription");
			if(callBack != null){
				callBack.operateUPNS(0, null);
			}
		} else {
			new SubscribeTask(type, mUpns, callBack).execute(null, null, null);
		}
	}
	
	public static void enableSubscriptionAll(final Context context, final int type, final int tryCount, final UPNSCallBack callBack) {

		if (mUpns == null) {
			Log.e(TAG, "can not complete subscription");
			if(callBack != null){
				callBack.operateUPNS(0, null);
			}
		} else {
			new SubscribeAllTask(type, mUpns, tryCount, callBack).execute(null, null, null);
		}
	}

	/**
	 * Returns -1 when context is null or nothing is stored.
	 */
	static int getUpnsDeviceId(Context context) {
		int deviceId = -1;
		if (context != null) {
			SharedPreferences sp = context
					.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
			deviceId = sp.getInt(UpnsDeviceId, -1);
		}
		return deviceId;
	}

	public static void clearUpnsDeviceId(Context context) {
		// Writing -1 makes RegisterTask treat the device as new, since its shortcut needs an id
		// above zero.
		setUpnsDeviceId(context, -1);
	}

	private static void setUpnsDeviceId(Context context, int deviceId) {
		if (context != null) {
			SharedPreferences sp = context
					.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
			// commit writes synchronously, so the stored id is in place when this returns.
			sp.edit().putInt(UpnsDeviceId, deviceId).commit();
		}
	}

	static void registerDeviceIgnoreResult(Context context,
			String peerId, int pushtype) {
		// mUpns is read once into a local, so a logout after the null check cannot null it
		// mid-call.
		UPNS upns = mUpns;

		if (upns == null) {

			Log.i(TAG, "registerDeviceIgnoreResult failed: upns is null");

		} else {

			SharedPreferences sp = context
					.getSharedPreferences("ArcIPCam",
							Context.MODE_PRIVATE);
			// The notification preference defaults to true and is sent as 1 when enabled, 2 when
			// disabled. It is also mirrored into AppSetting.RecvNotification_Global.
			boolean recvNotification = sp.getBoolean(
					"com.DXGTech.SeeingCloud.RecvNotification", true);
			AppSetting.RecvNotification_Global = recvNotification;

			// SupportGcm is stored as true only for push type 2.
			sp.edit()
					.putBoolean("SupportGcm",
							pushtype == 2).commit();

			String mac = SystemUtils.getLocalMacAddressForUPNS(context);
			TimeZoneSetting timeZoneSetting = TimeZoneUtils.getTimeZoneSetting();
			upns.SetTimeout(30);

			Log.i(TAG,
					String.format(
							"registerDeviceIgnoreResult params: id=[%s], mac=[%s], receive=[%s], locale=[%s], offset=[%s], timezone=[%s]",
							peerId, mac, recvNotification, LocaleUtils.getLocale(),
							timeZoneSetting.iTimeZoneOffset, timeZoneSetting.strTimeZoneID));

			Ret_RegisterDevice ret = upns.RegisterDevice(peerId,
					2, pushtype, "SDK "
							+ SystemUtils.getVersionNO(), mac, mac,
					recvNotification ? 1 : 2,
					"Android", LocaleUtils.getLocale(),
					timeZoneSetting);

			Log.i(TAG, String.format("registerDeviceIgnoreResult result: ret=[%s], id=[%s], detail=[%s], error=[%s]", ret.iRetCode, ret.iDeviceID, ret.strDetail, ret.strError));

			// Unlike registerDevice, this leaves UPNSStatus alone and updates the id only on
			// success; callers set the status themselves.
			if (ret.iRetCode == 0) {

				deviceId = ret.iDeviceID;
                setUpnsDeviceId(context, ret.iDeviceID);
			}

		}

	}

	static boolean registerDevice(Context context, String peerId,
			int pushtype) {

		boolean ret = false;
		UPNS upns = mUpns;
		
		if (upns == null) {

			Log.i(TAG, "registerDevice failed: upns is null");

		} else {

			SharedPreferences sp = context
					.getSharedPreferences("ArcIPCam",
							Context.MODE_PRIVATE);
			boolean recvNotification = sp.getBoolean(
					"com.DXGTech.SeeingCloud.RecvNotification", true);
			AppSetting.RecvNotification_Global = recvNotification;

			sp.edit()
					.putBoolean("SupportGcm",
							pushtype == 2).commit();

			String mac = SystemUtils.getLocalMacAddressForUPNS(context);
			TimeZoneSetting timeZoneSetting = TimeZoneUtils.getTimeZoneSetting();
			upns.SetTimeout(30);

			Log.i(TAG,
					String.format(
							"registerDevice params: id=[%s], mac=[%s], receive=[%s], locale=[%s], offset=[%s], timezone=[%s]",
							peerId, mac, recvNotification, LocaleUtils.getLocale(),
							timeZoneSetting.iTimeZoneOffset, timeZoneSetting.strTimeZoneID));

			Ret_RegisterDevice registerResult = upns.RegisterDevice(peerId,
					2, pushtype, "SDK "
							+ SystemUtils.getVersionNO(), mac, mac,
					recvNotification ? 1 : 2,
					"Android", LocaleUtils.getLocale(),
					timeZoneSetting);


			Log.i(TAG, String.format("registerDevice result: ret=[%s], id=[%s], detail=[%s], error=[%s]", registerResult.iRetCode, registerResult.iDeviceID, registerResult.strDetail, registerResult.strError));

			// Failure drops the status back to Inited. Success marks Registered, stores the new id
			// in memory and preferences, and only then returns true.
			if (registerResult.iRetCode != 0) {

				UPNSStatus = UPNS_Status_Inited;

			} else {

				ret = true;
				UPNSStatus = UPNS_Status_Registered;
				deviceId = registerResult.iDeviceID;
                setUpnsDeviceId(context, registerResult.iDeviceID);
			}

		}
		return ret;
	}

	public static void getEmailList(final String UID, final UPNSCallBack callBack) {
		// With no instance the callback gets code 3 and an empty list, matching the non-null list
		// GetEmailListTask delivers. The other email operations pass null here.
		if(mUpns == null){
			Log.e(TAG, "can not complete getEmailList");
			if(callBack != null){
				callBack.operateUPNS(3, new ArrayList<String>());
			}
		}else{
			new GetEmailListTask(UID, mUpns, callBack).execute(null, null, null);
		}
	}

	public static void addEmail(final String UID, final String email, final UPNSCallBack callBack){
		if(mUpns == null){
			Log.e(TAG, "can not complete addEmail");
			if(callBack != null){
				callBack.operateUPNS(3, null);
			}
		}else{
			new AddEmailTask(UID, email, mUpns, callBack).execute(null, null, null);
		}
	}

	public static void removeEmail(final String UID, final String email, final UPNSCallBack callBack){
		if(mUpns == null){
			Log.e(TAG, "can not complete removeEmail");
			if(callBack != null){
				callBack.operateUPNS(3, null);
			}
		}else{
			new RemoveEmailTask(UID, email, mUpns, callBack).execute(null, null, null);
		}
	}


	public static void editEmail(final String UID, final String oldEmail, final String newEmail, final UPNSCallBack callBack){
		if(mUpns == null){
			Log.e(TAG, "can not complete editEmail");
			if(callBack != null){
				callBack.operateUPNS(3, null);
			}
		}else{
			new EditEmailTask(UID, oldEmail, newEmail, mUpns, callBack).execute(null, null, null);
		}
	}

	public static void isAllEmailEnabled(final String UID, final UPNSCallBack callBack){
		if(mUpns == null){
			Log.e(TAG, "can not complete addEmail");
			if(callBack != null){
				callBack.operateUPNS(3, null);
			}
		}else{
			// No instance is passed; the task reads mUpns when it runs.
			new IsAllEmailAvailableTask(UID,callBack).execute(null, null, null);
		}
	}

	public static  void enbaleAllEmail(final String UID, final boolean enable, final UPNSCallBack callBack){
		if(mUpns == null){
			Log.e(TAG, "can not complete addEmail");
			if(callBack != null){
				callBack.operateUPNS(3, null);
			}
		}else{
			new EnableAllEmailTask(UID, enable, callBack).execute(null, null, null);
		}
	}

	public static boolean isRegistered() {
		Log.i(TAG, "upns is registered: " + (UPNSStatus == UPNS_Status_Registered));
		return UPNSStatus == UPNS_Status_Registered;
	}

	/**
	 * obj depends on the operation: a list of strings from getEmailList, the availability flag
	 * from a completed isAllEmailEnabled query, and null otherwise.
	 */
	public interface UPNSCallBack {

		void operateUPNS(int errorCode, Object obj);
	}

}
