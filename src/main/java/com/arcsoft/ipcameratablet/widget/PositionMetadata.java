/*
 * Ties one flat list position to its PackedPosition, to the GroupMetadata of its group when there
 * is one, and to an index. Instances are reused through a synchronized pool of at most five, as in
 * PackedPosition, and obtain draws both this object and its inner PackedPosition from their pools.
 */
package com.arcsoft.ipcameratablet.widget;

import java.util.ArrayList;

public class PositionMetadata
{
  private static ArrayList pool = new ArrayList(5);
  public PackedPosition position;
  public ExpandableListConnector.GroupMetadata groupMetadata;
  public int index;
  
  private PositionMetadata() {}
  
  static PositionMetadata obtain(int flatListPos, int type, int groupPos, int childPos, ExpandableListConnector.GroupMetadata groupMetadata, int groupInsertIndex)
  {
    PositionMetadata pos = getRecycled();
    // The flat list position is stored as the PackedPosition's flatIndex, so a single object
    // carries both coordinates.
    pos.position = PackedPosition.obtainPosition(type, groupPos, childPos, flatListPos);
    pos.groupMetadata = groupMetadata;
    pos.index = groupInsertIndex;
    
    return pos;
  }
  
  private void clearFields() {
    position = null;
    groupMetadata = null;
    index = 0;
  }
  
  private static PositionMetadata getRecycled() {
    synchronized (pool) {
      if (pool.size() > 0) {
        PositionMetadata pos = (PositionMetadata)pool.remove(0);
        pos.clearFields();
        return pos;
      }
      return new PositionMetadata();
    }
  }
  
  /**
   * Only this object returns to its pool; the inner PackedPosition is not recycled by this call.
   */
  public void recycle() {
    synchronized (pool) {
      if (pool.size() < 5) {
        pool.add(this);
      }
    }
  }
  

  public boolean hasGroupMetadata()
  {
    return groupMetadata != null;
  }
}
