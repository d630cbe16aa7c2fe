package com.arcsoft.stubs.p2p;

import com.arcsoft.p2p.DeviceInfo;
import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.TransSessionStatus;
import com.arcsoft.stubs.camera.CameraMessages;
import com.arcsoft.stubs.camera.CameraSession;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;
import com.arcsoft.stubs.cloud.CloudStore;
import com.arcsoft.stubs.shadows.ShadowLeCam;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native P2P/XMPP engine behind com.arcsoft.p2p.P2PWrapper (libP2PWrapper.so)
 * and for the XMPP server and cameras it reaches: a Robolectric shadow of P2PWrapper's native
 * methods.
 *
 * - StartP2P reads the ini file (AnalyzeConfFile) and starts the engine.
 * - Login/AccessToken check the account against the cloud account store (CloudStore), the same
 *   accounts the cloud stand-in keeps; GetToken gives the token a password login got.
 * - After a login the engine reports, on its own thread and through P2PWrapperCallback
 *   (CBHandleUserEvent, status 1), the app itself and every camera of the camera file bound to
 *   the account, plus the cameras added as friends.
 * - CreateAppObjByFullId opens an app object to an online camera; SendData/RecvData speak the
 *   camera's binary protocol (CameraSession), answered from the camera's settings record.
 * - SendMessage hands a JSON message to the camera (CameraMessages); its answer comes back through
 *   CBHandleMessageEvent.
 * - The cameras' acts (StubCamera.Listener) reach the app as the engine's events: a camera of the
 *   account that is bound, comes back or drops off is reported online or offline (CBHandleUserEvent),
 *   and its alert comes as the push server's "upnsNoti" message (CBHandleMessageEvent).
 * Full peer ids look like "user\40mail.example@127.0.0.1/DXGCS_00A0C8112233".
 */
@Implements(P2PWrapper.class)
public class ShadowP2PWrapper {

	/** Real-time delay before the engine reports presence and message answers, in ms. */
	static final long EVENT_DELAY_MS = 50;

	private static final Object LOCK = new Object();
	private static boolean sStarted;
	private static String sServer = "127.0.0.1";
	private static String sAccount;
	private static String sToken;
	private static String sSelfFullId;
	private static final Set<String> sFriends = new LinkedHashSet<String>();
	private static final Map<Long, CameraSession> sSessions = new ConcurrentHashMap<Long, CameraSession>();
	private static final AtomicLong sNextHandle = new AtomicLong(1000);
	private static boolean sNetworkOnline = true;
	/** The account's cameras last reported online, by id, with the full id they were reported by. */
	private static final Map<String, String> sReported = new HashMap<String, String>();
	/** The engine object that reports events: the shadow of the app's P2PWrapper. */
	private static ShadowP2PWrapper sEngine;

	private static final StubCamera.Listener CAMERA_EVENTS = new StubCamera.Listener() {
		@Override
		public void presenceChanged(StubCamera camera) {
			String fullId;
			boolean online;
			if (!StubCameras.all().contains(camera)) {
				return; // a camera of the file before StubCameras.reset()
			}
			synchronized (LOCK) {
				online = sEngine != null && isMineLocked(camera) && camera.isOnline();
				if (online == sReported.containsKey(camera.id)) {
					return;
				}
				fullId = online ? fullIdOf(camera) : sReported.remove(camera.id);
				if (online) {
					sReported.put(camera.id, fullId);
				} else if (!camera.isOnline()) {
					closeSessionsLocked(camera);
				}
			}
			sEngine.userEvent(fullId, online ? 1 : 0);
		}

		@Override
		public void alert(StubCamera camera, String text) {
			final String push;
			synchronized (LOCK) {
				if (sEngine == null || !sReported.containsKey(camera.id)) {
					return;
				}
				try {
					push = new JSONObject().put("action", "upnsNoti").put("product", StubCameras.productKey())
							.put("DeviceID", camera.id).put("title", camera.getName()).put("context", text).toString();
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			final ShadowP2PWrapper engine = sEngine;
			final String from = "upns@" + sServer;
			later(new Runnable() {
				@Override
				public void run() {
					engine.invoke("CBHandleMessageEvent", new Class<?>[] {String.class, String.class, boolean.class,
							int.class}, from, push, true, push.length());
				}
			});
		}
	};

	@RealObject
	private P2PWrapper realWrapper;

	/**
	 * Stops the engine and forgets logins, friends and sessions, and the cameras' settings. Not a
	 * Robolectric resetter: like the native library, the engine lives as long as the app's own
	 * P2PWrapper singleton and P2pManager state, which are kept between tests.
	 */
	public static void reset() {
		synchronized (LOCK) {
			sStarted = false;
			sAccount = null;
			sToken = null;
			sSelfFullId = null;
			sFriends.clear();
			sSessions.clear();
			sReported.clear();
			sNetworkOnline = true;
		}
		StubCameras.reset();
	}

	// ------------------------------------------------------------------------------------------
	// Engine

	@Implementation
	protected String AnalyzeConfFile(String iniPath, String keyName) {
		return ShadowLeCam.readIni(iniPath, keyName);
	}

	@Implementation
	protected int StartP2PNative(String iniFileName, String productKey, int netmode, String serverIp) {
		if (iniFileName == null || !new File(iniFileName).isFile()) {
			return P2PWrapper.euRC_StartP2P_InvalidINIPath;
		}
		if (ShadowLeCam.readIni(iniFileName, "xmpp_server_ip") == null) {
			return P2PWrapper.euRC_StartP2P_InvalidINIContent;
		}
		if (productKey == null || productKey.length() == 0) {
			return P2PWrapper.euRC_StartP2P_EmptyProductKey;
		}
		synchronized (LOCK) {
			sStarted = true;
			sServer = serverIp != null ? serverIp : ShadowLeCam.readIni(iniFileName, "xmpp_server_ip");
			sEngine = this;
		}
		StubCameras.setListener(CAMERA_EVENTS);
		return P2PWrapper.euRC_StartP2P_Success;
	}

	@Implementation
	protected void StopP2PNative() {
		synchronized (LOCK) {
			sStarted = false;
			logoutLocked();
		}
	}

	@Implementation
	protected void SetLogMode(boolean openLog, boolean openUpD) {
	}

	@Implementation
	protected void HideOtherProductNode(boolean isHide) {
	}

	@Implementation
	protected String GetSoftwareId() {
		return "SC-STUB-P2P";
	}

	@Implementation
	protected String GetSdkVersion() {
		return "P2PWrapper stand-in 1.0";
	}

	@Implementation
	protected String GetGoogleTrackingID() {
		return "";
	}

	@Implementation
	protected String GetIpFrom() {
		return "127.0.0.1";
	}

	@Implementation
	protected long GetNativeP2PHandle() {
		synchronized (LOCK) {
			return sStarted ? 1L : 0L;
		}
	}

	@Implementation
	protected int SetNetworkStatus(boolean isOnline) {
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_SetStatusInitFailed;
			}
			sNetworkOnline = isOnline;
		}
		return P2PWrapper.euRC_SetStatusOK;
	}

	@Implementation
	protected int UpdateClientStatus() {
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_UpdateInitFailed;
			}
			return sAccount == null ? P2PWrapper.euRC_UpdateNotLogin : P2PWrapper.euRC_UpdateOK;
		}
	}

	@Implementation
	protected int StartLANPattern(String peerid, String productKey) {
		return P2PWrapper.euRC_OK;
	}

	@Implementation
	protected void StopLANPattern() {
	}

	// ------------------------------------------------------------------------------------------
	// Account

	@Implementation
	protected int LoginNative(int nLoginType, String nameOrEmail, String password, String resourceName,
			String language, String devName) {
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_LoginInitFailed;
			}
		}
		if (nameOrEmail == null || nameOrEmail.length() == 0) {
			return P2PWrapper.euRC_LoginWrongEmail;
		}
		CloudStore.Account account = new CloudStore.Account();
		int rc = CloudStore.get().login(nameOrEmail, password == null ? "" : password, account);
		if (rc == CloudStore.ERR_NO_ACCOUNT) {
			return P2PWrapper.euRC_LoginUserNotExist;
		}
		if (rc == CloudStore.ERR_WRONG_PASSWORD) {
			return P2PWrapper.euRC_LoginWrongPassword;
		}
		if (rc != CloudStore.OK) {
			return P2PWrapper.euRC_LoginUndefined;
		}
		loggedIn(account.email, account.token, resourceName);
		return P2PWrapper.euRC_LoginOK;
	}

	/**
	 * LoginTask passes (type, account or unified id, token, own resource id), so the third
	 * argument is taken as the token and the fourth as the resource, whatever the parameter names.
	 */
	@Implementation
	protected int AccessTokenNative(int nLoginType, String userName, String token, String resourceName) {
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_LoginInitFailed;
			}
		}
		CloudStore.Account account = CloudStore.get().accountForToken(token);
		if (account == null || userName == null
				|| !(userName.equalsIgnoreCase(account.email) || userName.equals(account.unifiedId))) {
			return P2PWrapper.euRC_LoginTokenInvalid;
		}
		loggedIn(account.email, token, resourceName);
		return P2PWrapper.euRC_LoginOK;
	}

	@Implementation
	protected int LogoutNative(boolean bForce) {
		synchronized (LOCK) {
			if (sAccount == null) {
				return P2PWrapper.euRC_LogoutFail;
			}
			logoutLocked();
		}
		return P2PWrapper.euRC_LogoutOK;
	}

	@Implementation
	protected String GetToken() {
		synchronized (LOCK) {
			return sToken;
		}
	}

	@Implementation
	protected String Getp2pIdNative() {
		synchronized (LOCK) {
			return sSelfFullId;
		}
	}

	@Implementation
	protected int RegisterNative(int nAccountType, boolean forceReActivate, String name, String password,
			String language, String clientName) {
		int rc = CloudStore.get().register(name, password);
		if (rc == CloudStore.OK) {
			return P2PWrapper.euRC_RegisterOK;
		}
		if (rc == CloudStore.ERR_ACCOUNT_EXISTS) {
			return P2PWrapper.euRC_RegisteredEmail;
		}
		if (rc == CloudStore.ERR_INVALID_EMAIL) {
			return P2PWrapper.euRC_RegisterWrongEmail;
		}
		if (rc == CloudStore.ERR_PASSWORD_LENGTH) {
			return P2PWrapper.euRC_RegisterInvalidPwdLen;
		}
		return P2PWrapper.euRC_RegisterOther;
	}

	@Implementation
	protected int ResendEmailNative(String email) {
		return CloudStore.get().findAccount(email) == null ? P2PWrapper.euRC_ResendEmail_UserNotFound
				: P2PWrapper.euRC_ResendEmail_AlreadyActive;
	}

	@Implementation
	protected int ForgetPasswordNative(String email) {
		return CloudStore.get().findAccount(email) == null ? P2PWrapper.euRC_ForgetUserNotFind
				: P2PWrapper.euRC_ForgetOK;
	}

	@Implementation
	protected int UpdateDeviceInfoNative(String sn, String deviceName, int resourceId, int platformId,
			int deviceMode) {
		synchronized (LOCK) {
			return sAccount == null ? P2PWrapper.euRC_NotLogin : P2PWrapper.euRC_OK;
		}
	}

	// ------------------------------------------------------------------------------------------
	// Roster

	@Implementation
	protected int AddFriendNative(String peerId) {
		StubCamera camera;
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_FriendNotInited;
			}
			if (sAccount == null) {
				return P2PWrapper.euRC_FriendNotLogin;
			}
			if (peerId == null || peerId.length() == 0) {
				return P2PWrapper.euRC_FriendInvalidParam;
			}
			camera = StubCameras.find(peerId);
			if (camera == null) {
				return P2PWrapper.euRC_FriendHaveNone;
			}
			if (isMineLocked(camera)) {
				return P2PWrapper.euRC_FriendAlreadyExist;
			}
			sFriends.add(camera.id);
		}
		CAMERA_EVENTS.presenceChanged(camera);
		return P2PWrapper.euRC_FriendOK;
	}

	@Implementation
	protected int RemoveFriendNative(String peerId, int deleteType) {
		StubCamera camera = StubCameras.find(peerId);
		synchronized (LOCK) {
			if (camera == null || !sFriends.remove(camera.id)) {
				return P2PWrapper.euRC_FriendHaveNone;
			}
		}
		CAMERA_EVENTS.presenceChanged(camera);
		return P2PWrapper.euRC_FriendOK;
	}

	@Implementation
	protected int FriendAccept(String id, boolean accept) {
		return P2PWrapper.euRC_FriendOK;
	}

	/** Removing a device from the account unbinds the camera and takes it offline. */
	@Implementation
	protected int RemoveDeviceInfoNative(String nasSN, boolean wipeOutRelationship) {
		StubCamera camera = StubCameras.find(nasSN);
		String account;
		synchronized (LOCK) {
			if (sAccount == null) {
				return P2PWrapper.euRC_NotLogin;
			}
			if (camera == null || !isMineLocked(camera)) {
				return P2PWrapper.euRC_WrongNasID;
			}
			sFriends.remove(camera.id);
			account = sAccount;
		}
		if (account.equalsIgnoreCase(camera.getAccount())) {
			camera.bind("", "");
		}
		CAMERA_EVENTS.presenceChanged(camera);
		return P2PWrapper.euRC_OK;
	}

	@Implementation
	protected String[] GetFriendListNative() {
		List<String> ids = new ArrayList<String>();
		synchronized (LOCK) {
			if (sAccount == null) {
				return null;
			}
			for (StubCamera camera : onlineCamerasLocked()) {
				ids.add(fullIdOf(camera));
			}
		}
		return ids.toArray(new String[0]);
	}

	@Implementation
	protected DeviceInfo[] GetDeviceListNative() {
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		synchronized (LOCK) {
			if (sAccount == null) {
				return null;
			}
			for (StubCamera camera : onlineCamerasLocked()) {
				list.add(deviceInfo(camera));
			}
		}
		return list.toArray(new DeviceInfo[0]);
	}

	@Implementation
	protected DeviceInfo GetNasDeviceInfoNative(String id) {
		StubCamera camera = StubCameras.find(id);
		return camera == null ? null : deviceInfo(camera);
	}

	@Implementation
	protected boolean IsLANP2PNodeNative(String peerFullId) {
		StubCamera camera = StubCameras.find(peerFullId);
		return camera != null && camera.lan;
	}

	@Implementation
	protected int GetConnectTypeNative(long handle) {
		return sSessions.containsKey(handle) ? P2PWrapper.CONNECT_TYPE_DIRECT : P2PWrapper.CONNECT_TYPE_INVALID;
	}

	// ------------------------------------------------------------------------------------------
	// Messages

	@Implementation
	protected int SendMessage(String toFullId, String text, int timeout, boolean needEncode, boolean needResp) {
		final StubCamera camera;
		synchronized (LOCK) {
			if (!sStarted) {
				return P2PWrapper.euRC_MessageFailed;
			}
			if (toFullId == null || text == null) {
				return P2PWrapper.euRC_MessageInvalidParam;
			}
			camera = StubCameras.find(toFullId);
			if (camera == null || sAccount == null || !isMineLocked(camera) || !camera.isOnline() || !sNetworkOnline) {
				return P2PWrapper.euRC_MessageTimeoutOffline;
			}
		}
		final String answer = CameraMessages.answer(camera, text);
		if (answer != null) {
			final String fromId = fullIdOf(camera);
			later(new Runnable() {
				@Override
				public void run() {
					invoke("CBHandleMessageEvent", new Class<?>[] {String.class, String.class, boolean.class,
							int.class}, fromId, answer, true, answer.length());
				}
			});
		}
		return P2PWrapper.euRC_MessageOK;
	}

	// ------------------------------------------------------------------------------------------
	// App objects (sessions to a camera)

	@Implementation
	protected long CreateAppObjByFullIdNative(String peerFullId) {
		StubCamera camera = StubCameras.find(peerFullId);
		synchronized (LOCK) {
			if (camera == null || sAccount == null || !isMineLocked(camera) || !camera.isOnline() || !sNetworkOnline) {
				return 0;
			}
		}
		long handle = sNextHandle.incrementAndGet();
		sSessions.put(handle, new CameraSession(camera, handle));
		return handle;
	}

	@Implementation
	protected void DestroyAppObjNative(long handle) {
		CameraSession session = sSessions.remove(handle);
		if (session != null) {
			session.close();
		}
	}

	@Implementation
	protected void StopNative(long handle) {
		CameraSession session = sSessions.get(handle);
		if (session != null) {
			session.close();
		}
	}

	@Implementation
	protected int IsStopped(long handle) {
		CameraSession session = sSessions.get(handle);
		return session == null || session.isClosed() ? P2PWrapper.STOP_BY_SELF : P2PWrapper.NOT_STOPPED;
	}

	/**
	 * The wrapper passes the timeout in the length slot, so the whole array is sent. A camera that
	 * leaves the account through it (command 2304, clear account) goes offline.
	 */
	@Implementation
	protected boolean SendDataNative(long handle, byte[] data, int timeout, boolean setbit) {
		CameraSession session = sSessions.get(handle);
		return session != null && data != null && session.receive(data, data.length);
	}

	@Implementation
	protected byte[] RecvDataNative(long handle, int len, boolean structed, int timeout) {
		CameraSession session = sSessions.get(handle);
		return session == null ? null : session.take(len);
	}

	@Implementation
	protected boolean RecvData1Native(long handle, byte[] buf, int len, boolean structed, int timeout) {
		CameraSession session = sSessions.get(handle);
		if (session == null || buf == null || buf.length < len) {
			return false;
		}
		byte[] data = session.take(len);
		if (data == null) {
			return false;
		}
		System.arraycopy(data, 0, buf, 0, len);
		return true;
	}

	@Implementation
	protected String GetPeerIdNative(long handle) {
		CameraSession session = sSessions.get(handle);
		return session == null ? null : fullIdOf(session.getCamera());
	}

	@Implementation
	protected long GetAppIdNative(long handle) {
		return sSessions.containsKey(handle) ? handle : 0;
	}

	@Implementation
	protected long GetSpeedNative(long handle) {
		return sSessions.containsKey(handle) ? 1024 * 1024 : 0;
	}

	@Implementation
	protected long GetReceivedLenNative(long handle) {
		return 0;
	}

	// File transfer is not used by the app; the engine refuses it.
	@Implementation
	protected long SendFileToNative(String peerFullId, String filePath, long serialNo, boolean tranDirect,
			boolean forceUseInteranetIP) {
		return 0;
	}

	@Implementation
	protected boolean CancelFileSessionNative(long fileHandle) {
		return false;
	}

	@Implementation
	protected TransSessionStatus GetFileSessionStatusNative(long handle) {
		return null;
	}

	// ------------------------------------------------------------------------------------------

	private static void closeSessionsLocked(StubCamera camera) {
		for (CameraSession session : sSessions.values()) {
			if (session.getCamera() == camera) {
				session.close();
			}
		}
	}

	/** Whether the logged-in account owns the camera or has it as a friend. */
	private static boolean isMineLocked(StubCamera camera) {
		return sAccount != null && (sAccount.equalsIgnoreCase(camera.getAccount()) || sFriends.contains(camera.id));
	}

	private static List<StubCamera> onlineCamerasLocked() {
		List<StubCamera> list = new ArrayList<StubCamera>();
		for (StubCamera camera : StubCameras.all()) {
			if (isMineLocked(camera) && camera.isOnline()) {
				list.add(camera);
			}
		}
		return list;
	}

	private void loggedIn(String account, String token, String resource) {
		final List<String> online = new ArrayList<String>();
		synchronized (LOCK) {
			if (sAccount != null && !sAccount.equalsIgnoreCase(account)) {
				logoutLocked();
			}
			sAccount = account;
			sToken = token;
			sSelfFullId = escape(account) + "@" + sServer + "/" + (resource == null ? "" : resource);
			online.add(sSelfFullId);
			for (StubCamera camera : onlineCamerasLocked()) {
				online.add(fullIdOf(camera));
				sReported.put(camera.id, fullIdOf(camera));
			}
		}
		later(new Runnable() {
			@Override
			public void run() {
				for (String id : online) {
					invoke("CBHandleUserEvent", new Class<?>[] {String.class, int.class}, id, 1);
				}
			}
		});
	}

	private static void logoutLocked() {
		sAccount = null;
		sToken = null;
		sSelfFullId = null;
		sFriends.clear();
		sReported.clear();
		for (CameraSession session : sSessions.values()) {
			session.close();
		}
		sSessions.clear();
	}

	/** A camera's full peer id: its own account (or the owner's) on the XMPP server, its id as resource. */
	private static String fullIdOf(StubCamera camera) {
		String owner = camera.getAccount();
		if (owner.length() == 0) {
			owner = camera.id.toLowerCase();
		}
		return escape(owner) + "@" + sServer + "/" + camera.id;
	}

	private static String escape(String account) {
		return account.toLowerCase().replace("@", "\\40");
	}

	private static DeviceInfo deviceInfo(StubCamera camera) {
		DeviceInfo info = new DeviceInfo();
		info.devId = camera.id;
		info.devName = camera.getName();
		info.platform = P2PWrapper.euDP_Linux;
		info.type = 1;
		return info;
	}

	/** Runs an engine event on its own thread after a short real delay, as the native engine would. */
	private static void later(final Runnable event) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(EVENT_DELAY_MS);
				} catch (InterruptedException e) {
					return;
				}
				event.run();
			}
		}, "P2PEngineStub");
		thread.setDaemon(true);
		thread.start();
	}

	/** Reports a peer online (1) or offline (0) to the app, as the engine does. */
	private void userEvent(final String fullId, final int status) {
		later(new Runnable() {
			@Override
			public void run() {
				invoke("CBHandleUserEvent", new Class<?>[] {String.class, int.class}, fullId, status);
			}
		});
	}

	/** Calls one of P2PWrapper's private CBHandle* methods, as native code does. */
	private void invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method method = P2PWrapper.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			method.invoke(realWrapper, args);
		} catch (Exception e) {
			throw new IllegalStateException("P2P callback " + name + " failed", e);
		}
	}
}
