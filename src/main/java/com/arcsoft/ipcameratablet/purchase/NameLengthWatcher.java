/*
 * Text watcher for a DeviceSettingView name field that enforces a length limit after every edit.
 * Only afterTextChanged does work; the before and during callbacks are empty. The field, its
 * context and the edited text are passed to Function.checkingInputTextLength together with a
 * localized warning.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.arcsoft.lecam.amba.utils.Function;
import com.arcsoft.lecam.common.Res;

class NameLengthWatcher implements TextWatcher {

    final DeviceSettingView page;
    final Context context;
    final EditText input;

    NameLengthWatcher(DeviceSettingView deviceSettingView, Context context, EditText edit) {
        this.page = deviceSettingView;
        this.context = context;
        this.input = edit;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The limit is 50 characters, and the same 50 fills the placeholder in the warning text,
        // so both numbers must change together.
        Function.checkingInputTextLength(context, editable, input,
                String.format(context.getResources().getString(Res.string.limited_name_length), 50),
                50);
        String.format("%s", editable).trim();
    }
}
