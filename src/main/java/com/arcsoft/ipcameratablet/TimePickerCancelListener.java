/*
 * Handles the cancel button of the time picker. It hides the soft keyboard for whatever view has
 * focus in the dialog, using the context of the RecordScheduleView reached through the
 * TimeClickListener, and then cancels the dialog without changing the schedule.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            TimeClickListener

class TimePickerCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final TimeClickListener owner;
    final CancelableTimePickerDialog dialog;

    TimePickerCancelListener(TimeClickListener timeclicklistener, CancelableTimePickerDialog canceltimepickerdialog)
    {
        owner = timeclicklistener;
        dialog = canceltimepickerdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SystemUtils.hideSoftKeyboard(owner.owner.context, dialog.getCurrentFocus());
        dialoginterface.cancel();
    }
}
