/*
 * Runs when a peer comes online. A listed camera is marked online and sent fade data unless it is
 * full relay. It reads its cached thumbnail while no message 9 is pending, restarts in the preview
 * manager and is redrawn. Full-relay cameras then look up a relay server. An unlisted peer goes to
 * updateCameraList(4, ...) as an add.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;

class MainPhonePage$28$1 implements Runnable {
	public void run() {
        final ImageItem item = this.parent.page.findImageItemBySrcId(peerId);
        if (item != null) {
        	Log.i("MainPhonePage", "camera found in list and update status");
        	item.setIsOnline(true);
        	if (!item.isFullRelay()) {
        		P2pManager.sendFadeData(item.getSrcId());
        	}
        	if (!this.parent.page.handler.hasMessages(9)) {
				item.readCacheThumbnail();
			}
        	if (this.parent.page.getPreviewMgr != null) {
                this.parent.page.getPreviewMgr.start(item, item.getThumbnailURL());
			}
        	this.parent.page.updateImageItems();
        	
        	if (item.isFullRelay()) {
            	new GetRelayServerIpTask(this.parent.page.prefs_username, item.getSrcId(),
            			null, this.parent.page.relayServerCallback).start();
        	}
        	
        	// Clearing isNew first means the default timezone is sent only on the first online
        	// event after the camera was added offline.
        	if (item.getIsNew()) {
        		item.setIsNew(false);
        		this.parent.page.setDedaultTimezoneToCamera(item.getSrcId());
        	}
        }
        else {
        	Log.i("MainPhonePage", "process add message because camera is now online");
        	this.parent.page.updateCameraList(4, peerId);
        }
    }
	
	MainPhonePage$28$1(MainPhonePage$28 parent, String peerId){
		this.parent = parent;
		this.peerId = peerId;
	}
	
	final MainPhonePage$28 parent;
	final String peerId;
}
