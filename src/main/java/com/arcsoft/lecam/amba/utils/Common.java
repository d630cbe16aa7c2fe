/*
 * Collects string keys and int codes, grouped by the section comments into preferences, base data,
 * broadcast names, streams, video, login, device info, alerts and settings. Most strings are
 * Constant.Intent_Action_Prefix plus a suffix. An early block spells the same prefix out
 * literally, and the preference names and the two storage labels have no prefix at all. Because
 * every value is a compile-time constant, classes that read one copy its text into their own
 * bytecode.
 */
package com.arcsoft.lecam.amba.utils;

public class Common {
	
	/**
	 * Unlike most keys here, these four carry no package prefix and are used exactly as written.
	 */
	public static final String Preference_AutoLogin = "auto_connect";
	public static final String Preference_Name = "ArcIPCam";
	public static final String Preference_SupportGcm = "SupportGcm";
	public static final String Preference_LivePreviewMute = "LivePreviewMute";

	/**
	 * These literals spell out the same text Constant.Intent_Action_Prefix produces, so each
	 * equals a prefix-built value with the same suffix. Changing Constant.Package_Name does not
	 * update them.
	 */
	public static final String NEEDSETPASSWORD = "com.DXGTech.SeeingCloud.NeedSetPassword";

	/**
	 * 基本
	 * */
	public static final String SRCID = "com.DXGTech.SeeingCloud.src";
	public static final String CLOUDTOKEN = "com.DXGTech.SeeingCloud.cloudtoken";
	public static final String UNIFIED_ID = "com.DXGTech.SeeingCloud.unifiedID";
	public static final String CAMERA_FEATURE = "com.DXGTech.SeeingCloud.CameraFeature";
	public static final String ACCOUNT_BEAN = "com.DXGTech.SeeingCloud.account_bean";
	public static final String ISCLOUD = "com.DXGTech.SeeingCloud.iscloud";
	public static final String DID = "com.DXGTech.SeeingCloud.did";
	public static final String RELAY_SERVER_HOST = "com.DXGTech.SeeingCloud.RelayServerHost";
	public static final String RELAY_SERVER_PORT = "com.DXGTech.SeeingCloud.RelayServerPort";
	
	/**
	 * Adjacent int codes that must stay distinct from each other.
	 */
	public static final int QR_ADDED_BYSELF = 0x458;
	public static final int QR_ADDED_BYOTHER = 0x459;
	
	/**
	 * 广播消息、Intent
	 * */
	public static final String CHANGEPLAYERTOSETTINGVIEW = "com.DXGTech.SeeingCloud.ChangedPlayerToSettingView";
	public static final String CLOSE_ALL_ACTIVITY = "com.DXGTech.SeeingCloud.close.activities";
	
	/**
	 * Video Process Status
	 * */
	public static final String FROMDATE = "com.DXGTech.SeeingCloud.fromdate";
	public static final String DATELIST = "com.DXGTech.SeeingCloud.datelist";
	public static final String FROMPLAYER = "com.DXGTech.SeeingCloud.fromplayer";
	

	/**
	 * Thumbnail
	 * */
	public static final String THUMBNAILCACHE = "com.DXGTech.SeeingCloud.thumbnailcache";
	public static final String IMGDATA = "com.DXGTech.SeeingCloud.img";
	
	/**
	 * 消息
	 * */
	public static final String MESSAGE = "com.DXGTech.SeeingCloud.message";
	public static final String MACID = "com.DXGTech.SeeingCloud.macid";
	public static final String ISNASVIDEO = "com.DXGTech.SeeingCloud.isnasvideo";
	public static final String OFFSET = "com.DXGTech.SeeingCloud.offset";
	public static final String TIMEZONE = "com.DXGTech.SeeingCloud.timezone";
	public static final String ARCSOFTSDCARD = "SDCard";
	public static final String ARCSOFTCLOUD = "ArcSoftCloud";
	public static final String DATEGROUPNAME = "com.DXGTech.SeeingCloud.dategroupname";
	public static final String FIRSTLAUNCH = "com.DXGTech.SeeingCloud.FirstLaunch";
	public static final String TITLE = "com.DXGTech.SeeingCloud.Title";
	
	/**
	 * LoginCallback 
	 * */
	public static final String Link_LOGIN_COMPLETED = Constant.Intent_Action_Prefix + "logincompleted";
	public static final String Link_LOGOUT_COMPLETED = Constant.Intent_Action_Prefix + "logoutcompleted";
	public static final String Link_REGISTER_COMPLETED = Constant.Intent_Action_Prefix + "registercompleted";
	public static final String Link_PARAM_GROUPPOS = Constant.Intent_Action_Prefix + "grouppos";
	
	/**
	 * Stream
	 * */
	public static final String MODE = Constant.Intent_Action_Prefix + "mode";
	public static final String Link_PARAM_DEVID = Constant.Intent_Action_Prefix + "devid";
	public static final String Link_LOGON_PARAM = Constant.Intent_Action_Prefix + "resultcode";
	public static final String STARTRESULT = Constant.Intent_Action_Prefix + "startresult";
	public static final String Link_LOGIN_Ingore_result = Constant.Intent_Action_Prefix + "ignoreresult";
	public static final String DVRSERVICEID = Constant.Intent_Action_Prefix + "dvrserviceid";
	/**
	 * Start-origin codes 0 and 1.
	 */
	public static final int STARTBYNORMAL = 0;
	public static final int STARTBYNOTIFICATION = 1;
	/**
	 * Consecutive codes 10013 and 10014, well apart from the 0 and 1 start codes above, so the two
	 * groups never share a value.
	 */
	public static final int STARTFLOWSAVER = 10013;
	public static final int STOPFLOWSAVER = 10014;
	
	/**
	 * Video
	 * */
	public static final String Link_SERVER_VIDEOCOMPLETED = Constant.Intent_Action_Prefix + "videocompleted";
	public static final String Link_SERVER_VIDEOCHANGED = Constant.Intent_Action_Prefix + "videochanged";
	public static final String Link_SERVER_VIDEOFAILED = Constant.Intent_Action_Prefix + "videofailed";
	public static final String Link_SERVER_VIDEODATECHANGE = Constant.Intent_Action_Prefix + "videodatechange";
	public static final String PATH = Constant.Intent_Action_Prefix + "path";
	
	
	
	
	/**
	 * UPNS Login
	 * */
	public static final String UPNS_LOGIN_COMPLETED = Constant.Intent_Action_Prefix + "UpnsLoginCompleted";
	public static final String UPNS_LOGOUT_COMPLETED = Constant.Intent_Action_Prefix + "UpnsLogoutCompleted";
	public static final String UPNS_LOGIN_RESULT = Constant.Intent_Action_Prefix + "UpnsLoginResult";
	
	public static final String RECEIVEDNOTIFICATION = Constant.Intent_Action_Prefix + "ReceivedNotification";

	public static final String USERDEFTYPE = Constant.Intent_Action_Prefix + "userdeftype";
	
	/**
	 * This suffix is "RecvNotification" while RECEIVEDNOTIFICATION's is "ReceivedNotification", so
	 * the two are different strings.
	 */
	public static final String RECVNOTIFICATION_GLOBAL = Constant.Intent_Action_Prefix + "RecvNotification";
	
	/**
	 * Device Info
	 * */
	public static final String FEATURE = Constant.Intent_Action_Prefix + "feature";
	public static final String TOTALPREVIEWNUMBER = Constant.Intent_Action_Prefix + "TotalPreviewNumber";//预览总数
	public static final String CAMERANUMBER = Constant.Intent_Action_Prefix + "CameraNumber";	//camera总数
	public static final String DEVICEID = Constant.Intent_Action_Prefix + "DeviceId";
	/**
	 * DEVICEPASSWORD, USERNAME and PASSWORD hold only key text, not credential values.
	 */
	public static final String DEVICEPASSWORD = Constant.Intent_Action_Prefix + "DevicePassword";
	public static final String STORAGENAME = Constant.Intent_Action_Prefix + "StorageName";
	public static final String STORAGEDESTINATION = Constant.Intent_Action_Prefix + "StorageDestination";
	public static final String IPADDRESS = Constant.Intent_Action_Prefix + "IpAddress";
	public static final String DEVICENAME = Constant.Intent_Action_Prefix + "devicename";
	public static final String ADDFRIEND = Constant.Intent_Action_Prefix + "AddFriend";
	public static final String CHANGESTORAGE = Constant.Intent_Action_Prefix + "ChangeStorage";
	public static final String RESETPREVIEWNUM = Constant.Intent_Action_Prefix + "ResetPreviewNum";
	public static final String USERNAME = Constant.Intent_Action_Prefix + "username";
	public static final String PASSWORD = Constant.Intent_Action_Prefix + "password";
	public static final String DEVICE_IS_PHONE = Constant.Intent_Action_Prefix + "deviceisphone";
	
	
	/**
	 * Alert Info
	 * */
	public static final String CLEARACCOUNT = Constant.Intent_Action_Prefix + "ClearAccount";
	public static final String ADDCAMERA = Constant.Intent_Action_Prefix + "AddCamera";
	public static final String DELETECAMERA = Constant.Intent_Action_Prefix + "DeleteCamera";
	
	/**
	 * Differs from DVRSERVICEID only in letter case ("DvrServiceId" against "dvrserviceid"); since
	 * comparison is case-sensitive, the two are separate keys.
	 */
	public static final String DVR_SERVICE_ID = Constant.Intent_Action_Prefix + "DvrServiceId";
	public static final String DVR_SERVICE_NAME = Constant.Intent_Action_Prefix + "DvrServiceName";
	
	/**
	 * Setting names come in Get/Set pairs per property, while SETDEVICEINFO and SETACCOUNTINFO
	 * below have no Get partner here.
	 */
	public static final String SETTING_GETMOTIONDETECT = Constant.Intent_Action_Prefix + "GetMotionDetect";
	public static final String SETTING_GETRECORDDEVICE = Constant.Intent_Action_Prefix + "GetRecordDevice";
	public static final String SETTING_GETDEVICENAME = Constant.Intent_Action_Prefix + "GetDeviceName";
	public static final String SETTING_GETDEVICEPASSWORD = Constant.Intent_Action_Prefix + "GetDevicePassword";
	public static final String SETTING_SETMOTIONDETECT = Constant.Intent_Action_Prefix + "SetMotionDetect";
	public static final String SETTING_SETRECORDDEVICE = Constant.Intent_Action_Prefix + "SetRecordDevice";
	public static final String SETTING_SETDEVICENAME = Constant.Intent_Action_Prefix + "SetDeviceName";
	public static final String SETTING_SETDEVICEPASSWORD = Constant.Intent_Action_Prefix + "SetDevicePassword";
	public static final String SETTING_SETDEVICEINFO = Constant.Intent_Action_Prefix + "SetDeviceInfo";
	public static final String SETTING_SETACCOUNTINFO = Constant.Intent_Action_Prefix + "SetAccountInfo";
	public static final String SETTING_GETFLIPMIRRORVALUE = Constant.Intent_Action_Prefix + "GetFlipMirrorValue";
	public static final String SETTING_SETFLIPMIRRORVALUE = Constant.Intent_Action_Prefix + "SetFlipMirrorValue";
	public static final String SETTING_GETDEVICETIMEZONE = Constant.Intent_Action_Prefix + "GetDeviceTimeZone";
	public static final String SETTING_SETDEVICETIMEZONE = Constant.Intent_Action_Prefix + "SetDeviceTimeZone";
	public static final String SETTING_GETZOOMVALUE = Constant.Intent_Action_Prefix + "GetZoomValue";
	public static final String SETTING_SETZOOMVALUE = Constant.Intent_Action_Prefix + "SetZoomValue";
	
	public static final String OPERATIONRESULT = Constant.Intent_Action_Prefix + "OperationResult";
	
	public static final String SETWIFIACCOUNTCOMPLETED = Constant.Intent_Action_Prefix + "SetWifiAccountCompleted";
	public static final String GETWIFIINFOCOMPLETED = Constant.Intent_Action_Prefix + "GetWifiInfoCompleted";
	public static final String GETPREVIEWTOTALNUMCOMPLETED = Constant.Intent_Action_Prefix + "GetPreviewTotalNumCompleted";
	public static final String GETDEVICEPREVIEW = Constant.Intent_Action_Prefix + "GetDevicePreview";
	public static final String GETDEVICELISTCOMPLETED = Constant.Intent_Action_Prefix + "GetDeviceListCompelted";
	public static final String GETDEVICESTREAMCOMPLETED = Constant.Intent_Action_Prefix + "GetDeviceStreamCompleted";
	public static final String PASSWORDCHANGED = Constant.Intent_Action_Prefix + "passwordchanged";
	
	/**
	 * Two result names sharing the "ResultAction" stem, one for device name and one for alerts.
	 */
	public static final String ResultAction_DeviceName = Constant.Intent_Action_Prefix + "ResultActionDeviceName";
	public static final String ResultAction_Alerts = Constant.Intent_Action_Prefix + "ResultActionAlerts";
	
	public static final String DEVICENAMELIST = Constant.Intent_Action_Prefix + "DeviceNameList";
	/**
	 * The value text ends in "DeviceIdList", not the constant's own name, so search by value as
	 * well when tracing where it is matched.
	 */
	public static final String DEVICESRCIDLIST = Constant.Intent_Action_Prefix + "DeviceIdList";
	
	public static final String WIFIOR3GINVALID = Constant.Intent_Action_Prefix + "WifiOr3GInvalid";
	
	public static final String WIFIINFOLIST = Constant.Intent_Action_Prefix + "WifiInfoList";
	
	/**
	 * Five config names share the "Config" stem and differ only in the rest of the suffix.
	 */
	public static final String CONFIGRESULT = Constant.Intent_Action_Prefix + "ConfigResult";
	public static final String CONFIGFILEVERSION = Constant.Intent_Action_Prefix + "ConfigFileVersion";
	public static final String CONFIGTYPE = Constant.Intent_Action_Prefix + "ConfigType";
	public static final String CONFIGMESSAGE = Constant.Intent_Action_Prefix + "ConfigMessage";
	public static final String CONFIGFILEITEMID = Constant.Intent_Action_Prefix + "ConfigFileItemId";
	
	
	public static final String SHOWTUTORIALAUTO = Constant.Intent_Action_Prefix + "ShowTutorialAuto";
	
	public static final String FROMMAIN = Constant.Intent_Action_Prefix + "FromMain";
	public static final String FROMSIGNUP = Constant.Intent_Action_Prefix + "FromSignUp";
	
	
	public static final String FORCEAUTOLOGIN = Constant.Intent_Action_Prefix + "ForceAutoLogin";
	
	
	/**
	 * An action name and its matching result name share the "UninitialRTSP" stem.
	 */
	public static final String UNINITIALRTSP = Constant.Intent_Action_Prefix + "UninitialRTSP";
	public static final String UNINITIALRTSPRESULT = Constant.Intent_Action_Prefix + "UninitialRTSPResult";
	
	
	
	/**
	 * The value text reads "NetworkCurrentState"; it and the next key differ only by suffix.
	 */
	public static final String Netwodk_Current_State = Constant.Intent_Action_Prefix + "NetworkCurrentState";
	public static final String Network_State_Changed = Constant.Intent_Action_Prefix + "NetworkStateChanged";
	
	
	
	
	
	
	/*============================Setting===============================*/
	/*AlertsInfo*/
	public static final String Alerts_SoundSensitive = Constant.Intent_Action_Prefix + "AlertsSoundSensitive";
	public static final String Alerts_MotionSensitive = Constant.Intent_Action_Prefix + "AlertsMotionSensitive";
	public static final String Alerts_SoundStatus = Constant.Intent_Action_Prefix + "AlertsSoundStatus";
	public static final String Alerts_MotionStatus = Constant.Intent_Action_Prefix + "AlertsMotionStatus";
	
	/**
	 * The lower-case suffix "deviceinfo" keeps this distinct from SETTING_SETDEVICEINFO's
	 * "SetDeviceInfo".
	 */
	public static final String DVRDEVICEINFO = Constant.Intent_Action_Prefix + "deviceinfo";
	public static final String TRANSITFROMACTIVITY = Constant.Intent_Action_Prefix + "TransitFromActivity";
	public static final String NEEDCHECKACCOUNT = Constant.Intent_Action_Prefix + "NeedCheckAccount";
	public static final String NEEDCHECKRECORD = Constant.Intent_Action_Prefix + "NeedCheckRecord" ;
	
	public static final String UPDATE_CAMERA_FIRMWARE  = Constant.Intent_Action_Prefix + "UpdateCameraFirmware";
	/**
	 * The value texts "qrcodeisforaddcamera" and "needshowexpiredalertinfos" differ from these
	 * constant names, so search by value when tracing them.
	 */
	public static final String ISADDNEWCAMERA = Constant.Intent_Action_Prefix + "qrcodeisforaddcamera";
	public static final String DEVICE_PUREXPIRED_ALERTINFO = Constant.Intent_Action_Prefix + "needshowexpiredalertinfos";
	
	public static final String CAMERA_INFO = Constant.Intent_Action_Prefix + "CameraInfo";
	public static final String UPDATE_CAMERA_STUB_STATUS = Constant.Intent_Action_Prefix + "UpdateCameraStubStatus";
	public static final String CAMERA_STUB_STATUS = Constant.Intent_Action_Prefix + "CameraStubStatus";
	
	public static final String DVR_STATUS = Constant.Intent_Action_Prefix + "DvrStatus";
	
	public static final String MOTIONDETECTSTATUS = Constant.Intent_Action_Prefix + "MotionDetectStatus";
	public static final String RECORDDETECTSTATUS = Constant.Intent_Action_Prefix + "RecordDetectStatus";
	
	public static final String LOCALSETTING = Constant.Intent_Action_Prefix + "bLocalSetting";
	
	/**
	 * Keys for screen width, height and density.
	 */
	public static final String DEVICE_WIDTH_PIXEL = Constant.Intent_Action_Prefix + "DeviceWidthPixel";
	public static final String DEVICE_HEIGHT_PIXEL = Constant.Intent_Action_Prefix + "DeviceHeightPixel";
	public static final String DEVICE_DENSITY = Constant.Intent_Action_Prefix + "DeviceDensity";
	
	/**
	 * These three are written "final static" rather than "static final"; the modifier order has no
	 * effect.
	 */
	public final static String DEVICESTREAMINFO = Constant.Intent_Action_Prefix + "DeviceStreamInfo";
	
	public final static String DEVICEFLIPMIRROR = Constant.Intent_Action_Prefix + "DeviceFlipMirror";
	
	public final static String DEVICEZOOM = Constant.Intent_Action_Prefix + "DeviceZoom";
}
