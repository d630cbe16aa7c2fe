/*
 * Opens the repeat-mode dialog for a schedule row. The ScheduleInfoFix comes from the clicked
 * view's tag, which showEditDialog sets on the repeat layout, and a RepeatMenuListener is passed
 * to write the chosen mode back.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.amba.schedule.ScheduleInfoFix;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            RecordScheduleView, RepeatMenuListener

class RepeatClickListener
    implements android.view.View.OnClickListener
{

    final RecordScheduleView owner;

    RepeatClickListener(RecordScheduleView schedulelist)
    {
        owner = schedulelist;
    }

    public void onClick(View view)
    {
        ScheduleInfoFix scheduleinfofix = (ScheduleInfoFix)view.getTag();
        owner.repeatDialog.show(view, new RepeatMenuListener(this, scheduleinfofix, view), scheduleinfofix);
    }
}
