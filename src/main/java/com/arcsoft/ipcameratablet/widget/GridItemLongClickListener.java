package com.arcsoft.ipcameratablet.widget;

import android.view.View;

/**
 * Long press on one cell of a grid (a child of an ExpandableListGridView). The list calls the
 * GridContainer form; a listener overrides whichever form it was written against (the phone's
 * recorded-video list takes GridContainer, the tablet's takes AdapterViewExt). By default the
 * GridContainer form hands over to the AdapterViewExt form, which does not consume the press.
 *
 * @return true when the press was consumed
 */
public interface GridItemLongClickListener
{
  /**
   * The list only calls this form, so overriding it bypasses the AdapterViewExt form completely.
   */
  public default boolean onItemLongClick(GridContainer parent, View view, int position, long id)
  {
    return onItemLongClick((AdapterViewExt) parent, view, position, id);
  }

  /**
   * A listener that overrides neither form returns false here, so every press stays unconsumed.
   */
  public default boolean onItemLongClick(AdapterViewExt parent, View view, int position, long id)
  {
    return false;
  }
}
