/*
 * Outgoing message; replies must echo its session, request and subrequest.
 */
package com.arcsoft.lecam.amba.xmpp;

public interface IXmppRequest {
	public long getTimeout();

	public int getRequest();

	public int getSubrequest();

	public int getSession();

	public String toJsonString();
}
