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
        // Never returns 0, even for equal iOrder or the same object, so the order of ties depends
        // on the sort's internals.
        return o1.iOrder > o2.iOrder ? 1 : -1;
    }
}
