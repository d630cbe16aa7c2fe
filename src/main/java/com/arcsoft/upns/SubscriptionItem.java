/*
 * One subscription with its id, enabled flag, and source and destination devices.
 */
package com.arcsoft.upns;

public class SubscriptionItem {
    public int iSubscriptionID;
    public boolean bEnable;

    public DeviceItem itemDevSrc;
    public DeviceItem itemDevDst;
}
