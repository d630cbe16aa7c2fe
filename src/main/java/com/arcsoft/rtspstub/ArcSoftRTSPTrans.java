/*
 * Declares native calls to set a config string by id, stop and uninitialize.
 */
package com.arcsoft.rtspstub;

public class ArcSoftRTSPTrans {
    public native int RTSPTransSetConfig(int iConfigID, String strConfig);
    public native int RTSPTransStop();
    public native int RTSPTransUninitialization();
}
