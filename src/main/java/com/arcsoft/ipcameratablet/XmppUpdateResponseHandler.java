/*
 * Handles the reply to an update request sent over XMPP: a response code of 0 stores a new
 * WaitRestartTask on the item, and any other code marks the item's update failed.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;

class XmppUpdateResponseHandler implements SendXmppMessageTask$SendXmppMessageCallback {
	final MainTabletPage.ImageItem item;

	XmppUpdateResponseHandler(MainTabletPage.ImageItem item) { 
		this.item = item;
	}

	public void onSendXmppMessageEnd(String taskId, IXmppRequest request, IXmppResponse response) {
		if (response.getResponse() == 0)
			this.item.updateTask = new WaitRestartTask(this);
		else
			this.item.onUpdateFailed();
	}
}
