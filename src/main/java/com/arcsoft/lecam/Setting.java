/*
 * Bridges Java to native settings code: static native methods read and save a device Profile,
 * either whole or by an int array path, and exchange per-user PhoneInfo lists. The two list
 * methods move data in chunks, and each native call is given a size of 100. The native Done and
 * Ret calls take no arguments, so they report on the latest query. Both list methods are
 * synchronized so that one thread's sequence of chunk calls is never interleaved with another
 * thread's calls.
 */
package com.arcsoft.lecam;

import java.util.ArrayList;
import java.util.List;

public class Setting {
	/**
	 * Status codes, in the form that SaveUserSettings returns them.
	 */
	public static final int SETTING_SUCCESS = 0;
	public static final int SETTING_ERR_NOTINIT = 1;
	public static final int SETTING_ERR_INVALIDARG = 2;
	public static final int SETTING_ERR_CURLFAILED = 3;
	public static final int SETTING_ERR_HTTPNORETURN = 4;
	public static final int SETTING_ERR_CURLTIMEOUT = 5;
	public static final int SETTING_ERR_NOTCONNECT = 6;
	public static final int SETTING_ERR_PROFILETAG = 7;
	public static final int SETTING_ERR_OTHERERROR = 11;
	
	/**
	 * Setting identifiers are grouped by range: general items start at 0, alerts at 40, and
	 * schedule and value items at 51.
	 */
	public static final int eu_general = 0;
	public static final int eu_General_title = 1;
	public static final int eu_General_description = 2;
	public static final int eu_General_status = 3;
	public static final int eu_General_scheduleTurnOff = 4;
	public static final int eu_General_scheduleNotUpload = 5;
	public static final int eu_General_DVRPlan = 6;
	public static final int eu_General_motionDetection = 7;
	public static final int eu_General_motionSensitivity = 8;
	public static final int eu_General_soundDetection = 9;
	public static final int eu_General_soundSensitivity = 10;
	public static final int eu_General_recordTo = 11;
	public static final int eu_General_infraredLight = 12;
	public static final int eu_General_scheduleInfraredLight = 13;
	public static final int eu_General_nightVision = 14;
	public static final int eu_General_scheduleNightVisionOn = 15;
	public static final int eu_General_statusLight = 16;
	public static final int eu_General_HDVideo = 17;
	public static final int eu_General_BackgroundAudioStreaming = 18;
	public static final int eu_General_timeZone = 19;
	public static final int eu_General_wifiNetWork = 20;
	public static final int eu_General_deviceId = 21;
	public static final int eu_General_macAddress = 22;
	public static final int eu_General_deviceType = 23;
	public static final int eu_General_zoomScale = 24;
	public static final int eu_General_volumeMute = 25;
	public static final int eu_General_cameraSound = 26;
	public static final int eu_General_antiFlicker = 27;
	public static final int eu_General_cameraImageRotate = 28;
	public static final int eu_General_faceDetection = 29;  //face detect.
	public static final int eu_General_faceSensitivity = 30; //face sensitivity
	public static final int eu_General_videoQuality = 31;
	public static final int eu_General_scheduleMute = 32;  
	public static final int eu_General_motionRegions = 33;  
	public static final int eu_General_cloudRecord = 34; 
	public static final int eu_General_scheduleCoudRecord = 35;
	
	public static final int eu_alerts = 40;
	public static final int eu_Alerts_sendAlerts = 41;
	public static final int eu_Alerts_sendMotionAlerts = 42;
	public static final int eu_Alerts_sendSoundAlerts = 43;
	public static final int eu_Alerts_sendOfflineAlerts = 44;
	public static final int eu_Alerts_scheduleNotSendAlerts = 45;
	
	public static final int eu_Schedules_status = 51;
	public static final int eu_Schedules_valueList = 52;
	public static final int eu_ValueInfo = 53;
	public static final int eu_ValueInfo_Add = 54;
	public static final int eu_ValueInfo_Delete = 55;
	public static final int eu_ValueInfo_Modify = 56;
	
	/**
	 * The status values form a separate set and overlap numerically with the identifiers above, so
	 * the two sets must not be mixed.
	 */
	public static final int eu_Status_Off = 0;
	public static final int eu_Status_On = 1;
	public static final int eu_Status_Auto = 2;
	public static final int eu_Status_OffBySchedule = 3;
	public static final int eu_Status_OffByManual = 4;
	public static final int eu_Status_OffUpdate = 5;

	/**
	 * The get calls return a Profile and the save calls return an int status; the ByPaths pair
	 * also takes an int array path.
	 */
	public static native Profile InitProfile(String strUserID, String strDeviceID, String strAppID, String strKey, String strAES, String strLang);
	public static native Profile GetSettingByPaths(String strUserID, String strDeviceID, String strLang, int[] path);
	public static native int SaveSettingByPaths(String strUserID, String strDeviceID, String strLang, int[] path, Profile p);
	public static native Profile GetCurrentSetting(String strUserID, String strDeviceID, String strLang);
	public static native int SaveCurrentSetting(String strUserID, String strDeviceID, String strLang, Profile p);
	
	private native static PhoneInfo[] QueryUserSettingsNative(int iLength, String strUserID, String strLang);
	private native static boolean QueryUserSettingsDone();
	private native static int QueryUserSettingsRet();
	
	/**
	 * Fetches a first chunk, then keeps pulling 100-entry chunks until the native side reports
	 * done or returns null, and joins the chunks into one array. If the first chunk already
	 * completes the query, it is returned as is.
	 */
	public static synchronized PhoneInfo[] QueryUserSettings(String strUserID, String strLang) {
		PhoneInfo[] info = QueryUserSettingsNative(100, strUserID, strLang);
		List<PhoneInfo[]> countries = null;
		int iResultsCount = 0;
		while (info != null && !QueryUserSettingsDone()) {
			// The first chunk is stored only once a second fetch is needed, and it is counted as
			// 100 entries; the copy below relies on that count.
			if (countries == null) {
				countries = new ArrayList<PhoneInfo[]>();
				countries.add(info);
				iResultsCount = 100;
			}
			info = QueryUserSettingsNative(100, strUserID, strLang);
			if (info != null) {
				countries.add(info);
				iResultsCount += info.length;
			}
		} 
		if (countries != null) {
			// Chunk j is placed at offset j*100, so every chunk except the last must hold exactly
			// 100 entries. For example, chunks of 100, 100 and 37 give 237 slots, and the last
			// chunk fills slots 200 to 236.
			info = new PhoneInfo[iResultsCount]; 
			for (int j=0; j<countries.size(); j++) {
				PhoneInfo[] infoArray = countries.get(j);
				for (int i=0; i<infoArray.length; i++) {
					info[j*100+i] = infoArray[i];
				}
			}
		}
		// A null result with native status 0 means there are no entries, so an empty array is
		// returned. A nonzero status keeps the result null, so callers can tell a failure from an
		// empty list.
		if (info == null && QueryUserSettingsRet() == 0) {
			info = new PhoneInfo[0];
		}
		return info;
	}
	
	private native static int SaveUserSettingsNative(boolean exit, int iResultsCount, String strUserID, String strLang, PhoneInfo[] info);
	
	/**
	 * Sends info in 100-entry chunks. The total length goes with every chunk, and only the final
	 * chunk sets exit to true. Null or empty input returns SETTING_ERR_INVALIDARG without a native
	 * call.
	 */
	public static synchronized int SaveUserSettings(String strUserID, String strLang, PhoneInfo[] info)	{
		int iret = SETTING_SUCCESS;
		if (info == null || info.length == 0) { 
			return SETTING_ERR_INVALIDARG;
		}
		
		int iRemain = info.length;
		if (iRemain > 100) {
			int iIndex = 0;
			PhoneInfo[] infoArray;
			
			// send full chunks of 100 entries, the last one closes the batch
			while (iRemain > 100) {
				infoArray = new PhoneInfo[100];
				for(int i=0; i<100; i++) {
					infoArray[i] = info[iIndex*100+i];
				}
				
				// Stops at the first failing chunk and returns its code; the earlier chunks have
				// already been sent by then.
				iret = SaveUserSettingsNative(false, info.length, strUserID, strLang, infoArray);
				if (iret != SETTING_SUCCESS)
					return iret;
				
				iRemain -= 100;
				iIndex++;
			}
			
			// The remainder holds between 1 and 100 entries. For example, 250 entries send slots 0
			// to 99 and 100 to 199 in the loop, then 50 from index 200. Exactly 200 entries send
			// one loop chunk and then a final chunk of 100.
			infoArray = new PhoneInfo[iRemain];
			for(int i=0; i<iRemain; i++) {
				infoArray[i] = info[iIndex*100+i];
			}
			iret = SaveUserSettingsNative(true, info.length, strUserID, strLang, infoArray);
		} else {
			// 100 or fewer entries go in a single call that is marked as final.
			iret = SaveUserSettingsNative(true, info.length, strUserID, strLang, info);
		}
		
		return iret;
	}

}
