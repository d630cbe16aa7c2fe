/*
 * Holds the views of one schedule row plus the list position it was last bound to, cached in the
 * row's tag.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.TextView;

class ScheduleItemViewHolder
{
  TextView endDateView;
  TextView endTimeView;
  View detailsView;
  int position;
  View repeatView;
  TextView startDateView;
  TextView startTimeView;
  View swipeView;
  TextView titleView;
  TextView typeView;
}
