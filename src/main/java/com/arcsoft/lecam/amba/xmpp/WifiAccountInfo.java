/*
 * Holds one Wi-Fi network entry with getters only. The first constructor fills signal and the
 * connected flag and leaves key null. The second fills key and leaves signal and bConnected at 0.
 */
package com.arcsoft.lecam.amba.xmpp;

public class WifiAccountInfo {
	private String bssid;
	private int bConnected;
	private String encryption;
	private String key;
	private int signal;
	private String ssid;

	public WifiAccountInfo(String bssid, String ssid,
			int signal, String encryption, int bConnected) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.signal = signal;
		this.encryption = encryption;
		this.bConnected = bConnected;
	}

	public WifiAccountInfo(String bssid, String ssid,
			String encryption, String key) {
		this.bssid = bssid;
		this.ssid = ssid;
		this.encryption = encryption;
		this.key = key;
	}

	public String getBssid() {
		return this.bssid;
	}

	/**
	 * Returns bConnected as a plain int, not a boolean.
	 */
	public int getConnected() {
		return this.bConnected;
	}

	public String getEncryption() {
		return this.encryption;
	}

	public String getKey() {
		return this.key;
	}

	public int getSignal() {
		return this.signal;
	}

	public String getSsid() {
		return this.ssid;
	}
}
