/*
 * Receives the loader's outcome; result is true only when both the device load and the purchase
 * load succeeded.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;

import java.util.List;

public interface PlanLoadListener {
	void onPlanLoaded(boolean result,
			DeviceInfo device, ServicePurInfo servicePlan, List purchases);

}
