package com.arcsoft.lecam.amba.slideshow;

import android.graphics.Bitmap;

/**
 * Stand-in for the gallery engine's GL texture (the GL slideshow renderer is not available here):
 * a bitmap source that PhotoTextureImpl fills.
 */
public abstract class Texture {
    public boolean isCached() {
        return false;
    }

    protected abstract Bitmap load(RenderView view);
}
