package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list whose rows hold cells in columns: the number of columns, the gaps between cells, and the
 * long press of a single cell.
 */
public class GridContainer extends AbsListViewExt
{
  /**
   * Package-visible so that subclasses in this package can read the layout values that the setters
   * keep.
   */
  int numColumns = 1;
  int horizontalSpacing = 0;
  int verticalSpacing = 0;
  private GridItemLongClickListener itemLongClickListener;

  public GridContainer(Context context)
  {
    super(context);
  }

  public GridContainer(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public GridContainer(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Values below 1 count as 1.
   */
  public void setNumColumns(int numColumns)
  {
    // A value of 0 or -3 becomes 1. The spacings below are not clamped.
    this.numColumns = numColumns < 1 ? 1 : numColumns;
    // Each setter stores its value first and then calls onLayoutChanged, so the hook sees the new
    // value.
    onLayoutChanged();
  }

  public int getNumColumns()
  {
    return numColumns;
  }

  /** Gap in pixels between two cells of a row. */
  public void setHorizontalSpacing(int horizontalSpacing)
  {
    this.horizontalSpacing = horizontalSpacing;
    onLayoutChanged();
  }

  /** Gap in pixels below each row of cells. */
  public void setVerticalSpacing(int verticalSpacing)
  {
    this.verticalSpacing = verticalSpacing;
    onLayoutChanged();
  }

  public void setOnItemLongClickListener(GridItemLongClickListener listener)
  {
    this.itemLongClickListener = listener;
  }

  /**
   * Called by a cell on a long press; true when the listener consumed it.
   */
  boolean performCellLongClick(View cell, int position, long id)
  {
    // With no listener the press is not consumed, and the cell handles it itself.
    return itemLongClickListener != null && itemLongClickListener.onItemLongClick(this, cell, position, id);
  }

  /**
   * Rows are built again with the new columns or gaps.
   */
  protected void onLayoutChanged()
  {
  }
}
