/*
 * Checks the text of an EditText in DeviceSettingPanel against a limit of 50 after every edit. It
 * fills 50 into the limited_name_length message and passes the text, the field, that message and
 * the same limit to Function.checkingInputTextLength.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.Function;

class NameLengthWatcher
    implements TextWatcher {
    final Context context;
    final EditText editText;
    final DeviceSettingPanel owner;

    NameLengthWatcher(DeviceSettingPanel paramDeviceSettingPanel, Context paramContext, EditText paramEditText) {
        this.owner = paramDeviceSettingPanel;
        this.context = paramContext;
        this.editText = paramEditText;
    }

    @Override
    public void afterTextChanged(Editable paramEditable) {
        Context localContext = this.context;
        EditText localEditText = this.editText;
        // The format string must take one integer argument. The 50 filled in here and the limit
        // passed below must stay equal, or the message won't match the check.
        String str1 = this.context.getResources().getString(R.string.limited_name_length);
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Integer.valueOf(50);
        String str2 = String.format(str1, arrayOfObject);
        Function.checkingInputTextLength(localContext, paramEditable, localEditText, str2, 50);
        String.format("%s", paramEditable).trim();
    }

    @Override
    public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }
}
