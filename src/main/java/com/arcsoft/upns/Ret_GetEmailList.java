/*
 * Result of GetEmailList, with iArrSize kept beside the arrEmailAddress array.
 */
package com.arcsoft.upns;

public class Ret_GetEmailList {
    public int iRetCode;
    public String strError;
    public String strDetail;

    public int iArrSize;
    public EmailAddressItem arrEmailAddress[];
}
