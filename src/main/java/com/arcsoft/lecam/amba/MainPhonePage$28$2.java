/*
 * Marks the listed camera with this peer id offline and redraws; an unknown id is ignored.
 */
package com.arcsoft.lecam.amba;

class MainPhonePage$28$2 implements Runnable {
	public void run() {
        final ImageItem item = this.parent.page.findImageItemBySrcId(peerId);
        if (item != null) {
        	item.setIsOnline(false);
        	this.parent.page.updateImageItems();
        }
    }
	
	MainPhonePage$28$2(MainPhonePage$28 parent, String peerId){
		this.parent = parent;
		this.peerId = peerId;
	}
	
	final MainPhonePage$28 parent;
	final String peerId;
}
