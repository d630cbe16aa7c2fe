/*
 * Show listener for a dialog containing a DeviceSettingPanel text field. When the dialog appears,
 * it feeds the EditText a synthetic press and release near its top-left, then selects all of its
 * text.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 模拟一次触摸以激活键盘，然后用editText.selectAll把文本全部选中.
 */
class SelectAllOnShowListener implements DialogInterface.OnShowListener
{

    final DeviceSettingPanel owner;
    final EditText editText;

    SelectAllOnShowListener(DeviceSettingPanel owner, EditText editText)
    {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onShow(DialogInterface dialog)
    {
        // The touch lands 5 pixels in from getLeft and getTop, so a field at left 20, top 40
        // receives it at (25, 45). One uptime reading serves as both down time and event time.
        MotionEvent dummyTouch = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                                    SystemClock.uptimeMillis(),
                                                    MotionEvent.ACTION_DOWN,
                                                    editText.getLeft() + 5,
                                                    editText.getTop() + 5,
                                                    0);
        editText.onTouchEvent(dummyTouch);
        // The release must follow the press so the pair forms a complete tap. selectAll runs last
        // so the cursor placed by the tap does not replace the selection.
        dummyTouch = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(),
                                        MotionEvent.ACTION_UP,
                                        editText.getLeft() + 5,
                                        editText.getTop() + 5,
                                        0);
        editText.onTouchEvent(dummyTouch);
        editText.selectAll();
    }
}
