package com.arcsoft.coreapi.sdk;

import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreAccountInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileInfo;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreFileList;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreGetFileListParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreLoginParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CorePreuploadParam;
import com.arcsoft.coreapi.sdk.CoreCloudDef.CoreUploadParam;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.stubs.cloud.CloudHttpsServer;
import com.arcsoft.stubs.cloud.CloudStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Working replacement for ArcSoft's core cloud SDK (com.arcsoft.coreapi.sdk.CoreCloudAPI): account
 * login with access tokens, and the account's file store (folders, upload in blocks, list, file
 * info, download, remove). Everything is kept in the local CloudStore, on disk, which also backs
 * the local HTTPS server (CloudHttpsServer) that the app's own HTTP calls reach; getInstance()
 * starts that server.
 *
 * Return codes: 0 success; 205 no such account, 211 wrong password, 201 bad or missing token (the
 * codes the app's login callbacks test); 404 no such file; 2 bad arguments; 3 store not written.
 */
public class CoreCloudAPI {

	public static final int CORE_OK = CloudStore.OK;
	public static final int CORE_ERR_TOKEN = CloudStore.ERR_TOKEN;
	public static final int CORE_ERR_NO_FILE = CloudStore.ERR_NO_FILE;
	public static final int CORE_ERR_ARGS = CloudStore.ERR_ARGS;

	private static final String VERSION = "stubcloud-1.0";
	private static CoreCloudAPI sInstance;

	/** Token of the signed-in session; empty before login. */
	private String mToken = "";
	private final String mDeviceId = UUID.randomUUID().toString();
	private int mNextHandle = 1;
	/** Upload targets named by preupload, kept against the upload parameters the caller passes on. */
	private final Map<CoreUploadParam, CorePreuploadParam> mPending = new IdentityHashMap<CoreUploadParam, CorePreuploadParam>();
	private final Map<Integer, CoreUploadParam> mUploadSessions = new HashMap<Integer, CoreUploadParam>();
	private final Map<Integer, Boolean> mDownloadSessions = new HashMap<Integer, Boolean>();

	private CoreCloudAPI() {
	}

	public static synchronized CoreCloudAPI getInstance() {
		if (sInstance == null) {
			sInstance = new CoreCloudAPI();
		}
		CloudHttpsServer.ensureStarted();
		return sInstance;
	}

	// ---------------------------------------------------------------------------------------
	// Account

	/** Signs in with e-mail (or unified id) and password; fills out on success. */
	public synchronized int login(CoreLoginParam param, CoreAccountInfo out) {
		if (param == null) {
			return CORE_ERR_ARGS;
		}
		CloudStore.Account acc = new CloudStore.Account();
		int ret = CloudStore.get().login(param.szEmail, param.szPassword, acc);
		if (ret == CloudStore.OK) {
			mToken = acc.token;
			fill(acc, out);
		}
		return ret;
	}

	/** Takes up a session by token; 201 when the token is unknown. */
	public synchronized int setAccessToken(String token) {
		CloudStore.Account acc = CloudStore.get().accountForToken(token);
		if (acc == null) {
			return CloudStore.ERR_TOKEN;
		}
		mToken = token;
		return CORE_OK;
	}

	/**
	 * Creates an account (the app's sign-up). 0, or 11011 bad e-mail, 11009 password not 6 to 26
	 * characters, 11013 account exists.
	 */
	public int register(String email, String password) {
		return CloudStore.get().register(email, password);
	}

	/** The token of the session, empty before login. */
	public synchronized String getAccessToken() {
		return mToken;
	}

	public synchronized void logout() {
		if (mToken.length() > 0) {
			CloudStore.get().revokeToken(mToken);
		}
		mToken = "";
	}

	// ---------------------------------------------------------------------------------------
	// Files

	/** Makes the folder (and its parents); 0 also when it exists. */
	public synchronized int createFolder(String path, boolean hidden, String deviceId) {
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		return CloudStore.get().createFolder(owner, path, hidden);
	}

	/** The upload server to put in CoreUploadParam.szUploadServer. */
	public String getAuthServer() {
		return CloudHttpsServer.baseUrl();
	}

	/** This client's id, for CoreUploadParam.szUUID. */
	public String getDeviceId() {
		return mDeviceId;
	}

	/** Names the upload target; the file is stored by the blockUploadFile of its last block. */
	public synchronized int preupload(CorePreuploadParam pre, CoreUploadParam up, CoreFileInfo out) {
		if (pre == null || up == null || pre.szRemotePath == null) {
			return CORE_ERR_ARGS;
		}
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		CloudStore.FileRecord existing = CloudStore.get().getFileByPath(owner, pre.szRemotePath);
		if (existing != null && pre.eOverWriteType == 0) {
			return CloudStore.ERR_FILE_EXISTS;
		}
		mPending.put(up, pre);
		if (out != null) {
			out.szPathRemote = pre.szRemotePath;
			out.szName = pre.szRemotePath.substring(pre.szRemotePath.lastIndexOf('/') + 1);
			out.dwFileType = pre.dwFileType;
			out.bIsHidden = pre.bIsHidden;
			out.ulFileSize = pre.ulFileLength;
			out.szDownloadServer = CloudHttpsServer.baseUrl();
			if (existing != null) {
				out.szFileID = Long.toString(existing.id);
				out.lVersion = existing.version + 1;
			}
		}
		return CORE_OK;
	}

	/** A handle for blockUploadFile, or -1 when preupload was not called for these parameters. */
	public synchronized int createUploadSession(CoreUploadParam up) {
		if (up == null || !mPending.containsKey(up)) {
			return -1;
		}
		int handle = mNextHandle++;
		mUploadSessions.put(handle, up);
		return handle;
	}

	/**
	 * Sends the block the session's parameters name (ulBlockStart, ulBlockSize of szLocalPath).
	 * Blocks are gathered beside the store; the last one (block index == preupload's block count)
	 * stores the file.
	 */
	public synchronized int blockUploadFile(int handle) {
		CoreUploadParam up = mUploadSessions.remove(handle);
		if (up == null) {
			return CORE_ERR_ARGS;
		}
		CorePreuploadParam pre = mPending.get(up);
		String owner = owner();
		if (pre == null || owner == null) {
			return owner == null ? CloudStore.ERR_TOKEN : CORE_ERR_ARGS;
		}
		byte[] block;
		try {
			RandomAccessFile f = new RandomAccessFile(up.szLocalPath, "r");
			try {
				long size = up.ulBlockSize > 0 ? up.ulBlockSize : f.length() - up.ulBlockStart;
				block = new byte[(int) size];
				f.seek(up.ulBlockStart);
				f.readFully(block);
			} finally {
				f.close();
			}
		} catch (IOException e) {
			return CloudStore.ERR_IO;
		}
		File parts = new File(CloudStore.get().getDirectory(), "uploads");
		parts.mkdirs();
		File part = new File(parts, System.identityHashCode(up) + ".part");
		int index = up.ulBlockIndex <= 0 ? 1 : up.ulBlockIndex;
		try {
			OutputStream out = new FileOutputStream(part, index > 1);
			try {
				out.write(block);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return CloudStore.ERR_IO;
		}
		if (index < Math.max(1, pre.dwBlocks)) {
			return CORE_OK;
		}
		byte[] all = readAll(part);
		part.delete();
		if (all == null) {
			return CloudStore.ERR_IO;
		}
		CloudStore.FileRecord r = CloudStore.get().putFile(owner, pre.szRemotePath, pre.dwFileType, pre.bIsHidden,
				pre.eOverWriteType != 0, all, null, 0, null);
		if (r.id == 0) {
			return r.uploadStatus;
		}
		mPending.remove(up);
		return CORE_OK;
	}

	/** The account's files as the parameters ask; pFileInfo is null when not signed in. */
	public synchronized CoreFileList getFileList(CoreGetFileListParam param) {
		CoreFileList list = new CoreFileList();
		String owner = owner();
		if (owner == null || param == null) {
			return list;
		}
		long parent = parseId(param.szParentFileID, 0);
		long last = parseId(param.szLastFileID, 0);
		List<CloudStore.FileRecord> files = CloudStore.get().listFiles(owner, parent, param.bRecursion, param.bHidden,
				param.szDeviveID, last, param.bOrderAscending, param.lPageSize > 0 ? param.lPageSize + 1 : 0);
		if (param.lPageSize > 0 && files.size() > param.lPageSize) {
			list.bHasMore = true;
			files = files.subList(0, param.lPageSize);
		}
		list.pFileInfo = new CoreFileInfo[files.size()];
		for (int i = 0; i < files.size(); i++) {
			list.pFileInfo[i] = toInfo(files.get(i));
		}
		return list;
	}

	/** Fills out with the file named by id (or, when itemId is empty, by path). */
	public synchronized int getFileInfo(String itemId, String path, long version, CoreFileInfo out) {
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		CloudStore.FileRecord r;
		long id = parseId(itemId, -1);
		if (id > 0) {
			r = CloudStore.get().getFile(owner, id);
		} else {
			r = CloudStore.get().getFileByPath(owner, path);
		}
		if (r == null) {
			return CloudStore.ERR_NO_FILE;
		}
		copy(toInfo(r), out);
		return CORE_OK;
	}

	public synchronized int createDownloadSession() {
		int handle = mNextHandle++;
		mDownloadSessions.put(handle, Boolean.TRUE);
		return handle;
	}

	/** Writes the file's content (the current version) to savePath. */
	public synchronized int downloadFile(int session, String server, String fileId, String remotePath, long version,
			String savePath, boolean resume) {
		if (mDownloadSessions.remove(session) == null || savePath == null) {
			return CORE_ERR_ARGS;
		}
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		long id = parseId(fileId, -1);
		CloudStore.FileRecord r = id > 0 ? CloudStore.get().getFile(owner, id)
				: CloudStore.get().getFileByPath(owner, remotePath);
		byte[] content = r == null ? null : CloudStore.get().readFile(owner, r.id);
		if (content == null) {
			return CloudStore.ERR_NO_FILE;
		}
		try {
			File target = new File(savePath);
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(target);
			try {
				out.write(content);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return CloudStore.ERR_IO;
		}
		return CORE_OK;
	}

	/** Removes one file by id. */
	public synchronized int removeFile(String itemId, long version) {
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		long id = parseId(itemId, -1);
		if (id <= 0) {
			return CloudStore.ERR_NO_FILE;
		}
		return CloudStore.get().removeFile(owner, id);
	}

	/** Removes the comma-separated file ids of one device; the first failure's code, else 0. */
	public synchronized int removeFile(String idsCsv, String deviceId) {
		String owner = owner();
		if (owner == null) {
			return CloudStore.ERR_TOKEN;
		}
		if (idsCsv == null) {
			return CORE_ERR_ARGS;
		}
		int ret = CORE_OK;
		for (String part : idsCsv.split(",")) {
			long id = parseId(part.trim(), -1);
			CloudStore.FileRecord r = id > 0 ? CloudStore.get().getFile(owner, id) : null;
			int one;
			if (r == null || (deviceId != null && deviceId.length() > 0 && r.deviceId.length() > 0
					&& !deviceId.equals(r.deviceId))) {
				one = CloudStore.ERR_NO_FILE;
			} else {
				one = CloudStore.get().removeFile(owner, id);
			}
			if (ret == CORE_OK) {
				ret = one;
			}
		}
		return ret;
	}

	/** The client id of this app (the product key of res/raw/key). */
	public String getAppKey() {
		String key = AppSetting.oem.getProductKey();
		return key == null ? "" : key;
	}

	public String getVersion() {
		return VERSION;
	}

	// ---------------------------------------------------------------------------------------

	/** The signed-in account's e-mail, or null. */
	private String owner() {
		CloudStore.Account acc = CloudStore.get().accountForToken(mToken);
		return acc == null ? null : acc.email;
	}

	private static long parseId(String s, long fallback) {
		if (s == null || s.length() == 0) {
			return fallback;
		}
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void fill(CloudStore.Account acc, CoreAccountInfo out) {
		if (out == null) {
			return;
		}
		out.ulUserID = acc.userId;
		out.szEmail = acc.email;
		out.szUserName = acc.userName;
		out.szToken = acc.token;
		out.szUnifiedId = acc.unifiedId;
		out.szDID = acc.did;
		out.szProductID = AppSetting.oem.getProductKey();
	}

	private static CoreFileInfo toInfo(CloudStore.FileRecord r) {
		CoreFileInfo i = new CoreFileInfo();
		i.szDownloadServer = CloudHttpsServer.baseUrl();
		i.szFileID = Long.toString(r.id);
		i.szPathRemote = r.path;
		i.szName = r.name;
		i.lVersion = r.version;
		i.dwFileType = r.type;
		i.ulFileSize = r.size;
		i.ulCreateTime = r.createTime;
		i.bIsHidden = r.hidden;
		return i;
	}

	private static void copy(CoreFileInfo from, CoreFileInfo to) {
		if (to == null) {
			return;
		}
		to.szDownloadServer = from.szDownloadServer;
		to.szFileID = from.szFileID;
		to.szPathRemote = from.szPathRemote;
		to.szName = from.szName;
		to.lVersion = from.lVersion;
		to.dwFileType = from.dwFileType;
		to.ulFileSize = from.ulFileSize;
		to.ulCreateTime = from.ulCreateTime;
		to.bIsHidden = from.bIsHidden;
	}

	private static byte[] readAll(File f) {
		try {
			java.io.InputStream in = new java.io.FileInputStream(f);
			try {
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					bo.write(buf, 0, n);
				}
				return bo.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
