/*
 * Result of PublishOneMessage: the common code fields plus strMessageID, the argument type
 * QueryMessage takes.
 */
package com.arcsoft.upns;

public class Ret_PublishMessage {
    public int iRetCode;
    public String strError;

    public String strDetail;
    public String strMessageID;
}
