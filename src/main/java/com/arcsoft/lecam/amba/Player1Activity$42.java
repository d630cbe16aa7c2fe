/*
 * Watches a name field, limiting its input to 50 characters through a shared helper and copying
 * the trimmed text into the activity's mNewName.
 */
package com.arcsoft.lecam.amba;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.Function;

class Player1Activity$42 implements TextWatcher {
    final Player1Activity activity;
    final EditText et_NewName;

    Player1Activity$42(Player1Activity activity, EditText editText) {
        this.activity = activity;
        this.et_NewName = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        Function.checkingInputTextLength(this.activity, s, this.et_NewName, String.format(this.activity.getString(R.string.limited_name_length), Integer.valueOf(50)), 50);
        // Converts the editable to a String after the length check has run, then trims leading and
        // trailing whitespace, so a name made only of spaces becomes empty.
        this.activity.mNewName = String.format("%s", s);
        this.activity.mNewName = this.activity.mNewName.trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
