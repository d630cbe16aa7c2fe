/*
 * Static Java front for a native library. Most methods pass straight to native code, while Init
 * and the two list methods wrap native calls with Java logic. Init reads the server host from the
 * config file and resolves it to an IP address before native setup. GetCameraList and GetStoreList
 * fetch results in pages of 40. Each call returns a jniDataID, which is passed back as the cursor
 * for the next page, and the pages are merged into one array.
 */
package com.arcsoft.lecam;

import java.net.InetAddress;
import java.util.ArrayList;

public class CloseliSMB {
	/**
	 * Int result codes; Init and most of the int-returning calls hand back whatever the native
	 * side returns.
	 */
	public static final int CloseliSMB_SUCCESS = 0;
	public static final int CloseliSMB_ERR_NOTINIT = 1;
	public static final int CloseliSMB_ERR_INVALIDARG = 2;
	public static final int CloseliSMB_ERR_CURLFAILED = 3;
	public static final int CloseliSMB_ERR_HTTPNORETURN = 4;
	public static final int CloseliSMB_ERR_CURLTIMEOUT = 5;
	public static final int CloseliSMB_ERR_NOTCONNECT = 6;
	public static final int CloseliSMB_ERR_OTHERERROR = 11;
	
	// Define operation range code
	public static final int euRC_All = 1;
	public static final int euRC_Province = 2;
	public static final int euRC_City = 3;
	public static final int euRC_County = 4;
	public static final int euRC_Keyword = 5;
	public static final int euRC_UserId = 6;
	public static final int euRC_StoreId = 7;
	public static final int euRC_NotSetStore = 8;
	public static final int euRC_NoUserprivilege = 9;
	public static final int euRC_CloseliCameraId = 10;
	
	/**
	 * Reads the closeliSMB_server_ip value from the config and resolves it with InetAddress, which
	 * accepts a host name or a literal IP. If reading or resolving fails, the stack trace is
	 * printed and InitNative is still called, with a null server_ip.
	 */
	public static int Init(String confPath, int port, int cameraPort) {
		String server_ip = null;
		try {
			server_ip = InetAddress.getByName(AnalyzeConfFile(confPath, "closeliSMB_server_ip")).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return InitNative(confPath, port, cameraPort, server_ip);
	}
	private static native int InitNative(String confPath, int port, int cameraPort, String server_ip);
	public static native int Logout();
	public static native Ret_SMBLogin Login(String userName, String userToken, String token);
	private static native String AnalyzeConfFile(String confPath, String segment);
	public static native int UpdateAccountAndToken(String userName, String newToken);
	public static native int ChangePassword(String userName, String newPWD);
	public static native int FindPassword(String userName);
	public static native int GetDeviceCheckCode(String deviceID, String interfaceMode, String userName);
	public static native int VerifyDeviceCheckCode(String deviceID, String interfaceMode, String rcode);
	public static native int AddUserFollow(int rangeCode, int camID, String token);
	public static native int DeleteUserFollow(int rangeCode, int camID, String token);
	public static native int WhetherCameraFollowed(int rangeCode, int camID, int userID);
	public static native int AddUserPrivilege(int rangeCode, int camID, String token);
	public static native int DeleteUserPrivilege(int rangeCode, int camID, String token);
	public static native Ret_SMBGetCameraCount GetCameraCount(int userID, int countryID, int rangeCode);
	private static native Ret_SMBCameraList GetCameraListNative(int id, int showNum, int userID, int countryID, int rangeCode);
	/**
	 * The first call passes jniDataID -1. Each reply's jniDataID is passed back to fetch the next
	 * page of up to 40, for as long as that id is above zero and a page arrived. A negative first
	 * jniDataID, or a first reply that ends the loop at once, returns that first reply unchanged.
	 */
	public static Ret_SMBCameraList GetCameraList(int userID, int countryID, int rangeCode){
		int allCap = 40;
		int jniDataID = -1;
        Ret_SMBCameraList ret = GetCameraListNative(jniDataID, allCap, userID, countryID, rangeCode);
        if (ret.jniDataID >= 0){
        	ArrayList<SMBCameraInfo[]> caList = null;
        	int count = 0;
            while (ret.cameraInfoList != null && ret.jniDataID > 0){
                if (caList == null){
                	caList = new ArrayList<SMBCameraInfo[]>();
                	caList.add(ret.cameraInfoList);
                	// The first page is counted as a full allCap entries rather than by its actual
                	// length.
                	count = allCap;
                }
                // Each later page is kept if present, even on the reply that ends the loop with a
                // jniDataID of zero or less.
                ret = GetCameraListNative(ret.jniDataID, allCap, userID, countryID, rangeCode);
                if (ret.cameraInfoList != null){
                	caList.add(ret.cameraInfoList);
                	count += ret.cameraInfoList.length;
                }
            }
            if (caList != null){
            	SMBCameraInfo[] infos = new SMBCameraInfo[count];
            	SMBCameraInfo[] lists = null;
                for (int i=0; i < caList.size(); ++i){
                	lists = caList.get(i);
                	for (int j=0; j < lists.length; ++j){
                		// Page i goes to offset i*40, so the slots line up with count only when
                		// every page before the last holds exactly 40 entries. For example, pages
                		// of 40, 40 and 12 give a count of 92, and the last page fills slots 80 to
                		// 91.
                		infos[i * allCap + j] = lists[j];
                	}
                }
                // The merged array replaces the list on the final reply, so every other field of
                // ret comes from the last page call.
                ret.cameraInfoList = infos;
            }
        }
        return ret;
	}
	private static native Ret_GetStoreList GetStoreListNative(int dataID, int allCap, int countryID, int userID, int rangeCode);
	/**
	 * Same paging and merge as GetCameraList, over store pages of 40. The native call here takes
	 * countryID before userID.
	 */
	public static Ret_GetStoreList GetStoreList(int countryID, int userID, int rangeCode) {
		int allCap = 40;
		int jniDataID = -1;
        Ret_GetStoreList ret = GetStoreListNative(jniDataID, allCap, countryID, userID, rangeCode);
        if (ret.jniDataID >= 0){
        	ArrayList<StoreInfo[]> caList = null;
        	int count = 0;
            while (ret.storeList != null && ret.jniDataID > 0){
                if (caList == null){
                	caList = new ArrayList<StoreInfo[]>();
                	caList.add(ret.storeList);
                	count = allCap;
                }
                ret = GetStoreListNative(ret.jniDataID, allCap, countryID, userID, rangeCode);
                if (ret.storeList != null){
                	caList.add(ret.storeList);
                	count += ret.storeList.length;
                }
            }
            if (caList != null){
            	StoreInfo[] infos = new StoreInfo[count];
            	StoreInfo[] lists = null;
                for (int i=0; i < caList.size(); ++i){
                	lists = caList.get(i);
                	for (int j=0; j < lists.length; ++j){
                		infos[i * allCap + j] = lists[j];
                	}
                }
                ret.storeList = infos;
            }
        }
        return ret;
	}
	public static native Ret_AddressList GetProvinceList(int countryID, int rangeCode);
	public static native Ret_AddressList GetCityList(int countryID, int provinceID, int rangeCode);
	public static native Ret_AddressList GetCountyList(int countryID, int cityID, int rangeCode);
	public static native Ret_GetStoreList GetStoreInfo(int userID, int storeID, int rangeCode);
}
