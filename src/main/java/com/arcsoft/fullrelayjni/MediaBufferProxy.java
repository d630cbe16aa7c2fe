/*
 * Plain holder for one media buffer, as returned by AM_Audio_Buffer_Read_Data.
 */
package com.arcsoft.fullrelayjni;

public class MediaBufferProxy
{
  public byte[] buf;
  public int len;
  public int duration;
  public int starttime;
}
