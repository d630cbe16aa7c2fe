package com.arcsoft.stubs.camera;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the cameras themselves: reads the one camera file (stubs/cameras.txt, or the file
 * named by the system property "stub.cameras") into StubCamera records, which the P2P engine
 * shadow, the relay shadows and the LAN camera all answer from. The records keep what the app sets
 * for the rest of the run; reset() reads the file again.
 */
public final class StubCameras {

	public static final String PROPERTY = "stub.cameras";
	public static final String DEFAULT_FILE = "stubs/cameras.txt";

	private static List<StubCamera> sCameras;
	private static String sProductKey = "";
	private static volatile StubCamera.Listener sListener;

	private StubCameras() {
	}

	/** Every camera in the file, in file order. */
	public static synchronized List<StubCamera> all() {
		if (sCameras == null) {
			load();
		}
		return Collections.unmodifiableList(sCameras);
	}

	/** The product key the cameras were made for (the file's "product" line). */
	public static synchronized String productKey() {
		all();
		return sProductKey;
	}

	/** The camera whose source id ends the given id (a source id or a full peer id), or null. */
	public static StubCamera find(String id) {
		if (id == null) {
			return null;
		}
		for (StubCamera camera : all()) {
			if (id.toUpperCase().endsWith(camera.id.toUpperCase())) {
				return camera;
			}
		}
		return null;
	}

	/** The camera with this MAC address (any case, with or without colons), or null. */
	public static StubCamera findByMac(String mac) {
		if (mac == null) {
			return null;
		}
		String wanted = mac.replace(":", "");
		for (StubCamera camera : all()) {
			if (camera.mac.equalsIgnoreCase(wanted)) {
				return camera;
			}
		}
		return null;
	}

	/** The cameras bound to this account (case ignored). */
	public static List<StubCamera> boundTo(String account) {
		List<StubCamera> list = new ArrayList<StubCamera>();
		if (account == null || account.length() == 0) {
			return list;
		}
		for (StubCamera camera : all()) {
			if (account.equalsIgnoreCase(camera.getAccount())) {
				list.add(camera);
			}
		}
		return list;
	}

	/** The camera on this LAN (lan=1), or null. */
	public static StubCamera lanCamera() {
		for (StubCamera camera : all()) {
			if (camera.lan) {
				return camera;
			}
		}
		return null;
	}

	/** The P2P engine takes the cameras' acts to the app. */
	public static void setListener(StubCamera.Listener listener) {
		sListener = listener;
	}

	static StubCamera.Listener listener() {
		return sListener;
	}

	/** Forgets what was set and reads the camera file again. */
	public static synchronized void reset() {
		sCameras = null;
	}

	private static void load() {
		List<StubCamera> cameras = new ArrayList<StubCamera>();
		String product = "";
		File file = new File(System.getProperty(PROPERTY, DEFAULT_FILE));
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
					StandardCharsets.UTF_8));
			try {
				StubCamera current = null;
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					if (line.equalsIgnoreCase("[camera]")) {
						current = new StubCamera();
						cameras.add(current);
						continue;
					}
					int eq = line.indexOf('=');
					if (eq <= 0) {
						continue;
					}
					String key = line.substring(0, eq).trim();
					String value = line.substring(eq + 1).trim();
					if (current == null) {
						if (key.equals("product")) {
							product = value;
						}
					} else {
						current.set(key, value);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("camera file " + file.getAbsolutePath() + " not readable", e);
		}
		for (StubCamera camera : cameras) {
			camera.initRecord();
		}
		sCameras = cameras;
		sProductKey = product;
	}
}
