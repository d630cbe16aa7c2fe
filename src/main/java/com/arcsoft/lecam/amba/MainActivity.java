/*
 * Hosts the main phone screen, handing all of the page's work to a MainPhonePage built on the main
 * layout. onCreate records a statistics step and passes the launch intent's "startresult" value, 0
 * if absent, to the page. Every lifecycle callback after that, plus any new intent, is forwarded
 * to the same page. That is why the page must exist before any of them run.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.common.Res;

public class MainActivity extends EnsureForeActivity {
  
  private final String TAG = "MainActivity";
  private MainPhonePage mMainPage;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    XLog.e(TAG, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
    // Marks the fourth step of the cloud-login timing, taken when the main screen begins to be
    // created.
    StatisticUtils.setTime(OperationType.CloudLogin, OperationStep.Step4);
    Log.e(TAG, "TimeTest MainActivity onCreate start: " + System.currentTimeMillis());
    super.onCreate(savedInstanceState);
    this.setContentView(Res.layout.main);
    int startResult = this.getIntent().getIntExtra("com.DXGTech.SeeingCloud.startresult", 0);
    View container = (View) this.findViewById(Res.id.main_container);
    mMainPage = new MainPhonePage(this, container, startResult);
    mMainPage.show();
    Log.e(TAG, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
  }
  
  @Override
  protected void onNewIntent(Intent intent) {
	  XLog.e(TAG, "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
	  super.onNewIntent(intent);
	  // Lets the page react to an intent delivered to this existing instance instead of creating a
	  // new activity.
	  mMainPage.newIntent(intent);
  }
  
  @Override
  public void onDestroy() {
    XLog.e(TAG, "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis()
        + " is finished by user : " + this.isFinishing());
    // The page is closed before super.onDestroy so it can release its resources while the activity
    // is still intact.
    mMainPage.close();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keycode, KeyEvent event) {
    // super.onKeyDown is never called, so any key the page does not consume, including while the
    // page is null, returns false without the default activity handling.
    return mMainPage != null && mMainPage.keyDown(keycode, event);
  }

  @Override
  public void onPause() {
	  XLog.e(TAG, "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
    super.onPause();
    // super.onPause runs first, as Android requires; the page then pauses. onResume, onStart and
    // onStop follow the same order.
    mMainPage.pause();
  }

  @Override
  public void onResume() {
    super.onResume();
    XLog.e(TAG, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
    mMainPage.resume();
  }

  @Override
  public void onStart() {
	  XLog.e(TAG, "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
    super.onStart();
    mMainPage.start();
  }

  @Override
  public void onStop() {
	  XLog.e(TAG, "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
    super.onStop();
    mMainPage.stop();
  }
}
