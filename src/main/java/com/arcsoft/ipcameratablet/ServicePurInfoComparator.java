/*
 * Orders plans by ascending iOrder, so orders 3, 1, 2 sort to 1, 2, 3, and equal orders compare as
 * 0. It uses explicit branches instead of subtraction, so large iOrder values can't overflow.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.ServicePurInfo;

import java.util.Comparator;

class ServicePurInfoComparator implements Comparator<ServicePurInfo> {
    final DvrPlanView owner;

    ServicePurInfoComparator(DvrPlanView paramDvrPlanView) {
        this.owner = paramDvrPlanView;
    }

    @Override
    public int compare(ServicePurInfo paramServicePurInfo1, ServicePurInfo paramServicePurInfo2) {
        if (paramServicePurInfo1.iOrder > paramServicePurInfo2.iOrder) {
            return 1;
        }
        return paramServicePurInfo1.iOrder == paramServicePurInfo2.iOrder ? 0 : -1;
    }
}
