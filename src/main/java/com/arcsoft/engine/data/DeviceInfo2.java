/*
 * Converts a fixed 538-byte record in both directions: error code, user id, timestamp and two
 * 261-byte text fields. parseBytes reads the same offsets that getBytes writes, so the two methods
 * must change together.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DeviceInfo2
  implements ByteSerializable
{
  private int errorCode;
  public int userId;
  public long timestamp;
  public String deviceName;
  public String deviceSerial;

  public void parseBytes(byte[] data)
    throws ByteConversionException
  {
    // One scratch buffer is reused for every field. The string reads copy a full 261 bytes, so
    // data must hold at least 538 bytes or System.arraycopy throws IndexOutOfBoundsException.
    byte[] temp = new byte[261];
    System.arraycopy(data, 0, temp, 0, 4);
    // The result is narrowed to int with a cast, so a result above Integer.MAX_VALUE does not fit
    // and changes value.
    this.errorCode = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 4, temp, 0, 4);
    this.userId = ((int)ByteUtils.bytesToUint32(temp));
    System.arraycopy(data, 8, temp, 0, 8);
    this.timestamp = ByteUtils.bytesToInt64(temp);
    System.arraycopy(data, 16, temp, 0, 261);
    this.deviceName = ByteUtils.readString(temp, 0, -1);
    System.arraycopy(data, 277, temp, 0, 261);
    this.deviceSerial = ByteUtils.readString(temp, 0, -1);
  }

  @Override
  public byte[] getBytes()
    throws ByteConversionException, UnsupportedEncodingException
  {
    byte[] data = new byte[538];
    System.arraycopy(ByteUtils.intToBytes(this.errorCode), 0, data, 0, 4);
    System.arraycopy(ByteUtils.intToBytes(this.userId), 0, data, 4, 4);
    System.arraycopy(ByteUtils.longToBytes(this.timestamp), 0, data, 8, 8);
    // Each string fills at most its 261-byte field; the rest of the field stays NUL.
    byte[] name = this.deviceName.getBytes("UTF-8");
    System.arraycopy(name, 0, data, 16, Math.min(name.length, 261));
    byte[] serial = this.deviceSerial.getBytes("UTF-8");
    System.arraycopy(serial, 0, data, 277, Math.min(serial.length, 261));

    return data;
  }
}
