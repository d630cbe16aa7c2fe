/*
 * Callback for a click on one child item of an ExpandableListGridView.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

public abstract interface OnChildClickListener
{
  public abstract boolean onChildClick(ExpandableListGridView parent, View view, int groupPosition, int childPosition, long id);
}
