package com.arcsoft.ipcameratablet.widget;

import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Turns an ExpandableListAdapter into the rows of an ExpandableListGridView: each group is one
 * header row, and the children of an expanded group follow in rows of numColumns cells (the last
 * row may be part empty). Positions of this adapter are rows ("flat positions"); GroupMetadata
 * keeps, per group, the row of its header and the last row of its children.
 */
public class ExpandableListConnector extends BaseAdapter
{
  private static final int TYPE_GROUP = 0;
  private static final int TYPE_CHILD_ROW = 1;

  private final ExpandableListGridView list;
  private ExpandableListAdapter expandableListAdapter;
  /**
   * The same observer goes on each adapter set and comes off the one replaced.
   */
  private final DataSetObserver dataSetObserver = new ConnectorDataSetObserver(this);
  /**
   * GroupMetadata in group order, so the index equals gPos and header rows ascend without overlap,
   * as findGroupByRow's binary search needs.
   */
  private ArrayList groupMetadata = new ArrayList();
  /**
   * Integer group positions, so an expansion stays with the position, not the group id, when the
   * adapter's data changes.
   */
  private final HashSet expandedGroups = new HashSet();
  private int totalRows = 0;

  public ExpandableListConnector(ExpandableListGridView list, ExpandableListAdapter adapter)
  {
    this.list = list;
    setExpandableListAdapter(adapter);
  }

  public void setExpandableListAdapter(ExpandableListAdapter adapter)
  {
    // Unregister first, or changes in the old adapter would keep rebuilding this table.
    if (expandableListAdapter != null)
      expandableListAdapter.unregisterDataSetObserver(dataSetObserver);
    expandableListAdapter = adapter;
    if (adapter != null)
      adapter.registerDataSetObserver(dataSetObserver);
    refreshGroupMetadata(true, true);
  }

  public ExpandableListAdapter getAdapter()
  {
    return expandableListAdapter;
  }

  /**
   * Rebuilds the row table from the adapter's current groups and child counts. Expanded groups
   * whose position is gone are forgotten.
   */
  void refreshGroupMetadata(boolean forceChildrenCountRefresh, boolean syncGroupPositions)
  {
    ArrayList metadata = new ArrayList();
    int row = 0;
    int groupCount = expandableListAdapter == null ? 0 : expandableListAdapter.getGroupCount();
    int columns = list.getNumColumns();
    for (int g = 0; g < groupCount; g++)
    {
      // A collapsed group takes one row. Example: 7 children in 3 columns, header at row 0, gives
      // child rows 1 to 3, lastChildRow 3, next header at row 4.
      int lastChildRow = row;
      // An expanded group with no children gets lastChildRow == row and looks collapsed.
      if (expandedGroups.contains(Integer.valueOf(g)))
        lastChildRow = row + rowsFor(expandableListAdapter.getChildrenCount(g), columns);
      metadata.add(GroupMetadata.obtain(row, lastChildRow, g, expandableListAdapter.getGroupId(g)));
      row = lastChildRow + 1;
    }
    // Only positions at or past the group count are dropped; if groups move, the expansion stays
    // with the old position.
    if (syncGroupPositions)
    {
      ArrayList stale = new ArrayList();
      for (Object o : expandedGroups)
        if (((Integer) o).intValue() >= groupCount)
          stale.add(o);
      expandedGroups.removeAll(stale);
    }
    // The table is replaced whole, so readers never see a half-built one.
    groupMetadata = metadata;
    // 0 without an adapter, so getCount is 0.
    totalRows = row;
  }

  /**
   * Rows needed for count cells in rows of columns cells: 7 cells in 3 columns take 3 rows.
   */
  static int rowsFor(int count, int columns)
  {
    // A zero or negative count takes no rows; otherwise columns must be at least 1.
    if (count <= 0)
      return 0;
    return (count + columns - 1) / columns;
  }

  boolean expandGroup(int groupPos)
  {
    if (expandableListAdapter == null || groupPos < 0 || groupPos >= expandableListAdapter.getGroupCount())
      return false;
    // Expanding an already expanded group returns false and redraws nothing.
    if (!expandedGroups.add(Integer.valueOf(groupPos)))
      return false;
    refreshGroupMetadata(false, false);
    notifyDataSetChanged();
    return true;
  }

  boolean collapseGroup(int groupPos)
  {
    // No range check: an unknown position just returns false.
    if (!expandedGroups.remove(Integer.valueOf(groupPos)))
      return false;
    refreshGroupMetadata(false, false);
    notifyDataSetChanged();
    return true;
  }

  boolean isGroupExpanded(int groupPos)
  {
    return expandedGroups.contains(Integer.valueOf(groupPos));
  }

  private GroupMetadata findGroupByRow(int flPos)
  {
    int low = 0;
    int high = groupMetadata.size() - 1;
    while (low <= high)
    {
      // The unsigned shift keeps the midpoint right even if low + high overflows.
      int mid = (low + high) >>> 1;
      GroupMetadata gm = (GroupMetadata) groupMetadata.get(mid);
      if (flPos < gm.flPos)
        high = mid - 1;
      else if (flPos > gm.lastChildFlPos)
        low = mid + 1;
      else
        return gm;
    }
    return null;
  }

  /**
   * The group and child at a row. For a row of children, the child is the first cell of the row.
   * Returns null for a row outside the table. The caller recycles the result.
   */
  PositionMetadata getUnflattenedPos(int flPos)
  {
    GroupMetadata gm = findGroupByRow(flPos);
    if (gm == null)
      return null;
    // A linear scan; equals is not overridden, so this finds this exact object.
    int index = groupMetadata.indexOf(gm);
    if (flPos == gm.flPos)
      return PositionMetadata.obtain(flPos, PackedPosition.TYPE_GROUP, gm.gPos, -1, gm, index);
    // Example: header at row 4, 3 columns, row 6 gives (6 - 4 - 1) * 3 = child 3.
    int child = (flPos - gm.flPos - 1) * list.getNumColumns();
    return PositionMetadata.obtain(flPos, PackedPosition.TYPE_CHILD, gm.gPos, child, gm, index);
  }

  /**
   * The row of a group header or of the row holding a child; -1 when the group does not exist or
   * the child is not shown (group collapsed or child out of range).
   */
  int getFlattenedPos(PackedPosition pos)
  {
    // pos.group indexes the table directly, since index equals group position.
    if (pos.group < 0 || pos.group >= groupMetadata.size())
      return -1;
    GroupMetadata gm = (GroupMetadata) groupMetadata.get(pos.group);
    if (pos.type != PackedPosition.TYPE_CHILD)
      return gm.flPos;
    // Example: header at row 4, 3 columns, child 7 gives row 4 + 1 + 2 = 7. A collapsed group has
    // lastChildFlPos == flPos, so every child gives -1.
    int row = gm.flPos + 1 + pos.child / list.getNumColumns();
    if (pos.child < 0 || row > gm.lastChildFlPos)
      return -1;
    return row;
  }

  @Override
  public int getCount()
  {
    return totalRows;
  }

  @Override
  public Object getItem(int position)
  {
    // Recycled in finally, also when the adapter throws.
    PositionMetadata pm = getUnflattenedPos(position);
    if (pm == null)
      return null;
    try
    {
      if (pm.position.type == PackedPosition.TYPE_GROUP)
        return expandableListAdapter.getGroup(pm.position.group);
      // For a row of children this is the row's first child only.
      return expandableListAdapter.getChild(pm.position.group, pm.position.child);
    }
    finally
    {
      pm.recycle();
    }
  }

  @Override
  public long getItemId(int position)
  {
    PositionMetadata pm = getUnflattenedPos(position);
    if (pm == null)
      return -1;
    try
    {
      // The adapter's combined ids keep group and child ids from clashing in one id space.
      long groupId = expandableListAdapter.getGroupId(pm.position.group);
      if (pm.position.type == PackedPosition.TYPE_GROUP)
        return expandableListAdapter.getCombinedGroupId(groupId);
      return expandableListAdapter.getCombinedChildId(groupId,
          expandableListAdapter.getChildId(pm.position.group, pm.position.child));
    }
    finally
    {
      pm.recycle();
    }
  }

  @Override
  public boolean hasStableIds()
  {
    return expandableListAdapter != null && expandableListAdapter.hasStableIds();
  }

  @Override
  public int getViewTypeCount()
  {
    // Headers and child rows are separate types, so the list hands a GridRow back only for child
    // rows.
    return 2;
  }

  @Override
  public int getItemViewType(int position)
  {
    GroupMetadata gm = findGroupByRow(position);
    // A row outside the table counts as a child row.
    return gm != null && gm.flPos == position ? TYPE_GROUP : TYPE_CHILD_ROW;
  }

  /**
   * Rows themselves take no clicks: the cells of a child row handle their own clicks and long
   * presses.
   */
  @Override
  public boolean areAllItemsEnabled()
  {
    return false;
  }

  @Override
  public boolean isEnabled(int position)
  {
    return false;
  }

  @Override
  public boolean isEmpty()
  {
    return expandableListAdapter == null || expandableListAdapter.isEmpty();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    GroupMetadata gm = findGroupByRow(position);
    // Asking for a row past getCount fails here.
    if (gm == null)
      throw new IllegalStateException("no row " + position);
    if (gm.flPos == position)
      return expandableListAdapter.getGroupView(gm.gPos, expandedGroups.contains(Integer.valueOf(gm.gPos)),
          convertView instanceof GridRow ? null : convertView, parent);
    GridRow row = convertView instanceof GridRow ? (GridRow) convertView : new GridRow(parent.getContext());
    bindRow(row, gm, position);
    return row;
  }

  private void bindRow(GridRow row, GroupMetadata gm, int position)
  {
    int columns = list.getNumColumns();
    int childCount = expandableListAdapter.getChildrenCount(gm.gPos);
    int first = (position - gm.flPos - 1) * columns;
    // Header views are added so this matches ExpandableListGridView's flat positions.
    int flatPosition = position + list.getHeaderViewsCount();
    // The bottom padding is the vertical spacing between rows.
    row.setPadding(0, 0, 0, list.verticalSpacing);
    for (int col = 0; col < columns; col++)
    {
      int child = first + col;
      View old = col < row.getChildCount() ? row.getChildAt(col) : null;
      View cell;
      if (child < childCount)
      {
        // An EmptyCell is never offered to the adapter for reuse.
        View convert = old == null || old instanceof EmptyCell ? null : old;
        // While the cell binds, the row's flat position names this cell (see
        // ExpandableListGridView.getExpandableListPosition), so per-cell lookups by flat position
        // made during binding, such as thumbnail requests, find the right child.
        list.setBindingCell(flatPosition, ExpandableListView.getPackedPositionForChild(gm.gPos, child));
        try
        {
          // isLastChild is true only for the group's last child, not the last of each row.
          cell = expandableListAdapter.getChildView(gm.gPos, child, child == childCount - 1, convert, row);
        }
        finally
        {
          // Reset in finally so a throwing getChildView does not leave lookups redirected.
          list.setBindingCell(-1, ExpandableListView.PACKED_POSITION_VALUE_NULL);
        }
        // The positions are captured now; the listener is current only until the row binds again.
        CellClickListener listener = new CellClickListener(list, gm.gPos, child, flatPosition,
            expandableListAdapter.getChildId(gm.gPos, child));
        cell.setOnClickListener(listener);
        cell.setOnLongClickListener(listener);
      }
      else
      {
        cell = old instanceof EmptyCell ? old : new EmptyCell(row.getContext());
      }
      LinearLayout.LayoutParams lp = cellParams(cell);
      // Spacing goes before every cell but the first.
      lp.leftMargin = col == 0 ? 0 : list.horizontalSpacing;
      if (cell != old)
      {
        if (old != null)
          row.removeViewAt(col);
        // addView throws for a view that already has a parent, so detach it first.
        if (cell.getParent() instanceof ViewGroup)
          ((ViewGroup) cell.getParent()).removeView(cell);
        row.addView(cell, col, lp);
      }
      else
      {
        cell.setLayoutParams(lp);
      }
    }
    // Drops cells left over after the column count has shrunk.
    while (row.getChildCount() > columns)
      row.removeViewAt(row.getChildCount() - 1);
  }

  /**
   * Every cell gets an equal share of the row's width; its height comes from its own
   * GridItemLayoutParams (or other params) when that is a size in pixels.
   */
  private static LinearLayout.LayoutParams cellParams(View cell)
  {
    ViewGroup.LayoutParams p = cell.getLayoutParams();
    // Only a positive pixel height is kept; MATCH_PARENT, WRAP_CONTENT and 0 become WRAP_CONTENT.
    int height = p != null && p.height > 0 ? p.height : ViewGroup.LayoutParams.WRAP_CONTENT;
    // These params are reused and then changed in place, leftMargin included.
    if (p instanceof LinearLayout.LayoutParams && ((LinearLayout.LayoutParams) p).weight == 1f
        && ((LinearLayout.LayoutParams) p).width == 0)
    {
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) p;
      return lp;
    }
    // Width 0 with weight 1 gives every cell an equal share.
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, height, 1f);
    return lp;
  }

  /** A row of cells. */
  static class GridRow extends LinearLayout
  {
    GridRow(android.content.Context context)
    {
      super(context);
      setOrientation(LinearLayout.HORIZONTAL);
    }
  }

  /** Fills the unused columns of a group's last row. */
  static class EmptyCell extends View
  {
    EmptyCell(android.content.Context context)
    {
      super(context);
    }
  }

  /** Click and long press of one cell. */
  static class CellClickListener implements View.OnClickListener, View.OnLongClickListener
  {
    final ExpandableListGridView list;
    final int group;
    final int child;
    final int flatPosition;
    final long id;

    CellClickListener(ExpandableListGridView list, int group, int child, int flatPosition, long id)
    {
      this.list = list;
      this.group = group;
      this.child = child;
      this.flatPosition = flatPosition;
      this.id = id;
    }

    @Override
    public void onClick(View v)
    {
      list.performChildClick(v, group, child, id);
    }

    @Override
    public boolean onLongClick(View v)
    {
      return list.performCellLongClick(v, flatPosition, id);
    }
  }

  /**
   * Where a group sits among the rows: its header row (flPos), the last row of its children
   * (lastChildFlPos, equal to flPos when collapsed), its position and id in the adapter.
   */
  public static class GroupMetadata implements Parcelable
  {
    /**
     * GroupMetadataCreator must read the fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new GroupMetadataCreator();
    public int flPos;
    public int lastChildFlPos;
    public int gPos;
    public long gId;

    /**
     * Instances come only from obtain, which always builds a new one.
     */
    private GroupMetadata()
    {
    }

    static GroupMetadata obtain(int flPos, int lastChildFlPos, int gPos, long gId)
    {
      GroupMetadata gm = new GroupMetadata();
      gm.flPos = flPos;
      gm.lastChildFlPos = lastChildFlPos;
      gm.gPos = gPos;
      gm.gId = gId;
      return gm;
    }

    @Override
    public int describeContents()
    {
      return 0;
    }

    /**
     * Three ints then one long, the order GroupMetadataCreator reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      dest.writeInt(flPos);
      dest.writeInt(lastChildFlPos);
      dest.writeInt(gPos);
      dest.writeLong(gId);
    }
  }
}
