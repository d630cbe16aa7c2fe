/*
 * Holds app-wide settings as static fields, chosen once when the class initializes from the fixed
 * oem value. Field initializers set the defaults, and the static block that follows overwrites
 * them. The block first picks a setup solution and that solution's Wi-Fi and device-password
 * flags, then sets per-OEM feature flags. The nested OEM enum keeps per-constant server and key
 * data, loaded once from a raw ini resource by initData. Until initData runs, its getters return
 * "", a fallback port or the production server.
 */
package com.arcsoft.lecam.amba;

import android.content.Context;
import android.text.TextUtils;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.Constant;
import com.arcsoft.lecam.amba.utils.IniReader;
import com.arcsoft.lecam.common.Res;

public class AppSetting {
	
	/**
	 * These four codes are the only values the static block gives APP_SOLUTION.
	 */
	public static final int SOLUTION_NORMAL = 0;
	public static final int SOLUTION_DEVICEID = 1;
	public static final int SOLUTION_ADHOC = 2;
	public static final int SOLUTION_QRCODE = 3;

	/**
	 * These paths are not assigned in this class, so they stay null until other code sets them.
	 */
	public static String AppDataDir;
	public static String AppFilesDir;
	public static String AppCacheDir;
	public static String AppLibDir;
	public static String AppSDCardDir;
	public static final boolean GetDeviceListFromCloud = true;
	public static final boolean GetDeviceListFromP2p = false;

	public static boolean RecvNotification = true;
	public static boolean RecvNotification_Global = true;
    public static boolean UseSdpFile = false;
	public static boolean ShowPoweredBy = false;
	public static boolean SkipLoginExistToken = false; 

	/**
	 * Mutable interval that starts at the same 15000 as GetPreviewReguralInternal;
	 * GetPreviewLongInternal holds 60000.
	 */
	public static int GetPreviewInternal = 15000;

	public static boolean AutoLogOutIfNetworkDisconnected = true;
	/**
	 * Whether the phone has a usable network; the QR-code setup screen does nothing that needs the
	 * network while it is false. It starts true, as the app starts on a working network.
	 */
	public static boolean NETWORK_IS_ENABLE = true;
	/**
	 * Each value here is only a default: the static block overwrites many of them per solution or
	 * per OEM. A flag that a branch does not assign keeps this value; for example,
	 * SUPPORTLONGCONNECTION stays false except in the two branches that set it.
	 */
	public static boolean SUPPORTSIGNUP = true;
	public static boolean SUPPORTCHANGEPASSWORD = true;
	public static boolean SUPPORTFORGETPASSWORD = true;
	public static boolean SUPPORTCHANGEDEVICEPASSWORD = true;
	public static boolean SUPPORTALTERNATIVEDEVICENAME = false;
	public static boolean SUPPORTCONFIGWIFI = true;
	public static boolean SUPPORTCHANGEWIFINETWORK = true;
	public static boolean SUPPORTCHANGEWIFINETWORKBYQRCODE = true;
	public static boolean SUPPORTCONFIGSTORAGE = false;
	public static boolean SUPPORTEMERGENCYCALL = true;
	public static boolean SUPPORTSETMUTE = false;
	public static boolean SUPPORTSNAPSHOT = true;
	public static boolean SUPPORTMANUALRECORD = false;
	public static boolean SUPPORTDOWNRECVIDEO = false;
	public static boolean SUPPORTRECORD = true;
	public static boolean SUPPORTSETRECORDTO = true;
	public static boolean SUPPORTSCHEDULE = false;
	public static boolean SUPPORTCHANGETIMEZONE = true;
	public static boolean SUPPORTTABLET = true;
	public static boolean SUPPORTACTIONBAR = true;
	public static boolean SUPPORTDVR = true;
	public static boolean SUPPORTAUDIOSETTING = false;
	public static boolean SUPPORTAUDIOTALK = false;
	public static boolean SUPPORTXMPPNOTIFICATION = true;
	public static boolean SUPPORTPTZSETTING = false;
	/**
	 * Being final, these flags can't be changed by the static block, so they hold for every OEM.
	 */
	public static final boolean SUPPORTCALENDARVIEW = true;
	public static final boolean SUPPORTFORCEDROTATING = false;
	public static boolean SUPPORTSHOWCAMERADETAIL = false;
	public static boolean SUPPORTINFRAREDLIGHTMODE = false;
	public static boolean SUPPORTNIGHTMODE = false;
	public static boolean SUPPORTLEDMODE = false;
	public static boolean SUPPORTALLFULLRELAY = false;
	public static boolean SUPPORTNEWSETTING = false;
	public static boolean SUPPORTOFFLINESETTING = false;
	public static boolean SUPPORTUPDATECAMERA = false;
	public static boolean SUPPORTLONGCONNECTION = false;
	public static boolean SUPPORTLONGCONNECTIONTHUMBNAIL = false;
	public static boolean SUPPORTDELETERECORDEDVIDEO = false;
	public static boolean SUPPORTDELETERECORDEDPHOTO = true;
	public static boolean SUPPORTPHOTOSLIDESHOW = false;	
	public static boolean ENABLEAUDIOTALK=false;
	
	
	public static final boolean UseArcPlayer = true;
	public static final int MaxClientToPreview = 1;
	public static final int StartFlowSaverTimeOut = 300000;
	/**
	 * 30 * 60 * 1000 = 1,800,000.
	 */
	public static final int ChangeGetPreviewInternalTimeOut = 30* 60 * 1000;
	public static final int ResetCameraStatusTimeOut = 5000;
	public static final int DeleteCameraStatusTimeOut = 60000;
	/**
	 * Fixed when the class initializes; APP_SOLUTION, fullRelayChannelName and the static block's
	 * flag choices all follow from it.
	 */
	public static final OEM oem = Constant.oem;
	/**
	 * Two OEM values get the same string as ChannelName_qvga, and every other value gets the same
	 * string as ChannelName_720p.
	 */
	public static final String fullRelayChannelName = ((oem==OEM.DXG||oem==OEM.Gospell)?"qvga":"720p");
	public static final String ChannelName_qvga = "qvga";
	public static final String ChannelName_720p = "720p";
	public static final int GetPreviewReguralInternal = 15000;
	public static final int GetPreviewLongInternal = 60000;
	public static final boolean UseUPNS = true;
	public static boolean UseAAC = true;
	public static final boolean OutputNotificationToFile = false;
	/**
	 * Every path through the if/else chain below assigns this again, so the initializer never
	 * decides the final value.
	 */
	public static int APP_SOLUTION = SOLUTION_ADHOC;

	static {
		//set supported solution here
		if (oem == OEM.TopView || oem == OEM.DynaColor
				|| oem == OEM.Honestar || oem == OEM.GrainMedia) {
			// The groups are checked in order. The one enum constant listed in no group falls
			// through to SOLUTION_NORMAL.
			APP_SOLUTION = SOLUTION_DEVICEID;
		}
		else if (oem == OEM.AMBA || oem == OEM.AMBA_Publish || oem == OEM.DXG) {
			APP_SOLUTION = SOLUTION_ADHOC;
		} 
		else if (oem == OEM.Gospell || oem == OEM.Simplicam 
				|| oem == OEM.Simplicam_Publish ) {
			APP_SOLUTION = SOLUTION_QRCODE;
		} else {
			APP_SOLUTION = SOLUTION_NORMAL;
		}
		// SOLUTION_NORMAL matches no branch, so its four flags keep their declared values: config
		// Wi-Fi, change network and change device password true, config storage false.
		if (APP_SOLUTION==SOLUTION_ADHOC){
			SUPPORTCONFIGWIFI = true;
			SUPPORTCHANGEWIFINETWORK = true;
			SUPPORTCONFIGSTORAGE = false;
			SUPPORTCHANGEDEVICEPASSWORD = false;
		} else if (APP_SOLUTION==SOLUTION_DEVICEID){
			SUPPORTCONFIGWIFI = false;
			SUPPORTCHANGEWIFINETWORK = false;
			SUPPORTCONFIGSTORAGE = false;
			SUPPORTCHANGEDEVICEPASSWORD = true;
		} else if (APP_SOLUTION==SOLUTION_QRCODE){
			SUPPORTCONFIGWIFI = false;
			SUPPORTCHANGEWIFINETWORK = true;
			SUPPORTCONFIGSTORAGE = false;
			SUPPORTCHANGEDEVICEPASSWORD = false;
		}
		// This runs after the solution block and does not touch SUPPORTCONFIGWIFI,
		// SUPPORTCHANGEWIFINETWORK, SUPPORTCONFIGSTORAGE or SUPPORTCHANGEDEVICEPASSWORD, so the
		// solution's values for those stand. UseAAC is set in just two branches, and the others
		// keep its default of true.
		if (oem == OEM.AMBA || oem == OEM.AMBA_Publish) {
			SUPPORTSCHEDULE = true;
			SUPPORTEMERGENCYCALL = true;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = true;
			SUPPORTSETMUTE = true;
			SUPPORTPTZSETTING = true;
			SUPPORTAUDIOTALK = true;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= false;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = false;
			SUPPORTNIGHTMODE = false;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = false;
			SUPPORTALTERNATIVEDEVICENAME = false;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = false;
		} else if (oem == OEM.DXG) {
			SUPPORTSCHEDULE = false;
			SUPPORTEMERGENCYCALL = false;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = true;
			SUPPORTSETMUTE = true;
			SUPPORTPTZSETTING = true;
			SUPPORTAUDIOTALK = true;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= false;
			SUPPORTSETRECORDTO = true;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = false;
			SUPPORTNIGHTMODE = false;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = false;
			SUPPORTMANUALRECORD = true; 	
			SUPPORTDOWNRECVIDEO = true;
			SUPPORTALTERNATIVEDEVICENAME = false;
			SUPPORTLONGCONNECTION = true;
			SUPPORTLONGCONNECTIONTHUMBNAIL = true;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = true;
			UseAAC = true;
		} else if (oem == OEM.Gospell) {
			SUPPORTSCHEDULE = false;
			SUPPORTEMERGENCYCALL = false;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = false;
			SUPPORTSETMUTE = true;
			SUPPORTPTZSETTING = false;
			SUPPORTAUDIOTALK = true;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= true;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = true;
			SUPPORTINFRAREDLIGHTMODE = true;
			SUPPORTLEDMODE = true;
			SUPPORTNIGHTMODE = true;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = true;
			SUPPORTALTERNATIVEDEVICENAME = true;
			SUPPORTLONGCONNECTION = true;
			SUPPORTLONGCONNECTIONTHUMBNAIL = true;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = true;
			UseAAC = false;
		} else if (oem == OEM.Simplicam || oem == OEM.Simplicam_Publish) {
			SUPPORTSCHEDULE = true;
			SUPPORTEMERGENCYCALL = true;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = true;
			SUPPORTSETMUTE = true;
			SUPPORTPTZSETTING = false;
			SUPPORTAUDIOTALK = true;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= true;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = true;
			SUPPORTNIGHTMODE = true;
			SUPPORTALLFULLRELAY = true;
			SUPPORTUPDATECAMERA = true;
			SUPPORTALTERNATIVEDEVICENAME = false;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = false;
		} else if (oem == OEM.Honestar) {
			SUPPORTSCHEDULE = false;
			SUPPORTEMERGENCYCALL = false;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = false;
			SUPPORTSETMUTE = false;
			SUPPORTPTZSETTING = false;
			SUPPORTAUDIOTALK = false;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= false;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = false;
			SUPPORTNIGHTMODE = false;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = false;
			SUPPORTALTERNATIVEDEVICENAME = false;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = false;
		} else if (oem == OEM.GrainMedia) {
			SUPPORTSCHEDULE = false;
			SUPPORTEMERGENCYCALL = false;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = false;
			SUPPORTSETMUTE = false;
			SUPPORTPTZSETTING = true;
			SUPPORTAUDIOTALK = true;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= false;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = false;
			SUPPORTNIGHTMODE = false;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = false;
			SUPPORTALTERNATIVEDEVICENAME = false;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = false;
		} 
		else {
			// Fallback for any oem that no branch above names, currently the one constant with
			// solution NORMAL.
			SUPPORTSCHEDULE = false;
			SUPPORTEMERGENCYCALL = false;
			SUPPORTSNAPSHOT = true;
			SUPPORTTABLET = false;
			SUPPORTSETMUTE = true;
			SUPPORTPTZSETTING = false;
			SUPPORTAUDIOTALK = false;
			SUPPORTCHANGEWIFINETWORKBYQRCODE= false;
			SUPPORTSETRECORDTO = false;
			SUPPORTSHOWCAMERADETAIL = false;
			SUPPORTINFRAREDLIGHTMODE = false;
			SUPPORTLEDMODE = false;
			SUPPORTNIGHTMODE = false;
			SUPPORTALLFULLRELAY = false;
			SUPPORTUPDATECAMERA = false;
			SUPPORTALTERNATIVEDEVICENAME = false;
			ENABLEAUDIOTALK = true;
			UseSdpFile=false;
			ShowPoweredBy = false;
		}
	}

	public enum OEM {
	    /**
	     * Indexes are not unique: two pairs share 2 and 20. Code that compares getIndex cannot
	     * tell a pair apart, while comparing constants with == can.
	     */
	    TopView(1),
	    AMBA(2),
	    AMBA_Publish(2),
	    DXG(3),
	    Chicony(4),
	    DynaColor(5),
	    Gospell(6),
	    Honestar(7),
	    GrainMedia(8),
	    Simplicam(20),
	    Simplicam_Publish(20);

	    private OEM(int val) {
	        index = val;
	    }

	    private int index = 0;

	    /**
	     * Each constant keeps its own mutable copy of these fields. Only a constant whose initData
	     * has run holds ini values; the rest keep nulls, zero and serverId 2.
	     */
	    private boolean inited = false;
	    private String productKey;
	    private String productQRKey;
	    private String productSecret;
	    private int stubPort;
	    private String upnsSendId;
	    private String base64Encoded;
	    /**
	     * Before initData this is 2, so getCloudIniId and getServerById pick production.
	     */
	    private int serverId = 2;
	    private String cloudServer;
	    private String lookupServer;
	    private String lecamServer;

	    public int getIndex() {
	        return index;
	    }

	    public String getProductKey() {
	        return productKey;
	    }

	    public String getProductQRKey() {
	        return productQRKey;
	    }

	    public String getProductSecret() {
	        return productSecret;
	    }

	    public String getSendId() {
	        // Null and empty values both come back as "", so callers need no null check.
	        return TextUtils.isEmpty(upnsSendId) ? "" : upnsSendId;
	    }

	    public int getStubPort() {
	        // A port that is zero or negative, as before initData runs, is reported as 8005.
	        return stubPort > 0 ? stubPort : 8005;
	    }

	    public String getBase64Encoded() {
	        return TextUtils.isEmpty(base64Encoded) ? "" : base64Encoded;
	    }

	    public String getCloudServer() {
	        return TextUtils.isEmpty(cloudServer) ? "" : cloudServer;
	    }

	    public String getLookupServer() {
	        return TextUtils.isEmpty(lookupServer) ? "" : lookupServer;
	    }

	    public String getLecamServer() {
	        return TextUtils.isEmpty(lecamServer) ? "" : lecamServer;
	    }

	    public int getCloudIniId() {
	   		// Every case replaces this initial value. An unknown serverId such as 5 takes the
	   		// default branch and gets the same resource as 2.
	   		int nCloudIniId = R.raw.cloud_pro;
	   		switch (serverId) {
	   			case 0:
	   				nCloudIniId = Res.raw.cloud_sdbx;
	   				break;
	   			case 1:
	   				nCloudIniId = Res.raw.cloud_stg;
	   				break;
	   			case 2:
	   				nCloudIniId = Res.raw.cloud_pro;
	   				break;
	   			default:
	   				nCloudIniId = Res.raw.cloud_pro;
	   				break;
	   		}
	   		return nCloudIniId;
	   	}

	    public String getCode() {
	        // Matches on index against two constants. Every other constant, both members of each
	        // shared-index pair included, maps to the third code.
	        return (DXG.getIndex() == index ? "dxg" : (Gospell.getIndex() == index ?"gospel" : "amba"));
	    }

	    public int getPurchaseType() {
	        // Checks the app-wide AppSetting.oem, not this constant, so every constant returns the
	        // same value: 8193 for the four listed OEM values, 8192 otherwise.
	        return ((AppSetting.oem == AMBA) || (AppSetting.oem == AMBA_Publish)
	                || (AppSetting.oem == Simplicam) || (AppSetting.oem == Simplicam_Publish)
	                ? 8193 : 8192);
	    }

	    // 0--dev, 1--staging, 2--production
	    private String getServerById() {
	        // The returned name is the section initData reads server addresses from. The mapping
	        // follows the same serverId cases as getCloudIniId, with the same fallback to
	        // production.
	        String strCloudSection = "pro";
	        switch (serverId) {
	            case 0:
	                strCloudSection = "sdbx";
	                break;
	            case 1:
	                strCloudSection = "stg";
	                break;
	            case 2:
	                strCloudSection = "pro";
	                break;
	            default:
	                strCloudSection = "pro";
	                break;
	        }
	        return strCloudSection;
	    }

	    public boolean showAnimation() {
	        // False only for the two constants compared here; true for every other constant.
	        return (DXG.getIndex() != index)
	                && (Gospell.getIndex() != index);
	    }

	    public void initData(Context context) {
	        // Runs the load at most once per constant; later calls do nothing once inited is true.
	        if (!inited) {
	            IniReader iniReader = new IniReader(context, Res.raw.key);
	            if (iniReader != null) {
	                productKey = iniReader.getValue("key", "Key");
	                productQRKey = iniReader.getValue("key", "QRKey");
	                productSecret = iniReader.getValue("key", "Secret");
	                upnsSendId = iniReader.getValue("key", "UPNSSendId");
	                base64Encoded = iniReader.getValue("general", "Base64Encoded");
	                // Integer.parseInt throws NumberFormatException if Server or StubPort is
	                // missing or not numeric. inited then stays false, the key fields already read
	                // keep their new values, and the next call tries again. serverId must be
	                // parsed before the getServerById calls below.
	                serverId = Integer.parseInt(iniReader.getValue("general", "Server"));
	                stubPort = Integer.parseInt(iniReader.getValue("general", "StubPort"));

	                // The section comes from the serverId just parsed; for example, Server=1 reads
	                // the stg section.
	                cloudServer = iniReader.getValue(getServerById(), "Cloud");
	                lookupServer = iniReader.getValue(getServerById(), "Lookup");
	                lecamServer = iniReader.getValue(getServerById(), "Lecam");
	                // Set last, so the once-only guard closes only after every value has been
	                // read.
	                inited = true;
	            }
	        }
	    }
	}
}
