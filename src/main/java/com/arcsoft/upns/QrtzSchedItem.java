/*
 * One schedule entry (weekday string, from/to hour and minute, all-day-off flag) that
 * QrtzSchedAddOrEdit sends.
 */
package com.arcsoft.upns;

public class QrtzSchedItem {

    public String szScheduleID;

    public int iQuartzID;

    public String szWeekDays;

    public int iFromHour;

    public int iFromMinute;

    public int iToHour;

    public int iToMinute;

    public boolean bOffAllDay;
}
