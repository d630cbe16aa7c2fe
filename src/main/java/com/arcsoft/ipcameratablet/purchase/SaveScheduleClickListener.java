/*
 * Validates and saves the schedule tagged on the editor view when the save button is pressed. An
 * invalid range drops a still-new tail entry, refreshes the list, posts a reload with message 2
 * and shows a toast. A valid range clears the add-new flag, shows a message, passes the schedule
 * to saveSchedule and posts message 0 to redraw the list.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.engine.data.StreamStatus;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class SaveScheduleClickListener implements DialogInterface.OnClickListener {
    final RecordSchedulePopup owner;
    final View view;

    SaveScheduleClickListener(RecordSchedulePopup parent, View view) {
        owner = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScheduleInfoFix schedule = (ScheduleInfoFix) view.getTag();
        StreamStatus scheduleInfo = schedule.getmScheduleInfo();
        scheduleInfo.type = 28;
        // Equal bounds count as invalid, so a start of 3600 with an end of 3600 is rejected just
        // like a start that is later than its end.
        if (scheduleInfo.rangeStart >= scheduleInfo.rangeEnd) {
            if (((ScheduleInfoFix) owner.schedules.get(owner.schedules.size() - 1)).isAddNew()) {
                owner.schedules.remove(owner.schedules.size() - 1);
            }
            owner.adapter.notifyDataSetChanged();
            owner.handler.sendEmptyMessage(2);
            StringResources localStringResources = Res.string;
            SystemUtils.showShortToast(owner.context, owner.context.getString(R.string.msg_4));

        } else {
            schedule.setAddNew(false);
            StringResources localStringResources = Res.string;
            owner.showMessage(R.string.msg_23);
            owner.saveSchedule(schedule);
            owner.handler.sendEmptyMessage(0);
        }
        dialog.dismiss();
    }

}
