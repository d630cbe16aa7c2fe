/*
 * Turns the result of a DVR service query into the plan name and price shown by
 * DeviceDetectSettingView. The id that started the query decides first: 0 shows the expired text.
 * Otherwise the ServiceInfo is matched in order as free, standard monthly, standard yearly,
 * premium monthly or premium yearly. Each of these has its own name string and a price formatted
 * from dPrice. Anything else shows the service name with its first character upper-cased, plus the
 * raw price.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask.IQueryPlanOPListener;
import com.arcsoft.lecam.amba.utils.Function;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.common.Res;

class PlanQueryListener implements IQueryPlanOPListener {
	final DeviceDetectSettingView owner;
	final int requestType;
	
	PlanQueryListener(DeviceDetectSettingView owner, 
			int requestType) {
		this.owner = owner;
		this.requestType = requestType;		
	}

    @Override
    public void onDeviceServiceInfo(
    		DeviceServiceQueryTask task,
            ServiceInfo si) {
       
        // Results that come back after the view is dismissed are ignored, leaving its views
        // untouched.
        if (owner.isDismissed()) {
		    return;	
		}
        
        // a service id of 0 means no active DVR plan
        if (requestType == 0) {
            owner.planNameView.setText(Res.string.dvr_expired);
        } else {
        	// With no ServiceInfo, the previously shown name and price stay in place.
        	if (si == null) {
        		return;
        	}
        	if (PurchaseUtils.isFree(si)) {
                owner.planNameView.setText(String.format(
                    owner.context.getString(Res.string.dvr_trial_week), 
                    2));
                
                // The free plan shows no price, so any earlier price text is cleared.
                owner.planPriceView.setText("");
                
        	} else if (PurchaseUtils.isStd(si) && PurchaseUtils.isMonth(si)) {
        		owner.planNameView.setText(Res.string.dvr_stnd_monthly);
        		owner.planPriceView.setText(
                    String.format(owner.context.getString(Res.string.dvr_per_month),
                        si.dPrice));
        	} else if (PurchaseUtils.isStd(si) && PurchaseUtils.isYear(si)) {
        		owner.planNameView.setText(Res.string.dvr_stnd_year);
        		owner.planPriceView.setText(
                    String.format(owner.context.getString(Res.string.dvr_per_year),
                        si.dPrice));
        	} else if (PurchaseUtils.isPre(si) && PurchaseUtils.isMonth(si)) {
        		owner.planNameView.setText(Res.string.dvr_prem_monthly);
        		owner.planPriceView.setText(
                    String.format(owner.context.getString(Res.string.dvr_per_month),
                        si.dPrice));
        	} else if (PurchaseUtils.isPre(si) && PurchaseUtils.isYear(si)) {
        		owner.planNameView.setText(Res.string.dvr_prem_year);
        		owner.planPriceView.setText(
                    String.format(owner.context.getString(Res.string.dvr_per_year),
                        si.dPrice));
        	} else {
        		// Fallback for plans that none of the PurchaseUtils checks above match; for
        		// example a dPrice of 4.99 is shown as 4.99 with no per-period text.
        		owner.planNameView.setText(Function.UpperFirstChar(si.sServiceName));
        		owner.planPriceView.setText(String.valueOf(si.dPrice));
        	}
        }
    }
}
