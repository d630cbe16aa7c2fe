package com.arcsoft.ipcameratablet.devicesetting;

import com.arcsoft.lecam.ServicePurInfo;

import java.util.Comparator;

/**
 * Orders plans by iOrder ascending for the plan list.
 */
class ServiceOrderComparator implements Comparator {
    final SubscriptionPage owner;

    ServiceOrderComparator(SubscriptionPage paramSubscriptionPage) {
        owner = paramSubscriptionPage;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((ServicePurInfo)lhs, (ServicePurInfo)rhs);
    }

    public int compareByOrder(ServicePurInfo o1, ServicePurInfo o2) {
        // Equal iOrder values compare as 0, as the Comparator contract requires; a comparator
        // that never returns 0 can make Collections.sort throw "Comparison method violates its
        // general contract".
        return o1.iOrder < o2.iOrder ? -1 : (o1.iOrder == o2.iOrder ? 0 : 1);
    }
}
