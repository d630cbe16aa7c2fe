/*
 * When the rename dialog appears, sends the name field a synthetic touch, down then up, 5 pixels
 * in from its left and top edges, so the field reacts as if tapped. It then selects all text so
 * typing replaces the old name.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

class RenameShowListener implements DialogInterface.OnShowListener
{

    final DeviceNameEditor owner;
    final EditText editText;

    RenameShowListener(DeviceNameEditor owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                editText.getLeft() + 5,
                editText.getTop() + 5,
                0));
        editText.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP,
                editText.getLeft() + 5,
                editText.getTop() + 5, 0));
        editText.selectAll();
    }

}
