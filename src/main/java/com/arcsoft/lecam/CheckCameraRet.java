/*
 * Result of a camera update check: fail flag and message, update and URL types, URL, two app
 * version strings, two firmware version strings and a checksum.
 */
package com.arcsoft.lecam;

public class CheckCameraRet {
	public int iFailFlag;
	public String sFailMsg;
	public int iUpdateType;
	public int iUrlType;
	public String sUrl;
	public String sCCameraAppVersion;
	public String sNCameraAppVersion;
	public String sCFirmwareVersion;
	public String sNFirmwareVersion;
	public String sChecksum;
}
