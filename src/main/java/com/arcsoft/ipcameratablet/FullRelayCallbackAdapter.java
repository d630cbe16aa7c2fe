/*
 * Relay callback handed to startAudioTalk by Player1ControlHandler; its idle, busy and connecting
 * notifications all have empty bodies.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;

class FullRelayCallbackAdapter implements FullRelayProxy.FullRelayProxyCallback {
	final Player1ControlHandler handler;

	FullRelayCallbackAdapter(Player1ControlHandler handler) { 
		this.handler = handler;
	}

	public void onIdle() {
	}

	public void onBusy() {
	}

	public void onConnecting() {
	}
}
