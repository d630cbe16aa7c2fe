/*
 * Result of QueryMessage, with iArrayCount kept beside the NotificationItem array.
 */
package com.arcsoft.upns;

public class Ret_QueryMessage {
    public int iRetCode;
    public String strError;

    public String strDetail;
    public int iArrayCount;

    public NotificationItem arrNotificationItem[];
}
