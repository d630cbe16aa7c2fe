/*
 * Opens a time picker for the start or end time of a schedule row. The row's ScheduleInfoFix comes
 * from the clicked view's tag, and the matching start or end Calendar sets the picker's first
 * value. A TimeSetListener writes the chosen hour and minute back, and a TimePickerCancelListener
 * handles the cancel button.
 */
package com.arcsoft.ipcameratablet;

import android.content.res.Resources;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;

import java.util.Calendar;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            RecordScheduleView, TimeSetListener, TimePickerCancelListener

class TimeClickListener
    implements android.view.View.OnClickListener
{

    final RecordScheduleView owner;

    TimeClickListener(RecordScheduleView schedulelist)
    {
        owner = schedulelist;
    }

    public void onClick(View view)
    {
        ScheduleInfoFix scheduleinfofix;
        Calendar calendar;
label0:
        {
            scheduleinfofix = (ScheduleInfoFix)view.getTag();
            int i = view.getId();
            // from_time selects the start calendar; every other id, including to_time, selects the
            // end calendar.
            if (i == R.id.from_time)
            {
                calendar = scheduleinfofix.getStartCalendar();
            } else
            {
                calendar = scheduleinfofix.getEndCalendar();
                break label0;
            }
        }
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE, so the picker opens on the stored
        // time, in 24-hour mode when the system setting says so. Unlike the date picker, no
        // minimum is set.
        CancelableTimePickerDialog canceltimepickerdialog = new CancelableTimePickerDialog(owner.context, 3, new TimeSetListener(this, calendar, view, scheduleinfofix), calendar.get(11), calendar.get(12), owner.is24Hour);
        Resources resources = owner.getRes();
        canceltimepickerdialog.setButton2(resources.getString(R.string.btn_cancel), new TimePickerCancelListener(this, canceltimepickerdialog));
        canceltimepickerdialog.show();
    }
}
