/*
 * Receives the repeat mode picked in RepeatModeDlg, stores it in the schedule's StreamStatus and
 * refreshes the repeat label found inside the row view.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.amba.schedule.RepeatModeDlg;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;
import com.arcsoft.lecam.common.Res;

class RepeatMenuListener implements RepeatModeDlg.MenuListener {
    final RepeatClickListener parent;
    final ScheduleInfoFix info;
    final View view;

    RepeatMenuListener(RepeatClickListener parent,
                       ScheduleInfoFix info, View view) {
        this.parent = parent;
        this.info = info;
        this.view = view;
    }

    @Override
    public void notifyRepeatMode(int mode) {
        // flag takes the mode unchanged, and length is 0 for mode 0 and 2 for any other mode; for
        // example, mode 3 gives flag 3 and length 2.
        info.getmScheduleInfo().flag = mode;
        info.getmScheduleInfo().length = (mode == 0 ? 0 : 2);
        View localView = view;
        ResourceIds localResourceIds = Res.id;
        ((TextView) localView.findViewById(R.id.repeat))
                .setText(parent.owner.formatRepeatMode(mode));
    }
}
