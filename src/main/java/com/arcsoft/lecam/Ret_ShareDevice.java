/*
 * Holds a status code, an array of shared device records, and a jniDataID that starts at -1.
 */
package com.arcsoft.lecam;

public class Ret_ShareDevice {
	public int ret = 0;
	public ShareDeviceInfo [] shareDevices = null;
	public int jniDataID = -1;
}
