/*
 * Per-device record carried in device list replies: ids, titles, times, service and payment
 * fields, status flags and relay data.
 */
package com.arcsoft.lecam;

public class DeviceInfo {
	public String sDeviceID;
	public String sDid;
	public String sDeviceTitle;
	public String sCreateTime;
	public String sComment;
	public String sDownloadServer;
	public String sModelId;
	public int iStatus;
	public String sDeviceName;
	public String sThumbnailFileIdList;
	public String sServiceName;
	public int iServiceID;
	public String sStartTime;
	public String sEndTime;
	public int iStandby;
	public String sSysTime;
	public int iAutoPayment;
	/**
	 * The relay count starts at 0 and the relay array at null, so a device with no relay data
	 * reads as count 0 with no array.
	 */
	public int iRelayIPListNum = 0;
	public LECAM_RelayIPInfo[] cRelayIPList = null;
	public int iDeviceStatus;
	public String sTimeZone = null;
	public String sThumbnailUrlList;
	public String sProductKey;
	public int iDVRDays = 0;
	public int iShareStatus = 0;
	public String sDeviceSource = null;
	public String sOnlineStatus = null;
	public String sHDVideo = null;
	public String sShareId = null;
	public String sUnifiedId = null;
	public String sVideoQuality = null;
}
