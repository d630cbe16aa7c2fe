package com.arcsoft.upns;

/**
 * One pushed message as the service reports it, with source and target devices attached.
 */
public class NotificationItem {
    public String strNotificationID;
    public String strMessageID;
    public String strMessageContent;
    public boolean bPushResult;
    /**
     * Holds one of the NotificationState_ constants declared below.
     */
    public int iNotificationState;
    public long lReceivedTime;
    public long lTimeout;

    /**
     * Either device reference may be null; nothing in this class fills them.
     */
    public DeviceItem itemSrcDev;
    public DeviceItem itemDstDev;

    public final static int NotificationState_Waiting = 0;
                            // Message that waiting to Push
    public final static int NotificationState_Executed = 1;
                            // Message whose push has been executed
}
