/*
 * Result of QrtzSchedAddOrEdit: the common code fields plus the returned szScheduleID string.
 */
package com.arcsoft.upns;

public class Ret_QrtzSchedAddOrEdit {

    public int iRetCode;

    public String strError;

    public String strDetail;

    public String szScheduleID;
}
