/*
 * Handles the page handler's messages. Codes other than 1 do nothing, and returning false lets
 * Handler's own handleMessage run as well.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.os.Handler;
import android.os.Message;

class RefreshHandlerCallback implements Handler.Callback {
	final RecordedVideoPage owner;
	
	RefreshHandlerCallback(RecordedVideoPage owner){
		this.owner = owner;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		// message 1 redraws the list
		case 1:
			owner.videoList.refreshView();
			break;
		}
		return false;
	}

}
