/*
 * Result of RegisterDevice: the common code fields plus the int iDeviceID, the kind of id other
 * UPNS calls take.
 */
package com.arcsoft.upns;

public class Ret_RegisterDevice {
    public int iRetCode;
    public String strError;

    public String strDetail;
    public int iDeviceID;
}
