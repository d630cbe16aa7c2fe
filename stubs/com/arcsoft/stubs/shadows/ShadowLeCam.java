package com.arcsoft.stubs.shadows;

import com.arcsoft.lecam.DeviceCheckRet;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.LeCam;
import com.arcsoft.lecam.Ret_GetDeviceList;
import com.arcsoft.lecam.Ret_GetRelayIPList;
import com.arcsoft.lecam.Ret_GetServicePurList;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the LeCam plan and licence server behind the native library libLeCam.so: a
 * Robolectric shadow of the natives of the first commit's com.arcsoft.lecam.LeCam (the Java code of
 * that class runs as written). Accounts and tokens are the cloud stand-in's (CloudStore); the
 * account's devices are the stand-in cameras bound to it (StubCameras).
 *
 * No plan is ever granted: every device reads unpaid (service id 0, start and end "0"),
 * AppPayCheck, TrialPurchase and PaymentUpdate always refuse, so the app's plan and expiry checks
 * decide on "no plan". The plan list, the service check and the price check answer from a fixed
 * catalogue (PLANS). Error codes: 11205 no such account, 11222 wrong password, 11 refused or not
 * signed in, 2 bad arguments.
 *
 * Arguments are taken in the order the app's callers pass them (PurchaseManager), which is not
 * always the order of the parameter names: the token comes first in GetDeviceList,
 * GetServicePurchaseList, ServiceCheck, PriceCheck, AppPayCheck, DeviceUnregistration and
 * UpdatePassword.
 */
@Implements(LeCam.class)
public class ShadowLeCam {

	public static final int ERR_EMAIL_NOT_EXIST = 11205;
	public static final int ERR_PASSWORD_WRONG = 11222;

	/** The plan catalogue: id, name, type, months ("1" or "12"), DVR days, price in USD. */
	static final Object[][] PLANS = {
			{ 1, "Free trial", "trial", "1", 1, 0.0 },
			{ 2, "Standard monthly", "standard", "1", 7, 4.99 },
			{ 3, "Standard yearly", "standard", "12", 7, 49.99 },
			{ 4, "Premium monthly", "premium", "1", 30, 9.99 },
			{ 5, "Premium yearly", "premium", "12", 30, 99.99 } };

	private static int sCurlTimeout = 30;
	private static int sLogLevel;
	private static String sLogFile;
	private static String sLastError = "";
	private static String sLoginToken;
	private static String sLoginUnifiedId;

	@Resetter
	public static void reset() {
		sCurlTimeout = 30;
		sLogLevel = 0;
		sLogFile = null;
		sLastError = "";
		sLoginToken = null;
		sLoginUnifiedId = null;
	}

	// ---- set-up and transport ------------------------------------------------------------------

	@Implementation
	protected static boolean InitNative(String confPath, String serverIp) {
		return true;
	}

	@Implementation
	protected static String AnalyzeConfFile(String confPath, String segment) {
		return readIni(confPath, segment);
	}

	@Implementation
	protected static void SetCurlTimeout(int ms) {
		sCurlTimeout = ms;
	}

	@Implementation
	protected static void SetLogLevel(int logLevel) {
		sLogLevel = logLevel;
	}

	@Implementation
	protected static void SetLogFilePath(String filePath) {
		sLogFile = filePath;
	}

	@Implementation
	protected static String GetLastErrorString() {
		return sLastError;
	}

	@Implementation
	protected static String GetSDKVersion() {
		return "stub-lecam-1.0";
	}

	// ---- accounts ------------------------------------------------------------------------------

	@Implementation
	protected static int LoginNative(String username, String token) {
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		if (acc == null || (username != null && username.length() > 0 && !username.equalsIgnoreCase(acc.email)
				&& !username.equals(acc.unifiedId))) {
			return fail(LeCam.LECAM_ERR_OTHERERROR, "invalid token");
		}
		sLoginToken = token;
		sLoginUnifiedId = acc.unifiedId;
		return ok();
	}

	@Implementation
	protected static String GetToken() {
		return sLoginToken;
	}

	@Implementation
	protected static String GetUnifiedId() {
		return sLoginUnifiedId;
	}

	@Implementation
	protected static int AppLoginNative(String os, String systemVersionType, String clientVersion, String appName) {
		return ok();
	}

	@Implementation
	protected static String AppGetToken() {
		return "app-token";
	}

	@Implementation
	protected static String AppGetDid() {
		return "app-did";
	}

	@Implementation
	protected static int Logout(String username, String token) {
		return ok();
	}

	/** Called as (token, user name, new password, old password, client id). */
	@Implementation
	protected static int UpdatePassword(String token, String username, String newPassword, String oldPassword,
			String clientId) {
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		if (acc == null) {
			return fail(LeCam.LECAM_ERR_OTHERERROR, "invalid token");
		}
		int ret = CloudStore.get().changePassword(acc.email, oldPassword, newPassword);
		if (ret == CloudStore.ERR_WRONG_PASSWORD) {
			return fail(ERR_PASSWORD_WRONG, "wrong password");
		}
		return ret == CloudStore.OK ? ok() : fail(LeCam.LECAM_ERR_INVALIDARG, "password not changed");
	}

	/** Called as (user name, language, product key). */
	@Implementation
	protected static int ForgetPassword(String username, String lang, String productKey) {
		return CloudStore.get().findAccount(username) == null ? fail(ERR_EMAIL_NOT_EXIST, "no such account") : ok();
	}

	@Implementation
	protected static int ChangeEmail(String username, String newEmail, String oldEmail, String token) {
		return fail(LeCam.LECAM_ERR_OTHERERROR, "not supported");
	}

	// ---- devices -------------------------------------------------------------------------------

	/** Called as (token, "", user name): the cameras bound to the token's account, all unpaid. */
	@Implementation
	protected static Ret_GetDeviceList GetDeviceList(String token, String did, String username) {
		Ret_GetDeviceList ret = new Ret_GetDeviceList();
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		if (acc == null) {
			ret.ret = fail(LeCam.LECAM_ERR_OTHERERROR, "invalid token");
			return ret;
		}
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		for (StubCamera cam : StubCameras.boundTo(acc.email)) {
			if (did == null || did.length() == 0 || did.equalsIgnoreCase(didOf(cam))) {
				list.add(deviceInfo(cam));
			}
		}
		ret.ret = ok();
		ret.deviceList = list.toArray(new DeviceInfo[list.size()]);
		return ret;
	}

	@Implementation
	protected static DeviceCheckRet DeviceCheck(String deviceId, String comment) {
		DeviceCheckRet ret = new DeviceCheckRet();
		StubCamera cam = StubCameras.find(deviceId);
		ret.ret = ok();
		ret.status = cam != null && cam.getAccount() != null && cam.getAccount().length() > 0 ? 1 : 0;
		return ret;
	}

	@Implementation
	protected static int DeviceUpdate(String username, String token, String did, String deviceId, String deviceName) {
		return ownCamera(token, did, deviceId) != null ? ok() : fail(LeCam.LECAM_ERR_OTHERERROR, "no such device");
	}

	/** Called as (token, did, user name, null). */
	@Implementation
	protected static int DeviceUnregistration(String token, String did, String username, String deviceId) {
		return ownCamera(token, did, deviceId) != null ? ok() : fail(LeCam.LECAM_ERR_OTHERERROR, "no such device");
	}

	@Implementation
	protected static Ret_GetRelayIPList GetRelayIPList(String userName, String deviceId) {
		Ret_GetRelayIPList ret = new Ret_GetRelayIPList();
		ret.ret = ok();
		return ret;
	}

	@Implementation
	protected static int UpdateFullRelayIP(String username, String token, String deviceId, String relayName,
			String relayCam) {
		return ok();
	}

	@Implementation
	protected static int SetLanguageService(String username, String token, String did) {
		return ok();
	}

	// ---- plans and payment ---------------------------------------------------------------------

	/** The plan catalogue, in one page. */
	@Implementation
	protected static ServiceInfo[] GetServiceListNative(int infoSize, String appType, int deviceProperty) {
		ServiceInfo[] out = new ServiceInfo[PLANS.length];
		for (int i = 0; i < PLANS.length; i++) {
			Object[] p = PLANS[i];
			ServiceInfo s = new ServiceInfo();
			s.iServiceID = (Integer) p[0];
			s.sServiceName = (String) p[1];
			s.sServiceType = (String) p[2];
			s.sServiceTime = (String) p[3];
			s.iDVRDays = (Integer) p[4];
			s.dPrice = (Double) p[5];
			s.sCurrency = "USD";
			s.sSavedclips = "unlimited";
			out[i] = s;
		}
		return out;
	}

	@Implementation
	protected static boolean GetServiceListStartDone() {
		return true;
	}

	@Implementation
	protected static int GetServiceListStartRet() {
		return LeCam.LECAM_SUCCESS;
	}

	/** Called as (token, did, user name): the plans on sale, as the purchase screens list them. */
	@Implementation
	protected static Ret_GetServicePurList GetServicePurchaseList(String token, String did, String username) {
		Ret_GetServicePurList ret = new Ret_GetServicePurList();
		if (CloudStore.get().accountForToken(token) == null) {
			ret.ret = fail(LeCam.LECAM_ERR_OTHERERROR, "invalid token");
			return ret;
		}
		ret.servicePurList = new ServicePurInfo[PLANS.length];
		for (int i = 0; i < PLANS.length; i++) {
			Object[] p = PLANS[i];
			ServicePurInfo s = new ServicePurInfo();
			s.iServiceID = (Integer) p[0];
			s.sServiceName = (String) p[1];
			s.sServiceType = (String) p[2];
			s.sServiceTime = (String) p[3];
			s.iDVRDays = (Integer) p[4];
			s.dPrice = (Double) p[5];
			s.sCurrency = "USD";
			s.sSavedclips = "unlimited";
			s.sProductId = "plan." + s.sServiceType + "." + s.sServiceTime;
			s.sProductKey = "";
			s.sCouponcode1 = "";
			s.sCouponcode2 = "";
			s.sOrderItem = "item" + s.iServiceID;
			s.iOrder = i;
			s.iStatus = 0;
			s.iType = 0;
			ret.servicePurList[i] = s;
		}
		ret.ret = ok();
		return ret;
	}

	/** Called as (token, did, user name, service id): 0 when the plan exists and the device is the account's. */
	@Implementation
	protected static int ServiceCheck(String token, String did, String username, int serviceId) {
		if (ownCamera(token, did, null) == null) {
			return fail(LeCam.LECAM_ERR_OTHERERROR, "no such device");
		}
		return plan(serviceId) != null ? ok() : fail(LeCam.LECAM_ERR_INVALIDARG, "no such service");
	}

	/** Called as (token, did, user name, service id, price, coupon, coupon): 0 when the price is the plan's. */
	@Implementation
	protected static int PriceCheck(String token, String did, String username, int serviceId, double price,
			String coupon1, String coupon2) {
		Object[] p = plan(serviceId);
		if (ownCamera(token, did, null) == null || p == null) {
			return fail(LeCam.LECAM_ERR_OTHERERROR, "no such device or service");
		}
		return Math.abs((Double) p[5] - price) < 0.005 ? ok() : fail(LeCam.LECAM_ERR_INVALIDARG, "price changed");
	}

	/** Never confirms a payment. */
	@Implementation
	protected static int AppPayCheck(String token, String did, String username, String txId, String price,
			int serviceId, String orderItem) {
		return fail(LeCam.LECAM_ERR_OTHERERROR, "payment not confirmed");
	}

	@Implementation
	protected static int TrialPurchase(String username, String token, String did, int deviceProperty) {
		return fail(LeCam.LECAM_ERR_OTHERERROR, "no trial");
	}

	@Implementation
	protected static int PaymentUpdate(String username, String token, String did, String deviceId) {
		return fail(LeCam.LECAM_ERR_OTHERERROR, "payment not confirmed");
	}

	// ---- helpers -------------------------------------------------------------------------------

	/** The cloud device id of a stand-in camera: "did" and its MAC in lower case. */
	public static String didOf(StubCamera cam) {
		return "did" + cam.mac.toLowerCase(Locale.US);
	}

	/** The DeviceInfo the plan server gives for a camera: unpaid, its comment carrying its features. */
	static DeviceInfo deviceInfo(StubCamera cam) {
		DeviceInfo d = new DeviceInfo();
		d.sDeviceID = cam.id;
		d.sDid = didOf(cam);
		d.sDeviceName = cam.getName();
		d.sDeviceTitle = cam.getName();
		d.sModelId = cam.id.length() >= 4 ? cam.id.substring(0, 4) : cam.id;
		// The camera's features and hardware id, in the bracket and single-quote form the app rewrites to JSON.
		d.sComment = "['FEATURE':" + cam.feature + ",'HWDID':'" + cam.id + "']";
		d.sCreateTime = "0";
		d.sDownloadServer = "";
		d.iStatus = 1;
		d.iDeviceStatus = 1;
		d.iServiceID = 0;
		d.sServiceName = "";
		d.sStartTime = "0";
		d.sEndTime = "0";
		d.sSysTime = Long.toString(System.currentTimeMillis() / 1000);
		d.iAutoPayment = 0;
		d.iDVRDays = 0;
		d.sTimeZone = cam.getTimezone();
		d.sProductKey = StubCameras.productKey();
		d.sThumbnailFileIdList = "";
		d.sThumbnailUrlList = "";
		d.sDeviceSource = "";
		d.sOnlineStatus = "";
		d.sHDVideo = "";
		d.sShareId = "";
		d.sUnifiedId = "";
		d.sVideoQuality = "";
		return d;
	}

	/** The account's camera named by did or device id, or null. */
	static StubCamera ownCamera(String token, String did, String deviceId) {
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		if (acc == null) {
			return null;
		}
		for (StubCamera cam : StubCameras.boundTo(acc.email)) {
			if ((did != null && did.equalsIgnoreCase(didOf(cam))) || (deviceId != null && deviceId.equalsIgnoreCase(cam.id))) {
				return cam;
			}
		}
		return null;
	}

	public static Object[] plan(int serviceId) {
		for (Object[] p : PLANS) {
			if ((Integer) p[0] == serviceId) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The value of "key=value" (or "key = value") in an INI-style file, or null. The P2P, UPNS and
	 * update stand-ins read cloud.ini through it as well.
	 */
	public static String readIni(String path, String key) {
		if (path == null || key == null) {
			return null;
		}
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					int eq = line.indexOf('=');
					if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
						return line.substring(eq + 1).trim();
					}
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			// no file: no value
		}
		return null;
	}

	private static int ok() {
		sLastError = "";
		return LeCam.LECAM_SUCCESS;
	}

	private static int fail(int code, String message) {
		sLastError = message;
		return code;
	}
}
