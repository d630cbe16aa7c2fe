/*
 * Runs a full-screen photo slideshow for one group of media, chosen by intent extras. onCreate
 * queries the matching items and wraps the cursor in a ReleaseCountCursor. A single
 * SlideShowSource over that cursor feeds the GridLayer drawn in the RenderView and both control
 * bars. A broadcast receiver hides or shows the bars when a session starts or ends, passes track
 * info to the bars, shows a failure toast, and re-queries after a delete. Lifecycle callbacks
 * pause and resume the render view and App, and onDestroy unregisters the receiver before shutting
 * everything down.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.os.Build;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.Res;

public class PhotoSlideShowActivity extends EnsureForeActivity {

    private App mApp = null;
    private RenderView mRenderView = null;
    GridLayer mGridLayer;
    private String defaultPath = null;
    Toast mToast = null;
    /**
     * Created in onCreate and refilled in place by the delete handler, so the data source keeps
     * the same cursor object.
     */
    ReleaseCountCursor mReleaseCountCursor;
    MediaPlayerController controllerBar;
    SlideShowBottomBar bottomBar;
    /**
     * The grid layer and both bars share this one source, so changing it changes what all three
     * show.
     */
    SlideShowSource dataSource;
    String macId = "";
    String nasId = "";
    String groupName = "";

    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * Registered at the end of onCreate and unregistered at the start of onDestroy; it picks its
     * branch by comparing the action string.
     */
    private BroadcastReceiver mEngineReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, final Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("com.arcsoft.ipcamera.slideshow.sessionbegin")) {
                // While the bottom bar is being touched nothing is hidden; the bar is only told
                // that a hide was refused.
                if (bottomBar.isInTouch() == false) {
                    if (null != controllerBar) {
                        controllerBar.hide(0);
                    }
                    if (null != bottomBar) {
                        bottomBar.hide(0);
                    }
                } else {
                    bottomBar.notifyHideIsForbid();
                }
            } else if (intentAction.equals("com.arcsoft.ipcamera.slideshow.sessionend")) {
                if (null != controllerBar) {
                    controllerBar.show();
                }
                if (null != bottomBar) {
                    bottomBar.show();
                }
            } else if (intentAction.equals("com.arcsoft.ipcamera.slideshow.metainfo")) {
                String name = intent.getStringExtra("name");
                int index = intent.getIntExtra("index", 0);
                String svruuid = intent.getStringExtra("svruuid");
                if (controllerBar != null) {
                    // Both bars get the same name, index, server id and source, so they show the
                    // same track.
                    controllerBar.updateTrackInfo(name, index, svruuid, dataSource);
                }
                if (bottomBar != null) {
                    bottomBar.updateTrackInfo(name, index, svruuid, dataSource);
                }
            } else if (intentAction.equals("com.arcsoft.ipcamera.slideshow.failed")) {
                String name = intent.getStringExtra("name");
                // One toast is created on the first failure and then reused with new text, so
                // repeated failures update it rather than stacking new toasts.
                if (mToast == null) {
                    mToast = Toast.makeText(PhotoSlideShowActivity.this,
                            String.format(getResources().getString(R.string.file_unavailable), name),
                            Toast.LENGTH_SHORT);
                } else {
                    mToast.setText(String.format(
                            getResources().getString(R.string.file_unavailable), name));
                    mToast.setDuration(Toast.LENGTH_SHORT);
                }
                mToast.show();
            } else if (intentAction.equals("com.arcsoft.ipcamera.slideshow.delete")) {
                int index = intent.getIntExtra("index", 0);
                int tmeIndex = 0;
                // Steps back one position but never below 0: index 5 gives 4, while index 1 or a
                // missing extra (0) gives 0.
                if ((index - 1) > 0) {
                    tmeIndex = index - 1;
                }
                // Repeats the onCreate query with the same ids and group name, so the cursor
                // reflects the list after the delete.
                mReleaseCountCursor.updateCursor(MediaQuery.queryByNasMacDateFileType(
                        PhotoSlideShowActivity.this, nasId, macId, groupName,
                        1));
                // With no items left there is nothing to show, so the screen closes.
                if (mReleaseCountCursor.getCount() < 1) {
                    finish();
                } else {
                    // The source moves to the refreshed cursor at the adjusted index and is handed
                    // to the grid layer again.
                    dataSource.updateCursor(mReleaseCountCursor, tmeIndex);
                    mGridLayer.setDataSource(dataSource);
                }
            }

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window flags and the no-title feature are set before content is added, because
        // requestWindowFeature must run before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);
        mApp = new App(this);

        setContentView(Res.layout.slideshow);
        // Each extra is read as a CharSequence and cast to String, and is null when absent; these
        // values drive both the initial query and the delete re-query.
        defaultPath = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.path");
        macId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.macid");
        nasId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
        groupName = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.dategroupname");
        mRenderView = (RenderView) findViewById(Res.id.surface);
        // Cell size is 96 by 72 scaled by App.PIXEL_DENSITY; with a density of 2.0 that gives 192
        // by 144 pixels.
        mGridLayer = new GridLayer(this, (int) (96 * App.PIXEL_DENSITY),
                (int) (72 * App.PIXEL_DENSITY), new GridLayoutInterface(4), mRenderView);
        mRenderView.setRootLayer(mGridLayer);

        mReleaseCountCursor = new ReleaseCountCursor("slideshow", MediaQuery
                .queryByNasMacDateFileType(this, nasId, macId, groupName, 1));
        dataSource = new SlideShowSource(mReleaseCountCursor, defaultPath);
        mGridLayer.setDataSource(dataSource);
        // Both bars are built after the grid has its source and receive the same instance.
        controllerBar = new MediaPlayerController(this, dataSource);
        bottomBar = new SlideShowBottomBar(this, this.getWindow(), dataSource);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.arcsoft.ipcamera.slideshow.sessionbegin");
        intentFilter.addAction("com.arcsoft.ipcamera.slideshow.sessionend");
        intentFilter.addAction("com.arcsoft.ipcamera.slideshow.metainfo");
        intentFilter.addAction("com.arcsoft.ipcamera.slideshow.failed");
        intentFilter.addAction("com.arcsoft.ipcamera.slideshow.delete");
        registerAppReceiver(mEngineReceiver, intentFilter);
    }

    /**
     * The broadcasts come from this app or the system, so from Android 13 the receiver is
     * registered as not exported.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("slideshowactivity", "onDestroy");
        // Unregistering first stops broadcasts from reaching bars and layers that are closed
        // below.
        unregisterReceiver(mEngineReceiver);
        if (mGridLayer != null) {
            // This is whichever source the grid currently holds, which the delete handler may have
            // reset.
            DataSource source = mGridLayer.getDataSource();
            if (source != null) {
                source.shutdown();
            }
            mGridLayer.shutdown();
        }
        if (mRenderView != null) {
            mRenderView.shutdown();
            mRenderView = null;
        }
        mGridLayer = null;
        if (null != controllerBar) {
            controllerBar.close();
            controllerBar = null;
        }
        if (null != bottomBar) {
            bottomBar.close();
            bottomBar = null;
        }
        if (dataSource != null) {
            dataSource.close();
        }
        // App is shut down only after the views and bars that were created with this activity have
        // been closed.
        mApp.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        if (mRenderView != null) {
            mRenderView.handleLowMemory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRenderView != null) {
            mRenderView.onPause();
        }
        // These caches are static on LocalDataSource, so flushing here affects every user of them,
        // not only this screen.
        LocalDataSource.sThumbnailCache.flush();
        LocalDataSource.sThumbnailCacheVideo.flush();
        mApp.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRenderView != null) {
            mRenderView.onResume();
        }
        // The guard keeps App from being resumed when it was not paused.
        if (mApp.isPaused()) {
            mApp.onResume();
        }
        // The bars are shown again on every resume, even if a session had hidden them.
        if (controllerBar != null) {
            controllerBar.show();
        }
        if (bottomBar != null) {
            bottomBar.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGridLayer != null) {
            mGridLayer.stop();
        }

        // Cancels any failure toast so it does not stay on screen after the activity is no longer
        // visible.
        cancelToast();
    }

    /**
     * Does nothing after onDestroy, because mGridLayer is set to null there.
     */
    public void sendCmdFromUI(UICmdInfo info) {
        if (mGridLayer != null) {
            mGridLayer.sendUICmd(info);
        }
    }
}
