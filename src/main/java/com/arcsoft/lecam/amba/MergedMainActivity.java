/*
 * Hosts every screen inside one activity by inflating each page's layout into mergeContainer.
 * Startup shows a splash page. When it ends, a logged-in user goes straight to the main page;
 * otherwise the tutorial shows on the first run only, followed by the login page, and a finished
 * login leads to the main page. Each step fades the old page out and adds the new page at once, so
 * both coexist until a fade-out listener, run through mHandler, closes and removes the old one.
 * mPageArray keeps every live page for cleanup, while only mCurPage receives lifecycle, key, back
 * and new-intent calls, and closingFlag stops page changes after destruction.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.arcsoft.ipcameratablet.MainTabletPage;
import com.arcsoft.ipcameratablet.TutorialPage;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.setting.TutorialPhonePage;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;

public class MergedMainActivity extends EnsureForeActivity
	implements LoginPage.ILoginCallback, PageFaceCallbackDef.ITutorialCallback, SplashPage.ISplashCallback
{
	/**
	 * Shared with the fade-out listeners, which remove finished pages' views from it.
	 */
	ViewGroup mergeContainer;
	/**
	 * Carries the deferred fade-out cleanups; emptied in onDestroy.
	 */
	Handler mHandler = new Handler();
	/**
	 * A raw list of every attached page, including pages still fading out; the fade-out listeners
	 * remove their entries.
	 */
	ArrayList mPageArray = new ArrayList();
	/**
	 * The page most recently loaded; it replaces the old target as soon as a new page loads, even
	 * before the old view is removed.
	 */
	private AppPageDef mCurPage;
	private boolean closingFlag = false;
	
	private void loadLoginPage()
	{
		// The login layout is added at full size and made current, with this activity as its
		// callback so that onLoginOver follows.
		View view = LayoutInflater.from(this).inflate(Res.layout.login, null);
		mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 新的登录页面组件
		LoginPage loginPage = new LoginPage(this, view, this);
		loginPage.showWithAnimation(AnimationUtils.loadAnimation(this, Res.anim.splash_fade_in));
		mPageArray.add(loginPage);
		mCurPage = loginPage;
	}
	
	private void loadMainPage()
	{
		// 主页面组件
		if (SystemUtils.isPhone(this)){
			View view = LayoutInflater.from(this).inflate(Res.layout.main, null);
			mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// startResult from the launch intent is handed on to the main page.
			MainPhonePage mainPage = new MainPhonePage(this, findViewById(Res.id.main_container), startResult);
			// Started and resumed by hand because lifecycle calls only reach mCurPage, so a page
			// made mid-session would otherwise miss them.
			mainPage.start();
			mainPage.resume();
			mainPage.showWithAnimation(AnimationUtils.loadAnimation(this, Res.anim.splash_fade_in));
			mPageArray.add(mainPage);
			mCurPage = mainPage;
		}	
		else{
			View view = LayoutInflater.from(this).inflate(Res.layout.tbmain, null);
			mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			MainTabletPage mainPage = new MainTabletPage(this, findViewById(Res.id.main_container), startResult);
			mainPage.start();
			mainPage.resume();
			mainPage.showWithAnimation(AnimationUtils.loadAnimation(this, Res.anim.splash_fade_in));
			mPageArray.add(mainPage);
			mCurPage = mainPage;
		}
	}
	
	private void loadSplashPage()
	{
		View view = LayoutInflater.from(this).inflate(Res.layout.splash, null);
		mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// 启动画面组件
		SplashPage splashPage = new SplashPage(this, view, this);
		// Unlike the other pages, the splash is shown without a fade-in; this activity receives
		// onSplashOver.
		splashPage.show();
		mPageArray.add(splashPage);
		mCurPage = splashPage;
	}
	
	private void loadTutorialPage()
	{
		if (SystemUtils.isPhone(this)){
			View view = LayoutInflater.from(this).inflate(Res.layout.tutorial, null);
			mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// 新的引导页面
			TutorialPhonePage tutorialPage = new TutorialPhonePage(this, findViewById(Res.id.tutorial_root), false, this);
			tutorialPage.showWithAnimation(AnimationUtils.loadAnimation(this, Res.anim.splash_fade_in));
			mPageArray.add(tutorialPage);
			mCurPage = tutorialPage;
		}
		else{
			View view = LayoutInflater.from(this).inflate(Res.layout.tbtutorial, null);
			mergeContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			
			// 新的引导页面
			TutorialPage tutorialPage = new TutorialPage(this, findViewById(Res.id.tutorial_root), false, this);
			tutorialPage.showWithAnimation(AnimationUtils.loadAnimation(this, Res.anim.splash_fade_in));
			mPageArray.add(tutorialPage);
			mCurPage = tutorialPage;
		}
	}
	@Override
	public void onBackPressed()
	{
		// A page that returns true consumes the back press; otherwise the default behaviour runs.
		if (mCurPage != null && mCurPage.backPressed())
			return;
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//隐藏导航栏，android4.0版本以上特性
		if (SystemUtils.getVersionNO() >= 15)
		{
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		}
		
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.mainmerge);
		mergeContainer = (ViewGroup)findViewById(Res.id.merge_container);
		
		// Phones are locked to portrait and tablets to landscape.
		int orientation = SystemUtils.isPhone(this)?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		setRequestedOrientation(orientation);

		// 若启动时配置的方向不对，则不显示启动画面
		Configuration config= getResources().getConfiguration();
		// If the current configuration disagrees with that lock, no page loads and the extras are
		// not read, so mCurPage stays null and forwarded calls do nothing; an orientation that is
		// neither landscape nor portrait counts as a match.
		boolean flag;
		if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			flag = !SystemUtils.isPhone(this);
		}else if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
			flag = SystemUtils.isPhone(this);
		}else flag = true;
		if(flag){
			// 读取启动参数
			srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
			startResult = getIntent().getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
			loadSplashPage();
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// Once this is set, any later onLoginOver, onSplashOver or onTutorialOver returns at once.
		// Pending fade-out cleanups are then dropped, because every page is closed and the
		// container emptied right here.
		closingFlag = true;
		mHandler.removeCallbacksAndMessages(null);
		// The raw list is cast unchecked; pages still fading out are closed as well.
		for(AppPageDef page : (ArrayList<AppPageDef>)mPageArray)
		{
			page.close();
		}
		mPageArray.clear();
		mergeContainer.removeAllViews();
		mCurPage = null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
	{
		if (mCurPage != null && mCurPage.keyDown(keyCode, keyEvent))
			return true;
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	@Override
	public void onLoginOver(final LoginPage loginPage)
	{
		if (closingFlag)
			return;
		
		// 移除登陆页面
		Animation animation = AnimationUtils.loadAnimation(this, Res.anim.splash_fade_out);
		animation.setAnimationListener(new LoginFadeOutListener(this, loginPage));
		loginPage.startAnimation(animation);
		// 加载正式页面
		loadMainPage();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only the current page sees new intents; a page that is fading out gets nothing.
		if(mCurPage != null)
		{
			mCurPage.newIntent(intent);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pause, like resume, start and stop, reaches only mCurPage and never the pages fading
		// out.
		if (mCurPage != null)
		{
			mCurPage.pause();
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(mCurPage != null)
		{
			mCurPage.resume();
		}
	}
	
	@Override
	public void onSplashOver(final SplashPage splashPage)
	{
		if (closingFlag)
			return;

		// Fullscreen is dropped when the splash ends, so later pages show the status bar.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Animation animation = AnimationUtils.loadAnimation(this, Res.anim.splash_fade_out);
		animation.setAnimationListener(new SplashFadeOutListener(this, splashPage));
		splashPage.startAnimation(animation);
		
		if (ASCManager.isLogin())
		{
			loadMainPage();
		}
		else
		{
			SharedPreferences pref = getSharedPreferences("ArcIPCam", MODE_PRIVATE);
			// The flag defaults to true, so the first run shows the tutorial; commit writes false
			// before the tutorial loads, so later runs go to login.
			if (pref.getBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", true))
			{
				pref.edit().putBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", false).commit();
				loadTutorialPage();
			}
			else
			{
				loadLoginPage();
			}
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		if (mCurPage != null)
		{
			mCurPage.start();
		}
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		if(mCurPage != null)
		{
			mCurPage.stop();
		}
	}
	
	@Override
	public void onTutorialOver(final AppPageDef tutorialPage)
	{
		if (closingFlag)
			return;

		// Login always follows the tutorial; the page may be the phone or tablet tutorial, hence
		// the AppPageDef type.
		Animation animation = AnimationUtils.loadAnimation(this, Res.anim.splash_fade_out);
		animation.setAnimationListener(new TutorialFadeOutListener(this, tutorialPage));
		tutorialPage.startAnimation(animation);
		
		loadLoginPage();
	}
	
	private String srcId;
	/**
	 * Passed to the main page's constructor; it stays 0 when onCreate skipped reading the extras.
	 */
	private int startResult;
}
