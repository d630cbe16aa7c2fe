/*
 * One relay entry: channel name, host and port, with the port kept as a string.
 */
package com.arcsoft.lecam;

public class LECAM_RelayIPInfo {
	public String channelName = null;
	public String relayHost = null;
	public String relayPort = null;
}
