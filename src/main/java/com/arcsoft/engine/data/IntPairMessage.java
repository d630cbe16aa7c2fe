/*
 * Reads two consecutive 4-byte integers from the start of a received byte array, sessionId first
 * and then count.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteUtils;

public class IntPairMessage
  implements ByteSerializable
{
  public int sessionId;
  public int count;

  public void parseBytes(byte[] data)
  {
    // data needs at least 8 bytes; shorter input makes System.arraycopy throw.
    byte[] temp = new byte[5];
    System.arraycopy(data, 0, temp, 0, 4);
    this.sessionId = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 4, temp, 0, 4);
    this.count = ((int)ByteUtils.bytesToUint32(temp));
  }

  @Override
  public byte[] getBytes()
  {
    return null;
  }
}
