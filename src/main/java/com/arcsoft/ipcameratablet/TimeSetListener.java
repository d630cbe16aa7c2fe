/*
 * Writes a time chosen in the picker back into a schedule row. It updates the Calendar captured
 * when the picker opened, stores the result in seconds as the schedule's start or end, and shows
 * the new time with the owning view's timeFormat.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.Calendar;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            TimeClickListener

class TimeSetListener
    implements android.app.TimePickerDialog.OnTimeSetListener
{

    final TimeClickListener owner;
    final Calendar calendar;
    final View view;
    final ScheduleInfoFix fix;

    TimeSetListener(TimeClickListener timeclicklistener, Calendar calendar1, View view1, ScheduleInfoFix scheduleinfofix)
    {
        owner = timeclicklistener;
        calendar = calendar1;
        view = view1;
        fix = scheduleinfofix;
    }

    public void onTimeSet(TimePicker timepicker, int i, int j)
    {
        // Only the hour (field 11) and minute (field 12) change; the date and the seconds already
        // in the calendar are kept.
        calendar.set(11, i);
        calendar.set(12, j);
        int k = view.getId();
        // The value is stored as whole seconds, so 1,700,003,600,500 ms becomes 1,700,003,600. Any
        // other view id updates only the text.
        if (k == R.id.from_time)
            fix.getmScheduleInfo().rangeStart = calendar.getTime().getTime() / 1000L;
        else
        {
            int l = view.getId();
            if (l == R.id.to_time)
                fix.getmScheduleInfo().rangeEnd = calendar.getTime().getTime() / 1000L;
        }
        ((TextView)view).setText(owner.owner.timeFormat.format(calendar.getTime()));
        SystemUtils.hideSoftKeyboard(owner.owner.context, timepicker);
    }
}
