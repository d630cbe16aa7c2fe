/*
 * Describes one device stream and carries it in two ways. It goes through an Android Parcel, where
 * DeviceStreamInfoCreator reads back what writeToParcel writes, and it also becomes a fixed
 * 149-byte record from getBytes.
 */
package com.arcsoft.engine.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.util.ByteUtils;

import java.io.UnsupportedEncodingException;

public class PeerMessage$DeviceStreamInfo
  implements Parcelable, ByteSerializable
{
  public static int CODEC_UNKNOWN = -1;
  public static int STREAM_MAIN = 0;
  public static int STREAM_SUB = 1;
  /**
   * Parcelable classes must expose a static CREATOR; this one rebuilds instances field by field.
   */
  public static final Parcelable.Creator CREATOR = new DeviceStreamInfoCreator();

  public int height;
  public int streamId;
  /**
   * Starts at CODEC_UNKNOWN (-1) until a codec is assigned.
   */
  public int codecType = CODEC_UNKNOWN;
  public int width;
  public int channelId;
  public byte status;
  public String streamName;

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Field order here is a contract with DeviceStreamInfoCreator.readInfo, so add or reorder fields
   * in both places.
   */
  @Override
  public void writeToParcel(Parcel outParcel, int flags) {
    outParcel.writeInt(this.streamId);
    outParcel.writeInt(this.channelId);
    outParcel.writeString(this.streamName);
    outParcel.writeInt(this.width);
    outParcel.writeInt(this.height);
    outParcel.writeInt(this.codecType);
    outParcel.writeByte(this.status);
  }

  @Override
  public byte[] getBytes()
    throws UnsupportedEncodingException
  {
    // Offsets: streamId 0, channelId 4, streamName 8 (slot up to 136), width 136, height 140,
    // codecType 144, status 148.
    byte[] data = new byte[149];
    System.arraycopy(ByteUtils.intToBytes(this.streamId), 0, data, 0, 4);
    System.arraycopy(ByteUtils.intToBytes(this.channelId), 0, data, 4, 4);
    System.arraycopy(this.streamName.getBytes("UTF-8"), 0, data, 8, this.streamName.getBytes("UTF-8").length);
    System.arraycopy(ByteUtils.intToBytes(this.width), 0, data, 136, 4);
    System.arraycopy(ByteUtils.intToBytes(this.height), 0, data, 140, 4);
    System.arraycopy(ByteUtils.intToBytes(this.codecType), 0, data, 144, 4);
    System.arraycopy(new byte[] { this.status }, 0, data, 148, 1);
    return data;
  }
}
