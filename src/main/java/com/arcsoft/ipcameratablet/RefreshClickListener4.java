/*
 * Reloads the schedule list through loadSchedules when the clicked view is the refresh row; a view
 * with any other id does nothing.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            RecordScheduleView

class RefreshClickListener4
    implements android.view.View.OnClickListener
{

    final RecordScheduleView owner;

    RefreshClickListener4(RecordScheduleView schedulelist)
    {
        owner = schedulelist;
    }

    public void onClick(View view)
    {
        int i = view.getId();
        if (i == R.id.ll_refresh)
            owner.loadSchedules();
    }
}
