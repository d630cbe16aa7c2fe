/*
 * Static Java front for a native cloud-service library: most methods pass straight to native code,
 * and a few wrap native calls with Java logic. Init resolves the purchase server host from the
 * config file before native setup. Login and AppLogin run a native login and then, under the class
 * lock, read the token and ids that the native side holds. The list wrappers fetch results in
 * pages and merge them into one array. They page either by feeding back a returned jniDataID
 * cursor or by calling again until a native done flag is set.
 */
package com.arcsoft.lecam;

import java.net.InetAddress;
import java.util.ArrayList;

public class LeCam {
	/**
	 * Int result codes from native calls; the Java wrappers below test results against
	 * LECAM_SUCCESS.
	 */
	public static final int LECAM_SUCCESS = 0;
	public static final int LECAM_ERR_NOTINIT = 1;
	public static final int LECAM_ERR_INVALIDARG = 2;
	public static final int LECAM_ERR_CURLFAILED = 3;
	public static final int LECAM_ERR_HTTPNORETURN = 4;
	public static final int LECAM_ERR_CURLTIMEOUT = 5;
	public static final int LECAM_ERR_NOTCONNECT = 6;
	public static final int LECAM_ERR_OTHERERROR = 11;
	// Define operation system code
	public static final int OS_Android = 2;
	public static final int OS_Android_NoGP = 8;
	public static final int OS_Android_CHN = 9;
	
	/**
	 * The Dev_ values reuse 1 to 3 for message directions and 1 to 6 for share or user scopes, so
	 * the same number means different things depending on which group a call expects.
	 */
	public static final int Dev_MsgSend = 1;
	public static final int Dev_MsgReceive = 2;
	public static final int Dev_MsgDuplex = 3;
	public static final int Dev_PublicShare = 1;
	public static final int Dev_PrivateShare_NoUser = 2;
	public static final int Dev_PubAndPriNoUser = 3;
	public static final int Dev_PrivateShare_User = 4;
	public static final int Dev_User = 5;
	public static final int Dev_All = 6;

	public static final int Subs_Default = 0;
	public static final int Subs_SetAll = 1;
	public static final int Subs_CancelAll = 2;
	
	/**
	 * Returns the native setup result. If reading or resolving lecam_purchase_server_ip fails, the
	 * stack trace is printed and InitNative gets a null server_ip.
	 */
	public static boolean Init(String confPath) {
		String server_ip = null;
		try {
			server_ip = InetAddress.getByName(AnalyzeConfFile(confPath, "lecam_purchase_server_ip")).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return InitNative(confPath, server_ip);
	}
	
	/**
	 * Synchronized on the class, so the token and unified id read right after LoginNative belong
	 * to this login and not to one started by another thread through these wrappers. Both fields
	 * are filled only on LECAM_SUCCESS and stay null otherwise.
	 */
	public synchronized static LoginRet Login(String username, String token) {
		LoginRet ret = new LoginRet();
		ret.ret = LoginNative(username, token);
		if (ret.ret == LECAM_SUCCESS) {
			ret.token = GetToken();
			ret.unifiedId = GetUnifiedId();
		}
		return ret;
	}
	
	/**
	 * Follows the same pattern as Login. The token is read only on success, but the did is read
	 * from native state even when the login fails.
	 */
	public synchronized static LoginRet AppLogin(String os, String systemVersionType, String clientVersion, String appName) {
		LoginRet ret = new LoginRet();
		ret.ret = AppLoginNative(os, systemVersionType, clientVersion, appName);
		if (ret.ret == LECAM_SUCCESS) {
			ret.token = AppGetToken();
		}
		ret.did = AppGetDid();
		return ret;
	}
	
	public static native int Logout(String username, String token);
	public static native int UpdatePassword(String username, String newPassword, String oldPassword, String sServerVersion, String sClientVersion);
	public static native String GetSDKVersion();
	public static native Ret_GetDeviceList GetDeviceList(String username, String token, String did);
	/**
	 * Works in two phases. First the device ids are uploaded with id -2, in chunks of at most 50,
	 * passing along the jniDataID each native call returns. Then results are fetched with id -1 in
	 * pages of 100, following the returned jniDataID as in the other list wrappers. A null didList
	 * skips both phases and returns null, and a failed upload call returns its reply at once.
	 */
	public static Ret_GetDeviceList BulkDeviceList(String username, String token, String[] didList){
		Ret_GetDeviceList ret = null;
		int allCap = 50;
		if (didList != null){
			int did_len = didList.length;
			int jniDataID;
			// For example, 120 ids go up as chunks of 50, 50 and 20, while exactly 100 ids go up
			// as 50 and 50, the second chunk through the remainder call.
			if (did_len > allCap){
				// Upload the device ids in batches of allCap, then the remainder
				int times = 0;
				int handle = 0;
				// The chain starts at -2, the same jniDataID that the single-call branch passes.
				jniDataID = -2;
				while (handle < did_len){
					String[] tmpList = new String[allCap];
					for(int j=0; j<allCap; ++j){
						tmpList[j] = didList[times*allCap + j];
					}
					// Each full chunk passes the jniDataID returned by the previous chunk call.
					ret = BulkDeviceListNative(-2, allCap, null, null, tmpList, jniDataID);
					jniDataID = ret.jniDataID;
					if (ret.ret != LECAM_SUCCESS){
						return ret;
					}
					handle += allCap;
					times++;
					// The loop continues only while more than a full chunk remains; otherwise the
					// rest, which may be a full 50, is sent below and the loop ends.
					if (did_len - handle > allCap){
						continue;
					}
					tmpList = new String[did_len - handle];
					for(int i=0; i<did_len - handle; ++i){
						tmpList[i] = didList[times*allCap + i];
					}
					BulkDeviceListNative(-2, did_len - handle, null, null, tmpList, jniDataID);
					break;
				}
			}
			else{
				// Up to 50 ids go in a single upload call.
				ret = BulkDeviceListNative(-2, did_len, null, null, didList, -2);
				jniDataID = ret.jniDataID;
				if (ret.ret != LECAM_SUCCESS){
					return ret;
				}
			}

			// The fetch phase starts with id -1 and the jniDataID left by the upload phase, and
			// reads pages of 100.
			allCap = 100;
	        ret = BulkDeviceListNative(-1, allCap, username, token, null, jniDataID);
	        if (ret.jniDataID >= 0){
	        	ArrayList<DeviceInfo[]> caList = null;
	        	int count = 0;
	            while (ret.deviceList != null && ret.jniDataID > 0){
	                if (caList == null){
	                	caList = new ArrayList<DeviceInfo[]>();
	                	caList.add(ret.deviceList);
	                	count = allCap;
	                }
	                ret = BulkDeviceListNative(ret.jniDataID, allCap, username, token, null, jniDataID);
	                if (ret.deviceList != null){
	                	caList.add(ret.deviceList);
	                	count += ret.deviceList.length;
	                }
	            }
	            if (caList != null){
	            	DeviceInfo[] infos = new DeviceInfo[count];
	            	DeviceInfo[] lists = null;
	                // Pages are merged at offsets of i*100, so every page before the last must be
	                // full; pages of 100 and 30 give a count of 130.
	                for (int i=0; i<caList.size(); ++i){
	                	lists = caList.get(i);
	                	for (int j=0; j<lists.length; ++j){
	                		infos[i*allCap + j] = lists[j];
	                	}
	                }
	                ret.deviceList = infos;
	            }
	        }
		}
        return ret;
	}
	public static native int ForgetPassword(String username, String sServerVersion, String sClientVersion);
	public static native int DeviceUpdate(String username, String token, String did, String deviceId, String deviceName);
	public static native int DeviceUnregistration(String username, String token, String did, String deviceId);
	public static native int SetLanguageService(String username, String token, String did);
	public static native int ServiceCheck(String username, String token, String did, int serviceID);
	
	public static native int TrialPurchase(String username, String token, String did, int iDeviceProperty);
	/**
	 * Calls the native list for up to 100 entries at a time until GetServiceListStartDone reports
	 * done or a call returns null, then merges the pages. Synchronized because the done flag and
	 * the result code are read through parameterless native calls that share state across calls.
	 * Returns an empty array when nothing came back but GetServiceListStartRet is LECAM_SUCCESS,
	 * and null when nothing came back on failure.
	 */
	public static synchronized ServiceInfo[] GetServiceList(String username, int iDeviceProperty){	
		ServiceInfo[] infos = GetServiceListNative(100, username, iDeviceProperty);
		ArrayList<ServiceInfo[]> caList = null;
    	int count = 0;
		while (infos != null && !GetServiceListStartDone()){
			if (caList == null){
	        	caList = new ArrayList<ServiceInfo[]>();
	        	caList.add(infos);
	        	// The first page counts as 100 whatever its length, so slots i*100+j line up only
	        	// when every page before the last is full.
	        	count = 100;
	        }
			infos = GetServiceListNative(100, username, iDeviceProperty);
			if (infos != null){
            	caList.add(infos);
            	count += infos.length;
            }
		}
        if (caList != null){
        	infos = new ServiceInfo[count];
        	ServiceInfo[] lists = null;
            for (int i=0; i < caList.size(); ++i){
            	lists = caList.get(i);
            	for (int j=0; j < lists.length; ++j){
            		infos[i * 100 + j] = lists[j];
            	}
            }
        }
        if (infos == null && GetServiceListStartRet() == LECAM_SUCCESS){
        	infos = new ServiceInfo[0];
        }
        return infos;
	}
	private static native ServiceInfo[] GetServiceListNative(int infoSize, String appType, int iDeviceProperty);
	private native static boolean GetServiceListStartDone();
	private native static int GetServiceListStartRet();
	public static native int PriceCheck(String username, String token, String did, int payment, double serviceFees, String currency, String sComment);
	public static native int AppPayCheck(String sCountryCode, String sUsername, String sToken, String cgi_head, String sComment, int iServiceID, String sDeviceID);

	public static native int PaymentUpdate(String username, String token, String did, String deviceID);
	private native static InvoiceInfo[] GetInvoiceListNative(int infoSize, String username, String appType, String productKey, String did);
	private native static boolean GetInvoiceListStartDone();
	private native static int GetInvoiceListStartRet();
	/**
	 * Same loop as GetServiceList, over invoice pages of 100. GetInvoiceListStartDone ends the
	 * loop, and GetInvoiceListStartRet decides between an empty array and null.
	 */
	public synchronized static InvoiceInfo[] GetInvoiceList(String username, String appType, String productKey, String did){
		InvoiceInfo[] infos = GetInvoiceListNative(100, username, appType, productKey, did);
		ArrayList<InvoiceInfo[]> caList = null;
    	int count = 0;
		while (infos != null && !GetInvoiceListStartDone()){
			if (caList == null){
	        	caList = new ArrayList<InvoiceInfo[]>();
	        	caList.add(infos);
	        	count = 100;
	        }
			infos = GetInvoiceListNative(100, username, appType, productKey, did);
			if (infos != null){
            	caList.add(infos);
            	count += infos.length;
            }
		}
        if (caList != null){
        	infos = new InvoiceInfo[count];
        	InvoiceInfo[] lists = null;
            for (int i=0; i < caList.size(); ++i){
            	lists = caList.get(i);
            	for (int j=0; j < lists.length; ++j){
            		infos[i * 100 + j] = lists[j];
            	}
            }
        }
        if (infos == null && GetInvoiceListStartRet() == LECAM_SUCCESS){//Get Product Key list is done while there is no Product Key
        	infos = new InvoiceInfo[0];
        }
        return infos;
	}
	
	public static native Ret_GetServicePurList GetServicePurchaseList(String username, String appType, String productKey);
	
	public static native Ret_ShareDevice DevicePublicShare(String deviceID);
	public static native Ret_ShareDevice DevicePrivateShare(String toUserName, String deviceID, String userToken);
	public static native Ret_ShareDevice DevicePrivateShareAll(String token, String did);
	public static native int DeviceShareCancel(String did, String deviceID, String userName, int shareID);
	public static native int ChangeEmail(String username, String newEmail, String oldEmail, String token);
	/**
	 * Fetches public shared devices 100 per call, starting from jniDataID -1. Each returned
	 * jniDataID is passed back while it is above zero and a page arrived, and the pages are then
	 * merged at offsets of i*100. A negative first jniDataID returns the first reply as it is.
	 */
	public static Ret_ShareDevice GetPublicShareDevices(){
		int allCap = 100;
		int jniDataID = -1;
        Ret_ShareDevice ret = GetPublicShareDevicesNative(jniDataID, allCap);
        if (ret.jniDataID >= 0){
        	ArrayList<ShareDeviceInfo[]> caList = null;
        	int count = 0;
            while (ret.shareDevices != null && ret.jniDataID > 0){
                if (caList == null){
                	caList = new ArrayList<ShareDeviceInfo[]>();
                	caList.add(ret.shareDevices);
                	count = allCap;
                }
                ret = GetPublicShareDevicesNative(ret.jniDataID, allCap);
                if (ret.shareDevices != null){
                	caList.add(ret.shareDevices);
                	count += ret.shareDevices.length;
                }
            }
            if (caList != null){
            	ShareDeviceInfo[] infos = new ShareDeviceInfo[count];
            	ShareDeviceInfo[] lists = null;
                for (int i=0; i < caList.size(); ++i){
                	lists = caList.get(i);
                	for (int j=0; j < lists.length; ++j){
                		infos[i * allCap + j] = lists[j];
                	}
                }
                ret.shareDevices = infos;
            }
        }
        return ret;
	}
	public static native Ret_PrivateShareList GetPrivateShareList(String did, String deviceID);
	public static native DeviceCheckRet DeviceCheck(String deviceID, String sComment);
	public static native Ret_GetRelayIPList GetRelayIPList(String userName, String deviceID);
	public static native void SetLogFilePath(String filePath);
	public static native void SetLogLevel(int logLevel);
	
	//qihoo 
	public static native Ret_QihooPayInfo QihooPayInfo(String appType, String username, int serviceID, String orderno);
	public static native int QihooPayNotice(String username, String appType, int serviceID, String orderno);
	
	public static native int UpdateFullRelayIP(String username, String token, String sDeviceID, String sRelayName, String sRelayCam);
	/**
	 * These read native state left by LoginNative and are called only from the synchronized Login.
	 */
	private native static String GetToken();
	private native static String GetUnifiedId();
	private native static boolean InitNative(String confPath, String server_ip);
	private native static int LoginNative(String username, String token);
	private native static int AppLoginNative(String os, String systemVersionType, String clientVersion, String appName);
	/**
	 * Read after AppLoginNative, inside the synchronized AppLogin.
	 */
	private native static String AppGetToken();
	private native static String AppGetDid();
	
	private native static Ret_GetDeviceList BulkDeviceListNative(int id, int shownum, String username, String token, String[] didList, int jniDataId);
	private native static Ret_ShareDevice GetPublicShareDevicesNative(int id, int showNum);
	public native static void SetCurlTimeout(int ms);
	public native static String GetLastErrorString();
	private native static String AnalyzeConfFile(String confPath, String segment);

	
}
