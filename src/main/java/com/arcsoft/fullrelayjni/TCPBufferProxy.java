/*
 * Java side of the native TCP relay and P2P buffer library. The static block loads its shared
 * libraries, and the native methods take a long client handle. Native code reports status by
 * calling JNICBTCPBuffer, which forwards each code to the registered TCPBufferCallback.
 * getHostByNameTCPBuffer offers name resolution through java.net.
 */
package com.arcsoft.fullrelayjni;

import java.net.InetAddress;

public class TCPBufferProxy
{
  /**
   * Loaded in this order on first class initialization. Libraries already loaded by
   * AudioBufferProxy are not loaded again, because System.loadLibrary ignores a repeat load of the
   * same library.
   */
  static
  {
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("protobuf");
    System.loadLibrary("ssl");
    System.loadLibrary("crypto");
    System.loadLibrary("mv3_platform");
    System.loadLibrary("mv3_common");
    System.loadLibrary("audiobuffer");
    System.loadLibrary("tcpbuffer");
    System.loadLibrary("P2PWrapper");
  }

  /**
   * Separate from Mp4MuxProxy.cbTCPBuffer. The field is static, so the last SetTCPBufferCB call on
   * any instance replaces it for all instances.
   */
  public static TCPBufferCallback cbTCPBuffer = null;

  /**
   * Status codes: Error_OK is 0, and the failures use each value from -1 to -31 exactly once,
   * though -27 is declared first.
   */
  public static final int CLOUDDEVICESTATUSERROR = -27;
  public static final int Error_OK = 0;
  public static final int CREATETHREADERROR = -1;
  public static final int TSPARAMERROR = -2;
  public static final int ALLOCATEMEMERROR = -3;
  public static final int CREATEMUTEXERROR = -4;
  public static final int CREATECTXERROR = -5;
  public static final int CREATESOCKETERROR = -6;
  public static final int CONNECTSOCKETERROR = -7;
  public static final int CREATESSLERROR = -8;
  public static final int ATTACHLINEERROR = -9;
  public static final int CONNECTSSLERROR = -10;
  public static final int SERIALIZEMSGERROR = -11;
  public static final int SSLWRITEERROR = -12;
  public static final int SSLREADERROR = -13;
  public static final int RESPONSEERROR = -14;
  public static final int PARSEMSGERROR = -15;
  public static final int PACKAGEHEADERERROR = -16;
  public static final int SOCKETNONBLOCKINGERROR = -17;
  public static final int SOCKETERRORNOTZERO = -18;
  public static final int SOCKETERRORSELECT = -19;
  public static final int SOCKETERRORSELECTTIMEOUT = -20;
  public static final int SOCKETBLOCKINGERROR = -21;
  public static final int SERVERMAXCONNECTION = -22;
  public static final int STATEBUFFERSTART = -23;
  public static final int STATEBUFFEREND = -24;
  public static final int LOOKUPSERVERERROR = -25;
  public static final int OAUTHERROR = -26;
  public static final int NO_IPCAM_ONLINE_2009 = -28;

  public static final int CURRENTTRIALVERSION = -29;
  public static final int HEADLENERROR = -30;
  public static final int EQUIPMENTEXPIRED = -31;

  public void SetTCPBufferCB(TCPBufferCallback pTCPBufferCB)
  {
    cbTCPBuffer = pTCPBufferCB;
  }

  // Invoked from native code.
  private void JNICBTCPBuffer(int code) {
    // With no callback registered, the code is dropped without notice.
    if (cbTCPBuffer != null)
      cbTCPBuffer.HandleTCPBufferCB(code);
  }

  // Resolves a host name to its address; null when resolution fails.
  public String getHostByNameTCPBuffer(String name)
  {
    String result = null;
    try
    {
      // An IP literal is parsed without a lookup. Any exception, such as UnknownHostException, is
      // swallowed and leaves result null.
      result = InetAddress.getByName(name).getHostAddress();
    } catch (Exception ex) {
    }
    return result;
  }

  /**
   * AM_Tcp_Buffer_Init takes a server name and AM_Tcp_Buffer_Init_Config takes a full
   * TCPBufferConfig; both return a long. The methods below take a long pClientCB.
   */
  public native long AM_Tcp_Buffer_Init(String serverName);

  public native long AM_Tcp_Buffer_Init_Config(TCPBufferConfig config);

  public native void AM_Tcp_Buffer_Add_Audiobuffer(long pClientCB, long RecodeCB);

  public native void AM_Tcp_Buffer_Remove_Audiobuffer(long pClientCB);

  public native void AM_Tcp_Buffer_AudioTalk_NoticeStatus(long pClientCB, int status);

  public native void AM_Tcp_Buffer_Set_Callback(long pClientCB, boolean setcb);

  public native void AM_Tcp_Buffer_Start_Playback(long pClientCB, boolean enable);

  public native int AM_P2P_Buffer_Add_AudioBuffer(long pClientCB, long pAudioBuffer, String pName);

  public native long AM_P2P_Buffer_Init(long pClientCB);

  public native void AM_P2P_Buffer_Remove_AudioBuffer(long pClientCB);

  public native int AM_P2P_Buffer_Uninit(long pClientCB);

  public native byte[] AM_Tcp_Buffer_Get_Thumbnail(long pClientCB, int width, int height);

  public native int AM_Tcp_Buffer_Uninit(long pClientCB);

  public native long AM_Tcp_Buffer_Get_IPCameTime(long pClientCB);
}
