/*
 * Exposes a native peer-to-peer engine to Java through one shared instance. Most public methods
 * forward straight to private native methods and return their int codes, handles, arrays or
 * objects unchanged, and the int constants give meaning to those codes and states. Events flow the
 * other way through the private CBHandle methods, which pass them to the single P2PWrapperCallback
 * stored when the instance was first obtained. StartP2P resolves the server address from the given
 * ini file before starting the engine and caches the software id. Connections, data streams and
 * file transfers are addressed by long handles that native calls return and later take back in.
 */
package com.arcsoft.p2p;

import android.content.Context;

import com.google.android.a.a.b;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The only instance field is the cached software id; all per-connection state lives behind the
 * native handles.
 */
public class P2PWrapper {
	/**
	 * Connect type codes, which results of GetConnectType are compared against.
	 */
	public static final int CONNECT_TYPE_INVALID = -1;
	public static final int CONNECT_TYPE_RELAY = 0;
	public static final int CONNECT_TYPE_DIRECT = 1;
	
	public static final int euDP_Unknown = 0;
	public static final int euDP_Windows = 1;
	public static final int euDP_AndroidPhone = 2;
	public static final int euDP_Linux = 3;
	
	public static final int euDM_Common = 0;
	public static final int euDM_Toshiba = 1;
	public static final int euDM_Dell = 2;

	public static final int euLR_Null = 0;
	public static final int euLR_NASDev = 1;
	public static final int euLR_NASUser = 2;
	
	/**
	 * Status values for file events, running from idle through sending, receiving and transfer to
	 * the end states: complete, cancelled locally or remotely, or failed.
	 */
	public static final int FILESTATE_NONE = 0;
	public static final int FILESTATE_SEND = 1;
	public static final int FILESTATE_RECV = 2;
	public static final int FILESTATE_TRANSFER = 3;
	public static final int FILESTATE_COMPLETE = 4;
	public static final int FILESTATE_LOCAL_CANCEL = 5;
	public static final int FILESTATE_REMOTE_CANCEL = 6;
	public static final int FILESTATE_FAILURE = 7;
	
	public static final int FRIEND_NONE = 0;
	public static final int FRIEND_ADD = 1;
	public static final int FRIEND_REMOVE = 2;
	
	/**
	 * Stop reasons, compared against the value IsStopped returns; 0 is the not-stopped case.
	 */
	public static final int NOT_STOPPED = 0;
	public static final int STOP_BY_SELF = 1;
	public static final int STOP_BY_REMOTE = 2;
	public static final int STOP_BY_OFFLINE = 3;
	
	/**
	 * The two flags use separate bits, so both can be set in one netmode value, e.g. 0x11.
	 */
	public static final int NET_MODE_NO_NAGLE = 1;
	public static final int NET_MODE_NO_ACK = 0x10;
	
	// Account types
	public static final int ACCOUNT_TYPE_ARCSOFT_XMPP = 0;
	public static final int ACCOUNT_TYPE_ARCSOFT_CORE_EMAIL = 1;
	public static final int ACCOUNT_TYPE_ARCSOFT_CORE_UNIFIED_ID = 2;
	
	/**
	 * euRC_FAIL and euRC_EngineNotInited share the value -1, so a comparison against either one
	 * matches both.
	 */
	public static final int euRC_OK =					 0;
	public static final int euRC_FAIL =				- 1;
	public static final int euRC_EngineNotInited =	-1;
	public static final int euRC_InvalidArg =			0xf000;
	
	public static final int euRC_TooShortList =	0xf001;
	public static final int euRC_NetAccessError = 0xf003;
	public static final int euRC_NotLogin =		0xf004;
	public static final int euRC_TooShortBuff =	0xf005;
	public static final int euRC_CurlCouldntResolveHost = 0xf006;
	public static final int euRC_CurlCouldntConnect = 	0xf007;
	public static final int euRC_SystemError =			0xff00;
	
	public static final int euRC_InvalidKey =			0xff01;
	public static final int euRC_KeyExpired =			0xff02;
	
	public static final int euRC_INTERNAL_FAIL =	1;
	
	// StartP2P return
	public static final int euRC_StartP2P_Success = 0;
	public static final int euRC_StartP2P_InvalidINIPath = -1;
	public static final int euRC_StartP2P_InvalidINIContent = -2;
	public static final int euRC_StartP2P_DefaultININotExist = -3;
	public static final int euRC_StartP2P_EmptyProductKey = -4;
	public static final int euRC_StartP2P_NoPluginCertfile = -5;
	
	// Register return
	public static final int euRC_RegisterOK = 0;
	public static final int euRC_RegisteredEmail = -1;
	public static final int euRC_RegisterWrongEmail = -2;
	public static final int euRC_RegisterWrongPwd = -3;
	public static final int euRC_RegisterInvalidPwdLen = -4;
	public static final int euRC_RegisterDeviceIdWrong = -5;
	public static final int euRC_RegisterDeviceNameInvalid = -6;
	public static final int euRC_RegisterDeviceIdExists = -7;
	public static final int euRC_RegisterNotSupportType = -8;
	public static final int euRC_RegisterNotAllowXMPPAccount = -9;
	public static final int euRC_RegisterOther = -100;
	
	// Login return
	public static final int euRC_LoginOK = 0;
	public static final int euRC_LoginWrongPassword = -1;
	public static final int euRC_LoginAlready = -2;
	public static final int euRC_LoginInitFailed = -3;
	public static final int euRC_LoginNetworkTimeOut = -4;
	public static final int euRC_LoginWrongEmail = -5;
	public static final int euRC_LoginAcountNotActive = -6;
	public static final int euRC_LoginGetTokenFailed = -7;
	public static final int euRC_LoginUserNotExist = -8;
	public static final int euRC_LoginDeviceIdWrong =-9;
	public static final int euRC_LoginDeviceNameInvalid = -10;
	public static final int euRC_LoginResourceIdInvalid = -11;
	public static final int euRC_LoginNotAllowXMPPAccount = -12;
	public static final int euRC_LoginTokenInvalid = -20;
	public static final int euRC_LoginNotSupportToken = -21;
	public static final int euRC_LoginUndefined = -100;

	
	// Logout return
	public static final int euRC_LogoutOK = 0;
	public static final int euRC_LogoutFail = -1;
	
	// ForgetPassword return
	public static final int euRC_ForgetOK = 0;
	public static final int euRC_ForgetUserNotFind = -1;
	public static final int euRC_ForgetLockedUser = -2;
	public static final int euRC_ForgetBadUserState = -3;
	public static final int euRC_ForgetWrongEmail = -4;
	public static final int euRC_ForgetAcountNotActive = -6;
	public static final int euRC_ForgetOther = -5;
	
	
	// UpdateClientStatus return
	public static final int euRC_UpdateOK = 0;
	public static final int euRC_UpdateInitFailed = -1;
	public static final int euRC_UpdateNotLogin = -2;
	public static final int euRC_UpdateOtherError = -3;
	
	// ResendEmailNative return
	public static final int euRC_ResendEmailOK = 0;
	public static final int euRC_ResendEmail_UserNotFound = -1;
	public static final int euRC_ResendEmail_WrongEmail = -2;
	public static final int euRC_ResendEmail_AlreadyActive = -3;
	public static final int euRC_ResendEmail_Other = -4;
	
	
	public static final int euRC_GetNasOK = 0;
	public static final int euRC_WrongNasID = -1;
	
	// AddFriend return
	public static final int euRC_FriendOK = 0;
	public static final int euRC_FriendNotInited = -1;
	public static final int euRC_FriendInvalidParam = -2;
	public static final int euRC_FriendNotLogin = -3;
	public static final int euRC_FriendName = -4;
	public static final int euRC_FriendHaveNone = -5;
	public static final int euRC_FriendSelf = -6;
	public static final int euRC_FriendAlreadyExist = -7;
	public static final int euRC_FriendOther = -8;
	
	// Send Message return
	public static final int euRC_MessageOK = 0;
	public static final int euRC_MessageInvalidParam = -2;
	public static final int euRC_MessageTimeout = -3;
	public static final int euRC_MessageTimeoutOffline = -4;
	public static final int euRC_MessageFailed = -6;
	public static final int euRC_MessageUnKnown = -10;

	// SetStatus return
	public static final int euRC_SetStatusOK = 0;
	public static final int euRC_SetStatusInitFailed = -3;
	public static final int euRC_LocalOffline = -5;
	
	/**
	 * Names of an ini config file and two certificate files; none of them is referenced elsewhere
	 * in this class.
	 */
	public static final String INI_FILE_NAME = "cloud.ini";
	public static final String CRT_FILE_NAME_STG = "p2pplugin_stg.crt";
	public static final String CRT_FILE_NAME_PRO = "p2pplugin_pro.crt";
	/**
	 * The instance and its callback are static, so every event goes to the one callback registered
	 * with the first instance.
	 */
	private static P2PWrapper wrapper = null;
	private static P2PWrapperCallback callback = null;
	private static final boolean bTrack = false;
	private static b tracker = null;
	
	/**
	 * Filled once by a successful StartP2P and not cleared by StopP2P.
	 */
	private String SoftwareId = null;
	
	private P2PWrapper(){}

	/**
	 * Lazily creates the single instance. The callback is stored only on that first call, so a cb
	 * passed later is ignored and the first one stays in use, even if it was null.
	 */
	static public P2PWrapper getInstance(P2PWrapperCallback cb) {
		if (wrapper == null) {
			wrapper = new P2PWrapper();
			if (wrapper != null){
				callback = cb;
			}
		}
		return wrapper;
	}
	/**
	 * With status 103 the callback receives connection event 3, and with status 5 it receives user
	 * event 5. Events are dropped when no callback is registered.
	 */
	private void CBHandleUserEvent(String peerId, int status) {
		if (callback == null)
			return;
		
		// statuses from 100 up are connection events, offset by 100
		if (status >= 100) {
			callback.CBHandleConnectionEvent(wrapper, peerId, status-100);
		}else {
			callback.CBHandleUserEvent(wrapper, peerId, status);
		}
	}

	/**
	 * Unlike the other event routers this one is public; it too drops the event when no callback
	 * is set.
	 */
	public void CBHandleFriendEvent(String peerId, int type) {
		if (callback == null)
			return;
		
		callback.CBHandleFriendEvent(wrapper, peerId, type);
	}
	
	/**
	 * Returns the callback's TransSessionEvent reply, or null when no callback is set. msgID and
	 * bldComplete arrive in the callback's fileName and isRecvFile parameters by position.
	 */
	private TransSessionEvent CBHandleFileEvent(long handle,
			String toId, long fileSize,
			int status, String msgID, boolean bldComplete) {
		if (callback == null) {
			return null;
		}
		return callback.CBHandleFileEvent(wrapper, handle, toId,
				fileSize, status, msgID, bldComplete);
	}
	
	private void CBHandleMessageEvent(String fromID, String msgID,
			boolean bSucc, int type) {
		if (callback == null)
			return;
		
		callback.CBHandleMessageEvent(wrapper, fromID, msgID, bSucc, type);
	}

	/**
	 * With no callback, the incoming handle is destroyed at once, because nothing else in Java
	 * would take ownership of it.
	 */
	private void CBHandleRemoteConnect(long handle) {
		if (callback == null) {
			DestroyAppObj(handle);
			return;
		}
		callback.CBHandleRemoteConnect(wrapper, handle);
	}
	
	private void CBHandleRemoteData(long handle, int len) {
		if (callback == null)
			return;
		
		callback.CBHandleRemoteData(wrapper, handle, len);
	}

	/**
	 * Reads the value stored under keyName in the ini file; StartP2P uses it for xmpp_server_ip.
	 */
	private native String AnalyzeConfFile(String iniPath, String keyName);
	private native long CreateAppObjByFullIdNative(String peerFullId);
	private native void DestroyAppObjNative(long handle);
	private native boolean SendDataNative(long handle, byte[] data, int len, boolean setbit);
	private native byte[] RecvDataNative(long handle, int len, boolean structed, int timeout);
	private native boolean RecvData1Native(long handle, byte[] buf, int len, boolean structed, int timeout);
	private native long SendFileToNative(String peerFullId, String filePath, long serialNo, boolean tranDirect, boolean forceUseInteranetIP);
	private native boolean CancelFileSessionNative(long FileHandle);
	private native void StopNative(long handle);
	private native long GetAppIdNative(long handle);
	private native TransSessionStatus GetFileSessionStatusNative(long handle);
	private native String GetPeerIdNative(long handle);
	private native long GetSpeedNative(long handle);
	private native long GetReceivedLenNative(long handle);
	private native int GetConnectTypeNative(long peerId);
	private native String Getp2pIdNative();
	private native String GetGoogleTrackingID();
	private native int StartP2PNative(String iniFileName, String productKey,int netmode, String cloundServerIp);
	private native void StopP2PNative();
	private native int LoginNative(int nLoginType, String nameOrEmail, String password,String resourceName, String language, String NAN_DeviceName);
	private native int AccessTokenNative(int nLoginType, String userName, String resourceName, String token);
	private native int RegisterNative(int nAccountType, boolean forceReActivate, String nanName,String password, String language, String clientName);
	private native int ResendEmailNative(String email); 
	private native int ForgetPasswordNative(String email);
	private native int LogoutNative(boolean bForce);
	private native int UpdateDeviceInfoNative(String sn, String device_name, int resource_id,int platformId,  int deviceMode );
	private native int RemoveDeviceInfoNative(String nasSN, boolean wipeOutRelationship);
	private native int AddFriendNative(String nas_id);
	private native int RemoveFriendNative(String nas_id, int delete_type);
	private native boolean IsLANP2PNodeNative(String peerFullId);
	private native DeviceInfo GetNasDeviceInfoNative(String nas_id);
	private native DeviceInfo[] GetDeviceListNative();
	private native String[] GetFriendListNative();

	/**
	 * These natives are public and called directly, with no Java logic around them.
	 */
	public native String GetIpFrom();
	public native String GetToken();
	public native String GetSoftwareId();
	public native String GetSdkVersion();
	public native int IsStopped(long handle);
	public native int StartLANPattern(String peerid,String productKey);
	public native void StopLANPattern();
	public native int SendMessage(String toFullID, String text, int timeout,boolean bNeedEncode, boolean bNeedResp);
	public native int SetNetworkStatus(boolean isOnline);
	public native int FriendAccept(String id, boolean bAccept);
	public native void HideOtherProductNode(boolean isHide);
	public native long GetNativeP2PHandle();
	public native int UpdateClientStatus();
	public native void SetLogMode(boolean openLog, boolean openUpD);
	
	public long CreateAppObjByFullId(String peerFullId) {
		return CreateAppObjByFullIdNative(peerFullId);
	}
	
	public void DestroyAppObj(long handle) {
		DestroyAppObjNative(handle);
	}
	
	/**
	 * Uses 30000 as the timeout argument of the four-argument overload.
	 */
	public boolean SendData(long handle, byte[] data, boolean needSetTimer) {
		return SendData(handle, data, 30000, needSetTimer);
	}
	
	/**
	 * Passes timeout as the third native argument and needSetTimer as the trailing flag.
	 */
	public boolean SendData(long handle, byte[] data, int timeout, boolean needSetTimer) {
		boolean b = SendDataNative(handle, data, timeout, needSetTimer);
		return b;
	}
	
	/**
	 * The four receive methods differ only in the structed flag and in their result. Two return a
	 * new array; the other two fill the caller's buf and report success as a boolean.
	 */
	public byte[] RecvData(long handle, int len, int timeout) {
		return RecvDataNative(handle, len, false, timeout);
	}
	
	public boolean RecvDataWithBuf(long handle, byte[] buf, int len, int timeout) {
		return RecvData1Native(handle, buf, len, false, timeout);
	}
	
	public byte[] RecvStructedData(long handle, int len, int timeout) {
		return RecvDataNative(handle, len, true, timeout);
	}
	
	public boolean RecvStructedDataWithBuf(long handle, byte[] buf, int len, int timeout) {
		return RecvData1Native(handle, buf, len, true, timeout);
	}
	
	/**
	 * Always passes tranDirect as false. The returned long is the file session handle that
	 * CancelFileSession and GetFileSessionStatus take.
	 */
	public long SendFileTo(String peerFullId, String filePath, long serialNo, boolean forceUseInteranetIP) {
		long handle = SendFileToNative(peerFullId, filePath, serialNo, false, forceUseInteranetIP);
		return handle;
	}
	
	public boolean CancelFileSession(long FileHandle) {
		return CancelFileSessionNative(FileHandle);
	}
	
	public void Stop(long handle) {
		StopNative(handle);
	}
	
	public long GetAppId(long handle) {
		return GetAppIdNative(handle);
	}
	
	public TransSessionStatus GetFileSessionStatus(long handle) {
		return GetFileSessionStatusNative(handle);
	}
	
	public String GetPeerId(long handle) {
		return GetPeerIdNative(handle);
	}
	
	public int GetConnectType(long peerId) {
		return GetConnectTypeNative(peerId);
	}
	
	public long GetSpeed(long handle) {
		return GetSpeedNative(handle);
	}
		
	public long GetReceivedLen(long handle) {
		return GetReceivedLenNative(handle);
	}
	
	public String Getp2pId(){
		String p2pId = Getp2pIdNative();
		return p2pId;
	}
	
	public int AccessToken(int nLoginType, String userName, String resourceName, String token){
		long start = System.currentTimeMillis();
		int ret = AccessTokenNative(nLoginType, userName, resourceName, token);
		return ret;		
	}
	
	/**
	 * The account wrappers return the native code unchanged; match it against the euRC group of
	 * that operation.
	 */
	public int Login(int nLoginType, String nameOrEmail, String password, String resourceName, String language, String NAN_DeviceName){
		long start = System.currentTimeMillis();
		int ret = LoginNative(nLoginType, nameOrEmail, password, resourceName, language, NAN_DeviceName);
		return ret;
	}
	
	public int Register(int nAccountType, String nanName,String password, String language, String clientName){
		long start = System.currentTimeMillis();
		int ret = RegisterNative(nAccountType, false, nanName, password, language, clientName);
		return ret;
	}

	/**
	 * The same native register call as Register, but with forceReActivate set to true instead of
	 * false.
	 */
	public int Register_ActivateUser(int nAccountType, String nanName,
			String password, String language, String clientName) {
		long start = System.currentTimeMillis();
		int ret = RegisterNative(nAccountType, true, nanName, password, language, clientName);
		return ret;
	}

	public int ResendEmail(String email) {
		long start = System.currentTimeMillis();
		int ret = ResendEmailNative(email);
		return ret;
	}
	
	public int ForgetPassword(String email) {
		long start = System.currentTimeMillis();
		int ret = ForgetPasswordNative(email);
		return ret;
	}
	
	public int Logout(boolean isstop){
		long start = System.currentTimeMillis();
		int ret = LogoutNative(isstop);
		return ret;

	}
	
	public int UpdateDeviceInfo(String sn, String device_name, int resource_id ,int platformId, int deviceMode ){
		long start = System.currentTimeMillis();
		int ret = UpdateDeviceInfoNative(sn, device_name, resource_id, platformId, deviceMode);
		return ret;
	}
	
	/**
	 * Removes a device with wipeOutRelationship false; RemoveAllDeviceInfo differs only by passing
	 * true.
	 */
	public int RemoveDeviceInfo(String nanId) {
		long start = System.currentTimeMillis();
		int ret = RemoveDeviceInfoNative(nanId, false);
		return ret;
	}
	
	public int RemoveAllDeviceInfo(String nanId) {
		long start = System.currentTimeMillis();
		int ret = RemoveDeviceInfoNative(nanId, true);
		return ret;
	}
	
	public int AddFriend(String peerId) {
		long start = System.currentTimeMillis();
		int ret = AddFriendNative(peerId);
		return ret;
	}
	
	/**
	 * deleteRemote is passed through as the native delete_type.
	 */
	public int RemoveFriend(String peerId, int deleteRemote) {
		long start = System.currentTimeMillis();
		int ret = RemoveFriendNative(peerId,deleteRemote);
		return ret;
	}
	
	public boolean IsLANP2PNode(String peerId) {
		boolean ret = IsLANP2PNodeNative(peerId);
		return ret;		
	}
	
	public DeviceInfo GetNasDeviceInfo(String nanID){
		long start = System.currentTimeMillis();
		DeviceInfo deviceInfo =	GetNasDeviceInfoNative(nanID);
		return deviceInfo;
	}
	
	/**
	 * The first fetch decides the path. If it is null or holds fewer than 100 entries, it is
	 * returned unchanged. Otherwise every chunk is collected and the chunks are merged in fetch
	 * order.
	 */
	public DeviceInfo[] GetDeviceList() {
		long start = System.currentTimeMillis();
		DeviceInfo[] deviceInfos = GetDeviceListNative();
		int size = 0;
		List<DeviceInfo[]> list = null;
		// the native list comes in chunks of 100; keep fetching while a chunk is full
		while (null != deviceInfos && 100 == deviceInfos.length) {
			// The first full chunk is saved only once a second fetch is needed, and size starts at
			// its 100 entries.
			if (null == list) {
				list = new ArrayList<DeviceInfo[]>();
				size = 100;
				list.add(deviceInfos);
			}
			deviceInfos = GetDeviceListNative();
			// A null chunk is not stored; it also ends the loop, since the loop test fails on
			// null.
			if (deviceInfos != null) {
				list.add(deviceInfos);
				size += deviceInfos.length;
			}
		}
		
		// Example: chunks of 100, 100 and 37 give a size of 237, and the three chunks are copied
		// back to back into one array.
		if (null != list) {
			deviceInfos = new DeviceInfo[size];
			int idx = 0;
			for (int i = 0; i < list.size(); i++) {
				DeviceInfo[] dvs = list.get(i);
				for (int j = 0; j < dvs.length; j++) {
					deviceInfos[idx++] = dvs[j];
				}
			}
		}
		return deviceInfos;
	}
	
	public String[] GetFriendList() {
		long start = System.currentTimeMillis();
		
		String []friendList =	GetFriendListNative();
		
		return friendList;
	}
	
	/**
	 * Synchronized with StopP2P on the same instance, so a stop waits for a start that is still
	 * running.
	 */
	public synchronized int StartP2P(String iniFileName, String productKey, Context context, int netmode) {
		String cloundServerIp;
		
		try {
			// Any exception while reading or resolving the host leaves cloundServerIp null, and
			// the engine is still started.
			cloundServerIp = InetAddress.getByName(AnalyzeConfFile(iniFileName, "xmpp_server_ip")).getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
			cloundServerIp = null;
		}
		
		int rc = StartP2PNative(iniFileName, productKey,netmode, cloundServerIp);
		// The id is cached only on success and only once. It is written through the static
		// instance, which is this same object when obtained through getInstance.
		if (rc == euRC_StartP2P_Success && wrapper.SoftwareId == null) {
			wrapper.SoftwareId = wrapper.GetSoftwareId();
		}
		return rc;
	}
	
	public synchronized void StopP2P() {
		StopP2PNative();
	}
}
