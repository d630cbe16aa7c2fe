/*
 * Watches the rename field of DeviceNameEditor. After each change it hands the text to
 * Function.checkingInputTextLength with a limit of 50 and a message built from the length-limit
 * string; the other two hooks are empty.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.Function;

class NameLengthWatcher2 implements TextWatcher
{

    final DeviceNameEditor owner;
    final Context context;
    final EditText editText;

    NameLengthWatcher2(DeviceNameEditor owner, Context context, EditText editText)
    {
        this.owner = owner;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The same number 50 appears both in the message and as the limit, so the two must be
        // edited together.
        Function.checkingInputTextLength(context, s, editText,
                String.format(context.getResources().getString(R.string.limited_name_length), 50), 50);
        String name = String.format("%s", s).trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
