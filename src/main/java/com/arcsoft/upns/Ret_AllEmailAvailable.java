/*
 * Result of IsAllEmailAvailable: the common code fields plus one boolean flag.
 */
package com.arcsoft.upns;

public class Ret_AllEmailAvailable {
    public int iRetCode;
    public String strError;
    public String strDetail;

    public boolean bAllEmailAvailable;
}
