/*
 * Shows a floating bottom bar with a thumbnail strip over the slideshow. The constructor inflates
 * the bar, adds it to the WindowManager as a separate full-width, non-focusable, translucent
 * window pinned to the bottom-left, wires up the gallery and then shows it. GalleryAdapter reads
 * items from the shared SlideShowSource and asks its BitmapManager to load thumbnails for a range
 * of rows; the manager calls back when a thumbnail is ready, and the adapter redraws. Tapping a
 * thumbnail sends command 4 to the activity, and a delayed Msg_HideBar sends command 5. close()
 * takes the gallery apart and removes the overlay window that the constructor added.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StyleableRes;
import com.arcsoft.lecam.amba.utils.BitmapManager;
import com.arcsoft.lecam.amba.utils.ThumbPathInfo;

public class SlideShowBottomBar {
    private static final int GALLERY_THUMB_HEIGHT = 80;
    private static final int GALLERY_THUMB_TOP_PADDING = 7;
    private static final int GALLERY_THUMB_BOTTOM_PADDING = 7;
    final PhotoSlideShowActivity mActivity;
    private View bottombar;
    private final View mContentView;
    private final Window mWindow;
    MyGallery mPhotoGallery;
    private GalleryAdapter mGalleryAdapter;
    SlideShowSource mGalleryDataSource;
    /**
     * Index of the highlighted item. It starts at the source's first item index and is replaced by
     * updateTrackInfo. It drives the gallery selection and decides which thumbnail shows its
     * overlay frame.
     */
    int currentPosition = 0;// 选中的

    public boolean isMoved = false;

    private Animation myAnimation_Alpha_Show = new AlphaAnimation(0.0f, 1.0f);
    private Animation myAnimation_Alpha_Hide = new AlphaAnimation(1.0f, 0.0f);

    /**
     * Keeps setControlBarVisible from acting twice, so repeated show or hide calls with the same
     * state do nothing.
     */
    private boolean barShowFlag = false;// 当前状态的记录
    private static final int Msg_HideBar = 10;
    /**
     * When Msg_HideBar fires, sendBarHideMessage clears hideForbid and sends command 5. isInTouch
     * counts a pending message as ongoing touch.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_HideBar:
                    sendBarHideMessage();
                    break;
            }
        }
    };
    /**
     * Set by notifyHideIsForbid. onTouchEnd schedules the delayed hide only while this is true,
     * and sendBarHideMessage resets it.
     */
    boolean hideForbid = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams windowParams;

    /**
     * The overlay must be added and initController must run before setControlBarVisible(true),
     * because showing uses bottombar, mPhotoGallery and the adapter's bitmap manager.
     */
    public SlideShowBottomBar(PhotoSlideShowActivity activity, Window window, SlideShowSource gallerySource) {
        mActivity = activity;
        mWindow = window;
        mGalleryDataSource = gallerySource;
        currentPosition = gallerySource.getFirstItemIndex();

        LayoutInflater inflater = LayoutInflater.from(activity);

        mContentView = inflater.inflate(R.layout.slideshow_bottombar, null);
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        windowParams.x = 0;
        windowParams.y = 0;

        // 设置悬浮窗口长宽数据
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // FLAG_NOT_FOCUSABLE lets key input go to the activity window under the overlay, while the
        // other flags lay it out against the whole screen.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        // The overlay is its own window, separate from the activity's, so it stays attached until
        // close() removes it.
        mWindowManager.addView(mContentView, windowParams);

        initController();

        setControlBarVisible(true);
    }

    /**
     * The int arguments mean only whole alphas such as 0 and 1 are used. The same 500 ms fade runs
     * on both the bar and the gallery.
     */
    private void alphaController(int from, int to) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation;

        alphaAnimation = new AlphaAnimation(from, to);
        alphaAnimation.setDuration(500);
        animationSet.addAnimation(alphaAnimation);
        bottombar.startAnimation(alphaAnimation);
        mPhotoGallery.startAnimation(alphaAnimation);
    }

    /**
     * Creates the adapter here so that refreshGallery and updateTrackInfo can reach its
     * bmpManager.
     */
    private void initController() {
        final View controller = mContentView;

        myAnimation_Alpha_Show.setDuration(1000);
        myAnimation_Alpha_Hide.setDuration(1000);

        bottombar = controller.findViewById(R.id.player_bottombar);
        bottombar.setOnClickListener(mClickListener);

        mPhotoGallery = (MyGallery) controller.findViewById(R.id.gallery);
        mGalleryAdapter = new GalleryAdapter();
        mPhotoGallery.setAdapter(mGalleryAdapter);
        mPhotoGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Marks the tapped cell's overlay and forwards command 4 with the tapped position in
            // param1. currentPosition is not changed here.
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                ((MyImageViewEx) v).setLayoutImageVisible(true);

                UICmdInfo cmd = new UICmdInfo(4);
                cmd.param1 = position;

                mActivity.sendCmdFromUI(cmd);
            }
        });
        // Stops the Gallery from reporting selection changes while a fling is still moving.
        mPhotoGallery.setCallbackDuringFling(false);
        mPhotoGallery.setScrollListener(mGalleryAdapter);
        // 配置长按
        mActivity.registerForContextMenu(mPhotoGallery);
    }

    /**
     * Loads thumbnails from 10 rows before the current item. For example, currentPosition 25 gives
     * startidx 15. Before layout the child count is 0, so 20 rows are assumed, giving 15..35. For
     * currentPosition 4, startidx stays 0.
     */
    private void refreshGallery() {
        int startidx = 0;
        mPhotoGallery.setVisibility(View.VISIBLE);
        // Sync the bitmap manager's row count with the source before setting the visible range.
        mGalleryAdapter.ResetBitmapRow();
        if (currentPosition > 10) startidx = currentPosition - 10;
        int itemNum = mPhotoGallery.getChildCount();
        if (itemNum <= 0) {
            itemNum = 20;
        }
        mGalleryAdapter.bmpManager.setVisibleRows(startidx, startidx + itemNum);
        // 配置滚动的位置
        mPhotoGallery.setSelection(currentPosition);
        mGalleryAdapter.notifyDataSetChanged();
    }

    final void sendBarHideMessage() {
        hideForbid = false;
        UICmdInfo cmd = new UICmdInfo(5);
        mActivity.sendCmdFromUI(cmd);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View src) {

        }
    };

    /**
     * Acts only when the requested state differs from barShowFlag. Showing fades in, shows the
     * status bar and refreshes the gallery. Hiding fades out, removes the gallery from layout
     * (GONE) but only makes the bar INVISIBLE, and dims the system UI.
     */
    private void setControlBarVisible(boolean isVisible) {
        if (isVisible && !barShowFlag) {
            barShowFlag = true;
            alphaController(0, 1);
            bottombar.setVisibility(View.VISIBLE);
            // Build.VERSION.SDK is a string, so it is parsed; setSystemUiVisibility exists only
            // from API 11.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);// 状态栏显示
            refreshGallery();

        } else if (!isVisible && barShowFlag) {
            barShowFlag = false;
            alphaController(1, 0);
            if (mPhotoGallery != null) mPhotoGallery.setVisibility(View.GONE);
            bottombar.setVisibility(View.INVISIBLE);
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * The gallery field is nulled before the bitmap manager is closed, so a late onThumbReady sees
     * null and skips notifyDataSetChanged. The overlay window is removed last.
     */
    public void close() {
        if (mPhotoGallery != null) {
            mPhotoGallery.setVisibility(View.GONE);
            mPhotoGallery.setAdapter(null);
            mPhotoGallery.setOnItemClickListener(null);
            mPhotoGallery.setScrollListener(null);

            mPhotoGallery = null;
        }
        if (mGalleryAdapter != null) {
            mGalleryAdapter.close();
            mGalleryAdapter = null;
        }
        mWindowManager.removeView(mContentView);
    }

    /**
     * Drawables are cached lazily per instance. After an OutOfMemoryError they stay null, and the
     * next getter call tries again.
     */
    private Drawable sEmptyTile = null;
    private Drawable sSelectBox2 = null;

    public final Drawable getEmptyTile() {
        if (sEmptyTile == null)
            try {
                Resources r = mActivity.getResources();
                sEmptyTile = r.getDrawable(R.drawable.empty_tile);
            } catch (OutOfMemoryError e) {
                sEmptyTile = null;
            }
        return sEmptyTile;
    }

    public final Drawable getSelectBox2() {
        if (sSelectBox2 == null)
            try {
                Resources r = mActivity.getResources();
                sSelectBox2 = r.getDrawable(R.drawable.gallery_box);
            } catch (OutOfMemoryError e) {
                sSelectBox2 = null;
            }
        return sSelectBox2;

    }

    public void hide(int hideTimeout) {
        setControlBarVisible(false);
    }

    /**
     * True while a hide is pending or while the gallery reports a touch in progress.
     */
    public boolean isInTouch() {
        if (mHandler.hasMessages(Msg_HideBar)) return true;

        if (mPhotoGallery != null) return mPhotoGallery.isInTouch();

        return false;
    }

    public void notifyHideIsForbid() {
        hideForbid = true;
    }

    public void show() {
        setControlBarVisible(true);
    }

    /**
     * Replaces the source, resets the row count from it, and loads rows from currentPosition-10
     * (floor 0) to currentPosition+20. The gallery is re-centred only when the item drifts more
     * than half the child count from the selection. For example, with 7 children viewIndex is 3:
     * if the selection is 20 and currentPosition is 15, then 15 < 17 gives setSelection(18); if
     * currentPosition is 25, then 25 > 23 gives setSelection(22); for 17..23 nothing moves.
     */
    public void updateTrackInfo(String title, int index, String path, SlideShowSource source) {
        currentPosition = index;

        if (mGalleryAdapter != null) {
            // Assigned before ResetBitmapRow so that getCount reports the new source's size.
            mGalleryDataSource = source;
            mGalleryAdapter.close();
            mGalleryAdapter.ResetBitmapRow();
            int startidx = 0;
            if (currentPosition > 10) startidx = currentPosition - 10;
            int itemNum = mPhotoGallery.getChildCount();

            mGalleryAdapter.bmpManager.setVisibleRows(startidx, currentPosition + 20);

            mGalleryAdapter.notifyDataSetChanged();

            // 自动居中
            int viewIndex = itemNum / 2;
            if (null != mPhotoGallery) {
                if (currentPosition < mPhotoGallery.getSelectedItemPosition() - viewIndex) {
                    mPhotoGallery.setSelection(currentPosition + viewIndex);
                } else if (currentPosition > mPhotoGallery.getSelectedItemPosition() + viewIndex) {
                    mPhotoGallery.setSelection(currentPosition - viewIndex);
                }
            }
        }
    }

    /**
     * Uses each position as its own item and id. Thumbnails arrive asynchronously: bmpManager
     * pulls paths through getThumbPath and reports onThumbReady, which redraws only while the
     * gallery is still attached.
     */
    class GalleryAdapter extends BaseAdapter implements MyGallery.ScrollListener {

        private final float mDensity;
        private final int mGalleryItemBackground;

        private int mGalleryFirstVisibleIndex = 0;
        BitmapManager bmpManager;

        public GalleryAdapter() {
            bmpManager = new BitmapManager(mActivity, new BitmapManager.BitmapCallback() {
                @Override
                public ThumbPathInfo getThumbPath(int index) {
                    return getItemThumbPath(index);
                }

                @Override
                public void onThumbReady(int index) {
                    if (mPhotoGallery != null) {
                        notifyDataSetChanged();
                    }
                }
            });

            // Reads the first attribute of the Gallery styleable from the theme, falling back to 0
            // if it is unset.
            TypedArray a = mActivity.obtainStyledAttributes(StyleableRes.Gallery);
            mGalleryItemBackground = a.getResourceId(0, 0);
            a.recycle();

            mDensity = mActivity.getResources().getDisplayMetrics().density;
        }

        final ThumbPathInfo getItemThumbPath(int index) {
            // Out-of-range indexes get a ThumbPathInfo of two empty strings, without querying the
            // source.
            if (index >= getCount() || index < 0) return new ThumbPathInfo("", "");
            IXMediaInfo pobjMedia = mGalleryDataSource.getItemInfo(index);
            return new ThumbPathInfo("$" + pobjMedia.getPath(), pobjMedia.getThumbPath());
        }

        public void ResetBitmapRow() {
            bmpManager.setRowCount(getCount());
        }

        public void close() {
            bmpManager.close();
        }

        @Override
        public int getCount() {
            // A null source counts as an empty gallery.
            return mGalleryDataSource != null ? mGalleryDataSource.getItemCount() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyImageViewEx imageView = null;
            // Returns null for an out-of-range position or missing media info. A recycled
            // convertView keeps the mItemPos it was created with. Each bound cell queues a load
            // into its inner ImageView, with the default photo as placeholder.
            if (position >= 0 && position < mGalleryDataSource.getItemCount()) {
                IXMediaInfo pobjMedia = mGalleryDataSource.getItemInfo(position);

                if (pobjMedia == null) return null;// 返回空项目

                imageView = (MyImageViewEx) convertView;
                if (imageView == null) imageView = new MyImageViewEx(mActivity, position);
                bmpManager.addRequest(position, imageView.getImageView(), R.drawable.icon_default_photo);
                try {
                    // An OutOfMemoryError while showing the overlay is swallowed, so the cell is
                    // still returned.
                    if (position == currentPosition) imageView.setLayoutImageVisible(true);
                } catch (OutOfMemoryError e) {

                }

            }

            return imageView;
        }

        /**
         * Uses the stored index, not the live one, for the visible range, and only moves it when
         * the jump exceeds the child count. With 7 children and a stored index of 10, moving to 12
         * (step 2) keeps 10, while moving to 20 (step 10) stores 20.
         */
        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            int nCount = mPhotoGallery.getChildCount();
            if (mGalleryFirstVisibleIndex != mPhotoGallery.getFirstVisiblePosition()) {
                bmpManager.setVisibleRows(mGalleryFirstVisibleIndex, mGalleryFirstVisibleIndex + nCount);
                int step = Math.abs(mPhotoGallery.getFirstVisiblePosition() - mGalleryFirstVisibleIndex);
                if (step > nCount) {
                    for (int i = mGalleryFirstVisibleIndex; i < (mGalleryFirstVisibleIndex + nCount) && i < mPhotoGallery.getCount(); i++) {
                    }
                    mGalleryFirstVisibleIndex = mPhotoGallery.getFirstVisiblePosition();
                }
            }

        }

        /**
         * After the finger lifts, stores the real first visible position, narrows loading to the
         * on-screen range and redraws.
         */
        @Override
        public void onStopScroll() {
            int nCount = mPhotoGallery.getChildCount();
            mGalleryFirstVisibleIndex = mPhotoGallery.getFirstVisiblePosition();
            bmpManager.setVisibleRows(mGalleryFirstVisibleIndex, mGalleryFirstVisibleIndex + nCount);

            notifyDataSetChanged();// 手指离开再更新
        }

        /**
         * Cancels a pending hide so the bar stays up while the user touches the gallery.
         */
        public void onTouchBegin() {
            mHandler.removeMessages(Msg_HideBar);
        }

        /**
         * Removing first keeps at most one hide pending, and restarts the 3000 ms delay on each
         * touch end.
         */
        public void onTouchEnd(boolean bForceFocus) {
            if (hideForbid) {
                mHandler.removeMessages(Msg_HideBar);
                mHandler.sendEmptyMessageDelayed(Msg_HideBar, 3000);
            }
        }
    }

    /**
     * A fixed 66x66 gallery cell, centre-cropped with 3 px padding, that starts with the
     * empty-tile placeholder.
     */
    public class MyImageView extends ImageView {

        public int mItemPos = -1;
        public boolean bNeedSendRequest = true;
        public MyImageView(Context context, int position) {
            super(context);
            mItemPos = position;
            setImageDrawable(getEmptyTile());
            setAdjustViewBounds(true);
            setLayoutParams(new Gallery.LayoutParams(66, 66));
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            setPadding(3, 3, 3, 3);
        }

    }

    /**
     * Inflates the item layout into itself. thumbView receives the loaded bitmap, and layoutView
     * is the overlay that marks a chosen item.
     */
    public class MyImageViewEx extends LinearLayout {
        private ImageView thumbView;
        private ImageView layoutView;
        public int mItemPos = -1;
        public boolean bNeedSendRequest = true;
        public MyImageViewEx(Context context, int position) {
            this(context, null, position);
        }

        public MyImageViewEx(Context context, AttributeSet attrs, int position) {
            super(context, attrs);
            mItemPos = position;
            LayoutInflater.from(context).inflate(R.layout.p_gallery_item, this, true);
            thumbView = (ImageView) findViewById(R.id.image);
            layoutView = (ImageView) findViewById(R.id.imagelayout);
        }

        public ImageView getImageView() {
            return thumbView;
        }

        public void setLayoutImageVisible(boolean flag) {
            // GONE rather than INVISIBLE, so a hidden overlay takes no space.
            layoutView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

}
