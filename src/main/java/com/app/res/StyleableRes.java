package com.app.res;

/**
 * Styleable attribute sets.
 */
public final class StyleableRes {
    /**
     * The attributes a gallery cell reads from the theme; index 0 is the platform's
     * galleryItemBackground (SlideShowBottomBar).
     */
    public static final int[] Gallery = { android.R.attr.galleryItemBackground };
}
