/*
 * Appends a blank ScheduleInfoFix to the popup's schedule list when the add control is clicked,
 * refreshes the list, and opens the editor for that new entry with useSimpleDialog set to true.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class AddScheduleClickListener implements View.OnClickListener {
    final RecordSchedulePopup owner;

    AddScheduleClickListener(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ScheduleInfoFix scheduleInfoFix = new ScheduleInfoFix();
        owner.schedules.add(scheduleInfoFix);
        owner.adapter.notifyDataSetChanged();

        owner.useSimpleDialog = true;
        owner.showScheduleEditor(scheduleInfoFix);
    }
}
