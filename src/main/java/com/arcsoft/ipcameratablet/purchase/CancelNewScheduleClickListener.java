/*
 * Cancels editing: it drops the last schedule if that entry is still flagged as newly added, posts
 * message 2 so the popup reloads its schedules, and then closes the dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class CancelNewScheduleClickListener implements DialogInterface.OnClickListener {
    final RecordSchedulePopup owner;

    CancelNewScheduleClickListener(RecordSchedulePopup parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the tail entry is checked, because new schedules are appended at the end; the list
        // must not be empty here.
        if (((ScheduleInfoFix) owner.schedules.get(owner.schedules.size() - 1)).isAddNew()) {
            owner.schedules.remove(owner.schedules.size() - 1);
        }
        owner.handler.sendEmptyMessage(2);
        dialog.dismiss();
    }
}
