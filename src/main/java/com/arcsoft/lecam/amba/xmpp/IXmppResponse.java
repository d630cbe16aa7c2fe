/*
 * Reply: a result code plus echoed identifiers used for matching.
 */
package com.arcsoft.lecam.amba.xmpp;

public interface IXmppResponse {
	public int getResponse();
	
	public int getResponseRequest();

	public int getResponseSubrequest();

	public int getSession();
}
