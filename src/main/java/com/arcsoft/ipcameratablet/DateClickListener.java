/*
 * Opens a date picker for the start or end date of a schedule row and limits how early the chosen
 * date may be. The schedule object is read from the clicked view's tag. The matching start or end
 * Calendar is handed to a DateSetListener, which writes the chosen day back, and a
 * DatePickerCancelListener handles the cancel button.
 */
package com.arcsoft.ipcameratablet;

import android.content.res.Resources;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            RecordScheduleView, DateSetListener, DatePickerCancelListener

class DateClickListener
    implements android.view.View.OnClickListener
{

    final RecordScheduleView owner;

    DateClickListener(RecordScheduleView schedulelist)
    {
        owner = schedulelist;
    }

    public void onClick(View view)
    {
        ScheduleInfoFix scheduleinfofix;
        Calendar calendar;
label0:
        {
            // The tag must hold a ScheduleInfoFix, which showEditDialog sets on the date views.
            // Any id other than from_date, including to_date, selects the end calendar.
            scheduleinfofix = (ScheduleInfoFix)view.getTag();
            int i = view.getId();
            if (i == R.id.from_date)
            {
                calendar = scheduleinfofix.getStartCalendar();
            } else
            {
                calendar = scheduleinfofix.getEndCalendar();
                break label0;
            }
        }
        // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so the picker
        // opens on the date already held by the chosen calendar.
        CancelableDatePickerDialog cancelabledatepickerdialog = new CancelableDatePickerDialog(owner.context, 3, new DateSetListener(this, calendar, view, scheduleinfofix), calendar.get(1), calendar.get(2), calendar.get(5));
        // The picker's calendar view is hidden only when SystemUtils reports version 11 or above,
        // which leaves just the date fields.
        if (SystemUtils.getVersionNO() >= 11)
            cancelabledatepickerdialog.getDatePicker().setCalendarViewShown(false);
        Resources resources = owner.getRes();
        cancelabledatepickerdialog.setButton2(resources.getString(R.string.btn_cancel), new DatePickerCancelListener(this, cancelabledatepickerdialog));
        cancelabledatepickerdialog.show();
        int j = view.getId();
        // The lower limit is applied after show(), and only on version 11 or above; on older
        // versions any date can be picked.
        if (j == R.id.to_date)
        {
            // end date may not be before the start date
            Date date1 = new Date(scheduleinfofix.getStartCalendar().getTime().getYear(), scheduleinfofix.getStartCalendar().getTime().getMonth(), scheduleinfofix.getStartCalendar().getTime().getDate());
            // The three-argument Date constructor gives local midnight of the start day, so an end
            // date on the same day as the start can still be chosen.
            if (SystemUtils.getVersionNO() >= 11)
                cancelabledatepickerdialog.getDatePicker().setMinDate(date1.getTime());
        } else
        {
            // start date may not be before today
            Date date = new Date(System.currentTimeMillis());
            // Clearing hours, minutes and seconds moves the limit back to the start of today, so
            // today itself can still be picked.
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            if (SystemUtils.getVersionNO() >= 11)
                cancelabledatepickerdialog.getDatePicker().setMinDate(date.getTime());
        }
    }
}
