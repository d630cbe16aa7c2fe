/*
 * Common return shape of a numeric code plus error and detail text.
 */
package com.arcsoft.upns;

public class Result {
    public int iRetCode;
    public String strError;

    public String strDetail;
}
