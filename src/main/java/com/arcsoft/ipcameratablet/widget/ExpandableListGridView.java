package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * A list of groups, each a full-width header row followed by its children as cells in rows of
 * getNumColumns() (the recorded-video lists: one group per date, the recordings in a grid under
 * it). Flat positions are the list's rows, header views included, as in ListView; the packed
 * positions are those of ExpandableListView, and the packed position of a row of children names
 * its first cell.
 */
public class ExpandableListGridView extends GridContainer
{
  private ExpandableListConnector connector;
  private OnChildClickListener onChildClickListener;
  private OnGroupClickListener onGroupClickListener;
  /** Flat position of the row whose cell is being bound, -1 outside binding. */
  private int bindingFlatPosition = -1;
  /**
   * Meaningful only while bindingFlatPosition is 0 or more.
   */
  private long bindingPackedPosition = ExpandableListView.PACKED_POSITION_VALUE_NULL;

  public ExpandableListGridView(Context context)
  {
    super(context);
  }

  public ExpandableListGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public ExpandableListGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Groups start collapsed; expandGroup shows their children. null removes the adapter.
   */
  public void setAdapter(ExpandableListAdapter adapter)
  {
    // Detaching the old connector takes its observer off the old adapter.
    if (connector != null)
      connector.setExpandableListAdapter(null);
    // A new connector starts with every group collapsed.
    connector = adapter == null ? null : new ExpandableListConnector(this, adapter);
    super.setAdapter(connector);
  }

  public ExpandableListAdapter getExpandableListAdapter()
  {
    return connector == null ? null : connector.getAdapter();
  }

  /**
   * @return true when the group was collapsed before
   */
  public boolean expandGroup(int groupPos)
  {
    return connector != null && connector.expandGroup(groupPos);
  }

  public boolean collapseGroup(int groupPos)
  {
    return connector != null && connector.collapseGroup(groupPos);
  }

  public boolean isGroupExpanded(int groupPos)
  {
    return connector != null && connector.isGroupExpanded(groupPos);
  }

  public void setOnChildClickListener(OnChildClickListener listener)
  {
    this.onChildClickListener = listener;
  }

  /**
   * Group headers take no clicks; the listener is only kept.
   */
  public void setOnGroupClickListener(OnGroupClickListener listener)
  {
    this.onGroupClickListener = listener;
  }

  void setBindingCell(int flatPosition, long packedPosition)
  {
    bindingFlatPosition = flatPosition;
    bindingPackedPosition = packedPosition;
  }

  boolean performChildClick(View cell, int groupPos, int childPos, long id)
  {
    if (onChildClickListener == null)
      return false;
    // The click sound plays only when a listener will get the click.
    playSoundEffect(android.view.SoundEffectConstants.CLICK);
    return onChildClickListener.onChildClick(this, cell, groupPos, childPos, id);
  }

  /**
   * The packed position (ExpandableListView form) at a flat position; the NULL packed position for
   * a header or footer view or a position past the end. While a cell of a row is being bound, the
   * row's flat position names that cell.
   */
  public long getExpandableListPosition(int flatListPosition)
  {
    // Checked before the header views are taken off, since bindingFlatPosition already counts
    // them.
    if (bindingFlatPosition >= 0 && flatListPosition == bindingFlatPosition)
      return bindingPackedPosition;
    // Example: with 1 header view, flat position 5 is connector row 4.
    int row = flatListPosition - getHeaderViewsCount();
    // Footer views fall at or past getCount and get NULL here.
    if (connector == null || row < 0 || row >= connector.getCount())
      return ExpandableListView.PACKED_POSITION_VALUE_NULL;
    PositionMetadata pm = connector.getUnflattenedPos(row);
    if (pm == null)
      return ExpandableListView.PACKED_POSITION_VALUE_NULL;
    long packed = pm.position.getPackedPosition();
    // Recycle only after the packed value is read.
    pm.recycle();
    return packed;
  }

  /** Same as getExpandableListPosition. */
  public long getPackedPositionAt(int flatListPosition)
  {
    return getExpandableListPosition(flatListPosition);
  }

  /**
   * The flat position of a group header, or of the row that holds a child; -1 when it is not
   * shown.
   */
  public int getFlatListPosition(long packedPosition)
  {
    if (connector == null)
      return -1;
    PackedPosition pos = PackedPosition.obtainFromPacked(packedPosition);
    if (pos == null)
      return -1;
    int row = connector.getFlattenedPos(pos);
    pos.recycle();
    // The header views are added back to turn a connector row into a flat position.
    return row < 0 ? -1 : row + getHeaderViewsCount();
  }

  /** Same as getFlatListPosition. */
  public int getFlatPosition(long packedPosition)
  {
    return getFlatListPosition(packedPosition);
  }

  /**
   * Scrolls the group's header to the top.
   */
  public boolean setSelectedGroup(int groupPosition)
  {
    int flat = getFlatListPosition(ExpandableListView.getPackedPositionForGroup(groupPosition));
    if (flat < 0)
      return false;
    // flat already counts header views, as setSelection expects.
    setSelection(flat);
    return true;
  }

  /**
   * Binds the visible rows again, e.g. after the selection marks of the cells changed.
   */
  public void refresh()
  {
    if (connector != null)
      connector.notifyDataSetChanged();
  }

  /** Same as refresh. */
  public void refreshView()
  {
    refresh();
  }

  @Override
  protected void onLayoutChanged()
  {
    if (connector != null)
    {
      // Rebuild before notifying so getCount reflects the current column count.
      connector.refreshGroupMetadata(false, false);
      connector.notifyDataSetChanged();
    }
  }
}
