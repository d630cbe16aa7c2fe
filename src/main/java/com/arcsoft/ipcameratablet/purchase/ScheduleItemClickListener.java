/*
 * Opens the schedule editor in full mode for an existing row, with useSimpleDialog set to false,
 * finding the schedule through the position stored in the row's ScheduleViewHolder tag.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final RecordSchedulePopup owner;

    ScheduleItemClickListener(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        ScheduleViewHolder viewHolder = (ScheduleViewHolder) view.getTag();
        // The holder's position, not the callback's position argument, selects the schedule.
        ScheduleInfoFix scheduleInfoFix = (ScheduleInfoFix) owner.schedules
                .get(viewHolder.position);
        owner.useSimpleDialog = false;
        owner.showScheduleEditor(scheduleInfoFix);
    }
}
