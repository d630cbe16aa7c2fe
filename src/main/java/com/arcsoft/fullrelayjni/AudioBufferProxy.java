/*
 * Declares native entry points of an audio buffer library, and the static block loads its shared
 * libraries in order when the class is first initialized. AM_Audio_Buffer_Init returns a long, and
 * every other method takes a long handle.
 */
package com.arcsoft.fullrelayjni;

public class AudioBufferProxy
{
  static
  {
    System.loadLibrary("gnustl_shared");
    System.loadLibrary("mv3_platform");
    System.loadLibrary("mv3_common");
    System.loadLibrary("audiobuffer");
  }

  public native int AM_Audio_Buffer_Uninit(long handle);

  public native long AM_Audio_Buffer_Init(String bufferName, int bufferType, long clientHandle);

  public native int AM_Audio_Buffer_Count(long handle);

  public native int AM_Audio_Buffer_Start(long handle);

  public native MediaBufferProxy AM_Audio_Buffer_Read_Data(long handle);

  public native int AM_Audio_Buffer_Stop(long handle);

  public native long AM_Audio_Buffer_Get_Recorder_Audio_Decibel(long handle);
}
