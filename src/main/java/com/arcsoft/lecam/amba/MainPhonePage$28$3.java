/*
 * Handles an add request that arrives over XMPP. The device goes to updateCameraList(4, ...) only
 * when no item has its id, so a repeated add for a listed camera only writes a log line.
 */
package com.arcsoft.lecam.amba;

class MainPhonePage$28$3 implements Runnable {
		public void run() {
            final ImageItem item = this.parent.page.findImageItemBySrcId(deviceId);
            if (item == null) {
                Log.i("MainPhonePage", "process add message sent by xmpp");
                this.parent.page.updateCameraList(4, deviceId);
            }
            else {
            	Log.i("MainPhonePage", "received add message sent by xmpp, but camera already exist.");
            }
        }
		
	    MainPhonePage$28$3(MainPhonePage$28 parent, String deviceId){
			this.parent = parent;
			this.deviceId = deviceId;
		}
		
		final MainPhonePage$28 parent;
		final String deviceId;

}
