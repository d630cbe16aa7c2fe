/*
 * Serializable record of one service subscription: its service ID, start and end time strings, and
 * an auto-pay flag. The times are kept as given, with no parsing or checking, and the flag is an
 * int rather than a boolean. Objects are filled either through the four-argument constructor or
 * through the setters.
 */
package com.arcsoft.lecam.amba.data;

import java.io.Serializable;

public class DeviceInfoEx implements Serializable {

    private static final String TAG = DeviceInfoEx.class
            .getSimpleName();
    private String startTime;
    private String endTime;
    /**
     * Exposed through getAutoPay and setAutoPay; any int is accepted, and the meaning of its
     * values is left to callers.
     */
    private int isAutoPay;

    private int serviceId;

    public DeviceInfoEx() {

    }

    public DeviceInfoEx(int serviceId, String startTime, String endTime,
            int isAutoPay) {
        this.serviceId = serviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isAutoPay = isAutoPay;
    }

    public int getAutoPay() {
        return isAutoPay;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAutoPay(int isAutoPay) {
        this.isAutoPay = isAutoPay;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
