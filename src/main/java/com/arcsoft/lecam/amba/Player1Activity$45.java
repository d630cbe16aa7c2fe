/*
 * When the dialog is shown, sends a synthetic touch down and then up near the name field's
 * top-left corner and selects all its text. The current name is therefore highlighted, and typing
 * replaces it.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class Player1Activity$45 implements DialogInterface.OnShowListener {
    final Player1Activity activity;
    final EditText et_NewName;

    Player1Activity$45(Player1Activity activity, EditText editText) {
        this.activity = activity;
        this.et_NewName = editText;
    }

    @Override
    public void onShow(DialogInterface di) {
        // Simulate a tap so the field gets focus and the keyboard opens
        this.et_NewName.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, this.et_NewName.getLeft() + 5, this.et_NewName.getTop() + 5, 0));
        // Action 1 is the up event that completes the tap begun by the down event above.
        this.et_NewName.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, this.et_NewName.getLeft() + 5, this.et_NewName.getTop() + 5, 0));
        this.et_NewName.selectAll();
    }
}
