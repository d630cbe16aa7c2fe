/*
 * Time zone id string plus an int offset, passed to RegisterDevice and EditDeviceInfo.
 */
package com.arcsoft.upns;

public class TimeZoneSetting {
    public String strTimeZoneID;

    public int iTimeZoneOffset;
}
