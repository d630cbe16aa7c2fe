/*
 * Receives native event codes: HandleTCPBufferCB from TCPBufferProxy, and
 * HandleTCPBufferCBUserData with an extra value from Mp4MuxProxy.
 */
package com.arcsoft.fullrelayjni;

public abstract interface TCPBufferCallback
{
  public abstract void HandleTCPBufferCB(int code);

  public abstract void HandleTCPBufferCBUserData(int code, long userData);
}
