/*
 * Result of GetQrtzSchedList, which has no count field, so read the array's length.
 */
package com.arcsoft.upns;

public class Ret_GetQrtzSchedList {
    public int iRetCode;

    public String strError;

    public String strDetail;

    public QrtzSchedItem arrQrtzSched[];
}
