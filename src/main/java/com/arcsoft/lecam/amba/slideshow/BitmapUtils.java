package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Photo decoding for the slideshow's photo loader.
 */
public class BitmapUtils {

    /** Decodes the file at full size; null when it is not an image or memory runs out. */
    public static Bitmap read1(String path) {
        try {
            // decodeFile gives null for a file that is not an image; only running out of memory is
            // caught here.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the file scaled down by powers of two until it is no larger than the screen; null
     * when it is not an image.
     */
    public static Bitmap read1Pro(Context context, String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The bounds-only pass reads the size without allocating pixels.
        BitmapFactory.decodeFile(path, bounds);
        // A file that cannot be decoded leaves a size of 0 or less.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Compares the longer side of the photo with the longer side of the screen, so rotation
        // does not matter.
        options.inSampleSize = sampleSizeFor(Math.max(bounds.outWidth, bounds.outHeight), maxSide);
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The smallest power of two that brings the side down to the limit (1 when it fits). */
    static int sampleSizeFor(int side, int limit) {
        // Example: side 4000, limit 1920: 4000 > 1920, then 2000 > 1920, then 1000 fits, so the
        // result is 4. A limit of 0 or less gives 1.
        int sample = 1;
        if (limit <= 0) {
            return sample;
        }
        while (side / sample > limit) {
            sample *= 2;
        }
        return sample;
    }
}
