/*
 * Pairs a view with a position, with instances drawn from and returned to a synchronized pool of
 * at most five, as in PackedPosition.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;

import java.util.ArrayList;

class ViewPosition
{
  private static ArrayList pool = new ArrayList(5);
  View view;
  int position;
  
  static ViewPosition obtain(View view, int position)
  {
    ViewPosition vp = getRecycled();
    vp.view = view;
    vp.position = position;
    return vp;
  }
  
  private void clearFields() {
    view = null;
    position = 0;
  }
  
  private static ViewPosition getRecycled() {
    synchronized (pool) {
      if (pool.size() > 0) {
        ViewPosition vp = (ViewPosition)pool.remove(0);
        vp.clearFields();
        return vp;
      }
      return new ViewPosition();
    }
  }
  
  public void recycle() {
    synchronized (pool) {
      if (pool.size() < 5) {
        // Clearing the view on return keeps a pooled instance from holding on to a view; instances
        // dropped because the pool is full keep theirs.
        view = null;
        pool.add(this);
      }
    }
  }
}
