/*
 * Result of a client update check: fail flag and message, update type, URL, version and checksum.
 */
package com.arcsoft.lecam;

public class CheckClientRet {
	public int iFailFlag;
	public String sFailMsg;
	public int iUpdateType;
	public String sUrl;
	public String sVersion;
	public String sChecksum;
}
