/*
 * Relay entries grouped under one user name; both fields start null.
 */
package com.arcsoft.lecam;

public class LECAM_RelayIPInfos {
	public String userName = null;
	public LECAM_RelayIPInfo[] list = null;
}
