/*
 * Caches a schedule row's views and the list position the row was last bound to; the holder is
 * kept as the row's tag.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;
import android.widget.TextView;

class ScheduleViewHolder {
    View hiddenView;
    TextView nameText;
    TextView startDateText;
    TextView startTimeText;
    TextView endDateText;
    TextView endTimeText;
    TextView repeatText;
    int position;

    View repeatRow;

    View timeRow;

}
