/*
 * Holder for a phone number and a name.
 */
package com.arcsoft.lecam;

public class PhoneInfo {
	public String sTelephone;
	public String sName;
}
