package com.arcsoft.lecam.amba.purchase;

import com.arcsoft.lecam.ServicePurInfo;

import java.util.Comparator;

/**
 * Orders plans by ascending iOrder. Ties never return 0, which breaks the Comparator contract and
 * can make the sort throw.
 */
class DVRPlanActivity$PurPriceComparator implements Comparator {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$PurPriceComparator(DVRPlanActivity activity) {
		dvrPlan = activity;
	}

	public int compare(ServicePurInfo first, ServicePurInfo second) {
		byte order;
		if (first.iOrder > second.iOrder) {
			order = 1;
		} else {
			order = -1;
		}

		return order;
	}

	public int compare(Object first, Object second) {
		return this.compare((ServicePurInfo)first, (ServicePurInfo)second);
	}
}
