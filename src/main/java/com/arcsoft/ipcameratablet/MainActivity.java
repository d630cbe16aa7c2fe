/*
 * Hosts the main screen by creating a MainTabletPage over the main container. Lifecycle calls, new
 * intents and key presses are forwarded to that page. Orientation is fixed to portrait on phones
 * and landscape otherwise, before the layout is inflated. Lifecycle callbacks also write timing
 * lines through XLog and Log.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.XLog;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

public class MainActivity extends EnsureForeActivity
{
    private final String TAG = "MainActivity";

    private MainTabletPage tabletPage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        XLog.e(TAG, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
        Log.e(TAG, "TimeTest MainActivity onCreate start: " + System.currentTimeMillis());

        // Set before super.onCreate and setContentView, so the orientation is requested before any
        // layout exists.
        setRequestedOrientation(SystemUtils.isPhone(this)
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.tbmain);

        // If the start-result extra is missing, the page receives 0.
        int startResult = getIntent().getIntExtra("com.DXGTech.SeeingCloud.startresult",
                0);

        View rootView = findViewById(Res.id.main_container);

        tabletPage = new MainTabletPage(this, rootView, startResult);
        tabletPage.show();

        Log.e(TAG, "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
    }

    @Override
    public void onDestroy()
    {
        XLog.e(TAG, "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis() + " is finished by user : " + isFinishing());
        super.onDestroy();
        // The page is closed after the activity's own onDestroy. Pause, stop and resume are
        // likewise forwarded only after their super calls.
        tabletPage.close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returns false, leaving the key unconsumed, when there is no page or the page declines
        // the key. super.onKeyDown is never called, so only the page acts on keys.
        return tabletPage != null && tabletPage.keyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        XLog.e(TAG, "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
        super.onNewIntent(intent);
        // A new intent for this running activity is passed on to the page after the framework
        // call.
        tabletPage.newIntent(intent);
    }

    @Override
    public void onPause()
    {
        XLog.e(TAG, "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
        super.onPause();
        tabletPage.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        tabletPage.resume();
        XLog.e(TAG, "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
    }

    @Override
    public void onStart()
    {
        XLog.e(TAG, "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        XLog.e(TAG, "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
        super.onStop();
        tabletPage.stop();
    }
}
