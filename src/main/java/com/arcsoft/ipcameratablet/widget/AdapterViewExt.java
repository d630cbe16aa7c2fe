package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base of the extended list widgets: a platform ListView, so positions, header and footer views,
 * selection and recycling are the platform's.
 */
public class AdapterViewExt extends ListView
{
  /**
   * The constructors only pass through, so inflation with attributes and a style works as for
   * ListView.
   */
  public AdapterViewExt(Context context)
  {
    super(context);
  }

  public AdapterViewExt(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AdapterViewExt(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
}
