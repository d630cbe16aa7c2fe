/*
 * Writes a date chosen in the picker back into a schedule row. It updates the Calendar captured
 * when the picker opened and stores the result as whole seconds in the schedule's start or end
 * field, depending on which view was clicked. It then redraws that view's text with the owning
 * RecordScheduleView's date format.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            DateClickListener

class DateSetListener
    implements android.app.DatePickerDialog.OnDateSetListener
{

    final DateClickListener owner;
    final Calendar calendar;
    final View view;
    final ScheduleInfoFix fix;

    DateSetListener(DateClickListener dateclicklistener, Calendar calendar1, View view1, ScheduleInfoFix scheduleinfofix)
    {
        owner = dateclicklistener;
        calendar = calendar1;
        view = view1;
        fix = scheduleinfofix;
    }

    public void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        CharSequence s;
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. Hour and minute stay as they were,
        // so a time chosen earlier survives a date change.
        calendar.set(1, i);
        calendar.set(2, j);
        calendar.set(5, k);
        int l = view.getId();
        // Milliseconds are divided by 1000 and truncated, so 1,700,000,000,999 ms is stored as
        // 1,700,000,000 seconds. A view that is neither from_date nor to_date changes no field but
        // still gets its text updated.
        if (l == R.id.from_date)
            fix.getmScheduleInfo().rangeStart = calendar.getTime().getTime() / 1000L;
        else
        {
            int i1 = view.getId();
            if (i1 == R.id.to_date)
                fix.getmScheduleInfo().rangeEnd = calendar.getTime().getTime() / 1000L;
        }
        TextView textview = (TextView)view;
        // When the system date pattern is empty, the locale's medium date style (style 2) is used;
        // otherwise the system pattern is. This matches how showEditDialog first filled the text.
        if (owner.owner.useLocaleDateFormat)
            s = DateFormat.getDateInstance(2, Locale.getDefault()).format(calendar.getTime()).toString();
        else
            s = android.text.format.DateFormat.format(owner.owner.dateFormatPattern, calendar.getTime());
        textview.setText(s);
        SystemUtils.hideSoftKeyboard(owner.owner.context, datepicker);
    }
}
