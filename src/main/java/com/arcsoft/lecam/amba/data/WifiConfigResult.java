/*
 * Immutable pair of a device name and a boolean result, both fixed at construction.
 */
package com.arcsoft.lecam.amba.data;

public class WifiConfigResult {
	public WifiConfigResult(String name, boolean result) {
		this.deviceName = name;
		this.result = result;
	}
	
	private String deviceName;
	private boolean result;
	
	public String getName() {
		return deviceName;
	}
	
	public boolean getResult() {
		return result;
	}
	
}
