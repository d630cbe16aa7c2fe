/*
 * Declares the events a P2PWrapper delivers to its single registered listener. Only
 * CBHandleFileEvent returns a value, and P2PWrapper hands that value back unchanged.
 */
package com.arcsoft.p2p;

public interface P2PWrapperCallback {
	/**
	 * The event arrives with 100 already subtracted from the raw status.
	 */
	public void CBHandleConnectionEvent(P2PWrapper handle, String peerId, int event);
	public void CBHandleUserEvent(P2PWrapper handle, String peerId, int event);
	public void CBHandleFriendEvent(P2PWrapper handle, String peerId, int event);
	public TransSessionEvent CBHandleFileEvent(P2PWrapper handle, long fileHandle,
			String peerId, long filesize, int status, String fileName, boolean isRecvFile);
	public void CBHandleMessageEvent(P2PWrapper handle, String msgID, String text, boolean bSucc, int status);
	public void CBHandleRemoteConnect(P2PWrapper handle, long fileHandle);
	public void CBHandleRemoteData(P2PWrapper handle, long fileHandle, int len);
}
