/*
 * Rebuilds PeerMessage$DeviceStreamInfo objects from a Parcel for the Android Parcelable
 * machinery, which reaches this class through that type's CREATOR field.
 */
package com.arcsoft.engine.data;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceStreamInfoCreator
  implements Parcelable.Creator
{
  /**
   * Reads fields in exactly the order writeToParcel writes them: streamId, channelId, streamName,
   * width, height, codecType, status. Any mismatch shifts every later value.
   */
  public PeerMessage$DeviceStreamInfo readInfo(Parcel inParcel)
  {
    PeerMessage$DeviceStreamInfo deviceStreamInfo = new PeerMessage$DeviceStreamInfo();
    deviceStreamInfo.streamId = inParcel.readInt();
    deviceStreamInfo.channelId = inParcel.readInt();
    deviceStreamInfo.streamName = inParcel.readString();
    deviceStreamInfo.width = inParcel.readInt();
    deviceStreamInfo.height = inParcel.readInt();
    deviceStreamInfo.codecType = inParcel.readInt();
    deviceStreamInfo.status = inParcel.readByte();

    return deviceStreamInfo;
  }

  /**
   * Returns an array of count null slots, as Parcelable.Creator.newArray requires.
   */
  public PeerMessage$DeviceStreamInfo[] newInfoArray(int count)
  {
    return new PeerMessage$DeviceStreamInfo[count];
  }

  @Override
  public Object createFromParcel(Parcel inParcel)
  {
    return readInfo(inParcel);
  }

  @Override
  public Object[] newArray(int count)
  {
    return newInfoArray(count);
  }
}
