/*
 * Writes a picked hour and minute into the chosen schedule calendar and stores the result as
 * seconds in the start or end of the schedule range, depending on the clicked field. It then shows
 * the new time on that field and hides the keyboard.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ScheduleTimeClickListener parent;
    final Calendar calendar;
    final View view;
    final ScheduleInfoFix info;

    TimeSetListener(ScheduleTimeClickListener parent, Calendar calendar, View view, ScheduleInfoFix info) {
        this.parent = parent;
        this.calendar = calendar;
        this.view = view;
        this.info = info;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        ResourceIds localResourceIds = Res.id;
        // Milliseconds are divided down to whole seconds and the remainder is dropped, so 90061500
        // ms is stored as 90061.
        if (view.getId() == R.id.from_time)
            info.getmScheduleInfo().rangeStart = (calendar.getTime()
                    .getTime() / 1000L);
        else {
            ResourceIds localResourceIds2 = Res.id;
            // A field that is neither from_time nor to_time changes no range, but its text is
            // still updated below.
            if (view.getId() == R.id.to_time)
                info.getmScheduleInfo().rangeEnd = (calendar.getTime()
                        .getTime() / 1000L);
        }
        ((TextView) view).setText(parent.owner.timeFormat
                .format(calendar.getTime()));
        SystemUtils.hideSoftKeyboard(parent.owner.context, picker);
    }
}
