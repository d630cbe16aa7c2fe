/*
 * Opens a time picker for the start or end of the schedule tagged on the clicked field. The picker
 * is seeded with that calendar's hour and minute and with the popup's 24-hour setting.
 * TimeSetListener receives the picked time, and the cancel button hides the keyboard before
 * cancelling.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.res.Resources;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;
import com.arcsoft.lecam.common.Res;

import java.util.Calendar;

class ScheduleTimeClickListener implements View.OnClickListener {
    final RecordSchedulePopup owner;

    ScheduleTimeClickListener(RecordSchedulePopup _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        ScheduleInfoFix schedule = (ScheduleInfoFix) v.getTag();
        int id = v.getId();
        ResourceIds localResourceIds = Res.id;
        Calendar time;
        // Only from_time selects the start calendar; any other id, including to_time, edits the
        // end.
        if (id == R.id.from_time)
            time = schedule.getStartCalendar();
        else
            time = schedule.getEndCalendar();
        CancelableTimePickerDialog dialog = new CancelableTimePickerDialog(
                owner.context, 3, new TimeSetListener(this, time, v, schedule),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                owner.is24Hour);
        Resources localResources = owner.context.getResources();
        StringResources localStringResources = Res.string;
        // setButton2 puts TimePickerCancelListener on the dialog's negative button.
        dialog.setButton2(localResources.getString(R.string.btn_cancel),
                new TimePickerCancelListener(this,
                        dialog));
        dialog.show();
    }
}
