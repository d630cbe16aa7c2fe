/*
 * Discards an unsaved schedule: it removes the last list entry when that entry is still marked as
 * newly added, refreshes the adapter, posts message 2 to reload schedules, and dismisses the
 * dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class DiscardNewScheduleClickListener implements DialogInterface.OnClickListener {
    final RecordSchedulePopup owner;

    DiscardNewScheduleClickListener(RecordSchedulePopup parent) {
        owner = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (((ScheduleInfoFix) owner.schedules.get(owner.schedules.size() - 1)).isAddNew()) {
            owner.schedules.remove(owner.schedules.size() - 1);
        }
        // The adapter is told about the removal at once, before the reload message is handled.
        owner.adapter.notifyDataSetChanged();
        owner.handler.sendEmptyMessage(2);
        dialog.dismiss();
    }
}
