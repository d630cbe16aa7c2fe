package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the gallery engine's GL render view (the GL slideshow renderer is not available
 * here): a plain view that shows the current photo of its GridLayer, decoded from the photo's
 * local path (a leading "$" marks a local path too). A photo that cannot be read shows nothing.
 */
public class RenderView extends ImageView {
    private GridLayer mRootLayer;
    private String mShownPath;
    private boolean mPaused = false;

    public RenderView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setRootLayer(GridLayer layer) {
        mRootLayer = layer;
    }

    public GridLayer getRootLayer() {
        return mRootLayer;
    }

    /** Shows the photo at this path; returns whether it could be decoded. */
    public boolean showPhoto(String path) {
        mShownPath = path;
        Bitmap bitmap = null;
        if (path != null) {
            String file = path.startsWith("$") ? path.substring(1) : path;
            try {
                bitmap = BitmapFactory.decodeFile(file);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
        }
        setImageBitmap(bitmap);
        return bitmap != null;
    }

    public String getShownPath() {
        return mShownPath;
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

    public void handleLowMemory() {
        setImageBitmap(null);
    }

    public void shutdown() {
        setImageBitmap(null);
        mRootLayer = null;
    }
}
