package com.arcsoft.stubs.upns;

import com.arcsoft.stubs.shadows.ShadowLeCam;
import com.arcsoft.upns.DeviceItem;
import com.arcsoft.upns.EmailAddressItem;
import com.arcsoft.upns.Result;
import com.arcsoft.upns.Ret_AllEmailAvailable;
import com.arcsoft.upns.Ret_EnableSubscription;
import com.arcsoft.upns.Ret_GetDeviceList;
import com.arcsoft.upns.Ret_GetEmailList;
import com.arcsoft.upns.Ret_GetSubscriptionList;
import com.arcsoft.upns.Ret_RegisterDevice;
import com.arcsoft.upns.SubscriptionItem;
import com.arcsoft.upns.TimeZoneSetting;
import com.arcsoft.upns.UPNS;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the UPNS push server and its native SDK behind com.arcsoft.upns.UPNS: a Robolectric
 * shadow of UPNS's native methods that keeps, for the rest of the run, each user's e-mail alert
 * receivers (per device unique id, each with its send switch, plus the "all e-mail" switch) and the
 * push subscriptions of the devices registered through RegisterDevice.
 *
 * The user is the id Init gets in its fourth argument (UPNSManager.init passes the user's id
 * there). Calls before a successful Init fail with UPNS_ERR_UNINIT, as the SDK's do.
 */
@Implements(UPNS.class)
public class ShadowUPNS {

	private static final String EMAIL_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	/** Server side: user -> device unique id -> e-mail -> send switch. */
	private static final Map<String, Map<String, LinkedHashMap<String, Boolean>>> sEmails =
			new HashMap<String, Map<String, LinkedHashMap<String, Boolean>>>();
	/** Server side: user -> device unique id -> "all e-mail" switch (absent: on). */
	private static final Map<String, Map<String, Boolean>> sAllEmail = new HashMap<String, Map<String, Boolean>>();
	/** Server side: registered devices by id. */
	private static final Map<Integer, DeviceItem> sDevices = new LinkedHashMap<Integer, DeviceItem>();
	/** Server side: subscription id -> enabled, per device id. */
	private static final Map<Integer, Map<Integer, Boolean>> sSubscriptions = new HashMap<Integer, Map<Integer, Boolean>>();
	private static int sNextDeviceId = 100;

	private boolean inited;
	private String user;
	private int timeout = 30;

	@Resetter
	public static void reset() {
		synchronized (sEmails) {
			sEmails.clear();
			sAllEmail.clear();
			sDevices.clear();
			sSubscriptions.clear();
			sNextDeviceId = 100;
		}
	}

	@Implementation
	protected String AnalyzeConfFile(String confFile, String key) {
		return ShadowLeCam.readIni(confFile, key);
	}

	@Implementation
	protected int InitNative(String confFile, String account, String password, String proKey, boolean useSecret,
			String cachePath, boolean enableLog, String logPath, String serverPath, String hostAddress) {
		if (confFile == null || !new File(confFile).isFile()) {
			return UPNS.UPNS_ERR_CONFIGFILE;
		}
		if (hostAddress == null) {
			return UPNS.UPNS_ERR_NETWORK;
		}
		if (proKey == null || proKey.length() == 0) {
			return UPNS.UPNS_ERR_INVALIDACCOUNT;
		}
		user = proKey;
		inited = true;
		return UPNS.UPNS_SUCCESS;
	}

	@Implementation
	protected void SetTimeout(int time) {
		timeout = time;
	}

	@Implementation
	protected String GetSDKVersion() {
		return "UPNS stand-in 1.0";
	}

	@Implementation
	protected String GetReturnToken() {
		return inited ? "upns-" + user : null;
	}

	// ------------------------------------------------------------------------------------------
	// Devices and subscriptions

	@Implementation
	protected Ret_RegisterDevice RegisterDevice(String coreDevId, int devType, int osType, String serial,
			String devName, String remark, int subscribeType, String osVersion, String locale,
			TimeZoneSetting timezone) {
		Ret_RegisterDevice ret = new Ret_RegisterDevice();
		ret.iRetCode = check();
		if (ret.iRetCode == UPNS.UPNS_SUCCESS && (coreDevId == null || coreDevId.length() == 0)) {
			ret.iRetCode = UPNS.UPNS_ERR_INVALIDCOREAPIDEVID;
		}
		if (ret.iRetCode != UPNS.UPNS_SUCCESS) {
			return ret;
		}
		synchronized (sEmails) {
			for (DeviceItem item : sDevices.values()) {
				if (coreDevId.equals(item.strUniqueID)) {
					item.iSubscribeType = subscribeType;
					item.strDevName = devName;
					ret.iDeviceID = item.iDevID;
					return ret;
				}
			}
			DeviceItem item = new DeviceItem();
			item.strUniqueID = coreDevId;
			item.iDevID = ++sNextDeviceId;
			item.iDevType = devType;
			item.iOSType = osType;
			item.iSubscribeType = subscribeType;
			item.strDevName = devName;
			item.strDevRemark = remark;
			item.strOSVersion = osVersion;
			item.strLocale = locale;
			item.timezoneSetting = timezone;
			sDevices.put(item.iDevID, item);
			ret.iDeviceID = item.iDevID;
		}
		return ret;
	}

	@Implementation
	protected Result SetSubscribeType(int devId, int subscribeType) {
		Result result = result(check());
		if (result.iRetCode != UPNS.UPNS_SUCCESS) {
			return result;
		}
		synchronized (sEmails) {
			DeviceItem item = sDevices.get(devId);
			if (item == null) {
				result.iRetCode = UPNS.UPNS_ERR_INVALIDDEVID;
			} else {
				item.iSubscribeType = subscribeType;
			}
		}
		return result;
	}

	@Implementation
	protected Ret_EnableSubscription EnableSubscription(int devId, int subscriptionId, boolean enable) {
		Ret_EnableSubscription ret = new Ret_EnableSubscription();
		ret.iRetCode = check();
		if (ret.iRetCode != UPNS.UPNS_SUCCESS) {
			return ret;
		}
		synchronized (sEmails) {
			if (!sDevices.containsKey(devId)) {
				ret.iRetCode = UPNS.UPNS_ERR_INVALIDDEVID;
				return ret;
			}
			Map<Integer, Boolean> subscriptions = sSubscriptions.get(devId);
			if (subscriptions == null) {
				subscriptions = new LinkedHashMap<Integer, Boolean>();
				sSubscriptions.put(devId, subscriptions);
			}
			subscriptions.put(subscriptionId, enable);
			ret.iSubscriptionID = subscriptionId;
		}
		return ret;
	}

	@Implementation
	protected Ret_GetSubscriptionList GetSubscriptionListByDID(int devId) {
		Ret_GetSubscriptionList ret = new Ret_GetSubscriptionList();
		ret.iRetCode = check();
		if (ret.iRetCode != UPNS.UPNS_SUCCESS) {
			return ret;
		}
		synchronized (sEmails) {
			DeviceItem device = sDevices.get(devId);
			if (device == null) {
				ret.iRetCode = UPNS.UPNS_ERR_INVALIDDEVID;
				return ret;
			}
			List<SubscriptionItem> list = new ArrayList<SubscriptionItem>();
			Map<Integer, Boolean> subscriptions = sSubscriptions.get(devId);
			if (subscriptions != null) {
				for (Map.Entry<Integer, Boolean> entry : subscriptions.entrySet()) {
					SubscriptionItem item = new SubscriptionItem();
					item.iSubscriptionID = entry.getKey();
					item.bEnable = entry.getValue();
					item.itemDevDst = device;
					list.add(item);
				}
			}
			ret.arrSubscriptionItems = list.toArray(new SubscriptionItem[0]);
			ret.iArrayCount = list.size();
		}
		return ret;
	}

	@Implementation
	protected Ret_GetSubscriptionList GetSubscriptionListByUID(String coreDevId) {
		Integer devId = null;
		synchronized (sEmails) {
			for (DeviceItem item : sDevices.values()) {
				if (item.strUniqueID.equals(coreDevId)) {
					devId = item.iDevID;
				}
			}
		}
		if (devId == null) {
			Ret_GetSubscriptionList ret = new Ret_GetSubscriptionList();
			ret.iRetCode = inited ? UPNS.UPNS_ERR_DEVUIDNOTFOUND : UPNS.UPNS_ERR_UNINIT;
			return ret;
		}
		return GetSubscriptionListByDID(devId);
	}

	@Implementation
	protected Ret_GetDeviceList GetDeviceList(String coreDevId) {
		Ret_GetDeviceList ret = new Ret_GetDeviceList();
		ret.iRetCode = check();
		if (ret.iRetCode != UPNS.UPNS_SUCCESS) {
			return ret;
		}
		List<DeviceItem> list = new ArrayList<DeviceItem>();
		synchronized (sEmails) {
			for (DeviceItem item : sDevices.values()) {
				if (coreDevId == null || coreDevId.length() == 0 || coreDevId.equals(item.strUniqueID)) {
					list.add(item);
				}
			}
		}
		ret.arrDeviceItems = list.toArray(new DeviceItem[0]);
		ret.iArrayCount = list.size();
		return ret;
	}

	@Implementation
	protected Result EditDeviceInfo(int devId, String devName, String remark, TimeZoneSetting timezone) {
		Result result = result(check());
		if (result.iRetCode == UPNS.UPNS_SUCCESS) {
			synchronized (sEmails) {
				DeviceItem item = sDevices.get(devId);
				if (item == null) {
					result.iRetCode = UPNS.UPNS_ERR_INVALIDDEVID;
				} else {
					item.strDevName = devName;
					item.strDevRemark = remark;
					item.timezoneSetting = timezone;
				}
			}
		}
		return result;
	}

	@Implementation
	protected Result EnableMessage(int devId, boolean enable) {
		return SetSubscribeType(devId, enable ? UPNS.Subs_SetAll : UPNS.Subs_CancelAll);
	}

	// ------------------------------------------------------------------------------------------
	// E-mail receivers

	@Implementation
	protected Result AddEmailsByUniID(String devUid, String email, boolean enableSend) {
		Result result = result(checkDevice(devUid));
		if (result.iRetCode != UPNS.UPNS_SUCCESS) {
			return result;
		}
		if (email == null || !email.trim().matches(EMAIL_PATTERN)) {
			result.iRetCode = UPNS.UPNS_ERR_INVALIDEMAIL;
			return result;
		}
		synchronized (sEmails) {
			emails(devUid).put(email.trim(), enableSend);
		}
		return result;
	}

	@Implementation
	protected Result AddEmailsByDevID(int devId, String email, boolean enableSend) {
		return AddEmailsByUniID(uidOf(devId), email, enableSend);
	}

	@Implementation
	protected Result RemoveEmailsByUniID(String devUid, String email) {
		Result result = result(checkDevice(devUid));
		if (result.iRetCode != UPNS.UPNS_SUCCESS) {
			return result;
		}
		synchronized (sEmails) {
			LinkedHashMap<String, Boolean> emails = emails(devUid);
			if (email == null || emails.remove(email.trim()) == null) {
				result.iRetCode = UPNS.UPNS_ERR_NOEMAILRECEIVER;
			}
		}
		return result;
	}

	@Implementation
	protected Result RemoveEmailsByDevID(int devId, String email) {
		return RemoveEmailsByUniID(uidOf(devId), email);
	}

	@Implementation
	protected Result EditEmailByUniID(String devUid, String oldEmail, String newEmail, boolean enableSend,
			boolean enableAll) {
		Result result = result(checkDevice(devUid));
		if (result.iRetCode != UPNS.UPNS_SUCCESS) {
			return result;
		}
		synchronized (sEmails) {
			LinkedHashMap<String, Boolean> emails = emails(devUid);
			if (oldEmail == null || !emails.containsKey(oldEmail.trim())) {
				result.iRetCode = UPNS.UPNS_ERR_INVALIDOLDEMAIL;
			} else if (newEmail == null || !newEmail.trim().matches(EMAIL_PATTERN)) {
				result.iRetCode = UPNS.UPNS_ERR_INVALIDNEWMAIL;
			} else {
				// keeps the receiver's place in the list
				LinkedHashMap<String, Boolean> edited = new LinkedHashMap<String, Boolean>();
				for (Map.Entry<String, Boolean> entry : emails.entrySet()) {
					if (entry.getKey().equals(oldEmail.trim())) {
						edited.put(newEmail.trim(), enableSend);
					} else if (!entry.getKey().equals(newEmail.trim())) {
						edited.put(entry.getKey(), entry.getValue());
					}
				}
				emails.clear();
				emails.putAll(edited);
				allEmail().put(devUid, enableAll);
			}
		}
		return result;
	}

	@Implementation
	protected Result EditEmailByDevID(int devId, String oldEmail, String newEmail, boolean enableSend,
			boolean enableAll) {
		return EditEmailByUniID(uidOf(devId), oldEmail, newEmail, enableSend, enableAll);
	}

	@Implementation
	protected Result EnableAllEmailByUniID(String devUid, boolean enable) {
		Result result = result(checkDevice(devUid));
		if (result.iRetCode == UPNS.UPNS_SUCCESS) {
			synchronized (sEmails) {
				allEmail().put(devUid, enable);
			}
		}
		return result;
	}

	@Implementation
	protected Result EnableAllEmailByDevID(int devId, boolean enable) {
		return EnableAllEmailByUniID(uidOf(devId), enable);
	}

	@Implementation
	protected Ret_AllEmailAvailable IsAllEmailAvailableByUniID(String devUid) {
		Ret_AllEmailAvailable ret = new Ret_AllEmailAvailable();
		ret.iRetCode = checkDevice(devUid);
		if (ret.iRetCode == UPNS.UPNS_SUCCESS) {
			synchronized (sEmails) {
				Boolean enabled = allEmail().get(devUid);
				ret.bAllEmailAvailable = enabled == null || enabled;
			}
		}
		return ret;
	}

	@Implementation
	protected Ret_AllEmailAvailable IsAllEmailAvailableByDevID(int devId) {
		return IsAllEmailAvailableByUniID(uidOf(devId));
	}

	/** The receivers of a device; a filter keeps the addresses that contain it (case ignored). */
	@Implementation
	protected Ret_GetEmailList GetEmailListByUniID(String devUid, String filter) {
		Ret_GetEmailList ret = new Ret_GetEmailList();
		ret.iRetCode = checkDevice(devUid);
		if (ret.iRetCode != UPNS.UPNS_SUCCESS) {
			return ret;
		}
		List<EmailAddressItem> list = new ArrayList<EmailAddressItem>();
		synchronized (sEmails) {
			for (Map.Entry<String, Boolean> entry : emails(devUid).entrySet()) {
				if (filter == null || entry.getKey().toLowerCase().contains(filter.toLowerCase())) {
					EmailAddressItem item = new EmailAddressItem();
					item.strEmailAdress = entry.getKey();
					item.bEnableSend = entry.getValue();
					list.add(item);
				}
			}
		}
		ret.arrEmailAddress = list.toArray(new EmailAddressItem[0]);
		ret.iArrSize = list.size();
		return ret;
	}

	@Implementation
	protected Ret_GetEmailList GetEmailListByDevID(int devId, String filter) {
		return GetEmailListByUniID(uidOf(devId), filter);
	}

	// ------------------------------------------------------------------------------------------

	private int check() {
		return inited ? UPNS.UPNS_SUCCESS : UPNS.UPNS_ERR_UNINIT;
	}

	private int checkDevice(String devUid) {
		if (!inited) {
			return UPNS.UPNS_ERR_UNINIT;
		}
		return devUid == null || devUid.length() == 0 ? UPNS.UPNS_ERR_INVALDDEVUID : UPNS.UPNS_SUCCESS;
	}

	private LinkedHashMap<String, Boolean> emails(String devUid) {
		Map<String, LinkedHashMap<String, Boolean>> byDevice = sEmails.get(user);
		if (byDevice == null) {
			byDevice = new HashMap<String, LinkedHashMap<String, Boolean>>();
			sEmails.put(user, byDevice);
		}
		LinkedHashMap<String, Boolean> emails = byDevice.get(devUid);
		if (emails == null) {
			emails = new LinkedHashMap<String, Boolean>();
			byDevice.put(devUid, emails);
		}
		return emails;
	}

	private Map<String, Boolean> allEmail() {
		Map<String, Boolean> byDevice = sAllEmail.get(user);
		if (byDevice == null) {
			byDevice = new HashMap<String, Boolean>();
			sAllEmail.put(user, byDevice);
		}
		return byDevice;
	}

	private static String uidOf(int devId) {
		synchronized (sEmails) {
			DeviceItem item = sDevices.get(devId);
			return item == null ? null : item.strUniqueID;
		}
	}

	private static Result result(int code) {
		Result result = new Result();
		result.iRetCode = code;
		result.strError = code == UPNS.UPNS_SUCCESS ? "" : "error " + code;
		result.strDetail = "";
		return result;
	}
}
