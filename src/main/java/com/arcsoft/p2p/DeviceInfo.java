/*
 * Plain mutable record of a device's id, name, platform and type, with no behavior.
 */
package com.arcsoft.p2p;

public class DeviceInfo {
	public String devId;
	public String devName;
    public int platform;
	public int type;
}
