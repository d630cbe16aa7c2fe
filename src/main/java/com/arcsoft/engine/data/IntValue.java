/*
 * Holds one integer and converts it to and from a 4-byte field through ByteUtils. parseBytes reads
 * the first four bytes of its input.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteUtils;

public class IntValue
  implements ByteSerializable
{
  public int value;

  public void parseBytes(byte[] data)
  {
    byte[] temp = new byte[4];
    System.arraycopy(data, 0, temp, 0, 4);
    this.value = ((int)ByteUtils.bytesToUint32(temp));
  }

  @Override
  public byte[] getBytes()
  {
    byte[] data = new byte[4];

    System.arraycopy(ByteUtils.intToBytes(this.value), 0, data, 0, 4);
    return data;
  }
}
