package com.arcsoft.ipcameratablet.widget;

import android.view.ViewGroup;

/**
 * Size of one cell of an ExpandableListGridView. The width is shared out between the columns of a
 * row, so only the height is kept as given (MATCH_PARENT or WRAP_CONTENT let the row decide).
 */
public class GridItemLayoutParams extends ViewGroup.LayoutParams
{
  /**
   * Both values go to ViewGroup.LayoutParams unchanged.
   */
  public GridItemLayoutParams(int width, int height)
  {
    super(width, height);
  }
}
