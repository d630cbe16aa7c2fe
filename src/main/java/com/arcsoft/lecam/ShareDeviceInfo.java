/*
 * Describes one shared device: its IDs, name, share URL, time zone and status strings, plus a
 * thumbnail count kept beside a single thumbnail URL string.
 */
package com.arcsoft.lecam;

public class ShareDeviceInfo {
	public String deviceId = null;
	public String deviceName = null;
	public String shareURL = null;
	public String shareId = null;
	public String timeZone = null;
	public String deviceStatus = null;
	public String onlineStatus = null;
	public int thumbnailUrlNum = 0;
	public String thumbnailUrlList = null;
	public ShareDeviceInfo() {
		
	}
}
