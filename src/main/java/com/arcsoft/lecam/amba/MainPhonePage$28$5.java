/*
 * Applies the given stub status through updateCameraStubStatus to the camera named by the XMPP
 * settings request's source id.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;

class MainPhonePage$28$5 implements Runnable {
	
	public void run() {
		this.parent.page.updateCameraStubStatus(settingsRequest.getSrcId(), status);
	}

	MainPhonePage$28$5(MainPhonePage$28 parent, XmppSettingsRequest settingsRequest, int status){
		this.parent = parent;
		this.settingsRequest = settingsRequest;
		this.status = status;
	}
	
	final MainPhonePage$28 parent;
	final XmppSettingsRequest settingsRequest;
	final int status;
}
