/*
 * Plain record for one service, with numeric fields such as DVR days and price alongside its name,
 * type and currency strings.
 */
package com.arcsoft.lecam;

public class ServiceInfo {
	public int iServiceID;
	public String sServiceName;
	public int iDVRDays;
	public String sSavedclips;
	public int interval;
	public int timeLength;
	public String sServiceTime;
	public String sServiceType;
	public int iLimited;
	public double dPrice;
	public String sCurrency;

	public ServiceInfo() {
	}
}
