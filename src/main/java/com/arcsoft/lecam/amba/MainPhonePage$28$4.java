/*
 * Copies the DVR service id, name and status from PurchaseManager's device info for the did onto
 * the item. When no info is found, the item keeps its current values, and no redraw happens here.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;

class MainPhonePage$28$4 implements Runnable {
    public void run() {
		DeviceInfo devInfo = PurchaseManager.getDeviceInfoByDid(did, true);		
    	if (devInfo != null) {
    		item.setDvrServiceId(devInfo.iServiceID);
			item.setDvrServiceName(devInfo.sServiceName);
			item.setDvrStatus(devInfo.iStatus);
    	}
    }
	
	MainPhonePage$28$4(MainPhonePage$28 parent, String did, ImageItem item){
		this.parent = parent;
		this.did = did;
		this.item = item;
	}
	
	final MainPhonePage$28 parent;
	final String did;
	final ImageItem item;
}
