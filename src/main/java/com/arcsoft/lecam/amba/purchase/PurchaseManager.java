/*
 * Static facade over the native LeCam SDK for account, device, cloud-setting and purchase calls.
 * The static initializer loads the native libraries and runs init(), which sets isInited from
 * LeCam.Init on the cloud.ini config file. Most public methods call init() again when the flag is
 * false. They then forward to Setting or LeCam with ASCManager.token and, where needed,
 * ASCManager.userName, and log or map the native result. Server lists are cached in static fields:
 * mServiceInfos, mPurchaseInfos and the curDvrPlans device map. The check* methods only search
 * these caches, while the get* methods reload them from the server on a miss or on request. Only
 * the two device-list methods are synchronized; the other static state is shared without locking.
 */
package com.arcsoft.lecam.amba.purchase;

import android.content.Context;
import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.LeCam;
import com.arcsoft.lecam.PhoneInfo;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.Ret_GetDeviceList;
import com.arcsoft.lecam.Ret_GetServicePurList;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.Setting;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap.Builder;

import java.util.ArrayList;

/**
 * Has only static members; callers never create an instance and all state lives in the static
 * fields below.
 */
public class PurchaseManager {

	private static final String TAG = "PurchaseManager";
	
	public static final double MAX_PRICE = 200;
	/**
	 * Month counts for the monthly and yearly plan lengths, stored as strings.
	 */
	public static final String PURCHASE_MONTH_MCOUNT = "1";
	public static final String PURCHASE_YEAR_MCOUNT = "12";
	public static final String PURCHASE_SUBTYPE_MONTH = "monthly";
	public static final String PURCHASE_SUBTYPE_YEAR = "year";
	public static final String PURCHASE_TYPE_FREE = "trial";
	
	public final static int PURCHASE_EXPIRED = 0;
	public final static int DVR_PLAN_TYPE_FREE = 1;  // free
	public static final String PURCHASE_TYPE_STD = "standard";
    public static final String PURCHASE_TYPE_PRE = "premium";

    public static final int PURCHASE_TYPE_WEBPAGE = 8192;
    public static final int PURCHASE_TYPE_IN_APP = 8193;
    public static final String BILLING_PENDING_AT_LECAM_SERVER = "pending";

    /**
     * Serves as the weighted capacity of curDvrPlans. With the library's default weigher each
     * entry weighs 1, so the map holds at most 1000 devices and evicts the least recently used
     * entry beyond that.
     */
    public static final int MAX_CAMERAR = 1000;
    public static final int TRY_COUNT = 3;
	/**
	 * Read once when the class loads, from the OEM configuration in AppSetting.
	 */
	public static final String base64EncodedPublicKey = AppSetting.oem.getBase64Encoded();

	/**
	 * Config path handed to LeCam.Init; it uses the same file name as INI_FILE_NAME, inside the
	 * app files directory.
	 */
	private final static String configFilePath = AppSetting.AppFilesDir+"cloud.ini";
	/**
	 * Written by init() and setInited(). Wrappers test it before every native call and retry
	 * init() while it is false, so a failed init is retried on each later call.
	 */
	private static boolean isInited = false;
	
	/**
	 * Holds the most recently started plans query; keeping the reference lets the next start or a
	 * cancel stop it first.
	 */
	private static DVRPlansQueryTask mQueryTask;
	/**
	 * Service list cache: null means it was never loaded, and an empty array means it was loaded
	 * but the server returned nothing.
	 */
	private static ServiceInfo[] mServiceInfos;
	/**
	 * Purchase list cache, keeping only entries that match this app's product key; null until
	 * getPurchaseInfoList first runs.
	 */
	private static ServicePurInfo[] mPurchaseInfos;
	// devices of the current account, keyed by device id
    public static ConcurrentLinkedHashMap<String, DeviceInfo> curDvrPlans = new Builder<String, DeviceInfo>()
            .maximumWeightedCapacity(MAX_CAMERAR).build();
	
	public static final String INI_FILE_NAME = "cloud.ini";

	static {
		// The support libraries are loaded before LeCam, and init() runs last because it calls
		// into the native LeCam code.
		SystemUtils.loadLibrary("stlport_shared");
		SystemUtils.loadLibrary("p2pcrypto");
		SystemUtils.loadLibrary("p2pssl");
		SystemUtils.loadLibrary("LeCam");
		// Initializes at class load so the flag is normally true before the first wrapper call; if
		// this fails, the wrappers retry lazily.
		init();
	}

	/**
	 * Fetches the device's whole cloud profile, passing sDeviceID and then sDid with the session
	 * token. Returns null when init fails or the SDK returns no profile.
	 */
	public static Profile GetCurrentSetting(DeviceInfo deviceInfo) {
	    if (!isInited) {
	        init();
	    }
	    Profile ret = null;
        if (isInited) {
            ret = Setting.GetCurrentSetting(deviceInfo.sDeviceID, deviceInfo.sDid, ASCManager.token);
            if (ret != null) {
                Log.i(TAG, "GetCurrentSetting return profile : "+ret.toString());
            } else {
                Log.i(TAG, "GetCurrentSetting return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	/**
	 * Forwards its arguments in the order given, so the first one goes where the DeviceInfo
	 * overload puts sDeviceID.
	 */
	public static Profile GetCurrentSetting(String did,String deviceId) {
        if (!isInited) {
            init();
        }
        Profile ret = null;
        if (isInited) {
            ret = Setting.GetCurrentSetting(did,deviceId, ASCManager.token);
            if (ret != null) {
                Log.i(TAG, "GetCurrentSetting return profile : "+ret.toString());
            } else {
                Log.i(TAG, "GetCurrentSetting return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
    }
	
	/**
	 * Reads only the setting nodes listed in paths rather than the whole profile. Returns null on
	 * failure, as GetCurrentSetting does.
	 */
	public static Profile GetSettingByPaths(DeviceInfo deviceInfo, final int[] paths){
	    if (!isInited) {
            init();
        }
        Profile ret = null;
        if (isInited) {
            ret = Setting.GetSettingByPaths(deviceInfo.sDeviceID, deviceInfo.sDid, ASCManager.token, paths);
            if (ret != null) {
                Log.i(TAG, "GetSettingByPaths return profile : "+ret.toString());
            } else {
                Log.i(TAG, "GetSettingByPaths return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	public static Profile GetSettingByPaths(String did, String deviceId, final int[] paths){
        if (!isInited) {
            init();
        }
        Profile ret = null;
        if (isInited) {
            ret = Setting.GetSettingByPaths(did,deviceId, ASCManager.token, paths);
            if (ret != null) {
                Log.i(TAG, "GetSettingByPaths return profile : "+ret.toString());
            } else {
                Log.i(TAG, "GetSettingByPaths return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
    }
	
	/**
	 * Asks the SDK to build a starting profile for the device. It uses the OEM product key, the
	 * device model id and the given default language.
	 */
	public static Profile InitProfile(DeviceInfo deviceInfo, String defaultLanguage) {
	    if (!isInited) {
            init();
        }
        Profile ret = null;
        if (isInited) {
            ret = Setting.InitProfile(AppSetting.oem.getProductKey(), deviceInfo.sModelId, deviceInfo.sDeviceID, deviceInfo.sDid, ASCManager.token, defaultLanguage);
            if (ret != null) {
                Log.i(TAG, "InitProfile return profile : "+ret.toString());
            } else {
                Log.i(TAG, "InitProfile return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	/**
	 * Same as the DeviceInfo overload, with the model, device id and did passed in separately.
	 */
	public static Profile InitProfile(String modelId, String deviceId, String did, String defaultLanguage) {
        if (!isInited) {
            init();
        }
        Profile ret = null;
        if (isInited) {
            ret = Setting.InitProfile(AppSetting.oem.getProductKey(), modelId, deviceId, did, ASCManager.token, defaultLanguage);
            if (ret != null) {
                Log.i(TAG, "InitProfile return profile : "+ret.toString());
            } else {
                Log.i(TAG, "InitProfile return profile : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
    }
	
	/**
	 * Loads the phone entries stored for the account. Returns null when init fails or the server
	 * has none.
	 */
	public static PhoneInfo[] QueryUserSettings(String userName){
	    if (!isInited) {
            init();
        }
	    PhoneInfo[] ret = null;
        if (isInited) {
            ret = Setting.QueryUserSettings(ASCManager.token, userName);
            if (ret != null) {
                Log.i(TAG, "QueryUserSettings return phoneInfos : "+ret.toString());
            } else {
                Log.i(TAG, "QueryUserSettings return phoneInfos : null");
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	/**
	 * The native call returns an int status. Only 0 becomes true; any other code, or a failed
	 * init, gives false.
	 */
	public static boolean SaveCurrentSetting(DeviceInfo deviceInfo, Profile profile){
	    if (!isInited) {
            init();
        }
	    boolean ret = false;
        if (isInited) {
            int result = Setting.SaveCurrentSetting(deviceInfo.sDeviceID, deviceInfo.sDid, ASCManager.token, profile);
            Log.i(TAG, "SaveCurrentSetting result : "+result);
            if (result == 0) {
                ret = true;
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	
	public static boolean SaveCurrentSetting(String uid,String did, Profile profile){
	    if (!isInited) {
            init();
        }
	    boolean ret = false;
        if (isInited) {
            int result = Setting.SaveCurrentSetting(uid,did, ASCManager.token, profile);
            Log.i(TAG, "SaveCurrentSetting result : "+result);
            if (result == 0) {
                ret = true;
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	public static boolean SaveSettingByPaths(DeviceInfo deviceInfo, Profile profile, final int[] paths){
	    if (!isInited) {
            init();
        }
	    boolean ret = false;
        if (isInited) {
            // The native call takes paths before profile, the reverse of this method's parameter
            // order.
            int result = Setting.SaveSettingByPaths(deviceInfo.sDeviceID, deviceInfo.sDid, ASCManager.token, paths, profile);
            // getLastError is called after the save so the log line carries the SDK's message for
            // this result.
            Log.i(TAG, "SaveSettingByPaths result : "+result +" error string : "+PurchaseManager.getLastError());
            if (result == 0) {
                ret = true;
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	
	
	/**
	 * String-id variant; uid and deviceId are forwarded as the first two native arguments, in that
	 * order.
	 */
	public static boolean SaveSettingByPaths(String uid, String deviceId, Profile profile, final int[] paths){
        if (!isInited) {
            init();
        }
        boolean ret = false;
        if (isInited) {
            int result = Setting.SaveSettingByPaths(uid,deviceId, ASCManager.token, paths, profile);
            Log.i(TAG, "SaveSettingByPaths result : "+result +" error string : "+PurchaseManager.getLastError());
            if (result == 0) {
                ret = true;
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
    }
	
	
	
	/**
	 * Writes the account's phone entries back. Status 0 means success, as for the other save
	 * wrappers.
	 */
	public static boolean SaveUserSettings(String userName,PhoneInfo[] phoneInfos){
	    if (!isInited) {
            init();
        }
	    boolean ret = false;
        if (isInited) {
            int result = Setting.SaveUserSettings(ASCManager.token, userName,phoneInfos);
            Log.i(TAG, "SaveSettingByPaths result : "+result);
            if (result == 0) {
                ret = true;
            }
        }else {
            Log.e(TAG, "LeCam have not been inited");
        }
        return ret;
	}
	

	/**
	 * Cancels the running plans query, allowing it to be interrupted, and clears the reference so
	 * a later load starts a new task.
	 */
	public static void canceLoadDVRPlans() {
		if (mQueryTask != null) {
			mQueryTask.cancel(true);
			mQueryTask = null;
		}
	}

	/**
	 * Linear search of the cached services that returns the first entry with a matching id. It
	 * never contacts the server and returns null when the cache is unloaded or the id is absent.
	 */
	public static ServiceInfo checkServiceInfo(int serviceId) {
		if (mServiceInfos != null) {
			for (ServiceInfo info : mServiceInfos) {
				if (info.iServiceID == serviceId) {
					return info;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Same cache-only lookup over purchase entries, keyed by service id.
	 */
	public static ServicePurInfo checkServicePurInfo(int serviceId) {
		if (mPurchaseInfos != null) {
			for (ServicePurInfo info : mPurchaseInfos) {
				if (info.iServiceID == serviceId) {
					return info;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Matches the product id exactly (case-sensitive) against the cached purchase entries.
	 */
	private static ServicePurInfo checkServicePurInfo(String productId) {
		if (mPurchaseInfos != null) {
			for (ServicePurInfo info : mPurchaseInfos) {
				if (info.sProductId.equals(productId)) {
					return info;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Returns the native status, or -1 when init fails. The two StatisticUtils timestamps bracket
	 * only the network request so its duration can be measured.
	 */
	public static int forgotPassword(String userName) {
		Log.i(TAG, "forgotPassword enter: " + userName);
		if (!isInited) {
			init();
		}
		int ret = -1;
		if (isInited) {
			LeCam.SetCurlTimeout(30);
			Log.i(TAG, "ForgetPassword: " + userName);
			StatisticUtils.setTime(OperationType.ForgetPassword, OperationStep.Step1);
			ret = LeCam.ForgetPassword(userName, PurchaseHelper.getLangCode(true),AppSetting.oem.getProductKey());
			StatisticUtils.setTime(OperationType.ForgetPassword, OperationStep.Step2);
			Log.i(TAG, "ForgetPassword end, result: " + ret);
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		return ret;
	}
	
	/**
	 * Shares the class lock with getDeviceInfoList, which it calls while holding that lock. The
	 * map is keyed by device id, so a did lookup scans all values and compares case-insensitively.
	 * For example, "ABC-1" matches a stored "abc-1". Returns null if the list is unavailable or
	 * nothing matches.
	 */
	public static synchronized DeviceInfo getDeviceInfoByDid(String did, boolean needRefresh) {
	    Log.i(TAG, String.format("getDeviceInfoById enter: did=[%s], refresh=[%s]", did, needRefresh));
	    DeviceInfo ret = null;
	    ConcurrentLinkedHashMap<String, DeviceInfo> list = getDeviceInfoList(needRefresh);
	    if (list != null) {
	        for (DeviceInfo deviceInfo : list.values()) {
	            if (deviceInfo.sDid.equalsIgnoreCase(did)) {
	                ret = deviceInfo;
	                Log.i(TAG, String.format("getDeviceInfoByDid success: did=[%s]", did));

	                break;
	            }
	        }
	        if (ret == null) {
	            Log.e(TAG, String.format("getDeviceInfoByDid failed: did=[%s]", did));
	        }
	    } else {
	    	Log.e(TAG, String.format("getDeviceInfoByDid failed: did=[%s]", did));
	    }
	    
	    return ret;
	}

	/**
	 * With forceRefresh it downloads the account's devices and rebuilds curDvrPlans; without it,
	 * the current map is returned as is, possibly empty. The live shared map is returned, not a
	 * copy, so callers see later refreshes and removals. Returns null when init fails or the
	 * server list is null.
	 */
	public static synchronized ConcurrentLinkedHashMap<String, DeviceInfo> getDeviceInfoList(boolean forceRefresh) {
	    Log.i(TAG, "getDeviceInfoList enter, refresh=" + forceRefresh);
	    if (!isInited) {
	        init();
	    }
	    ConcurrentLinkedHashMap<String, DeviceInfo> ret = null;
	    if (isInited) {
	        if (forceRefresh) {
	            LeCam.SetCurlTimeout(30);
	            Log.i(TAG,
	                    String.format("getDeviceInfoList: %s, %s", new Object[] { "",
	                            ASCManager.userName }));
	            // Passes the session token, an empty second argument and the current user name.
	            Ret_GetDeviceList list = LeCam.GetDeviceList(ASCManager.token, "", ASCManager.userName);
	            // Returns before clear(), so a failed download leaves the previously loaded
	            // devices in the map.
	            if (list.deviceList == null) {
	                Log.e(TAG, "getDeviceInfoList return null");
	                return null;
	            }
	            curDvrPlans.clear();
	            for (DeviceInfo deviceInfo : list.deviceList) {
	                Log.i(TAG, "getDeviceInfoList camera list sort : " + deviceInfo.sDeviceName + "Camera did:"
	                        + deviceInfo.sDid);
	                // keep only devices without a product key or with this app's product key
	                if (TextUtils.isEmpty(deviceInfo.sProductKey) ||
	                        deviceInfo.sProductKey.equalsIgnoreCase(AppSetting.oem.getProductKey())) {
	                    // Keyed by sDeviceID; if two devices share an id, the later one replaces
	                    // the earlier. For example, server keys "", "K" (equal to the OEM key) and
	                    // "X" keep the first two and drop "X".
	                    curDvrPlans.put(deviceInfo.sDeviceID, deviceInfo);
	                } else {
	                    Log.i(TAG, "do not matched key: " + deviceInfo.sProductKey);
	                }
	            }
	        } else {
	            Log.i(TAG, "Do not need refresh plan list, just return the old data");
	        }
	        Log.i(TAG, "getDeviceInfoList end, size: " + (curDvrPlans != null ? curDvrPlans.size() : 0));
	        ret = curDvrPlans;
	    } else {
	        Log.e(TAG, "LeCam have not been inited");
	    }
	    return ret;
	}

	/**
	 * Returns "" when init fails; otherwise the SDK's error text for the latest native call.
	 */
	public static String getLastError(){
	    if (!isInited) {
	        init();
	    }
	    String ret = "";
	    if (isInited) {
	        LeCam.SetCurlTimeout(30);
	        ret = LeCam.GetLastErrorString();
	    }
	    return ret;
	}
	
	/**
	 * Tries the cache first, and that cache is not tied to a device. A hit loaded for another did
	 * is returned without contacting the server. Only on a miss does it force a reload for did and
	 * search again.
	 */
	public static ServicePurInfo getPurchaseInfo(String did, int serviceId) {
		Log.i(TAG, String.format("getPurchaseInfo enter: %s, %s", did, serviceId));
		ServicePurInfo ret = checkServicePurInfo(serviceId);
		if (ret == null) {
			if (!isInited) {
				init();
			}
			if (isInited) {
				getPurchaseInfoList(did, true);
				ret = checkServicePurInfo(serviceId);
			} else {
				Log.e(TAG, "LeCam have not been inited");
			}
			Log.i(TAG, "getPurchaseInfo end: " + (ret == null ? false : true));
		}
		return ret;
	}

	/**
	 * Same cache-first flow, keyed by product id instead of service id.
	 */
	public static ServicePurInfo getPurchaseInfo(String did, String productId) {
		Log.i(TAG, String.format("getPurchaseInfo enter: %s, %s", did, productId));
		ServicePurInfo ret = checkServicePurInfo(productId);
		if (ret == null) {
			if (!isInited) {
				init();
			}
			if (isInited) {
				getPurchaseInfoList(did, true);
				ret = checkServicePurInfo(productId);
			} else {
				Log.e(TAG, "LeCam have not been inited");
			}
			Log.i(TAG, "getPurchaseInfo end: " + (ret == null ? false : true));
		}
		return ret;
	}

	/**
	 * Reloads when the cache is null or needRefresh is true, and keeps entries whose product key
	 * is empty or equals the OEM key ignoring case. For example, three server entries with one
	 * foreign key leave two. A null server list replaces the cache with an empty array. When init
	 * fails, the previous cache (possibly null) is returned.
	 */
	public static ServicePurInfo[] getPurchaseInfoList(String did, boolean needRefresh) {
	    Log.i(TAG, String.format("getPurchaseInfoList enter: %s, %s", did, needRefresh));
		if (!isInited) {
			init();
		}
		if (isInited) {
			if (mPurchaseInfos == null || needRefresh == true) {
				LeCam.SetCurlTimeout(30);
				Log.i(TAG,
						String.format("getPurchaseInfoList: %s, %s", new Object[] { did,
								ASCManager.userName }));
				Ret_GetServicePurList list = LeCam.GetServicePurchaseList(ASCManager.token, did, ASCManager.userName);
				ArrayList<ServicePurInfo> filteredPurchaseList = new ArrayList<ServicePurInfo>();
				if (list.servicePurList != null) {
					for (ServicePurInfo purInfo : list.servicePurList) {
						if (TextUtils.isEmpty(purInfo.sProductKey) ||
								purInfo.sProductKey.equalsIgnoreCase(AppSetting.oem.getProductKey())) {
							filteredPurchaseList.add(purInfo);
						} else {
							Log.i(TAG, "do not matched key: " + purInfo.sProductKey);
						}
					}
				} else {
					Log.e(TAG, "GetServicePurhcaseList return null");
				}
				// The array is sized exactly, so toArray fills it in place instead of allocating a
				// new one.
				mPurchaseInfos = new ServicePurInfo[filteredPurchaseList.size()];
				filteredPurchaseList.toArray(mPurchaseInfos);
			} else {
				Log.i(TAG, "Do not need to refresh data");
			}
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		Log.i(TAG, "getPurchaseInfoList end, size: " + (mPurchaseInfos != null ? mPurchaseInfos.length : 0));
		return mPurchaseInfos;
	}

	/**
	 * Calls the native version query even if init() just failed.
	 */
	public static String getSdkVersion() {
		if (!isInited) {
			init();
		}
		String ret = LeCam.GetSDKVersion();
		Log.i(TAG, "Purchase version: " + ret);
		return ret;
	}

	/**
	 * On a cache miss it asks the server for that id and picks the matching entry. The result is
	 * not stored in mServiceInfos, so every later miss queries the server again.
	 */
	public static ServiceInfo getServiceInfo(int serviceId) {
		Log.i(TAG, "getServiceInfo enter: " + serviceId);
		ServiceInfo ret = checkServiceInfo(serviceId);
		if (ret == null) {
			if (!isInited) {
				init();
			}
			if (isInited) {
				LeCam.SetCurlTimeout(30);
				Log.i(TAG, String.format("getServiceInfo: %s", new Object[] { serviceId }));
				ServiceInfo[] list = LeCam.GetServiceList(ASCManager.token, serviceId);
				if (list != null) {
					for (ServiceInfo info : list) {
						if (info.iServiceID == serviceId) {
							Log.i(TAG, "service info found");
							ret = info;
							break;
						}
						Log.d(TAG, "service id do not matched: " + info.iServiceID);
					}
				} else {
					Log.e(TAG, "GetServiceList return null");
				}
			} else {
				Log.e(TAG, "LeCam have not been inited");
			}
			if (ret == null) {
				Log.e(TAG, "getServiceInfo failed");
			}
		}
		return ret;
	}

	/**
	 * Reloads when the cache is null or needRefresh is true. Unlike the purchase list, every
	 * returned service is kept without checking the product key. A null server result becomes an
	 * empty array.
	 */
	public static ServiceInfo[] getServiceInfoList(boolean needRefresh) {
		Log.i(TAG, String.format("getServiceInfoList enter: %s", needRefresh));
		if (!isInited) {
			init();
		}
		if (isInited) {
			if (mServiceInfos == null || needRefresh == true) {
				LeCam.SetCurlTimeout(30);
				Log.i(TAG, String.format("getServiceInfoList: %s", new Object[] {
						ASCManager.userName }));
				// Requests the list with a service id of 0.
				ServiceInfo newList[] = LeCam.GetServiceList(ASCManager.token, 0);
				ArrayList<ServiceInfo> list = new ArrayList<ServiceInfo>();
				if (newList != null) {
					for (ServiceInfo info : newList) {
						list.add(info);
					}
				} else {
					Log.e(TAG, "getServiceInfoList return null");
				}

				mServiceInfos = new ServiceInfo[list.size()];
			    list.toArray(mServiceInfos);
			} else {
				Log.i(TAG, "Do not need to refresh data");
			}

		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		Log.i(TAG, "getPurchaseInfoList end, size: " + (mServiceInfos != null ? mServiceInfos.length : 0));
		return mServiceInfos;
	}

	/**
	 * Runs the native init each time it is called and overwrites the flag. A failed retry
	 * therefore marks the SDK uninitialized even after an earlier success.
	 */
	public static boolean init() {
		isInited = LeCam.Init(configFilePath);
		if (isInited) {
			LeCam.SetCurlTimeout(30);
		}
		return isInited;
	}
	
	public static boolean isInited() {
	    return isInited;
	}

	/**
	 * Cancels any earlier query before starting the new one, so at most one task is referenced by
	 * mQueryTask.
	 */
	public static void loadDVRPlansInfoTask() {
		if (mQueryTask != null) {
			mQueryTask.cancel(true);
			mQueryTask = null;
		}
		mQueryTask = new DVRPlansQueryTask(null);
		mQueryTask.execute(new Void[0]);
	}

	/**
	 * Sends the service id, price and both coupon codes for server validation. Returns the native
	 * status, or -1 when init fails. servicePurInfo must be non-null because its fields are read
	 * for the log.
	 */
	public static int priceCheck(String sDid, ServicePurInfo servicePurInfo) {
		Log.i(TAG, String.format("priceCheck enter: %s", sDid));
		if (!isInited) {
			init();
		}
		int ret = -1;
		if (isInited) {
			LeCam.SetCurlTimeout(30);
			Log.i(TAG, String.format("PriceCheck: %s, %s, %s, %s, %s, %s", new Object[] {
					sDid, ASCManager.userName,
					servicePurInfo.iServiceID, servicePurInfo.dPrice, servicePurInfo.sCouponcode1,
					servicePurInfo.sCouponcode2 }));
			ret = LeCam.PriceCheck(ASCManager.token, sDid, ASCManager.userName, servicePurInfo.iServiceID,
					servicePurInfo.dPrice, servicePurInfo.sCouponcode1, servicePurInfo.sCouponcode2);
			Log.i(TAG, "priceCheck end, result: " + ret);
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		return ret;
	}

	/**
	 * Empty input is ignored. The map is keyed by sDeviceID, so an entry is removed only when the
	 * argument equals a stored device id.
	 */
	public static void removeCurrentPlanList(String did) {
		if (TextUtils.isEmpty(did)) {
			return;
		}
		if (curDvrPlans != null) {
		    curDvrPlans.remove(did);
		}
	}

	/**
	 * Asks the server whether the service can apply to the device. Returns the native status, or
	 * -1 when init fails.
	 */
	public static int serviceCheck(String did, ServicePurInfo servicePurInfo) {
		Log.i(TAG, String.format("serviceCheck enter: %s", did));
		if (!isInited) {
			init();
		}
		int ret = -1;
		if (isInited) {
			LeCam.SetCurlTimeout(30);
			Log.i(TAG,
					String.format("ServiceCheck: %s, %s, %s", new Object[] { did,
							ASCManager.userName, servicePurInfo.iServiceID }));
			ret = LeCam.ServiceCheck(ASCManager.token, did, ASCManager.userName, servicePurInfo.iServiceID);
			Log.i(TAG, "serviceCheck end, result: " + ret);
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		return ret;
	}
	
	/**
	 * Changes only the flag and makes no native call; setting it true makes the wrappers skip the
	 * lazy init.
	 */
	public static void setInited(boolean isInited){
	    PurchaseManager.isInited = isInited;
	}

	/**
	 * Applied only once init succeeds; otherwise the level is dropped silently.
	 */
	public static void setLogLevel(int level) {
		if (!isInited) {
			init();
		}
		if (isInited)
			LeCam.SetLogLevel(level);
	}
	
	/**
	 * Rejects an empty token, user name or did before touching the SDK. The timeout is raised to
	 * 150 for this slower call and is not restored here; later wrappers set 30 again themselves.
	 * Returns true only when the native result is 0.
	 */
	public static boolean unregisterDevice(String did) {
	    if (TextUtils.isEmpty(ASCManager.token) || TextUtils.isEmpty(ASCManager.userName) || TextUtils.isEmpty(did)) {
	        Log.e(TAG, String.format("UnregisterDevice invalid args: token empty=%s, %s, %s",
	                    TextUtils.isEmpty(ASCManager.token), ASCManager.userName, did));
	        return false;
	    }
	    boolean ret = true;
	    if (!isInited) {
	        init();
	    }
	    
	    if (isInited) {
	        Log.i(TAG, "UnregisterDevice start unregister: " + did);
	        LeCam.SetCurlTimeout(150);
	        int res = LeCam.DeviceUnregistration(ASCManager.token, did, ASCManager.userName, null);
	        Log.i(TAG, "UnregisterDevice result: " + res);
	        if (res != 0) {
	            Log.e(TAG, "UnregisterDevice error message: " + LeCam.GetLastErrorString());
	            ret = false;
	        }
	    } else {
	        Log.e(TAG, "LeCam have not been inited");
	        return false;
	    }
	    return ret;
	}
	
	/**
	 * Sends the three password strings together with this phone's P2P id. Returns the native
	 * status, or -1 when init fails.
	 */
	public static int updatePassword(Context context, String currentpass, String oldPass, String newPass) {
	    Log.i(TAG, "updatePassword enter");
		if (!isInited) {
			init();
		}
		int ret = -1;
		if (isInited) {
			LeCam.SetCurlTimeout(30);
			StatisticUtils.setTime(OperationType.ChangePassword, OperationStep.Step1);
			Log.i(TAG, "UpdatePassword start");
			ret = LeCam.UpdatePassword(ASCManager.token, currentpass, oldPass, newPass,
					P2pManager.getSelfP2pId(context));
			Log.i(TAG, "updatePassword end, result: " + ret);
			StatisticUtils.setTime(OperationType.ChangePassword, OperationStep.Step2);
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		return ret;
	}

	/**
	 * Reports a finished payment transaction to the server, giving txID, service id and order
	 * item. Returns true only for native result 0.
	 */
	public static boolean updatePayCheck(String did, ServicePurInfo info, String txID) {
		Log.i(TAG, String.format("updatePayCheck enter: %s", did));
		if (!isInited) {
			init();
		}
		boolean ret = false;
		if (isInited) {
			LeCam.SetCurlTimeout(30);
			Log.i(TAG,
					String.format("AppPayCheck: %s, %s, %s, %s, %s, %s", new Object[] { did,
							ASCManager.userName, txID, info.dPrice, info.iServiceID,
							info.sOrderItem }));
			// The price is sent as text; String.valueOf turns 9.99 into "9.99" and 10 into "10.0".
			int res = LeCam.AppPayCheck(ASCManager.token, did, ASCManager.userName, txID,String.valueOf(info.dPrice), info.iServiceID,
					info.sOrderItem);
			Log.i(TAG, "AppPayCheck end, result: " + res);
			ret = res == 0 ? true : false;
		} else {
			Log.e(TAG, "LeCam have not been inited");
		}
		return ret;
	}
}
