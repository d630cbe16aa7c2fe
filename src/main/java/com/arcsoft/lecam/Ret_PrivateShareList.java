/*
 * Pairs a status code with an array of ShareDeviceUserInfo records, which is null by default.
 */
package com.arcsoft.lecam;

public class Ret_PrivateShareList {
	public int ret = 0;
	public ShareDeviceUserInfo [] shareUserList = null;
}
