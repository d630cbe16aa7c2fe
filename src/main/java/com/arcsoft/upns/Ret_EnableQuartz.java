/*
 * Result of EnableQuartz: the common code fields plus an int iQuartzID.
 */
package com.arcsoft.upns;

public class Ret_EnableQuartz {

    public int iRetCode;

    public String strError;

    public String strDetail;

    public int iQuartzID;
}
