/*
 * Result of GetDeviceList, with iArrayCount kept separately from arrDeviceItems.
 */
package com.arcsoft.upns;

public class Ret_GetDeviceList {
    public int iRetCode;
    public String strError;

    public String strDetail;
    public int iArrayCount;

    public DeviceItem arrDeviceItems[];
}
