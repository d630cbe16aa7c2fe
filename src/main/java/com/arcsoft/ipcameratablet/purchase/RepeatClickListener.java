/*
 * Opens the repeat-mode menu for the schedule stored in the clicked view's tag, with a
 * RepeatMenuListener that writes the chosen mode back and updates that same view.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

class RepeatClickListener implements View.OnClickListener {
    final RecordSchedulePopup owner;

    RepeatClickListener(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ScheduleInfoFix schedule = (ScheduleInfoFix) view.getTag();
        owner.repeatModeDlg.show(view, new RepeatMenuListener(this, schedule,
                view), schedule);
    }
}
