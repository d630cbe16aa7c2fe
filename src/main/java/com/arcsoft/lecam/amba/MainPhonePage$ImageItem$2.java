/*
 * Handles the result of the XMPP message sent for an item's update. A response code of 0 stores a
 * new 90-second timeout task in the item's waitingTask. Any other code marks the update failed at
 * once.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;

class MainPhonePage$ImageItem$2 implements SendXmppMessageTask$SendXmppMessageCallback {
	final ImageItem imageItem;

	MainPhonePage$ImageItem$2(ImageItem item) {
		imageItem = item;
	}

	@Override
	public void onSendXmppMessageEnd(String message, IXmppRequest request, IXmppResponse response) {
		if (response.getResponse() == 0) {
			imageItem.waitingTask = new MainPhonePage$ImageItem$2$1(this);
		} else {
			imageItem.updateFailed();
		}
	}
}
