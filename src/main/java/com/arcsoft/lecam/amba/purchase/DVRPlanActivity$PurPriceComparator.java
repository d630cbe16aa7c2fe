package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServicePurInfo;

import java.util.Comparator;

/**
 * Orders plans by ascending iOrder; equal orders compare as equal, as the Comparator contract
 * requires.
 */
class DVRPlanActivity$PurPriceComparator implements Comparator {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$PurPriceComparator(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public int compare(ServicePurInfo first, ServicePurInfo second) {
		return first.iOrder < second.iOrder ? -1 : (first.iOrder == second.iOrder ? 0 : 1);
	}

	public int compare(Object first, Object second) {
		return this.compare((ServicePurInfo)first, (ServicePurInfo)second);
	}
}
