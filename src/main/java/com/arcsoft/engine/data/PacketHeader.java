/*
 * Builds a 12-byte packet header: the constant magic at offset 0, then commandId at 4 and sequence
 * at 8, each as a 4-byte integer.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteUtils;

public class PacketHeader
  implements ByteSerializable
{
  private int magic = 1809;
  public int commandId;
  public int sequence;

  @Override
  public byte[] getBytes()
  {
    byte[] data = new byte[12];

    System.arraycopy(ByteUtils.intToBytes(this.magic), 0, data, 0, 4);
    System.arraycopy(ByteUtils.intToBytes(this.commandId), 0, data, 4, 4);
    System.arraycopy(ByteUtils.intToBytes(this.sequence), 0, data, 8, 4);

    return data;
  }
}
