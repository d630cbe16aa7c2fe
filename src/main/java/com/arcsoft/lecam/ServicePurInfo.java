/*
 * Repeats every ServiceInfo field without extending that class, and adds a product ID and key, two
 * coupon codes, and order, status and type fields.
 */
package com.arcsoft.lecam;

public class ServicePurInfo {
	public int iServiceID;
	public String sServiceName;
	public String sProductId;
	public String sProductKey;
	public int iDVRDays;
	public String sSavedclips;
	public int interval;
	public int timeLength;
	public String sServiceTime;
	public String sServiceType;
	public int iLimited;
	public double dPrice;
	public String sCurrency;
	public String sCouponcode1;
	public String sCouponcode2;
	public String sOrderItem;
	public int iOrder;
	public int iStatus;
	public int iType;

	public ServicePurInfo() {
	}
}
