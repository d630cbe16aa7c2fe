/*
 * Runs the start-up splash: it either plays a full-screen intro video chosen by screen size or
 * shows a matching still image, while also starting P2P, a background service and, if enabled, an
 * automatic cloud login with saved credentials. Two flags, waitAnimationFlag and
 * waitAutoLoginFlag, record what is still pending. The video completion or error path, the login
 * callback and a 2-second timer each lead into judgeSplashOver, which fires the callback once the
 * animation is no longer pending. Video playback needs the surface to exist first, then both the
 * prepared and the size-known events before it starts.
 */
package com.arcsoft.lecam.amba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.homelink.LinkService;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.LoginCloudTask;
import com.arcsoft.lecam.amba.data.AccountBean;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class SplashPage extends AppPageDef implements     MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
                                                MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
                                                SurfaceHolder.Callback{
	private final ISplashCallback mCallback;
	/**
	 * Set while the saved-credential login is outstanding and cleared in the login callback;
	 * onCompletion will not end the splash while it is set.
	 */
	boolean waitAutoLoginFlag =false;  //等待自动登陆
	
	private SurfaceHolder holder;
	private SurfaceView mPreview;
	private MediaPlayer mMediaPlayer;
	private int mVideoWidth;
	private int mVideoHeight;
	/**
	 * Set only when the video path is taken, and cleared by onCompletion, which the error and
	 * setup-failure paths also reach.
	 */
	private boolean waitAnimationFlag = false;		// 是否等待动画结束
	/**
	 * Both flags must be true before playback starts, so whichever of onPrepared and
	 * onVideoSizeChanged arrives second starts it.
	 */
	private boolean mIsVideoSizeKnown = false; 		// 是否获得视频大小
	private boolean mIsVideoReadyToPlay = false; 	// 准备好播放
	
	
	ImageView mFirstImageC;
	/**
	 * Raw video resource chosen in onCreated, read by freshVideoLayout and initializePlayer.
	 */
	private int mAnimalResID;
	
	private Handler mHandler;
	
	View mAnimationC;
	private View mProgressBarC;
	
	
	
	
	private String userName;
	String password;
	
	
	
	
	
	/**
	 * Notified from judgeSplashOver when the splash may be left.
	 */
	public static interface ISplashCallback{
		void onSplashOver(SplashPage page);
	}
	
 
	
	public SplashPage(Activity activity, View root, ISplashCallback callback){
		super(activity, root);
		mCallback = callback;
	}
	
	
	
	/**
	 * Phones step down by width through 1080, 720, 540 and 480; at 480 a height of at least 850
	 * picks the taller image, so 480x854 gives splash_video850_480. Phones narrower than 480 keep
	 * the default. Other devices get the 1920x1080 image only when both dimensions reach it, and
	 * otherwise the 1280x720 one.
	 */
	private int getAnimationImageId(Activity activity){
		
		int imageId = Res.drawable.splash_video800_480;
		
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		
		
		if(SystemUtils.isPhone(activity)){
			if(width >= 1080){
				imageId = Res.drawable.splash_video1920_1080;
			}else if(width >= 720){
				imageId = Res.drawable.splash_video1280_720;
			}else if(width >= 540){
				imageId = Res.drawable.splash_video960_540;
			}else if(width >= 480){
				if(height>=850){
					imageId = Res.drawable.splash_video850_480;
				}else{
					imageId = Res.drawable.splash_video800_480;
				}	
			}
		}else{
			if(width >= 1920 && height >= 1080){
				imageId = Res.drawable.tblsplash_video1920_1080;
			}else{
				imageId = Res.drawable.tblsplash_video1280_720;
			}
		}
		
		return imageId;
	}
	
	
	/**
	 * Uses the same width steps as getAnimationImageId, but for raw videos. Devices that are not
	 * phones always get tblsplash_video1280_720, and phones narrower than 480 keep splash_video.
	 */
	private int getAnimationVideoId(Activity activity){
		
		 
		int animalResId = Res.raw.splash_video;
		
		if (SystemUtils.isPhone(activity)) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay()
			.getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			if (width >= 1080) {
				animalResId = Res.raw.splash_video1920_1080;
			} else if (width >= 720) {
				animalResId = Res.raw.splash_video1280_720;
			} else if (width >= 540) {
				animalResId = Res.raw.splash_video960_540;
			} else if (width >= 480) {
				
				if(height>=850){
					animalResId = Res.raw.splash_video850_480;
				}else{
					animalResId = Res.raw.splash_video800_480;
				}
				
			}
		} else {
			animalResId = Res.raw.tblsplash_video1280_720;
		}
		
		return animalResId;
	}
	
	/**
	 * Sizes the SurfaceView to the portrait size of the chosen video; for example,
	 * splash_video960_540 gives 540 wide by 960 high. The tablet video takes the display metrics
	 * instead. If no resource matched, both values stay 0 and the stored video width and height
	 * are applied.
	 */
	private void freshVideoLayout(){
		
		ViewGroup.LayoutParams lp = this.mPreview.getLayoutParams();  
		int width = 0;
		int height = 0;
		
		if (Res.raw.splash_video == mAnimalResID) {
			width = 480;
			height = 800;
		}else if (Res.raw.splash_video800_480 == mAnimalResID) {
			width = 480;
			height = 800;
		}else if (Res.raw.splash_video850_480 == mAnimalResID) {
			width = 480;
			height = 850;
		}else if(Res.raw.splash_video960_540 == mAnimalResID){
			width = 540;
			height = 960;
		}else if(Res.raw.splash_video1280_720 == mAnimalResID){
			width = 720;
			height = 1280;
		}else if(Res.raw.splash_video1920_1080 == mAnimalResID){
			width = 1080;
			height = 1920;
		}else if(Res.raw.tblsplash_video1280_720 == mAnimalResID){
			
			DisplayMetrics dm = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
		
		if(width <=0 || height <= 0){
			lp.width = mVideoWidth;  
			lp.height = mVideoHeight;  
			this.mPreview.setLayoutParams(lp);  
		}else{
			
			
			lp.width = width;
			lp.height = height;
			
			this.mPreview.setLayoutParams(lp);  
		}

	}
	
	

	
	private void initializePlayer() {
 
		
		// Create a new media player and set the listeners
		try {
			
			
			// A raw resource is read through a descriptor plus an offset and length because it
			// lies inside the package file; the descriptor is closed once the data source holds
			// it.
			AssetFileDescriptor afd = mActivity.getResources().openRawResourceFd(this.mAnimalResID);
			
			 
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(afd.getFileDescriptor(),
								       afd.getStartOffset(),
								       afd.getLength());
			afd.close();
			 
			mMediaPlayer.setDisplay(holder);
			mMediaPlayer.prepareAsync();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			

			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			
		} catch (Exception e) {
			// Any setup failure is treated as the video having finished, so the animation flag is
			// cleared and the splash can still end.
			onCompletion(null);
		}
	}
	
	
	@Override
	protected void onCreated() {
		 
		super.onCreated();
		
		mHandler = new Handler();
	
		mFirstImageC = (ImageView)findViewById(Res.id.splash_iv_image);
		
		mAnimationC = findViewById(Res.id.videoviewcontainer);
		mAnimationC.setVisibility(View.VISIBLE);
		
		
		mProgressBarC = (View)findViewById(Res.id.splash_rl_loading);
		mProgressBarC.setVisibility(View.GONE);
		
		// Playing video
		mPreview = (SurfaceView) findViewById(Res.id.surface); 
		holder = mPreview.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	
		// Chooses between video and still image; the same check gates initializePlayer in
		// surfaceCreated.
		boolean fw1280720_show = AppSetting.oem.showAnimation();
		

		if(fw1280720_show){
			this.mAnimalResID = getAnimationVideoId(mActivity);
			freshVideoLayout();
			
			waitAnimationFlag = true;
			mFirstImageC.setVisibility(View.GONE);
		}else{
			mFirstImageC.setVisibility(View.VISIBLE);
			mFirstImageC.setImageResource(getAnimationImageId(mActivity));	 
			mAnimationC.setVisibility(View.GONE);
		}
		P2pManager.startP2p(mActivity.getApplicationContext());
		
		Intent intent = new Intent(mActivity, LinkService.class);
		mActivity.startService(intent);
		SharedPreferences pref = mActivity.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
		// 修改全局变量的接收通知开关  
		AppSetting.RecvNotification_Global = pref.getBoolean("com.DXGTech.SeeingCloud.RecvNotification", true);
	    boolean bAutoLogin = pref.getBoolean("auto_connect", false);	
	    // A skip-login setting overrides the saved auto-connect choice.
	    if(AppSetting.SkipLoginExistToken)
	    	bAutoLogin = false;
	    if(bAutoLogin)
	    {
	    	//有登录动画无需显示进度条
	    	if(!AppSetting.oem.showAnimation())
	    		mProgressBarC.setVisibility(View.VISIBLE);
	    	
	    	waitAutoLoginFlag = true;
	    	
		    userName = pref.getString("com.DXGTech.SeeingCloud.username", "");
		    password = EncryptUtils.decrypt(pref.getString("com.DXGTech.SeeingCloud.password", ""));
			String token = pref.getString("com.DXGTech.SeeingCloud.cloudtoken",""); 
		    
			
			
			// The callback clears the login flag whatever the result. Only a zero return code
			// registers for push notifications, using the unified ID when one exists and the email
			// otherwise.
			ASCManager.Login(mActivity, userName, password,
					         token, new LoginCloudTask.LoginCloudCallback() {
				          		@Override
				          		public void onLoginCloudCompleted(int retCode, AccountBean account) { 
				          			     	waitAutoLoginFlag = false;
				          			     	
				          			     	if(retCode == 0){
				          			   		
				          			     		
						          				// 启动UPNS监听接收
						    					final boolean cloudVerify = !TextUtils.isEmpty(account.getUnifiedID());						    			//device registerUPNS
						    					final String idOrWeixin = cloudVerify ? account.getUnifiedID() : account.getEmail();
						    					UPNSManager.init(mActivity, idOrWeixin, password, cloudVerify);
				          			     	}
						    			
				          			   	judgeSplashOver();
				          		}
			});
	    }
	    
	    
	    // With neither animation nor login to wait for, the splash is held for 2 seconds before
	    // ending.
	    if((waitAnimationFlag == false )&& (waitAutoLoginFlag == false)){
	    	mProgressBarC.setVisibility(View.GONE);
	    	mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					judgeSplashOver();
				}
				
			}, 2000);
	    }

	}
	
	/**
	 * 判断启动页结束
	 * @return 是否结束
	 */
	final boolean judgeSplashOver(){
		// Only the animation flag blocks here; onCompletion checks waitAutoLoginFlag itself before
		// calling this.
		if(this.waitAnimationFlag){
			return false;
		}

		mProgressBarC.setVisibility(View.INVISIBLE);
		
		if(mCallback != null){
			mCallback.onSplashOver(this);
		}
		
		return true;
	}

	
	/**
	 * Starts the player, then after 500 ms hides the still image and reveals the video container.
	 */
	private void startVideoPlayback() {
		this.mMediaPlayer.start();
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mFirstImageC.setVisibility(View.INVISIBLE);
				mAnimationC.setVisibility(View.VISIBLE);
			}
		}, 500);
		
	}
	
	
	@Override
	public void onPrepared(MediaPlayer mediaplayer) {

		this.mIsVideoReadyToPlay = true;
		
		if (this.mIsVideoReadyToPlay && this.mIsVideoSizeKnown) {
			startVideoPlayback();
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	 
		// A zero width or height is ignored, so playback waits for a real size.
		if (width == 0 || height == 0) {
			return;
		}

		this.mIsVideoSizeKnown = true;
		this.mVideoWidth = width;
		this.mVideoHeight = height;
		
		if (this.mIsVideoReadyToPlay && this.mIsVideoSizeKnown) {
			 
			startVideoPlayback();
		}

	}

	
	private void releaseMediaPlayer() {
		if (this.mMediaPlayer != null) {
			this.mMediaPlayer.release();
			this.mMediaPlayer = null;
		}
	}
	
 
	
	@Override
	protected boolean onBackPressed() {
		// Back ends the whole process rather than only closing this page.
		System.exit(0);
		return true;
	}
	
	@Override
	protected void onClose() {	 
		super.onClose();
		
		// The null check in releaseMediaPlayer makes this harmless when no video was set up.
		releaseMediaPlayer();
	}
	
	
	

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.waitAnimationFlag = false;
		
		// While login is pending, judgeSplashOver is skipped by short-circuit and the progress bar
		// stays until the login callback ends the splash; otherwise the splash ends here, and the
		// bar shows only if judgeSplashOver declines.
		if (this.waitAutoLoginFlag == true || judgeSplashOver() == false) {
			 
			mProgressBarC.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		// Errors end the animation the same way as completion. Returning true marks the error
		// handled, so the player does not also call onCompletion.
		onCompletion(mp);

		return true;
	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 
		// The player is built only once the surface exists, since setDisplay needs the live
		// holder.
		if(AppSetting.oem.showAnimation()){
			initializePlayer();
		}
		
	}
	
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	 
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {		
		 	
	}
	
 
}
