/*
 * Handler callback that applies list-state messages for RecordSchedulePopup according to their
 * what code. Codes 0, 5 and 4 redraw, clear or append to the schedule list, and are ignored once
 * the popup is destroyed. Code 2 re-enables the add button and reloads, code 3 shows a toast from
 * a string resource and refreshes, code 6 toggles the refresh view against the add button, and
 * code 20 only reloads. Codes 2 and 3 show the empty-list view exactly when no schedules remain.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class ScheduleMessageCallback implements Handler.Callback {
    final RecordSchedulePopup owner;

    ScheduleMessageCallback(RecordSchedulePopup owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ResourceIds localResourceIds;
        switch (msg.what) {
            case 0:
                // Only codes 0, 5 and 4 check the destroyed flag.
                if (owner.destroyed)
                    return false;
                owner.adapter.notifyDataSetChanged();
                owner.scheduleList.invalidateViews();
                break;
            case 5:
                if (owner.destroyed)
                    return false;
                owner.schedules.clear();
                owner.adapter.notifyDataSetChanged();
                owner.scheduleList.invalidateViews();
                localResourceIds = Res.id;
                owner.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.addButton.setEnabled(true);
                owner.loadSchedules();
                if (owner.schedules.size() > 0) {
                    localResourceIds = Res.id;
                    owner.findView(R.id.schedule_no).setVisibility(View.GONE);
                    break;
                }
                localResourceIds = Res.id;
                owner.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                break;
            case 6:
                // arg1 == 1 hides the refresh view and shows the add button
                boolean ready = msg.arg1 == 1;
                owner.refreshLayout.setVisibility(ready ? View.GONE : View.VISIBLE);
                owner.addButton.setVisibility(ready ? View.VISIBLE : View.GONE);
                break;
            case 4:
                if (owner.destroyed)
                    return false;
                // msg.obj must be a ScheduleInfoFix; it is appended at the end of the list.
                owner.schedules.add((ScheduleInfoFix) msg.obj);
                owner.adapter.notifyDataSetChanged();
                owner.scheduleList.invalidateViews();
                break;
            case 3:
                // msg.obj must be an Integer string resource id.
                SystemUtils.showShortToast(owner.context, owner.context
                        .getString(((Integer) msg.obj).intValue()));
                owner.adapter.notifyDataSetChanged();
                if (owner.schedules.size() > 0) {
                    localResourceIds = Res.id;
                    owner.findView(R.id.schedule_no).setVisibility(View.GONE);
                    break;
                }
                localResourceIds = Res.id;
                owner.findView(R.id.schedule_no).setVisibility(View.VISIBLE);
                break;
            case 20:
                owner.loadSchedules();
                break;
            default:
                break;
        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
