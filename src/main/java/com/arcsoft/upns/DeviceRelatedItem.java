/*
 * One item related to a device, where iType holds type_subscription or type_sendEmail.
 */
package com.arcsoft.upns;

public class DeviceRelatedItem {
    public int ID;
    public int iType;
    public String strItemName;
    public boolean bEnable;

    public final static int type_subscription = 1;
    public final static int type_sendEmail    = 2;  
}
