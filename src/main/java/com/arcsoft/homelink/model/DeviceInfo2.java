/*
 * Plain device holder with setters and no getters. The four-argument constructor leaves id at 0
 * and nasId null.
 */
package com.arcsoft.homelink.model;

public class DeviceInfo2 {

	private int status;
	private String name;
	private String ip;
	private String mac;
	private int id;
	private String nasId;

	/**
	 * Leaves every field at its default: 0 for numbers and null for strings.
	 */
	public DeviceInfo2() {
	}

	public DeviceInfo2(int status, String name, String ip, String mac) {
		this.status = status;
		this.name = name;
		this.ip = ip;
		this.mac = mac;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNasId(String nasId) {
		this.nasId = nasId;
	}

}
