/*
 * Packs device and account settings into one fixed 1146-byte record. Integers and longs go through
 * ByteUtils, and each string is UTF-8 encoded, then copied into its own fixed slot and cut to the
 * slot width.
 */
package com.arcsoft.engine.data;

import com.arcsoft.util.ByteConversionException;
import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class DeviceDetail
  implements ByteSerializable
{
  public int protocolVersion;
  public String deviceId;
  public String deviceNameText;
  public String userNameText;
  public String passwordText;
  public String description;
  public String mediaPath;
  public String rootPath;
  public int status;
  public String ipAddress;
  public int channelCount;
  public long expireTime;
  public int flags;
  public long sizeBytes;
  public long totalSize;
  public double ratio;
  public String extra;
  public int loginFlag = 0;

  public String token;

  /**
   * Layout by offset: protocolVersion 0, deviceId 4 (16 bytes), deviceNameText 20 (100), ipAddress
   * 120 (30), userNameText 150 (100), passwordText 250 (260), expireTime 510 (8), description 518
   * (100), channelCount 618, mediaPath 622 (260), rootPath 882 (260), status 1142. token,
   * loginFlag, flags, sizeBytes, totalSize, ratio and extra are not written.
   */
  @Override
  public byte[] getBytes()
    throws ByteConversionException, UnsupportedEncodingException
  {
    byte[] data = new byte[1146];
    System.arraycopy(ByteUtils.intToBytes(this.protocolVersion), 0, data, 0, 4);
    // Strings are cut by bytes, not characters. A 20-byte id keeps its first 16 bytes and fills
    // the slot with no trailing zero, and a cut can split a multi-byte UTF-8 character. A null
    // string field throws NullPointerException here.
    System.arraycopy(this.deviceId.getBytes("UTF-8"), 0, data, 4, Math.min(this.deviceId.getBytes("UTF-8").length, 16));
    System.arraycopy(this.deviceNameText.getBytes("UTF-8"), 0, data, 20, Math.min(this.deviceNameText.getBytes("UTF-8").length, 100));
    System.arraycopy(this.ipAddress.getBytes("UTF-8"), 0, data, 120, Math.min(this.ipAddress.getBytes("UTF-8").length, 30));

    System.arraycopy(this.userNameText.getBytes("UTF-8"), 0, data, 150, Math.min(this.userNameText.getBytes("UTF-8").length, 100));

    System.arraycopy(this.passwordText.getBytes("UTF-8"), 0, data, 250, Math.min(this.passwordText.getBytes("UTF-8").length, 260));

    System.arraycopy(ByteUtils.longToBytes(this.expireTime), 0, data, 510, 8);

    System.arraycopy(this.description.getBytes("UTF-8"), 0, data, 518, Math.min(this.description.getBytes("UTF-8").length, 100));
    System.arraycopy(ByteUtils.longToBytes(this.channelCount), 0, data, 618, 4);

    System.arraycopy(this.mediaPath.getBytes("UTF-8"), 0, data, 622, Math.min(this.mediaPath.getBytes("UTF-8").length, 260));

    System.arraycopy(this.rootPath.getBytes("UTF-8"), 0, data, 882, Math.min(this.rootPath.getBytes("UTF-8").length, 260));

    System.arraycopy(ByteUtils.longToBytes(this.status), 0, data, 1142, 4);

    return data;
  }
}
