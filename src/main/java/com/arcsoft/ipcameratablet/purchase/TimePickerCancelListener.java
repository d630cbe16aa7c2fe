/*
 * Cancel button for the schedule time picker: it hides the soft keyboard for whichever view has
 * focus in the picker dialog, then cancels the dialog.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.DialogInterface;

import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.CancelableTimePickerDialog;

class TimePickerCancelListener implements DialogInterface.OnClickListener {
    final ScheduleTimeClickListener parent;
    final CancelableTimePickerDialog pickerDialog;

    TimePickerCancelListener(ScheduleTimeClickListener parent, CancelableTimePickerDialog pickerDialog) {
        this.parent = parent;
        this.pickerDialog = pickerDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // Focus is read from the picker dialog held since construction, not from the dialog
        // argument.
        SystemUtils.hideSoftKeyboard(parent.owner.context,
                pickerDialog.getCurrentFocus());
        dialog.cancel();
    }
}
