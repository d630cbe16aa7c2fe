/*
 * Decides whether to show the sign-in screen or go straight to the main screen. When the account
 * is already signed in, onCreate calls onLoginOver right away and never creates the login page.
 * Otherwise a LoginPage is built on the login layout and receives this activity's start, stop and
 * destroy events. When the page reports success, it calls back into onLoginOver. The "src" and
 * "startresult" extras received at launch are passed on to the next screen.
 */
package com.arcsoft.lecam.amba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class LoginActivity extends Activity implements LoginPage.ILoginCallback {
  
  private AppPageDef mLoginPage;

  private String srcId;
  /**
   * Defaults to 0 when the launching intent has no such extra.
   */
  private int startResult = 0;
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    IPCamApplication.AppWillStart();
    this.setRequestedOrientation(SystemUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    
    srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
    startResult = getIntent().getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
    
    boolean loggedIn = ASCManager.isLogin();
    // The return skips setContentView, so mLoginPage stays null; this is why the lifecycle methods
    // below check for null.
    if (loggedIn) {
      // null stands in for the page because no login page exists on this path.
      onLoginOver(null);
      return;
    }
    
    this.setContentView(Res.layout.login);
    View container = (View) findViewById(Res.id.login_container);
    mLoginPage = new LoginPage(this, container, this);
    mLoginPage.show();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(mLoginPage != null) {
      mLoginPage.close();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (mLoginPage.keyDown(keyCode, event))
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      SystemUtils.hideSoftKeyboard(this, getCurrentFocus());
    }
    return super.onKeyUp(keyCode, event);
  }

  @Override
  public void onLoginOver(LoginPage loginPage) {
    Intent it = new Intent();
    it.putExtra("com.DXGTech.SeeingCloud.src", srcId);
    it.putExtra("com.DXGTech.SeeingCloud.startresult", startResult);
    // Phones go to this package's MainActivity and other devices to the tablet one, matching the
    // portrait/landscape choice made in onCreate.
    it.setClass(this, SystemUtils.isPhone(this) ? MainActivity.class
        : com.arcsoft.ipcameratablet.MainActivity.class);
    this.startActivity(it);
    // Finishing removes the login screen from the back stack, so going back from the main screen
    // does not return here.
    finish();
  }

  @Override
  protected void onStart() {
    super.onStart();
    if(mLoginPage != null) {
      mLoginPage.start();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if(mLoginPage != null) {
      mLoginPage.stop();
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the keyboard as soon as a touch begins, for touches this activity handles itself
    // rather than a child view.
    if(event.getAction() == MotionEvent.ACTION_DOWN){
      if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
        manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    return super.onTouchEvent(event);
  }
}
