/*
 * Opens a date picker when the start or end date field of a schedule is tapped. The schedule comes
 * from the tag on the tapped view, and the view id chooses which of its calendars fills the
 * picker. DateSetListener writes the picked date back, and CancelDateListener closes the picker
 * without a change. The earliest day that can be picked is today for the start date and the
 * schedule's start day for the end date.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;

import java.util.Calendar;
import java.util.Date;

class DateFieldClickListener implements View.OnClickListener {
    DateFieldClickListener(RecordSchedulePopup popup) {
        this.owner = popup;
    }

    @Override
    public void onClick(View view) { 
        Calendar ca = null;
        // showScheduleEditor sets this tag. Any view id other than from_date is treated as the end
        // date.
        ScheduleInfoFix schedule = (ScheduleInfoFix) view.getTag(); 
        if (view.getId() == R.id.from_date){
            ca = schedule.getStartCalendar();
        }else{
            ca = schedule.getEndCalendar();
        }
        CancelableDatePickerDialog dcd = new CancelableDatePickerDialog(owner.context,AlertDialog.THEME_HOLO_LIGHT, 
                new DateSetListener(this, ca,view,schedule),
                ca.get(Calendar.YEAR),
                ca.get(Calendar.MONTH), 
                ca.get(Calendar.DAY_OF_MONTH));
        // The calendar view and the minimum date are set only on API 11 and later.
        if( SystemUtils.getVersionNO() >= Build.VERSION_CODES.HONEYCOMB ){
            dcd.getDatePicker().setCalendarViewShown(false);
        }
        dcd.setButton2(owner.context.getResources().getString(R.string.btn_cancel),new CancelDateListener(this,dcd));
        dcd.show(); 
        if(view.getId() == R.id.to_date){
        	// The deprecated Date fields rebuild the start day at local midnight, so the end may
        	// fall on the start day but not before it.
        	Date mindate = new Date(schedule.getStartCalendar().getTime().getYear(),
        			   schedule.getStartCalendar().getTime().getMonth(),
        			   schedule.getStartCalendar().getTime().getDate());
            if( SystemUtils.getVersionNO() >= Build.VERSION_CODES.HONEYCOMB ){
                dcd.getDatePicker().setMinDate(mindate.getTime());
            }
        }else{
        	// Hours, minutes and seconds are zeroed, so today itself can still be picked.
        	Date mindate = new Date(System.currentTimeMillis());
        	mindate.setHours(0);
        	mindate.setMinutes(0);
        	mindate.setSeconds(0);
            if( SystemUtils.getVersionNO() >= Build.VERSION_CODES.HONEYCOMB ){
             	dcd.getDatePicker().setMinDate(mindate.getTime());
            }
        }
    }

    RecordSchedulePopup owner;
}
