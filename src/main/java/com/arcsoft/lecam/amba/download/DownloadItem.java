/*
 * A list row that toggles its check box when a tap both starts and ends left of a fixed check-area
 * width. Each change is reported through DownItemCallback with the row's download id. Touches
 * elsewhere fall through to LinearLayout's own handling.
 */
package com.arcsoft.lecam.amba.download;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.DXGTech.SeeingCloud.R;
import com.app.res.DimenRes;
import com.app.res.ResourceIds;
import com.arcsoft.lecam.common.Res;

/**
 * Download list item whose left check area toggles its check box
 *
 */
public class DownloadItem extends LinearLayout implements Checkable {
    private CheckBox mCheckBox;
    private boolean mIsInDownEvent = false;
    /**
     * Static and shared by every row; -1 means the width has not yet been loaded from resources.
     */
    private static float CHECKMARK_AREA = -1;
    private DownItemCallback mItemCallback;
    private long mDownloadId;
    
    public interface DownItemCallback {
        public void onSelectionChanged(long downloadId, boolean selected);
    }
    
    public DownloadItem(Context context) {
        super(context);
        initialize();
    }
    
    public DownloadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public DownloadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    
    private boolean inCheckArea(MotionEvent event) {
        // Compares view-local x against the width in pixels: with a 48 px area, a touch at x = 30
        // is inside and one at x = 60 is not.
        return event.getX() < CHECKMARK_AREA;
    }

    private void initialize() {
        if (CHECKMARK_AREA == -1) {
            Resources r = getResources();
            DimenRes dimen = Res.dimen;
            CHECKMARK_AREA = r.getDimensionPixelSize(R.dimen.checkmark_area);
        }
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ResourceIds idRes = Res.id;
        // The check box is only found after inflation, so isChecked and setChecked need the row to
        // have been inflated from a layout.
        mCheckBox = (CheckBox) findViewById(R.id.download_checkbox);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (inCheckArea(event)) {
                    // Claiming the down event inside the area is what lets the matching up event
                    // toggle the box.
                    mIsInDownEvent = true;
                    break;
                } else result = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                mIsInDownEvent = false;
                result = false;
                break;
            }

            case MotionEvent.ACTION_UP: {
                // The tap only toggles when both down and up land inside the area; sliding out of
                // it cancels the toggle.
                if (mIsInDownEvent && inCheckArea(event)) {
                    toggle();
                    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                } else {
                    result = false;
                }
                mIsInDownEvent = false;
                break;
            }

            default: {
                result = false;
            }
        }
        if (result) {
            postInvalidate();
        } else {
            // Unhandled events go to LinearLayout, so touches outside the area keep normal row
            // click behaviour.
            result = super.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        mCheckBox.setChecked(checked);
        // Needs setItemCallback to have been called first, and it reports the box's state as read
        // after the change.
        mItemCallback.onSelectionChanged(mDownloadId, mCheckBox.isChecked());
    }

    public void setData(long id) {
        mDownloadId = id;
    }
    
    public void setItemCallback(DownItemCallback callback) {
        mItemCallback = callback;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
