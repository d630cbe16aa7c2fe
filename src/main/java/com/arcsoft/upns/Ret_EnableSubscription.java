/*
 * Result of EnableSubscription: the common code fields plus an int iSubscriptionID.
 */
package com.arcsoft.upns;

public class Ret_EnableSubscription {
    public int iRetCode;
    public String strError;

    public String strDetail;

    public int iSubscriptionID;
}
