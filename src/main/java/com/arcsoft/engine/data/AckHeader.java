/*
 * Serializes a fixed four-byte acknowledgment block that holds only the constant ackCode,
 * converted by ByteUtils.intToBytes.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteUtils;

public class AckHeader
  implements ByteSerializable
{
  private int ackCode = 1797;

  @Override
  public byte[] getBytes()
  {
    byte[] data = new byte[4];

    System.arraycopy(ByteUtils.intToBytes(this.ackCode), 0, data, 0, 4);

    return data;
  }
}
