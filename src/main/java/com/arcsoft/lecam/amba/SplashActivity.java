/*
 * Shows the launch screen and picks the app's next screen. When the cloud session is already
 * logged in it moves on at once; otherwise SplashPage is shown and calls onSplashOver when it
 * ends. doWhenSplashOver chooses the tutorial, login or main screen, and transitToNextView
 * forwards the launch source and start result extras, plays a fade and finishes this activity.
 */
package com.arcsoft.lecam.amba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.ipcameratablet.TutorialTabletActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.setting.TutorialActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class SplashActivity extends Activity implements SplashPage.ISplashCallback {

	private String srcId;
	private int startResult;
	private SplashPage mSplashPage;

	@Override
	public void onBackPressed() {
		// Back is offered to the splash page first; the activity closes only when the page does
		// not consume it.
		if (mSplashPage != null) {
			if (mSplashPage.backPressed())
				return;
		}

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (SystemUtils.getVersionNO() >= 15) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		super.onCreate(savedInstanceState);

		setContentView(Res.layout.splash);

		IPCamApplication.AppWillStart();
		
		if (SystemUtils.isPhone(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		Configuration config = getResources().getConfiguration(); 
		// Work continues only when the current orientation fits the device type: landscape needs a
		// tablet, portrait needs a phone, and any other orientation passes. Otherwise onCreate
		// does nothing more in this pass.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ? !SystemUtils.isPhone(this)
				: (config.orientation != Configuration.ORIENTATION_PORTRAIT || SystemUtils.isPhone(this)))
		{
			// Extras are read only for fresh launches; a launch from recents keeps srcId null and
			// startResult 0, so old values are not forwarded.
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
			{
				srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
				startResult = getIntent().getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
			}
			
			Log.i("testNotification", String.format("CloudLogin=[%s], startResult=[%s]", ASCManager.isLogin(), startResult));
			
			// 判断是否登录
			if (ASCManager.isLogin()) {
				// Passing true makes transitToNextView exclude the next screen from recents.
				doWhenSplashOver(true);
			} else {
				View pageContainer = findViewById(Res.id.splash_container);
				mSplashPage = new SplashPage(this, pageContainer, this); // 显示闪屏图片
				mSplashPage.show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mSplashPage != null) {
			mSplashPage.close();
			mSplashPage = null;
		}
	}

	// 闪屏结束逻辑
	private void doWhenSplashOver(boolean fromBack) {

		// 未登录时，首次启动显示教程界面
		if (!ASCManager.isLogin() && !(AppSetting.SkipLoginExistToken && ASCManager.isLoginProcessing())) {
			// The tutorial shows while ShowTutorialAuto is unset or true, and clearing it first
			// makes it appear once; otherwise login is shown unless SkipLoginExistToken is on and
			// auto_connect is true.
			SharedPreferences sp = this.getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
			if (sp.getBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", true)) {
				sp.edit().putBoolean("com.DXGTech.SeeingCloud.ShowTutorialAuto", false).commit();

				Intent intent = new Intent();
				intent.putExtra("fromsetting", false);
				intent.setClass(this, SystemUtils.isPhone(this) ? TutorialActivity.class : TutorialTabletActivity.class);
				transitToNextView(intent, fromBack);
			} else if (!AppSetting.SkipLoginExistToken
					|| !sp.getBoolean("auto_connect", false)) {

				Intent intent = new Intent(this, LoginActivity.class);
				transitToNextView(intent, fromBack);
			} else {
				Intent intent = new Intent();
				if (SystemUtils.isPhone(this)) {
				}
				intent.setClass(this, SystemUtils.isPhone(this) ? MainActivity.class : com.arcsoft.ipcameratablet.MainActivity.class);
				transitToNextView(intent, fromBack);
			}
		} else {
			// Reached when logged in, or when SkipLoginExistToken is on and a login is still in
			// progress.
			Intent intent = new Intent();
			intent.setClass(this, SystemUtils.isPhone(this) ? MainActivity.class : com.arcsoft.ipcameratablet.MainActivity.class);
			transitToNextView(intent, fromBack);
		}
	}

	private void transitToNextView(Intent intent, boolean fromBack) {
		if (AppSetting.oem.showAnimation())
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
		intent.putExtra("com.DXGTech.SeeingCloud.startresult", startResult);
		// setFlags replaces any flags already on the intent rather than adding to them.
		if (fromBack)
			intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		startActivity(intent);
		overridePendingTransition(Res.anim.splash_fade_in,
				Res.anim.splash_fade_out);

		finish();
	}

	@Override
	public void onSplashOver(SplashPage whichPage) {
		doWhenSplashOver(false);
	}

}
