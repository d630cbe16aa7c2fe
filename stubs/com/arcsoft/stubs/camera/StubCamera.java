package com.arcsoft.stubs.camera;

import com.arcsoft.util.ByteUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for one IP camera: its identity from the camera file and its settings record, which
 * keeps what the app sets through any channel (P2P binary commands, XMPP JSON messages, the LAN TCP
 * commands). Settings are keyed by the number that both the binary ConfigType and the XMPP
 * Subrequest give them (1 name, 2 motion detection, 9 password, 18 time zone, 19 LED ...).
 *
 * The camera's own acts (bound to an account, off its network and back, a motion alert) go to the
 * Listener that StubCameras holds, the P2P engine, which carries them to the app. A new Wi-Fi
 * account makes the camera drop off and come back on the new network.
 */
public final class StubCamera {

	public static final int NAME = 1;
	public static final int MOTION = 2;
	public static final int RECORDING_DEVICE = 3;
	public static final int SCHEDULE = 4;
	public static final int PASSWORD = 9;
	public static final int ACCOUNT = 10;
	public static final int MOTION_SENSITIVITY = 15;
	public static final int WIFI_LIST = 16;
	public static final int WIFI_ACCOUNT = 17;
	public static final int TIMEZONE = 18;
	public static final int LED = 19;
	public static final int INFRARED = 20;
	public static final int NIGHTMODE = 21;
	public static final int IMAGE_ROTATE = 23;
	public static final int SOUND = 28;
	public static final int SOUND_SENSITIVITY = 29;

	static final int WIFI_INFO_SIZE = 228;
	/** Real time after a new Wi-Fi account before the camera drops off, and again before it is back. */
	static final long REJOIN_DELAY_MS = 300;

	/** Takes the camera's acts to the app: the P2P engine. */
	public interface Listener {
		/** The camera was bound or unbound, dropped off its network or came back. */
		void presenceChanged(StubCamera camera);

		/** The camera raised an alert with this text. */
		void alert(StubCamera camera, String text);
	}

	public String id = "";
	public String mac = "";
	public String ip = "127.0.0.1";
	public String version = "1.0";
	public boolean lan;
	/** The feature bits the cloud gives for the camera (PTZ and image controls, CameraFeatureUtils). */
	public int feature;
	/** The clips and photos it has uploaded, as the file gives them: "clip,start,seconds,type" or "photo,start,type". */
	public final List<String> uploads = new ArrayList<String>();
	/** Size of the camera's SD card in MB; 0: no card. */
	public long sdcardMb;

	private String fileName = "";
	private String filePassword = "";
	private String fileAccount = "";
	private String fileTimezone = "";

	private final Map<Integer, Object> record = new HashMap<Integer, Object>();
	/** Recording schedules, 28-byte records as the camera stores them. */
	private final List<byte[]> schedules = new ArrayList<byte[]>();
	private String accountPassword = "";
	private String wifiSsid = "";
	private int previewCount;
	private boolean offline;

	void set(String key, String value) {
		if (key.equals("id")) {
			id = value;
		} else if (key.equals("mac")) {
			mac = value.replace(":", "");
		} else if (key.equals("name")) {
			fileName = value;
		} else if (key.equals("password")) {
			filePassword = value;
		} else if (key.equals("account")) {
			fileAccount = value;
		} else if (key.equals("ip")) {
			ip = value;
		} else if (key.equals("version")) {
			version = value;
		} else if (key.equals("timezone")) {
			fileTimezone = value;
		} else if (key.equals("feature")) {
			feature = Integer.decode(value);
		} else if (key.equals("clip") || key.equals("photo")) {
			uploads.add(key + "," + value);
		} else if (key.equals("lan")) {
			lan = value.equals("1") || value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes");
		} else if (key.equals("sdcard")) {
			sdcardMb = value.length() == 0 ? 0 : Long.parseLong(value);
		}
	}

	synchronized void initRecord() {
		record.clear();
		schedules.clear();
		record.put(NAME, fileName);
		record.put(PASSWORD, filePassword);
		record.put(ACCOUNT, fileAccount);
		record.put(TIMEZONE, fileTimezone);
		record.put(SOUND_SENSITIVITY, 50);
		record.put(MOTION_SENSITIVITY, 50);
		record.put(LED, 1);
		previewCount = 0;
		offline = false;
	}

	public synchronized String getName() {
		return getString(NAME);
	}

	public synchronized String getPassword() {
		return getString(PASSWORD);
	}

	/** The account the camera is bound to; empty when it is not bound. */
	public synchronized String getAccount() {
		return getString(ACCOUNT);
	}

	public synchronized String getTimezone() {
		return getString(TIMEZONE);
	}

	/** Binds the camera to an account (LAN Wi-Fi setup, P2P account setting); null or "" unbinds it. */
	public void bind(String account, String password) {
		synchronized (this) {
			record.put(ACCOUNT, account == null ? "" : account);
			accountPassword = password == null ? "" : password;
		}
		presenceChanged();
	}

	public synchronized String getWifiSsid() {
		return wifiSsid;
	}

	/** Takes a new Wi-Fi account: the camera answers, then drops off and comes back on that network. */
	public void setWifi(String ssid) {
		synchronized (this) {
			wifiSsid = ssid == null ? "" : ssid;
		}
		Thread rejoin = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(REJOIN_DELAY_MS);
					goOffline();
					Thread.sleep(REJOIN_DELAY_MS);
					comeBack();
				} catch (InterruptedException e) {
					comeBack();
				}
			}
		}, "StubCameraRejoin");
		rejoin.setDaemon(true);
		rejoin.start();
	}

	/** Whether the camera is on its network. */
	public synchronized boolean isOnline() {
		return !offline;
	}

	/** The camera's act: it drops off its network. */
	public void goOffline() {
		synchronized (this) {
			offline = true;
		}
		presenceChanged();
	}

	/** The camera's act: it is back on its network. */
	public void comeBack() {
		synchronized (this) {
			offline = false;
		}
		presenceChanged();
	}

	/** The camera's act: its motion detection fires, and it raises an alert. */
	public void raiseMotionAlert() {
		StubCamera.Listener listener = StubCameras.listener();
		if (listener != null && isOnline()) {
			listener.alert(this, "Motion detected");
		}
	}

	private void presenceChanged() {
		StubCamera.Listener listener = StubCameras.listener();
		if (listener != null) {
			listener.presenceChanged(this);
		}
	}

	/** A setting as an int; settings never set read as 0. */
	public synchronized int getInt(int key) {
		Object value = record.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof String) {
			try {
				return Integer.parseInt((String) value);
			} catch (NumberFormatException e) {
				return 0;
			}
		}
		return 0;
	}

	/** A setting as a string; settings never set read as "". */
	public synchronized String getString(int key) {
		Object value = record.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** A setting as the raw value last stored (Integer, String, byte[] or a JSON value), or null. */
	public synchronized Object get(int key) {
		return record.get(key);
	}

	public synchronized void put(int key, Object value) {
		record.put(key, value);
	}

	public synchronized List<byte[]> getSchedules() {
		return new ArrayList<byte[]>(schedules);
	}

	public synchronized void setSchedules(List<byte[]> list) {
		schedules.clear();
		schedules.addAll(list);
	}

	/** The networks the camera sees, for the JSON answer: names; the one it uses is its Wi-Fi account's. */
	public synchronized String[] visibleNetworks() {
		if (wifiSsid.length() == 0 || wifiSsid.equals("HomeNet") || wifiSsid.equals("Neighbour")) {
			return new String[] {"HomeNet", "Neighbour"};
		}
		return new String[] {wifiSsid, "HomeNet", "Neighbour"};
	}

	/** A visible network's BSSID, the same whatever the list's order. */
	static String bssid(String network) {
		return String.format("00:11:22:33:44:%02X", network.hashCode() & 0xff);
	}

	/**
	 * The networks the camera sees as 228-byte WifiInfo records (bssid[20], ssid[100] at 20, signal
	 * at 120, encryption[100] at 124, connected at 224), ended by a record with an empty bssid.
	 */
	public synchronized byte[] wifiInfoRecords() {
		String[] names = visibleNetworks();
		byte[] list = new byte[WIFI_INFO_SIZE * (names.length + 1)];
		for (int i = 0; i < names.length; i++) {
			int off = i * WIFI_INFO_SIZE;
			put(list, off, CameraSession.field(bssid(names[i]), 20));
			put(list, off + 20, CameraSession.field(names[i], 100));
			put(list, off + 120, ByteUtils.intToBytes(80 - 30 * i));
			put(list, off + 124, CameraSession.field("WPA2", 100));
			put(list, off + 224, ByteUtils.intToBytes(names[i].equals(wifiSsid) ? 1 : 0));
		}
		return list;
	}

	private static void put(byte[] target, int offset, byte[] data) {
		System.arraycopy(data, 0, target, offset, data.length);
	}

	/** Snapshots taken since the app last reset the preview counter. */
	public synchronized int getPreviewCount() {
		return previewCount;
	}

	public synchronized void setPreviewCount(int count) {
		previewCount = count;
	}

	/**
	 * A small JPEG made from the camera's record: a 160x90 picture whose colours come from the id
	 * and the current name, so a renamed camera gives another picture.
	 */
	public byte[] snapshotJpeg() {
		int seed = (id + "|" + getName()).hashCode();
		BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(new Color(seed & 0xffffff));
			g.fillRect(0, 0, 160, 90);
			g.setColor(new Color(~seed & 0xffffff));
			g.fillRect(20 + (seed >>> 3) % 60, 20, 40, 40);
			g.setColor(Color.WHITE);
			g.fillRect(0, 80, 160, 10);
		} finally {
			g.dispose();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	@Override
	public String toString() {
		return "StubCamera[" + id + ", " + getName() + "]";
	}
}
