/*
 * Record with public fields for one device, used in device lists and as the source or destination
 * of subscriptions and notifications.
 */
package com.arcsoft.upns;

public class DeviceItem {

    // Identification specified by third party
    public String strUniqueID;

    public int iDevID;
    public int iDevType;
    public int iOSType;
    public int iSubscribeType;

    public String strDevName;
    public String strDevRemark;
    public String strDevToken;
    public String strOSVersion;
    public String strLocale;
    public TimeZoneSetting timezoneSetting;
}
