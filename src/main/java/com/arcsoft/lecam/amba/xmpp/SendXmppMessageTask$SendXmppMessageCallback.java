/*
 * Gets the target id, the sent request and its final response.
 */
package com.arcsoft.lecam.amba.xmpp;

public interface SendXmppMessageTask$SendXmppMessageCallback {
	public void onSendXmppMessageEnd(String srcId, IXmppRequest request, IXmppResponse response);
}
