/*
 * Declares native MP4 muxing entry points and relays native events to a Java callback. Native code
 * calls JNICBTCPBuffer, which forwards each event to the registered TCPBufferCallback.
 */
package com.arcsoft.fullrelayjni;

public class Mp4MuxProxy
{
  /**
   * A missing library fails class initialization with UnsatisfiedLinkError.
   */
  static
  {
    System.loadLibrary("mp4mux");
    System.loadLibrary("mv3_platform");
    System.loadLibrary("mp4muxproxy");
  }
  /**
   * The field is static, so one callback serves every instance and the last SetTCPBufferCB call
   * wins. While it is null, events are dropped.
   */
  public static TCPBufferCallback cbTCPBuffer = null;
  public void SetTCPBufferCB(TCPBufferCallback pTCPBufferCB)
  {
    cbTCPBuffer = pTCPBufferCB;
  }
  // Invoked from native code.
  private void JNICBTCPBuffer(int code, long userdata)
  {
    if (cbTCPBuffer != null) {
      cbTCPBuffer.HandleTCPBufferCBUserData(code, userdata);
    }
  }
  public native long AM_Mp4mux_Proxy_Init(long handle);

  public native long AM_mp4mux_proxy_getcb(long handle);

  public native boolean AM_mp4mux_proxy_startraw2mp4(long handle, String sourcePath, String targetPath);

  public native void AM_mp4mux_proxy_cancelraw2mp4(long handle);

  public native boolean AM_mp4mux_proxy_setlibrary(long handle, String libraryPath);

  public native void AM_mp4mux_proxy_startrecord(long recodestop);

  public native String AM_mp4mux_proxy_stoprecord(long handle);

  public native int AM_mp4mux_proxy_uninit(long handle);
}
