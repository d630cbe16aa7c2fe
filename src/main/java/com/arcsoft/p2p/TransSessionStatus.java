package com.arcsoft.p2p;

/**
 * File transfer progress snapshot filled by the native session status query.
 */
public class TransSessionStatus {
	// transported size
	public long transSize;
	// file size
	public long totalSize;
	// transmit speed
	public long speed;
}
