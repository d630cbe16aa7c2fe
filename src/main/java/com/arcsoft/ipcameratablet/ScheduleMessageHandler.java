/*
 * Applies UI updates for the schedule editor, chosen by message code. Code 0 refreshes the rows, 2
 * and 20 reload schedules, and 3 shows a toast. Codes 4 and 5 append an item or clear the list,
 * and 6 swaps the refresh layout and the add button. Several codes also toggle the schedule_no
 * label so it shows only for an empty list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class ScheduleMessageHandler implements Handler.Callback {

    final RecordScheduleView editor;

    ScheduleMessageHandler(RecordScheduleView paramRecordScheduleView) {
        this.editor = paramRecordScheduleView;
    }

    public boolean handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                break;
            case 0:
                // Codes 0, 4 and 5 do nothing once the editor is destroyed; codes 2, 3, 6 and 20
                // do not check this.
                if (this.editor.destroyed) {
                    break;
                } else {
                    this.editor.adapter.notifyDataSetChanged();
                    this.editor.scheduleList.invalidateViews();
                    break;
                }
            case 2:
                this.editor.addButton.setEnabled(true);
                this.editor.loadSchedules();
                // The label is checked after loadSchedules, so it reflects the reloaded list.
                if (this.editor.schedules.size() > 0) {
                    this.editor.findView(R.id.schedule_no).setVisibility(View.GONE);
                } else {
                    this.editor.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // obj must be an Integer string resource id, as the schedule callbacks post.
                SystemUtils.showShortToast(this.editor.context, this.editor.getResString(((Integer) paramMessage.obj).intValue()));
                this.editor.adapter.notifyDataSetChanged();
                if (this.editor.schedules.size() > 0) {
                    this.editor.findView(R.id.schedule_no).setVisibility(View.GONE);
                } else {
                    this.editor.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                if (this.editor.destroyed) {
                    break;
                } else {
                    // obj must be a ScheduleInfoFix; each code 4 appends one item at the end.
                    this.editor.schedules.add((ScheduleInfoFix) paramMessage.obj);
                    this.editor.adapter.notifyDataSetChanged();
                    this.editor.scheduleList.invalidateViews();
                    break;
                }
            case 5:
                if (this.editor.destroyed) {
                    break;
                } else {
                    this.editor.schedules.clear();
                    this.editor.adapter.notifyDataSetChanged();
                    this.editor.scheduleList.invalidateViews();
                    this.editor.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                    break;
                }
            case 6:
                // arg1 == 1 hides refreshLayout and shows the add button; any other value does the
                // reverse.
                this.editor.refreshLayout.setVisibility(paramMessage.arg1 == 1 ? View.GONE : View.VISIBLE);
                this.editor.addButton.setVisibility(paramMessage.arg1 == 1 ? View.VISIBLE : View.GONE);
                break;
            case 20:
                this.editor.loadSchedules();
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
