/*
 * Rebuilds ExpandableListConnector.GroupMetadata objects from a Parcel for the Parcelable
 * framework, with the untyped createFromParcel and newArray overrides passing the work to typed
 * helpers.
 */
package com.arcsoft.ipcameratablet.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupMetadataCreator
  implements Parcelable.Creator
{
  public ExpandableListConnector.GroupMetadata readGroupMetadata(Parcel in)
  {
    // A Parcel reads in sequence, so these three ints and then a long must have been written in
    // this same order.
    return ExpandableListConnector.GroupMetadata.obtain(in.readInt(), in.readInt(), in.readInt(), in.readLong());
  }
  
  public ExpandableListConnector.GroupMetadata[] newGroupMetadataArray(int size) {
    return new ExpandableListConnector.GroupMetadata[size];
  }

@Override
public Object createFromParcel(Parcel source) {
	 return readGroupMetadata(source);
}

@Override
public Object[] newArray(int size) {
	return newGroupMetadataArray(size);
}
}
