/*
 * Links one device and share ID to the user it is shared with, who is identified by email, names
 * and telephone.
 */
package com.arcsoft.lecam;

public class ShareDeviceUserInfo {
	public String deviceId = null;
	public String deviceName = null;
	public String shareId = null;
	public String userEmail = null;
	public String userName = null;
	public String nickName = null;
	public String telephone = null;
	public ShareDeviceUserInfo() {
		
	}
}
