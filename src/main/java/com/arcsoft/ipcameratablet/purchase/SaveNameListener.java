/*
 * Handles the confirm button of a name dialog. The entered text, trimmed of surrounding
 * whitespace, is passed with the setting view's listener to its host's validateName. The soft
 * keyboard is then hidden for the given view and the dialog is dismissed.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.arcsoft.lecam.amba.utils.SystemUtils;

class SaveNameListener implements DialogInterface.OnClickListener {
    
    SaveNameListener(DeviceSettingView settingView, EditText nameEdit,
            Context viewContext, View focusView) {
        this.owner = settingView;
        this.editText = nameEdit;
        this.context = viewContext;
        this.view = focusView;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because of the trim, a name made only of spaces is passed as an empty string.
        String name = this.editText.getText().toString().trim();
        this.owner.host.validateName(name, owner.listener);
        SystemUtils.hideSoftKeyboard(this.context, this.view);
        dialog.dismiss();
    }
    DeviceSettingView owner;
    EditText editText;
    Context context;
    View view;
}
