/*
 * Holds a group/child position in an expandable list, with its flat index and its kind, and
 * converts it to and from ExpandableListView's long packed form. Instances come from a small
 * shared pool: the obtain methods take a spare (reset by clearFields) or make a new one, and
 * recycle gives it back. A caller must stop using an instance once it has been recycled, because
 * it can be handed out again.
 */
package com.arcsoft.ipcameratablet.widget;

import android.widget.ExpandableListView;

import java.util.ArrayList;

class PackedPosition
{
  public static final int TYPE_NULL = 0;
  public static final int TYPE_GROUP = 2;
  public static final int TYPE_CHILD = 1;
  /**
   * All threads share this pool through synchronized blocks; it keeps at most five spare
   * instances.
   */
  private static ArrayList pool = new ArrayList(5);
  public int group;
  public int child;
  int flatIndex;
  public int type;
  
  private PackedPosition() {}
  
  static PackedPosition obtainGroup(int groupPos)
  {
    return obtainPosition(TYPE_GROUP, groupPos, 0, 0);
  }
  
  static PackedPosition obtainPosition(int type, int group, int child, int flatIndex)
  {
    PackedPosition pos = getRecycled();
    pos.type = type;
    pos.group = group;
    pos.child = child;
    pos.flatIndex = flatIndex;
    return pos;
  }
  
  static PackedPosition obtainFromPacked(long packedPos) {
    // This one value yields null instead of a position.
    if (packedPos == 4294967295L) {
      return null;
    }
    PackedPosition pos = getRecycled();
    pos.group = ExpandableListView.getPackedPositionGroup(packedPos);
    // Every packed type other than child is treated as a group; child keeps the 0 set by
    // clearFields, and flatIndex stays 0 because the packed form does not carry it.
    if (ExpandableListView.getPackedPositionType(packedPos) == TYPE_CHILD) {
      pos.type = TYPE_CHILD;
      pos.child = ExpandableListView.getPackedPositionChild(packedPos);
    } else {
      pos.type = TYPE_GROUP;
    }
    return pos;
  }
  
  private void clearFields() {
    group = 0;
    child = 0;
    flatIndex = 0;
    type = TYPE_NULL;
  }
  
  private static PackedPosition getRecycled() {
    synchronized (pool) {
      if (pool.size() > 0) {
        // Takes the oldest spare and clears it, so no field from its last use carries over.
        PackedPosition pp = (PackedPosition)pool.remove(0);
        pp.clearFields();
        return pp;
      }
      return new PackedPosition();
    }
  }
  
  /**
   * flatIndex is not part of the packed form and is lost here; any type other than child is packed
   * as a group.
   */
  long getPackedPosition() {
    if (type == TYPE_CHILD) {
      return ExpandableListView.getPackedPositionForChild(group, child);
    }
    return ExpandableListView.getPackedPositionForGroup(group);
  }
  
  public void recycle()
  {
    synchronized (pool) {
      // Once five spares are held, further instances are dropped and left to the garbage
      // collector.
      if (pool.size() < 5) {
        pool.add(this);
      }
    }
  }
}
