package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;

/**
 * Stand-in for the gallery engine's per-activity application object (the GL slideshow renderer is
 * not available here): the screen density the grid is sized with, and a paused flag.
 */
public class App {
    public static float PIXEL_DENSITY = 0.0f;

    private final Context mContext;
    private boolean mPaused = false;

    public App(Context context) {
        mContext = context;
        PIXEL_DENSITY = context.getResources().getDisplayMetrics().density;
    }

    public Context getContext() {
        return mContext;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    public void shutdown() {
        mPaused = true;
    }
}
