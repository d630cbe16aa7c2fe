package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer that slides up from the bottom of the QR-code setup screen to show the camera LED
 * details. Only its handle row shows while it is closed; a tap on the handle, or on one of the
 * touchable views, opens or closes it. The listeners hear about each move, as with SlidingDrawer.
 */
public class LEDSildingDrawer extends LinearLayout {

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }

    public interface OnDrawerScrollListener {
        void onScrollStarted();

        void onScrollEnded();
    }

    private View mHandle;
    private boolean mOpened = false;
    private OnDrawerOpenListener mOpenListener;
    private OnDrawerCloseListener mCloseListener;
    private OnDrawerScrollListener mScrollListener;

    /**
     * One shared listener, so the handle and every touchable view toggle the drawer the same way.
     */
    private final View.OnClickListener mToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            animateToggle();
        }
    };

    public LEDSildingDrawer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LEDSildingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The view, among the drawer's descendants, that opens and closes it. */
    public void setHandleId(int id) {
        // Searches only the drawer's descendants, so call this after they are inflated. With no
        // handle found, the closed drawer moves fully off.
        mHandle = findViewById(id);
        if (mHandle != null) {
            mHandle.setOnClickListener(mToggleListener);
        }
        updatePosition();
    }

    /** Further views, among the drawer's descendants, that open and close it when tapped. */
    public void setTouchableIds(int[] ids) {
        // A null array leaves the existing click listeners as they are.
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(mToggleListener);
            }
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    public void setOnDrawerScrollListener(OnDrawerScrollListener listener) {
        mScrollListener = listener;
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void animateToggle() {
        if (mOpened) {
            close();
        } else {
            open();
        }
    }

    public void open() {
        // Does nothing when already open, so the listeners fire only on a real change. The order
        // is scroll started, move, scroll ended, then opened.
        if (mOpened) {
            return;
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStarted();
        }
        mOpened = true;
        updatePosition();
        if (mScrollListener != null) {
            mScrollListener.onScrollEnded();
        }
        if (mOpenListener != null) {
            mOpenListener.onDrawerOpened();
        }
    }

    public void close() {
        // Does nothing when already closed. The callbacks follow the same order as in open().
        if (!mOpened) {
            return;
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStarted();
        }
        mOpened = false;
        updatePosition();
        if (mScrollListener != null) {
            mScrollListener.onScrollEnded();
        }
        if (mCloseListener != null) {
            mCloseListener.onDrawerClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePosition();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applied after every layout pass, because the heights are 0 before the first one.
        updatePosition();
    }

    /** Closed, the drawer is moved down so that only the handle stays on screen. */
    private void updatePosition() {
        int handleHeight = mHandle == null ? 0 : mHandle.getHeight();
        // For example, a height of 400 with a 60 handle moves the drawer down 340. max() keeps the
        // shift at 0 or more when the handle is taller.
        setTranslationY(mOpened ? 0 : Math.max(0, getHeight() - handleHeight));
    }
}
