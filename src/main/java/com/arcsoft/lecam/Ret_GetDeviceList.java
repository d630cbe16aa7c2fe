/*
 * Holds a status code, a jniDataID that starts at -1, and an array of device entries.
 */
package com.arcsoft.lecam;

public class Ret_GetDeviceList {
	public int ret = 0;
	public int jniDataID = -1;
	public DeviceInfo[] deviceList = null;
}
