/*
 * Shows the tutorial pages inside this activity. Back presses go to the page first. When the
 * tutorial ends, the login screen opens unless the screen was reached from settings, and this
 * activity then finishes with a fade.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.PageFaceCallbackDef;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.common.AppPageDef;
import com.arcsoft.lecam.common.Res;

public class TutorialActivity extends EnsureForeActivity implements PageFaceCallbackDef.ITutorialCallback
{
    private TutorialPhonePage mTutorialPage;

    private boolean           mFromSettingPage;

    @Override
    public void onBackPressed()
    {
        // The page returns true when it used the back press itself, so the activity closes only
        // when it does not.
        if (!mTutorialPage.backPressed())
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.tutorial);

        // A missing extra counts as a first launch, so finishing the tutorial leads to login.
        mFromSettingPage = getIntent().getBooleanExtra("fromsetting", false);

        View rootView = findViewById(Res.id.tutorial_root);
        mTutorialPage = new TutorialPhonePage(this, rootView, mFromSettingPage, this);
        mTutorialPage.show();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The page is closed after the activity's own teardown has run.
        mTutorialPage.close();
    }

    @Override
    public void onTutorialOver(AppPageDef who)
    {
        if (!mFromSettingPage)
            startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
        finish();
        overridePendingTransition(Res.anim.splash_fade_in, Res.anim.splash_fade_out);
    }
}
