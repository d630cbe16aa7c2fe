package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Stand-in for the gallery engine's thumbnail strip (the GL slideshow renderer is not available
 * here): a platform Gallery that tells a ScrollListener when a touch begins and ends and when it
 * scrolls, and reports whether a finger is down.
 */
public class MyGallery extends Gallery {

    public interface ScrollListener {
        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onStopScroll();

        void onTouchBegin();

        void onTouchEnd(boolean bForceFocus);
    }

    private ScrollListener mScrollListener;
    private boolean mInTouch = false;

    public MyGallery(Context context) {
        super(context);
    }

    public MyGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollListener(ScrollListener listener) {
        mScrollListener = listener;
    }

    public boolean isInTouch() {
        return mInTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInTouch = true;
                if (mScrollListener != null) {
                    mScrollListener.onTouchBegin();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mInTouch = false;
                if (mScrollListener != null) {
                    mScrollListener.onStopScroll();
                    mScrollListener.onTouchEnd(false);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean handled = super.onScroll(e1, e2, distanceX, distanceY);
        if (mScrollListener != null) {
            mScrollListener.onScroll(e1, e2, distanceX, distanceY);
        }
        return handled;
    }
}
