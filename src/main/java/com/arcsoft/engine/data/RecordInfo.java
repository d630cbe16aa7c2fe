/*
 * Converts a fixed 216-byte record in both directions at matching offsets. The record holds two
 * 100-byte text fields, userName and password, followed by the 8-byte startTime and endTime.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class RecordInfo
  implements ByteSerializable
{
  public String userName;
  public String password;
  public long startTime;
  public long endTime;

  public void parseBytes(byte[] data)
    throws ByteConversionException
  {
    // The scratch buffer is one byte longer than the widest copy, so its byte 100 is never written
    // and stays zero after each string copy.
    byte[] temp = new byte[101];
    System.arraycopy(data, 0, temp, 0, 100);
    this.userName = ByteUtils.readString(temp, 0, -1);
    System.arraycopy(data, 100, temp, 0, 100);
    this.password = ByteUtils.readString(temp, 0, -1);
    // Only the first 8 bytes are refreshed here; bytes left over from the password stay in the
    // rest of temp.
    System.arraycopy(data, 200, temp, 0, 8);
    this.startTime = ByteUtils.bytesToInt64(temp);
    System.arraycopy(data, 208, temp, 0, 8);
    this.endTime = ByteUtils.bytesToInt64(temp);
  }

  @Override
  public byte[] getBytes()
    throws ByteConversionException, UnsupportedEncodingException
  {
    byte[] data = new byte[216];
    System.arraycopy(this.userName.getBytes("UTF-8"), 0, data, 0, this.userName.getBytes("UTF-8").length);
    System.arraycopy(this.password.getBytes("UTF-8"), 0, data, 100, this.password.getBytes("UTF-8").length);

    System.arraycopy(ByteUtils.longToBytes(this.startTime), 0, data, 200, 8);
    System.arraycopy(ByteUtils.longToBytes(this.endTime), 0, data, 208, 8);
    return data;
  }
}
