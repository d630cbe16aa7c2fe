package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the gallery engine's grid layer (the GL slideshow renderer is not available here).
 * It holds the DataSource and hands the bars' commands on to the RenderView:
 * 4 shows the item at param1, 1 starts or stops the slideshow (one photo every
 * SLIDE_INTERVAL_MS, wrapping at the end), 5 (hide the bars) is answered like the engine's
 * session start. Whenever the shown photo changes it sends the engine's metainfo broadcast
 * (name, index, svruuid); starting and stopping the slideshow send sessionbegin and sessionend.
 */
public class GridLayer {
    public static final long SLIDE_INTERVAL_MS = 3000L;

    private final Context mContext;
    private final RenderView mView;
    private final GridLayoutInterface mLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataSource mDataSource;
    private int mCurrentIndex = 0;
    private boolean mPlaying = false;

    private final Runnable mNextSlide = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (!mPlaying || count <= 0) {
                return;
            }
            showItem((mCurrentIndex + 1) % count);
            mHandler.postDelayed(this, SLIDE_INTERVAL_MS);
        }
    };

    public GridLayer(Context context, int itemWidth, int itemHeight, GridLayoutInterface layout, RenderView view) {
        mContext = context;
        mLayout = layout;
        mView = view;
    }

    /**
     * Takes the source and, like the engine's render thread, shows its first item a moment later,
     * once the screen that set it has finished setting itself up.
     */
    public void setDataSource(DataSource source) {
        mDataSource = source;
        if (source instanceof SlideShowSource) {
            final SlideShowSource slides = (SlideShowSource) source;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDataSource == slides) {
                        showItem(slides.getFirstItemIndex());
                    }
                }
            });
        }
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void sendUICmd(UICmdInfo info) {
        if (info == null) {
            return;
        }
        switch (info.cmd) {
            case 1:
                if (mPlaying) {
                    stop();
                } else {
                    mPlaying = true;
                    mContext.sendBroadcast(new Intent("com.arcsoft.ipcamera.slideshow.sessionbegin"));
                    mHandler.postDelayed(mNextSlide, SLIDE_INTERVAL_MS);
                }
                break;
            case 4:
                showItem(info.param1);
                break;
            case 5:
                mContext.sendBroadcast(new Intent("com.arcsoft.ipcamera.slideshow.sessionbegin"));
                break;
            default:
                break;
        }
    }

    private int getItemCount() {
        return mDataSource instanceof SlideShowSource ? ((SlideShowSource) mDataSource).getItemCount() : 0;
    }

    private void showItem(int index) {
        if (!(mDataSource instanceof SlideShowSource)) {
            return;
        }
        SlideShowSource source = (SlideShowSource) mDataSource;
        if (index < 0 || index >= source.getItemCount()) {
            return;
        }
        mCurrentIndex = index;
        IXMediaInfo info = source.getItemInfo(index);
        if (info == null) {
            return;
        }
        if (mView != null && !mView.showPhoto(info.getPath())) {
            Intent failed = new Intent("com.arcsoft.ipcamera.slideshow.failed");
            failed.putExtra("name", info.getName());
            mContext.sendBroadcast(failed);
        }
        Intent meta = new Intent("com.arcsoft.ipcamera.slideshow.metainfo");
        meta.putExtra("name", info.getName());
        meta.putExtra("index", index);
        meta.putExtra("svruuid", info.getServerUUID());
        mContext.sendBroadcast(meta);
    }

    /** Stops the slideshow if it runs. */
    public void stop() {
        mHandler.removeCallbacks(mNextSlide);
        if (mPlaying) {
            mPlaying = false;
            mContext.sendBroadcast(new Intent("com.arcsoft.ipcamera.slideshow.sessionend"));
        }
    }

    public void shutdown() {
        mHandler.removeCallbacks(mNextSlide);
        mPlaying = false;
        mDataSource = null;
    }
}
