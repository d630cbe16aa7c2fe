/*
 * Holds a status code and four string fields, which stay null until they are filled.
 */
package com.arcsoft.lecam;

public class Ret_QihooPayInfo {
	public int ret = 0;
	public String qihooToken = null;
	public String seckey = null;
	public String sign = null;
	public String mercode = null;
}
