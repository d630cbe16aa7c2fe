package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * A list that reports its scrolling to an OnScrollListener of this package (which gets the list
 * itself, typed AbsListViewExt). setOnScrollListener(null) removes it again.
 */
public class AbsListViewExt extends AdapterViewExt
{
  /** Set while the adapter's data changed and the rows are not laid out again yet. */
  boolean dataChanged = false;
  /** -1 when no touch gesture is running. */
  int touchMode = -1;

  public AbsListViewExt(Context context)
  {
    super(context);
  }

  public AbsListViewExt(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AbsListViewExt(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * Replaces any platform scroll listener; null removes the callback.
   */
  public void setScrollCallback(final com.arcsoft.ipcameratablet.widget.OnScrollListener listener)
  {
    // This also clears a platform listener set directly, whoever set it.
    if (listener == null)
    {
      setOnScrollListener(null);
      return;
    }
    // The wrapper passes this list, typed AbsListViewExt, instead of the platform's view argument;
    // for a list's own listener both are the same object.
    setOnScrollListener(new AbsListView.OnScrollListener()
    {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState)
      {
        listener.onScrollStateChanged(AbsListViewExt.this, scrollState);
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
      {
        // The counts are the platform's, so they include header and footer views.
        listener.onScroll(AbsListViewExt.this, firstVisibleItem, visibleItemCount, totalItemCount);
      }
    });
  }
}
