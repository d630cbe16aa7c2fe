/*
 * Texture for one photo given by a path string, loaded only when the path points to a local file.
 * For a "$"-prefixed path, the prefix is stripped and the file is read with read1; otherwise
 * read1Pro is used with the stored context.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.graphics.Bitmap;

public class PhotoTextureImpl extends Texture {

    private static final String LOG_TAG = PhotoTextureImpl.class.getSimpleName();
    private final String strPhotoPath;
    private final MediaItemTexture.Config mConfig;
    private Context mContext;

    public PhotoTextureImpl(Context context, MediaItemTexture.Config config, String strPath) {
        mContext = context;
        mConfig = config;
        strPhotoPath = strPath;
    }

    @Override
    public boolean isCached() {
        // Checks the path exactly as stored, including any leading "$".
        return OSEnvironmentUtils.isLocalFile(strPhotoPath);
    }

    @Override
    protected Bitmap load(final RenderView root) {

        String _url = strPhotoPath;
        Context _ctx = mContext;
        // Stays null when neither branch matches, so a path that is not a local file loads no
        // bitmap.
        Bitmap bm = null;
        // A leading "$" marks a path that is read without the context-based loader
        if (_url.startsWith("$") && OSEnvironmentUtils.isLocalFile(_url.substring(1))) {
            bm = BitmapUtils.read1(_url.substring(1));
        } else if (OSEnvironmentUtils.isLocalFile(_url)) {
            bm = BitmapUtils.read1Pro(_ctx, _url);
        }

        return bm;

    }

}
