/*
 * Applies a repeat mode chosen in RepeatModeDlg to a schedule. It stores the bitmask in the
 * schedule's flag field, sets its length field and refreshes the repeat text in the row through
 * repeatModeText.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.schedule.RepeatModeDlg;
import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            RepeatClickListener

class RepeatMenuListener
    implements RepeatModeDlg.MenuListener
{

    final RepeatClickListener owner;
    final ScheduleInfoFix fix;
    final View view;

    RepeatMenuListener(RepeatClickListener repeatclicklistener, ScheduleInfoFix scheduleinfofix, View view1)
    {
        owner = repeatclicklistener;
        fix = scheduleinfofix;
        view = view1;
    }

    public void notifyRepeatMode(int i)
    {
        fix.getmScheduleInfo().flag = i;
        int j;
        // length follows the mode: 0 when the mask is 0, and 2 for any other mask, such as 62 or
        // 1.
        if (i == 0)
            j = 0;
        else
            j = 2;
        fix.getmScheduleInfo().length = j;
        // The text view is searched for inside the clicked view, so the repeat TextView must sit
        // within the repeat layout.
        View layout = view;
        ((TextView)layout.findViewById(R.id.repeat)).setText(owner.owner.repeatModeText(i));
    }
}
