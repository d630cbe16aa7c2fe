package com.arcsoft.stubs.cloud;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.stubs.camera.StubCamera;
import com.arcsoft.stubs.camera.StubCameras;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the account and file store behind ArcSoft's cloud (the servers that the core cloud
 * SDK, the cloud HTTPS API and the LeCam plan server talk to). One store is shared by
 * CoreCloudAPI, the local HTTPS server (CloudHttpsServer) and the LeCam/Setting shadows, so an
 * account made through sign-up can log in everywhere and a file the app uploads comes back in every
 * list.
 *
 * The store lives on disk: store.json (accounts, tokens, file records, settings profiles) and
 * blobs/ (file contents). Its directory is, in this order: the system property "stubcloud.dir",
 * AppSetting.AppFilesDir + "stubcloud" (the app's own files directory, so each Robolectric test
 * starts empty), or java.io.tmpdir/stubcloud. The directory last used by the app is published in
 * the system property "stubcloud.dir.active" for the HTTPS server, which may run in another
 * class loader; get() also starts that server. The JSON file is re-read whenever another writer
 * changed it.
 */
public final class CloudStore {

	// Result codes, as the app's callers test them (LoginCloudCallback, SignUpActivity).
	public static final int OK = 0;
	/** Login: the token is not (or no longer) valid; the app sends the user back to log in. */
	public static final int ERR_TOKEN = 201;
	/** Login: no account with this e-mail or unified id. */
	public static final int ERR_NO_ACCOUNT = 205;
	/** Login: wrong password. */
	public static final int ERR_WRONG_PASSWORD = 211;
	/** Sign-up: the address is not an e-mail address. */
	public static final int ERR_INVALID_EMAIL = 11011;
	/** Sign-up: the password is shorter than 6 or longer than 26 characters. */
	public static final int ERR_PASSWORD_LENGTH = 11009;
	/** Sign-up: the account exists already. */
	public static final int ERR_ACCOUNT_EXISTS = 11013;
	/** File calls: no such file, or it belongs to another account. */
	public static final int ERR_NO_FILE = 404;
	/** File calls: a file is already at the path and overwriting was not asked for. */
	public static final int ERR_FILE_EXISTS = 409;
	/** Any call: bad arguments. */
	public static final int ERR_ARGS = 2;
	/** Any call: the store could not be written. */
	public static final int ERR_IO = 3;

	public static final int TYPE_PHOTO = 11;
	public static final int TYPE_CONFIG = 13;
	public static final int TYPE_FOLDER = 14;
	public static final int TYPE_RAW_VIDEO = 20;

	private static final Object LOCK = new Object();
	private static CloudStore sCurrent;

	private final File dir;
	private final File file;
	private long loadedStamp = -1;
	private JSONObject data;

	private CloudStore(File dir) {
		this.dir = dir;
		this.file = new File(dir, "store.json");
	}

	/** The store of the running app (see the class comment for where it lives). */
	public static CloudStore get() {
		String path = System.getProperty("stubcloud.dir");
		if (path == null || path.length() == 0) {
			String files = AppSetting.AppFilesDir;
			if (files != null && files.length() > 0) {
				path = new File(files, "stubcloud").getAbsolutePath();
			} else {
				path = new File(System.getProperty("java.io.tmpdir"), "stubcloud").getAbsolutePath();
			}
		}
		System.setProperty("stubcloud.dir.active", path);
		CloudHttpsServer.ensureStarted();
		return at(path);
	}

	/** The store the app used last, for the HTTPS server. */
	static CloudStore active() {
		String path = System.getProperty("stubcloud.dir.active");
		return path == null ? get() : at(path);
	}

	private static CloudStore at(String path) {
		synchronized (LOCK) {
			if (sCurrent == null || !sCurrent.dir.getAbsolutePath().equals(path)) {
				sCurrent = new CloudStore(new File(path));
			}
			return sCurrent;
		}
	}

	public File getDirectory() {
		return dir;
	}

	// ----------------------------------------------------------------------------------------
	// Accounts

	/** What login hands back. */
	public static final class Account {
		public String email;
		public String userName;
		public String unifiedId;
		public String did;
		public long userId;
		public String token;
	}

	/** Registers an account; returns OK or ERR_INVALID_EMAIL, ERR_PASSWORD_LENGTH, ERR_ACCOUNT_EXISTS. */
	public int register(String email, String password) {
		if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return ERR_INVALID_EMAIL;
		}
		if (password == null || password.length() < 6 || password.length() > 26) {
			return ERR_PASSWORD_LENGTH;
		}
		synchronized (LOCK) {
			JSONObject d = load();
			try {
				JSONObject accounts = d.getJSONObject("accounts");
				String key = key(email);
				if (accounts.has(key)) {
					return ERR_ACCOUNT_EXISTS;
				}
				long id = nextId(d);
				JSONObject a = new JSONObject();
				a.put("email", email.trim());
				a.put("password", password);
				a.put("userId", id);
				a.put("unifiedId", String.format(Locale.US, "uid%08d", id));
				a.put("did", String.format(Locale.US, "did%08d", id));
				accounts.put(key, a);
				return save(d) ? OK : ERR_IO;
			} catch (JSONException e) {
				return ERR_IO;
			}
		}
	}

	/**
	 * Checks the password of the account named by e-mail or unified id and, when it matches,
	 * issues a new token. Returns OK, ERR_NO_ACCOUNT or ERR_WRONG_PASSWORD; out gets the account.
	 */
	public int login(String nameOrEmail, String password, Account out) {
		synchronized (LOCK) {
			JSONObject d = load();
			JSONObject a = findAccount(d, nameOrEmail);
			if (a == null) {
				return ERR_NO_ACCOUNT;
			}
			if (!a.optString("password").equals(password)) {
				return ERR_WRONG_PASSWORD;
			}
			String token = newToken();
			try {
				d.getJSONObject("tokens").put(token, key(a.optString("email")));
			} catch (JSONException e) {
				return ERR_IO;
			}
			if (!save(d)) {
				return ERR_IO;
			}
			if (out != null) {
				fill(a, out);
				out.token = token;
			}
			return OK;
		}
	}

	/** Returns OK when the password matches the account (e-mail or unified id), without a token. */
	public int checkPassword(String nameOrEmail, String password) {
		synchronized (LOCK) {
			JSONObject a = findAccount(load(), nameOrEmail);
			if (a == null) {
				return ERR_NO_ACCOUNT;
			}
			return a.optString("password").equals(password) ? OK : ERR_WRONG_PASSWORD;
		}
	}

	/** The account a token was issued to, or null. */
	public Account accountForToken(String token) {
		if (token == null || token.length() == 0) {
			return null;
		}
		synchronized (LOCK) {
			JSONObject d = load();
			String email = d.optJSONObject("tokens").optString(token, null);
			JSONObject a = email == null ? null : d.optJSONObject("accounts").optJSONObject(email);
			if (a == null) {
				return null;
			}
			Account acc = new Account();
			fill(a, acc);
			acc.token = token;
			return acc;
		}
	}

	/** The account named by e-mail or unified id, or null. */
	public Account findAccount(String nameOrEmail) {
		synchronized (LOCK) {
			JSONObject a = findAccount(load(), nameOrEmail);
			if (a == null) {
				return null;
			}
			Account acc = new Account();
			fill(a, acc);
			return acc;
		}
	}

	/** Changes the password when the old one matches; tokens already issued stay valid. */
	public int changePassword(String nameOrEmail, String oldPassword, String newPassword) {
		if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 26) {
			return ERR_PASSWORD_LENGTH;
		}
		synchronized (LOCK) {
			JSONObject d = load();
			JSONObject a = findAccount(d, nameOrEmail);
			if (a == null) {
				return ERR_NO_ACCOUNT;
			}
			if (!a.optString("password").equals(oldPassword)) {
				return ERR_WRONG_PASSWORD;
			}
			try {
				a.put("password", newPassword);
			} catch (JSONException e) {
				return ERR_IO;
			}
			return save(d) ? OK : ERR_IO;
		}
	}

	/** Ends a token. */
	public void revokeToken(String token) {
		synchronized (LOCK) {
			JSONObject d = load();
			if (d.optJSONObject("tokens").remove(token) != null) {
				save(d);
			}
		}
	}

	// ----------------------------------------------------------------------------------------
	// Files

	/** One file record. id is a positive number; parentId 0 is the root. */
	public static final class FileRecord {
		public long id;
		public long parentId;
		public String owner;
		public String name;
		public String path;
		public int type;
		public boolean hidden;
		public long version;
		public long size;
		public String deviceId;
		public long createTime;
		public long duration;
		public String comment;
		public int uploadStatus;
	}

	/** Makes the folder path (and its parents) for the account; OK when it exists already. */
	public int createFolder(String owner, String path, boolean hidden) {
		String p = normalise(path);
		if (owner == null || p.length() == 0) {
			return ERR_ARGS;
		}
		synchronized (LOCK) {
			JSONObject d = load();
			ensureFolder(d, key(owner), p, hidden);
			return save(d) ? OK : ERR_IO;
		}
	}

	/**
	 * Stores the bytes at the path for the account. An existing file at the path keeps its id and
	 * gets the next version when overwrite is set; otherwise ERR_FILE_EXISTS. Returns the record,
	 * with id 0 when nothing was stored (the code is then in uploadStatus).
	 */
	public FileRecord putFile(String owner, String path, int type, boolean hidden, boolean overwrite,
			byte[] content, String deviceId, long durationMs, String comment) {
		FileRecord r = new FileRecord();
		String p = normalise(path);
		if (owner == null || p.length() == 0 || content == null) {
			r.uploadStatus = ERR_ARGS;
			return r;
		}
		synchronized (LOCK) {
			JSONObject d = load();
			String k = key(owner);
			try {
				JSONObject f = findByPath(d, k, p);
				if (f != null && !overwrite) {
					r.uploadStatus = ERR_FILE_EXISTS;
					return r;
				}
				int slash = p.lastIndexOf('/');
				long parent = slash > 0 ? ensureFolder(d, k, p.substring(0, slash), hidden) : 0;
				if (f == null) {
					f = new JSONObject();
					f.put("id", nextId(d));
					f.put("version", 1);
					d.getJSONArray("files").put(f);
				} else {
					f.put("version", f.optLong("version") + 1);
				}
				f.put("parentId", parent);
				f.put("owner", k);
				f.put("name", p.substring(slash + 1));
				f.put("path", p);
				f.put("type", type);
				f.put("hidden", hidden);
				f.put("size", content.length);
				f.put("deviceId", deviceId == null ? "" : deviceId);
				f.put("createTime", System.currentTimeMillis());
				f.put("duration", durationMs);
				f.put("comment", comment == null ? "" : comment);
				f.put("uploadStatus", 1);
				if (!writeBlob(Long.toString(f.getLong("id")), content) || !save(d)) {
					r.uploadStatus = ERR_IO;
					return r;
				}
				return toRecord(f);
			} catch (JSONException e) {
				r.uploadStatus = ERR_IO;
				return r;
			}
		}
	}

	/** The account's file with this id (folders included), or null. */
	public FileRecord getFile(String owner, long id) {
		synchronized (LOCK) {
			JSONObject f = findById(load(), key(owner), id);
			return f == null ? null : toRecord(f);
		}
	}

	/** The account's file at this path, or null. */
	public FileRecord getFileByPath(String owner, String path) {
		synchronized (LOCK) {
			JSONObject f = findByPath(load(), key(owner), normalise(path));
			return f == null ? null : toRecord(f);
		}
	}

	/** The content of the account's file, or null. */
	public byte[] readFile(String owner, long id) {
		synchronized (LOCK) {
			if (findById(load(), key(owner), id) == null) {
				return null;
			}
			return readBlob(new File(new File(dir, "blobs"), Long.toString(id)));
		}
	}

	/**
	 * The account's files below parentId (0: root), folders left out, ordered by id (ascending or
	 * descending). recursion takes in sub-folders; hidden files are left out unless withHidden;
	 * deviceId, when not empty, keeps that device's files; lastId, when positive, starts after that
	 * file; pageSize, when positive, limits the count.
	 */
	public List<FileRecord> listFiles(String owner, long parentId, boolean recursion, boolean withHidden,
			String deviceId, long lastId, boolean ascending, int pageSize) {
		List<FileRecord> out = new ArrayList<FileRecord>();
		synchronized (LOCK) {
			storeUploads(owner);
			JSONObject d = load();
			String k = key(owner);
			JSONArray files = d.optJSONArray("files");
			List<JSONObject> mine = new ArrayList<JSONObject>();
			for (int i = 0; i < files.length(); i++) {
				JSONObject f = files.optJSONObject(i);
				if (f != null && k.equals(f.optString("owner"))) {
					mine.add(f);
				}
			}
			List<FileRecord> all = new ArrayList<FileRecord>();
			for (JSONObject f : mine) {
				if (f.optInt("type") == TYPE_FOLDER) {
					continue;
				}
				if (!withHidden && f.optBoolean("hidden")) {
					continue;
				}
				if (deviceId != null && deviceId.length() > 0 && !deviceId.equals(f.optString("deviceId"))) {
					continue;
				}
				if (!below(mine, f, parentId, recursion)) {
					continue;
				}
				all.add(toRecord(f));
			}
			java.util.Collections.sort(all, new java.util.Comparator<FileRecord>() {
				@Override
				public int compare(FileRecord a, FileRecord b) {
					return a.id < b.id ? -1 : (a.id == b.id ? 0 : 1);
				}
			});
			if (!ascending) {
				java.util.Collections.reverse(all);
			}
			boolean started = lastId <= 0;
			for (FileRecord r : all) {
				if (!started) {
					started = r.id == lastId;
					continue;
				}
				if (pageSize > 0 && out.size() >= pageSize) {
					break;
				}
				out.add(r);
			}
		}
		return out;
	}

	/**
	 * Stores a camera recording as the cameras upload them: a raw video (type 20) at
	 * /records/deviceId/name, with its duration, the comment the app splits
	 * ("desc:tzSeconds+43200:status:deviceId:deviceName") and a JPEG thumbnail (null: none).
	 */
	public FileRecord putRecording(String owner, String deviceId, String name, byte[] content, long durationMs,
			String comment, byte[] thumbnailJpeg) {
		FileRecord r = putFile(owner, "/records/" + deviceId + "/" + name, TYPE_RAW_VIDEO, false, true, content,
				deviceId, durationMs, comment);
		if (r.id != 0 && thumbnailJpeg != null) {
			synchronized (LOCK) {
				writeBlob(r.id + ".thumb", thumbnailJpeg);
			}
		}
		return r;
	}

	/**
	 * Stores once, for each camera bound to the account, the clips and photos the camera file gives
	 * it (StubCamera.uploads), as the camera uploads them: at /records/deviceId/, a clip as a raw
	 * video and a photo as a photo, with the comment the app splits (start in UTC seconds, time
	 * zone + 43200, type 1 normal, 2 motion or 3 schedule, camera id and name) and the camera's
	 * snapshot as content and thumbnail. Start times are the camera's local time "yyyy-MM-dd HH:mm".
	 * A file the app has deleted is not stored again.
	 */
	private void storeUploads(String owner) {
		for (StubCamera cam : StubCameras.boundTo(owner)) {
			JSONObject done = getRecord(owner, "uploads");
			if (cam.uploads.isEmpty() || (done != null && done.has(cam.id))) {
				continue;
			}
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("offset (-?\\d+)").matcher(cam.getTimezone());
			int offset = m.find() ? Integer.parseInt(m.group(1)) : 0;
			byte[] jpeg = cam.snapshotJpeg();
			for (String upload : cam.uploads) {
				String[] f = upload.split("\\s*,\\s*");
				boolean clip = f[0].equals("clip");
				LocalDateTime local = LocalDateTime.parse(f[1], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
				long start = local.toEpochSecond(ZoneOffset.ofTotalSeconds(offset));
				int type = java.util.Arrays.asList("normal", "motion", "schedule").indexOf(f[clip ? 3 : 2]) + 1;
				String name = local.format(DateTimeFormatter.ofPattern("yyyyMMdd_HHmm")) + (clip ? ".mp4" : ".jpg");
				FileRecord r = putFile(owner, "/records/" + cam.id + "/" + name, clip ? TYPE_RAW_VIDEO : TYPE_PHOTO, false,
						true, jpeg, cam.id, clip ? Long.parseLong(f[2]) * 1000 : 0,
						start + ":" + (offset + 43200) + ":" + type + ":" + cam.id + ":" + cam.getName());
				synchronized (LOCK) {
					JSONObject d = load();
					try {
						findById(d, key(owner), r.id).put("createTime", start * 1000);
					} catch (JSONException e) {
						// not reached: the file was just stored
					}
					save(d);
					writeBlob(r.id + ".thumb", jpeg);
				}
			}
			try {
				done = done == null ? new JSONObject() : done;
				putRecord(owner, "uploads", done.put(cam.id, true));
			} catch (JSONException e) {
				// not reached: the name is not null
			}
		}
	}

	/** The thumbnail stored with the account's file, or null. */
	public byte[] readThumbnail(String owner, long id) {
		synchronized (LOCK) {
			if (findById(load(), key(owner), id) == null) {
				return null;
			}
			File t = new File(new File(dir, "blobs"), id + ".thumb");
			return t.exists() ? readBlob(t) : null;
		}
	}

	/** Removes the account's file (a folder with what is in it); OK or ERR_NO_FILE. */
	public int removeFile(String owner, long id) {
		synchronized (LOCK) {
			JSONObject d = load();
			String k = key(owner);
			if (findById(d, k, id) == null) {
				return ERR_NO_FILE;
			}
			JSONArray files = d.optJSONArray("files");
			List<Long> gone = new ArrayList<Long>();
			gone.add(id);
			boolean grew = true;
			while (grew) {
				grew = false;
				for (int i = 0; i < files.length(); i++) {
					JSONObject f = files.optJSONObject(i);
					if (k.equals(f.optString("owner")) && gone.contains(f.optLong("parentId"))
							&& !gone.contains(f.optLong("id"))) {
						gone.add(f.optLong("id"));
						grew = true;
					}
				}
			}
			JSONArray kept = new JSONArray();
			for (int i = 0; i < files.length(); i++) {
				JSONObject f = files.optJSONObject(i);
				if (k.equals(f.optString("owner")) && gone.contains(f.optLong("id"))) {
					new File(new File(dir, "blobs"), Long.toString(f.optLong("id"))).delete();
					new File(new File(dir, "blobs"), f.optLong("id") + ".thumb").delete();
				} else {
					kept.put(f);
				}
			}
			try {
				d.put("files", kept);
			} catch (JSONException e) {
				return ERR_IO;
			}
			return save(d) ? OK : ERR_IO;
		}
	}

	// ----------------------------------------------------------------------------------------
	// Free-form records kept per account (used by the LeCam/Setting shadows for settings profiles)

	/** Stores a JSON value under (account, name). */
	public void putRecord(String owner, String name, JSONObject value) {
		synchronized (LOCK) {
			JSONObject d = load();
			try {
				JSONObject records = d.getJSONObject("records");
				JSONObject mine = records.optJSONObject(key(owner));
				if (mine == null) {
					mine = new JSONObject();
					records.put(key(owner), mine);
				}
				mine.put(name, value);
			} catch (JSONException e) {
				return;
			}
			save(d);
		}
	}

	/** The JSON value stored under (account, name), or null. */
	public JSONObject getRecord(String owner, String name) {
		synchronized (LOCK) {
			JSONObject mine = load().optJSONObject("records").optJSONObject(key(owner));
			return mine == null ? null : mine.optJSONObject(name);
		}
	}

	// ----------------------------------------------------------------------------------------
	// Internals

	private static String key(String email) {
		return email == null ? "" : email.trim().toLowerCase(Locale.US);
	}

	private static String normalise(String path) {
		if (path == null) {
			return "";
		}
		String p = path.trim().replaceAll("/+", "/");
		if (p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		if (p.length() > 0 && !p.startsWith("/")) {
			p = "/" + p;
		}
		return p;
	}

	private static JSONObject findAccount(JSONObject d, String nameOrEmail) {
		if (nameOrEmail == null) {
			return null;
		}
		JSONObject accounts = d.optJSONObject("accounts");
		JSONObject a = accounts.optJSONObject(key(nameOrEmail));
		if (a != null) {
			return a;
		}
		Iterator<String> it = accounts.keys();
		while (it.hasNext()) {
			JSONObject c = accounts.optJSONObject(it.next());
			if (c != null && nameOrEmail.trim().equals(c.optString("unifiedId"))) {
				return c;
			}
		}
		return null;
	}

	private static void fill(JSONObject a, Account out) {
		out.email = a.optString("email");
		out.userName = a.optString("email");
		out.unifiedId = a.optString("unifiedId");
		out.did = a.optString("did");
		out.userId = a.optLong("userId");
	}

	private static String newToken() {
		byte[] b = new byte[16];
		new SecureRandom().nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format(Locale.US, "%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static long nextId(JSONObject d) throws JSONException {
		long id = d.optLong("nextId", 100001);
		d.put("nextId", id + 1);
		return id;
	}

	private static JSONObject findById(JSONObject d, String owner, long id) {
		JSONArray files = d.optJSONArray("files");
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.optJSONObject(i);
			if (f != null && f.optLong("id") == id && owner.equals(f.optString("owner"))) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject findByPath(JSONObject d, String owner, String path) {
		JSONArray files = d.optJSONArray("files");
		for (int i = 0; i < files.length(); i++) {
			JSONObject f = files.optJSONObject(i);
			if (f != null && owner.equals(f.optString("owner")) && path.equalsIgnoreCase(f.optString("path"))) {
				return f;
			}
		}
		return null;
	}

	/** Makes each missing folder along the path and returns the id of the last one. */
	private static long ensureFolder(JSONObject d, String owner, String path, boolean hidden) {
		long parent = 0;
		StringBuilder sofar = new StringBuilder();
		for (String part : path.split("/")) {
			if (part.length() == 0) {
				continue;
			}
			sofar.append('/').append(part);
			JSONObject f = findByPath(d, owner, sofar.toString());
			try {
				if (f == null) {
					f = new JSONObject();
					f.put("id", nextId(d));
					f.put("parentId", parent);
					f.put("owner", owner);
					f.put("name", part);
					f.put("path", sofar.toString());
					f.put("type", TYPE_FOLDER);
					f.put("hidden", hidden);
					f.put("version", 1);
					f.put("createTime", System.currentTimeMillis());
					f.put("uploadStatus", 1);
					d.getJSONArray("files").put(f);
				}
			} catch (JSONException e) {
				return parent;
			}
			parent = f.optLong("id");
		}
		return parent;
	}

	private static boolean below(List<JSONObject> mine, JSONObject f, long parentId, boolean recursion) {
		long p = f.optLong("parentId");
		if (p == parentId) {
			return true;
		}
		if (!recursion) {
			return false;
		}
		for (int guard = 0; guard < 64 && p != 0; guard++) {
			JSONObject up = null;
			for (JSONObject c : mine) {
				if (c.optLong("id") == p) {
					up = c;
					break;
				}
			}
			if (up == null) {
				return false;
			}
			p = up.optLong("parentId");
			if (p == parentId) {
				return true;
			}
		}
		return false;
	}

	private static FileRecord toRecord(JSONObject f) {
		FileRecord r = new FileRecord();
		r.id = f.optLong("id");
		r.parentId = f.optLong("parentId");
		r.owner = f.optString("owner");
		r.name = f.optString("name");
		r.path = f.optString("path");
		r.type = f.optInt("type");
		r.hidden = f.optBoolean("hidden");
		r.version = f.optLong("version");
		r.size = f.optLong("size");
		r.deviceId = f.optString("deviceId");
		r.createTime = f.optLong("createTime");
		r.duration = f.optLong("duration");
		r.comment = f.optString("comment");
		r.uploadStatus = f.optInt("uploadStatus");
		return r;
	}

	/** The store's JSON, re-read when the file changed since the last read. Call under LOCK. */
	private JSONObject load() {
		long stamp = file.exists() ? file.lastModified() * 31 + file.length() : 0;
		if (data != null && stamp == loadedStamp) {
			return data;
		}
		JSONObject d = null;
		if (file.exists()) {
			byte[] b = readBlob(file);
			if (b != null) {
				try {
					d = new JSONObject(new String(b, "UTF-8"));
				} catch (Exception e) {
					d = null;
				}
			}
		}
		if (d == null) {
			d = new JSONObject();
		}
		try {
			for (String name : new String[] { "accounts", "tokens", "records" }) {
				if (d.optJSONObject(name) == null) {
					d.put(name, new JSONObject());
				}
			}
			if (d.optJSONArray("files") == null) {
				d.put("files", new JSONArray());
			}
		} catch (JSONException e) {
			// not reached: the names are not null
		}
		data = d;
		loadedStamp = stamp;
		return d;
	}

	/** Writes the JSON through a temporary file. Call under LOCK. */
	private boolean save(JSONObject d) {
		try {
			dir.mkdirs();
			File tmp = new File(dir, "store.json.tmp");
			OutputStream out = new FileOutputStream(tmp);
			try {
				out.write(d.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (!tmp.renameTo(file)) {
				return false;
			}
			data = d;
			loadedStamp = file.lastModified() * 31 + file.length();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private boolean writeBlob(String name, byte[] content) {
		File blobs = new File(dir, "blobs");
		blobs.mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(blobs, name));
			try {
				out.write(content);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	static byte[] readBlob(File f) {
		try {
			InputStream in = new FileInputStream(f);
			try {
				java.io.ByteArrayOutputStream bo = new java.io.ByteArrayOutputStream();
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
