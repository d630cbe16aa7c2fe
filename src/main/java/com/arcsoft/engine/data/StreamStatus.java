/*
 * Converts a fixed 28-byte status record to and from bytes. The record holds type, length and flag
 * as 4-byte integers, then rangeStart and rangeEnd as 8-byte longs, and parseBytes and getBytes
 * use the same offsets.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

public class StreamStatus
  implements ByteSerializable
{
  public int type = 0;
  public int length = 0;
  public int flag = 0;
  public long rangeStart = 0L;
  public long rangeEnd = 0L;

  public void parseBytes(byte[] data)
    throws ByteConversionException
  {
    // data must hold at least 28 bytes. The reused scratch buffer keeps bytes from earlier fields
    // beyond each copied span.
    byte[] temp = new byte[129];
    System.arraycopy(data, 0, temp, 0, 4);
    this.type = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 4, temp, 0, 4);
    this.length = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 8, temp, 0, 4);
    this.flag = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 12, temp, 0, 8);
    this.rangeStart = ByteUtils.bytesToInt64(temp);
    System.arraycopy(data, 20, temp, 0, 8);
    this.rangeEnd = ByteUtils.bytesToInt64(temp);
  }

  @Override
  public byte[] getBytes()
    throws ByteConversionException
  {
    // Layout: type 0, length 4, flag 8, rangeStart 12, rangeEnd 20, for 28 bytes in total.
    byte[] data = new byte[28];

    System.arraycopy(ByteUtils.intToBytes(this.type), 0, data, 0, 4);
    System.arraycopy(ByteUtils.intToBytes(this.length), 0, data, 4, 4);
    System.arraycopy(ByteUtils.intToBytes(this.flag), 0, data, 8, 4);
    System.arraycopy(ByteUtils.longToBytes(this.rangeStart), 0, data, 12, 8);
    System.arraycopy(ByteUtils.longToBytes(this.rangeEnd), 0, data, 20, 8);

    return data;
  }
}
