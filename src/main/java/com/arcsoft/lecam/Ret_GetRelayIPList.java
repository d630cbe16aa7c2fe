/*
 * Pairs a status code with one relay IP information object, which is null by default.
 */
package com.arcsoft.lecam;

public class Ret_GetRelayIPList {
	public int ret = 0;
	public LECAM_RelayIPInfos info = null;
}
