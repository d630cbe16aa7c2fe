/*
 * Handles the cancel button of the date picker. It hides the soft keyboard for whatever view has
 * focus in the dialog, using the context of the RecordScheduleView reached through the
 * DateClickListener, and then cancels the dialog without changing the schedule.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableDatePickerDialog;

// Referenced classes of package com.arcsoft.ipcameratablet:
//            DateClickListener

class DatePickerCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final DateClickListener owner;
    final CancelableDatePickerDialog dialog;

    DatePickerCancelListener(DateClickListener dateclicklistener, CancelableDatePickerDialog cancelabledatepickerdialog)
    {
        owner = dateclicklistener;
        dialog = cancelabledatepickerdialog;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        SystemUtils.hideSoftKeyboard(owner.owner.context, dialog.getCurrentFocus());
        dialoginterface.cancel();
    }
}
