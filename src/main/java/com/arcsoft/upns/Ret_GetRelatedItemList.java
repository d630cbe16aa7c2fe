/*
 * Result of GetDeviceRelatedItemList, with iArrSize kept beside the arrRelatedItems array.
 */
package com.arcsoft.upns;

public class Ret_GetRelatedItemList {
    public int iRetCode;
    public String strError;
    public String strDetail;

    public int iArrSize;
    public DeviceRelatedItem arrRelatedItems[];
}
