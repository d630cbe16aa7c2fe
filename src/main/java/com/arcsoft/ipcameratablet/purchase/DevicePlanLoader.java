/*
 * Loads a device's info and its purchase list in parallel and reports both through a
 * PlanLoadListener. refresh marks both states Prosessing and starts one thread per load; each task
 * writes its state and results into these package fields, then calls notifyResult. Once neither
 * state is Prosessing, notifyResult filters the purchases and calls the listener on whichever
 * worker thread arrived, not the main thread.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

import java.util.ArrayList;
import java.util.List;

public class DevicePlanLoader {
	final static String TAG = DevicePlanLoader.class.getSimpleName();
    private PlanLoadListener listener;
    
    public DevicePlanLoader(String deviceId, String did, PlanLoadListener listener) {
		this.deviceId = deviceId;
		this.did = did;
        this.listener = listener;
	}

    private ServicePurInfo selectedService = null;
	DeviceInfo device = null;
    List purchases = new ArrayList();
    /**
     * Both states start as Failed so that the first refresh passes its guard.
     */
    RefreshState deviceState = RefreshState.Failed;
    RefreshState purchaseState = RefreshState.Failed;
    String deviceId;
    String did;
    
	/**
	 * Sets selectedService and returns whether the lookup held. A positive id is fetched and
	 * formatted; a null result gives a placeholder with id -1 and price 0 and returns false. An id
	 * of 0 or less gets a placeholder keeping that id and returns true.
	 */
	final boolean loadServiceInfo(int iServiceID) {
    	boolean result = true;
    	
        if (iServiceID > 0) {
            selectedService = PurchaseUtils.formatPurInfo(PurchaseManager
                    .getServiceInfo(iServiceID));
            if (selectedService == null) {
                result = false; 
                selectedService = new ServicePurInfo();
                selectedService.iServiceID = -1;
                selectedService.dPrice = 0.0;
                selectedService.sServiceName = " ";
                selectedService.sProductId = " ";
                selectedService.sServiceName = " ";
            }
        } else {
            selectedService = new ServicePurInfo();
            selectedService.iServiceID = iServiceID;
            selectedService.dPrice = 0.0;
            selectedService.sServiceName = " ";
            selectedService.sProductId = " ";
            selectedService.sServiceName = " ";
        }
        
        return result;
    }
	private void startDeviceLoad() {
		new Thread(new DeviceLoadTask(this)).start();
	}
	private void startPurchaseLoad() {
		new Thread(new PurchaseLoadTask(this)).start();
	}
	// Reports to the listener only once both loads have finished.
	final void notifyResult() {
		if (this.deviceState != RefreshState.Prosessing && this.purchaseState != RefreshState.Prosessing) {
			List<ServicePurInfo> plans = new ArrayList<ServicePurInfo>();
				for(Object obj:purchases)
				{
					ServicePurInfo plan = (ServicePurInfo) obj;
                    Log.e(TAG, "currrent did :" + did
                            + " purchase info" + " name : " + plan.sServiceName
                            + " pid: " + plan.sProductId +  " dprice : " + plan.dPrice
                            + " status : " + plan.iStatus + " serviceid : " + plan.iServiceID
                            + " stype : " + plan.sServiceType + " sServiceTime : " + plan.sServiceTime);
					// Keeps plans with status 0 or more, plus the plan for the selected service
					// whatever its status: a plan with status -1 and id 5 stays when
					// selectedService has id 5.
					if (plan.iStatus >= 0 || (selectedService != null && plan.iServiceID == selectedService.iServiceID )) {
						plans.add(plan);
					}
				}

            // The listener is called on failure too, with succeed false and whatever data was
            // loaded.
            boolean succeed = deviceState == RefreshState.Successed && purchaseState == RefreshState.Successed;
            if (this.listener != null) {
                this.listener.onPlanLoaded(succeed, device, selectedService, plans);
            }
		}
	}

	/**
	 * Ignored while either load runs. Both states are set before either thread starts, so the
	 * first task to finish sees the other still Prosessing and does not report.
	 */
	public void refresh() {
		if (deviceState != RefreshState.Prosessing &&
                purchaseState != RefreshState.Prosessing) {
			deviceState = RefreshState.Prosessing;
			purchaseState = RefreshState.Prosessing;
			startDeviceLoad();
			startPurchaseLoad();
		}
	}
    
}
