/*
 * Passes the result of a DeviceServiceQueryTask to the page's onServiceInfo. The result is dropped
 * if the page has already been released, so no views are touched after that; info may be null.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask.IQueryPlanOPListener;

class ServiceInfoListener implements IQueryPlanOPListener {
	final RecordedVideoPage owner;
	
	ServiceInfoListener(RecordedVideoPage owner){
		this.owner = owner;
	}
	
	@Override
	public void onDeviceServiceInfo(DeviceServiceQueryTask task,ServiceInfo info) { 
		if(!owner.destroyed){    		
			owner.onServiceInfo(info);
		}
	}			
}
