/*
 * Shows a title bar over the photo slideshow as its own overlay window, with a back button, a
 * play/pause button, a delete button and the current file name. The constructor inflates the bar,
 * adds it at the top of the screen through the WindowManager, wires the buttons and fades the bar
 * in. The activity reports the item on screen through updateTrackInfo, which sets the index and
 * data source that the delete button later reads. A confirmed delete removes the file, then its
 * media record, then broadcasts the index. The overlay stays on screen until close removes it.
 */
package com.arcsoft.lecam.amba.slideshow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageButton;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.LayoutRes;
import com.app.res.ResourceIds;
import com.app.res.StringResources;
import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.utils.ClearUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class MediaPlayerController {
    final PhotoSlideShowActivity mActivity;
    private final Window mWindow;
    private final View mContentView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams windowParams;
    private AlertDialog alertDialog;
    private ImageButton mPlayPause = null;
    private View actionBar;
    private TextView mMediaName;
    SlideShowSource mDataSource;
    private ImageButton mDelete = null;
    public boolean isMoved = false;
    private Animation myAnimation_Alpha_Show = new AlphaAnimation(0,1);
    private Animation myAnimation_Alpha_Hide = new AlphaAnimation(1,0);
    /**
     * Records whether the bar is shown, so a repeated show or hide request does not restart the
     * fade or reset the system UI flags.
     */
    private boolean barShowFlag = false;
    
    public MediaPlayerController(PhotoSlideShowActivity activity,SlideShowSource dataSource) {
        mActivity = activity;
        mDataSource= dataSource;
        mWindow = activity.getWindow();        
        LayoutInflater inflate = LayoutInflater.from(mActivity);
        LayoutRes layout = Res.layout;
        mContentView = inflate.inflate(R.layout.slideshow_titlebar, null);
        
        mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable, so key and focus input stays with the activity window underneath;
        // layout-in-screen places the bar at the screen's top-left corner.
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        // The bar is attached here, before its buttons are wired, and is removed only by close.
        mWindowManager.addView(mContentView, windowParams);
        initController();
       
        // barShowFlag starts false, so this call takes the show branch and fades the bar in.
        setControlBarVisible(true);
    }
    
    
    /**
     * Starts a 500 ms fade on the bar from alpha int1 to alpha int2, so (0,1) fades it in and
     * (1,0) fades it out.
     */
    private void alphaController(int int1,int int2)
    {
        AnimationSet localAnimationSet = new AnimationSet(true);
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(int1, int2);
        localAlphaAnimation.setDuration(500L);
        localAnimationSet.addAnimation(localAlphaAnimation);
        actionBar.startAnimation(localAlphaAnimation);
    }
    
    @SuppressWarnings("deprecation")
    final void deletePhoto(final IXMediaInfo info) {
        if (info != null) {
            
            //define title,message
            StringResources string = Res.string;
            String title = mActivity.getResources().getString(R.string.info_title);
            string = Res.string;
            String msg = mActivity.getResources().getString(R.string.msg_13);
            
            // Both branches build the same dialog; the one for API 11 and later passes the holo
            // light theme, which needs the two-argument builder.
            if(SystemUtils.getVersionNO()<11)
            {
                alertDialog=new AlertDialog.Builder(mActivity).setTitle(title).setMessage(msg)
                .setIcon(null)
                .setPositiveButton(mActivity.getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ClearUtils.deleteFile(info.getPath())) {
                                    if(MediaQuery.deleteByOriginPath(mActivity, info.getPath()) > 0){
                                        deleteSelection(currentIndex);
                                        SystemUtils.showShortToast(mActivity, mActivity.getResources().getString(R.string.msg_11));
                                    } else {
                                        SystemUtils.showShortToast(mActivity, mActivity.getResources().getString(R.string.msg_12));
                                    }
 
                                }
                            }
                        }).setNegativeButton(mActivity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog and leaves the file and its record
                        // untouched.
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.show();
                
            }
            else
            {
                alertDialog=new AlertDialog.Builder(mActivity,AlertDialog.THEME_HOLO_LIGHT).setTitle(title).setMessage(msg)
                .setIcon(null)
                .setPositiveButton(mActivity.getResources().getString(R.string.btn_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (ClearUtils.deleteFile(info.getPath())) {
                                    if(MediaQuery.deleteByOriginPath(mActivity, info.getPath()) > 0){
                                        deleteSelection(currentIndex);
                                        SystemUtils.showShortToast(mActivity, mActivity.getResources().getString(R.string.msg_11));
                                    } else {
                                        SystemUtils.showShortToast(mActivity, mActivity.getResources().getString(R.string.msg_12));
                                    }
 
                                }
                            }
                        }).setNegativeButton(mActivity.getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.show();
                
            }

        } 
    }
    
    
    private void initController() {

        View v = mContentView;        
        myAnimation_Alpha_Show.setDuration(1000);
        myAnimation_Alpha_Hide.setDuration(1000);
        
        ResourceIds id = Res.id;
        // Tapping the bar itself asks for it to be shown.
        actionBar=v.findViewById(R.id.player_navibar);
        actionBar.setOnClickListener(mClickListener);
        
        id = Res.id;
        mMediaName = (TextView)v.findViewById(R.id.renderName);
        
        id = Res.id;
        View back = v.findViewById(R.id.btnback);
        back.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }});
        
        
        id = Res.id;
        mPlayPause = (ImageButton)v.findViewById(R.id.btnplaypause);
        // Play/pause appears only when the slideshow feature is enabled in AppSetting.
        mPlayPause.setVisibility((AppSetting.SUPPORTPHOTOSLIDESHOW) ? View.VISIBLE : View.GONE);
        mPlayPause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands command code 1 to the activity, which handles play and pause.
                UICmdInfo info = new UICmdInfo(1);
                mActivity.sendCmdFromUI(info);
            }
        });
        
        id = Res.id;       
        mDelete = (ImageButton)v.findViewById(R.id.btndelete);
        // The delete button and the divider next to it use the same flag, so the divider is hidden
        // whenever the button is.
        mDelete.setVisibility((AppSetting.SUPPORTDELETERECORDEDPHOTO) ? View.VISIBLE : View.GONE);
        id = Res.id;
        v.findViewById(R.id.divided_line).setVisibility((AppSetting.SUPPORTDELETERECORDEDPHOTO) ? View.VISIBLE : View.GONE);
        mDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the item at currentIndex in the data source most recently passed to
                // updateTrackInfo.
                deletePhoto(mDataSource.getItemInfo(currentIndex));
            }  
        });
        
       
    }
    
    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View view) {
            show();
        }
    };

    /**
     * Acts only when the requested state differs from barShowFlag. Showing fades in, makes the bar
     * visible and clears the system UI flags. Hiding makes the bar invisible, fades it out and
     * switches the system bars to low profile.
     */
    private void setControlBarVisible(boolean isShow) {
    	if(isShow && !barShowFlag){
    		barShowFlag =true; 
    		alphaController(0,1);
    		actionBar.setVisibility(View.VISIBLE);
    		
    		// Build.VERSION.SDK is a string, so it is parsed before the comparison;
    		// setSystemUiVisibility is only called from API 11 on.
    		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                mWindow.getDecorView().setSystemUiVisibility(0);
            }
    		
    	}else if (!isShow && barShowFlag) {
    		barShowFlag =false;	    		
	    	actionBar.setVisibility(View.INVISIBLE);
			alphaController(1,0);
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
	            mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			}
		} 
    }

    
    
    public void close()
    {
    	// Removes the overlay window that the constructor added.
    	mWindowManager.removeView(mContentView);
    }

    /**
     * The duration is ignored, and the bar is hidden at once through the same fade.
     */
    public void hide(int duration) {
        setControlBarVisible(false);
    }
    
    public void playerBuffering(boolean isBuffering)
    {
        // Keeps play/pause disabled while buffering, so no command is sent until the player is
        // ready.
        mPlayPause.setEnabled(!isBuffering);
    }
    
    public void show() {
        
        setControlBarVisible(true);
    }
    /**
     * Index of the displayed item; it stays 0 until updateTrackInfo is first called, and both the
     * delete button and the OK handler read it.
     */
    int currentIndex = 0;
    /**
     * Only the file name is displayed; currentTime is accepted but not used.
     */
    public void updateTrackInfo(String fileName, int index,String currentTime,SlideShowSource dataSource)
    {
        currentIndex = index;
        mDataSource = dataSource;
        mMediaName.setText(fileName);
    }
    
    public void deleteSelection(int index)
    {
        // Reports the deleted position as an "index" extra on a broadcast intent.
        Intent i=new Intent("com.arcsoft.ipcamera.slideshow.delete");
        i.putExtra("index", index);
        mActivity.sendBroadcast(i);
    }

}
