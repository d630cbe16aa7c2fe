package com.arcsoft.stubs.shadows;

import com.arcsoft.lecam.PhoneInfo;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.Setting;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;
import com.arcsoft.stubs.cloud.JsonFields;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the LeCam settings server behind libLeCam.so: a Robolectric shadow of the natives of
 * the first commit's com.arcsoft.lecam.Setting (its Java paging code runs as written). Each
 * device's settings profile and the account's phone list are kept per account in the cloud
 * stand-in's store (CloudStore), so what the app saves comes back on the next read.
 *
 * Arguments are taken in the order PurchaseManager passes them: (device id, did, token) for the
 * profile calls, (product key, model, device id, did, token, language) for InitProfile and (token,
 * user name) for the phone list. A token the cloud did not issue answers null or
 * SETTING_ERR_NOTINIT.
 */
@Implements(Setting.class)
public class ShadowSetting {

	/** Profile fields of each setting path id (Setting.eu_*). */
	private static final Map<Integer, String[]> PATH_FIELDS = new HashMap<Integer, String[]>();

	static {
		String[][] general = { { "1", "sTitle" }, { "2", "sDescription" }, { "3", "iStatus" },
				{ "4", "cScheduleTurnOff" }, { "5", "cScheduleNotUpload" }, { "6", "sDVRPlan" },
				{ "7", "bMotionDetection" }, { "8", "iMotionSensitivity" }, { "9", "bSoundDetection" },
				{ "10", "iSoundSensitivity" }, { "11", "sRecordTo" }, { "12", "iInfraredLight" },
				{ "13", "cScheduleInfraredLight" }, { "14", "iNightVision" }, { "15", "cScheduleNightVisionOn" },
				{ "16", "bStatusLight" }, { "17", "bHDVideo" }, { "18", "bBackgroundAudioStreaming" },
				{ "19", "sTimeZone" }, { "20", "sWifiNetWork" }, { "21", "sDeviceId" }, { "22", "sMacAddress" },
				{ "23", "sDeviceType" }, { "24", "iZoomScale" }, { "25", "iVolumeMute" }, { "26", "bCameraSound" },
				{ "27", "iAntiFlicker" }, { "28", "iCameraImageRotate" }, { "29", "bFaceDetection" },
				{ "30", "iFaceSensitivity" }, { "31", "sVideoQuality" }, { "32", "cScheduleMute" },
				{ "33", "cMotionRegions" }, { "34", "iCloudRecord" }, { "35", "cScheduleCloudRecord" } };
		String[][] alerts = { { "41", "bSendAlerts" }, { "42", "bSendMotionAlerts" }, { "43", "bSendSoundAlerts" },
				{ "44", "bSendOfflineAlerts" }, { "45", "cScheduleNotSendAlerts" } };
		List<String> all = new ArrayList<String>();
		for (String[] p : general) {
			PATH_FIELDS.put(Integer.valueOf(p[0]), new String[] { p[1] });
			all.add(p[1]);
		}
		PATH_FIELDS.put(Setting.eu_general, all.toArray(new String[all.size()]));
		List<String> al = new ArrayList<String>();
		for (String[] p : alerts) {
			PATH_FIELDS.put(Integer.valueOf(p[0]), new String[] { p[1] });
			al.add(p[1]);
		}
		PATH_FIELDS.put(Setting.eu_alerts, al.toArray(new String[al.size()]));
	}

	private static List<PhoneInfo> sPendingPhones = new ArrayList<PhoneInfo>();

	@Resetter
	public static void reset() {
		sPendingPhones = new ArrayList<PhoneInfo>();
	}

	/** Called as (product key, model id, device id, did, token, language): the stored profile, or a new default one. */
	@Implementation
	protected static Profile InitProfile(String productKey, String modelId, String deviceId, String did, String token,
			String lang) {
		String owner = owner(token);
		if (owner == null || deviceId == null) {
			return null;
		}
		Profile p = load(owner, deviceId);
		if (p == null) {
			p = defaults(deviceId);
			save(owner, deviceId, p);
		}
		return p;
	}

	/** Called as (device id, did, token). */
	@Implementation
	protected static Profile GetCurrentSetting(String deviceId, String did, String token) {
		String owner = owner(token);
		if (owner == null || deviceId == null) {
			return null;
		}
		Profile p = load(owner, deviceId);
		return p != null ? p : defaults(deviceId);
	}

	/** Called as (device id, did, token, paths): the whole profile (it holds the asked paths). */
	@Implementation
	protected static Profile GetSettingByPaths(String deviceId, String did, String token, int[] paths) {
		return GetCurrentSetting(deviceId, did, token);
	}

	@Implementation
	protected static int SaveCurrentSetting(String deviceId, String did, String token, Profile p) {
		String owner = owner(token);
		if (owner == null) {
			return Setting.SETTING_ERR_NOTINIT;
		}
		if (deviceId == null || p == null) {
			return Setting.SETTING_ERR_INVALIDARG;
		}
		save(owner, deviceId, p);
		return Setting.SETTING_SUCCESS;
	}

	/** Stores only the fields of the given setting paths; an unknown path id is refused. */
	@Implementation
	protected static int SaveSettingByPaths(String deviceId, String did, String token, int[] paths, Profile p) {
		String owner = owner(token);
		if (owner == null) {
			return Setting.SETTING_ERR_NOTINIT;
		}
		if (deviceId == null || p == null || paths == null || paths.length == 0) {
			return Setting.SETTING_ERR_INVALIDARG;
		}
		Profile stored = load(owner, deviceId);
		if (stored == null) {
			stored = defaults(deviceId);
		}
		for (int path : paths) {
			String[] fields = PATH_FIELDS.get(path);
			if (fields == null) {
				return Setting.SETTING_ERR_PROFILETAG;
			}
			for (String name : fields) {
				try {
					Field f = Profile.class.getField(name);
					f.set(stored, f.get(p));
				} catch (Exception e) {
					return Setting.SETTING_ERR_OTHERERROR;
				}
			}
		}
		save(owner, deviceId, stored);
		return Setting.SETTING_SUCCESS;
	}

	/** Called as (page size, token, user name): the account's phone list in one page. */
	@Implementation
	protected static PhoneInfo[] QueryUserSettingsNative(int length, String token, String userName) {
		String owner = owner(token);
		if (owner == null) {
			return null;
		}
		JSONObject rec = CloudStore.get().getRecord(owner, "phones");
		JSONArray list = rec == null ? null : rec.optJSONArray("list");
		if (list == null || list.length() == 0) {
			return null;
		}
		PhoneInfo[] out = new PhoneInfo[list.length()];
		for (int i = 0; i < list.length(); i++) {
			out[i] = JsonFields.fromJson(list.optJSONObject(i), PhoneInfo.class);
		}
		return out;
	}

	@Implementation
	protected static boolean QueryUserSettingsDone() {
		return true;
	}

	@Implementation
	protected static int QueryUserSettingsRet() {
		return Setting.SETTING_SUCCESS;
	}

	/** Gathers the pieces; the last one (exit) replaces the account's phone list. */
	@Implementation
	protected static int SaveUserSettingsNative(boolean exit, int total, String token, String userName, PhoneInfo[] info) {
		String owner = owner(token);
		if (owner == null) {
			sPendingPhones = new ArrayList<PhoneInfo>();
			return Setting.SETTING_ERR_NOTINIT;
		}
		if (info != null) {
			for (PhoneInfo p : info) {
				sPendingPhones.add(p);
			}
		}
		if (!exit) {
			return Setting.SETTING_SUCCESS;
		}
		JSONArray list = new JSONArray();
		for (PhoneInfo p : sPendingPhones) {
			list.put(JsonFields.toJson(p));
		}
		sPendingPhones = new ArrayList<PhoneInfo>();
		JSONObject rec = new JSONObject();
		try {
			rec.put("list", list);
		} catch (Exception e) {
			return Setting.SETTING_ERR_OTHERERROR;
		}
		CloudStore.get().putRecord(owner, "phones", rec);
		return Setting.SETTING_SUCCESS;
	}

	// ---------------------------------------------------------------------------------------------

	private static String owner(String token) {
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		return acc == null ? null : acc.email;
	}

	private static Profile load(String owner, String deviceId) {
		JSONObject j = CloudStore.get().getRecord(owner, "profile:" + deviceId.toUpperCase(java.util.Locale.US));
		return j == null ? null : JsonFields.fromJson(j, Profile.class);
	}

	private static void save(String owner, String deviceId, Profile p) {
		CloudStore.get().putRecord(owner, "profile:" + deviceId.toUpperCase(java.util.Locale.US), JsonFields.toJson(p));
	}

	/** A new camera's profile: on, motion detection on, alerts on, recording to the SD card, no plan. */
	static Profile defaults(String deviceId) {
		Profile p = new Profile();
		StubCamera cam = StubCameras.find(deviceId);
		p.sDeviceId = deviceId;
		p.sTitle = cam != null ? cam.getName() : deviceId;
		p.sDescription = "";
		p.sDeviceType = "camera";
		p.sTimeZone = cam != null ? cam.getTimezone() : "";
		p.sMacAddress = cam != null ? cam.mac : "";
		p.sWifiNetWork = "";
		p.sVideoQuality = "720p";
		p.sRecordTo = "sd";
		p.sDVRPlan = "";
		p.iStatus = Setting.eu_Status_On;
		p.iCloudRecord = 0;
		p.iMotionSensitivity = 50;
		p.iSoundSensitivity = 50;
		p.iFaceSensitivity = 50;
		p.bMotionDetection = true;
		p.bStatusLight = true;
		p.bCameraSound = true;
		p.bHDVideo = true;
		p.bSendAlerts = true;
		p.bSendMotionAlerts = true;
		return p;
	}
}
