/*
 * Pairs a status code with an array of ServicePurInfo records, which is null by default.
 */
package com.arcsoft.lecam;

public class Ret_GetServicePurList {
	public int ret = 0;
	public ServicePurInfo [] servicePurList = null;
}
