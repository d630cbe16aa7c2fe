/*
 * Result of GetSubscriptionList, with iArrayCount kept beside the arrSubscriptionItems array.
 */
package com.arcsoft.upns;

public class Ret_GetSubscriptionList {
    public int iRetCode;
    public String strError;

    public String strDetail;
    public int iArrayCount;

    public SubscriptionItem arrSubscriptionItems[];
}
