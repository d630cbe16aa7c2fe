/*
 * Base for a page that lives inside one container view of an Activity. The host drives it through
 * public lifecycle methods, and each forwards to an overridable protected hook that does nothing
 * by default. The first of show, hide, resume or start runs onCreated once before its own hook.
 * visibleFlag tracks visibility so that show and hide act only on an actual change, while start
 * and stop set the flag without touching the view. The page also owns at most one ProgressDialog,
 * which is created lazily, reused for later messages and dismissed on close.
 */
package com.arcsoft.lecam.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

public class AppPageDef
{
    public final Activity mActivity;
    protected final View mViewContainer;
    private boolean visibleFlag;
    /**
     * Set by the first of show, hide, resume or start, so onCreated runs only once per instance.
     */
    private boolean intialized = false;
    /**
     * Set by close and never cleared afterwards; subclasses read it through isClosing.
     */
    private boolean closingFlag;

    public AppPageDef(Activity activity, View viewContainer)
    {
        visibleFlag = false;
        closingFlag = false;
        loadingProgressCircle = null;
        mActivity = activity;
        mViewContainer = viewContainer;
        // The container starts gone. show makes it visible, and hide makes it invisible rather
        // than gone, so it still takes layout space.
        mViewContainer.setVisibility(View.GONE);
    }

    public boolean backPressed()
    {
        return onBackPressed();
    }

    public void close()
    {
        // The flag is set before the dialog is dismissed and onClose runs, so code running in
        // onClose sees isClosing as true.
        closingFlag = true;
        destroyProgressCircleM();
        onClose();
    }

    /**
     * Dismisses the dialog and drops the reference, so the next showProgressCircleM builds a new
     * one; hideProgressCircleM only hides it and keeps it for reuse.
     */
    protected void destroyProgressCircleM()
    {
        if(loadingProgressCircle != null)
        {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    public View findViewById(int resId)
    {
        return mViewContainer.findViewById(resId);
    }

    protected Activity getActivity()
    {
        return mActivity;
    }

    protected int getColor(int id)
    {
        return mActivity.getResources().getColor(id);
    }

    protected Drawable getDrawable(int id)
    {
        return mActivity.getResources().getDrawable(id);
    }

    public Resources getResources()
    {
        return mActivity.getResources();
    }

    public String getString(int id)
    {
        return mActivity.getResources().getString(id);
    }

    public View getVContainer()
    {
        return mViewContainer;
    }

    /**
     * Runs onCreated even when the page is already hidden, then returns early if not visible, so
     * onHide fires only on a change from visible to hidden.
     */
    public void hide()
    {
        if(!intialized)
        {
            intialized = true;
            onCreated();
        }
        if(!visibleFlag)
            return;
        visibleFlag = false;
        mViewContainer.setVisibility(View.INVISIBLE);
        onHide();
    }

    public void hideProgressCircleM()
    {
        if(loadingProgressCircle != null)
            loadingProgressCircle.hide();
    }

    public boolean isClosing()
    {
        return closingFlag;
    }

    public boolean isVisible()
    {
        return visibleFlag;
    }

    public boolean keyDown(int keyCode, KeyEvent event)
    {
        return onKeyDown(keyCode, event);
    }

    public void newIntent(Intent intent)
    {
        onNewIntent(intent);
    }

    protected boolean onBackPressed()
    {
        return false;
    }

    protected void onClose()
    {
    }

    protected void onCreated()
    {
    }

    protected void onHide()
    {
    }

    protected boolean onKeyDown(int i, KeyEvent keyevent)
    {
        return false;
    }

    protected void onNewIntent(Intent intent)
    {
    }

    protected void onPause()
    {
    }

    protected void onResume()
    {
    }

    protected void onShow()
    {
    }

    protected void onStart()
    {
    }

    protected void onStop()
    {
    }

    public void pause()
    {
        onPause();
    }

    public void resume()
    {
        if(!intialized)
        {
            intialized = true;
            onCreated();
        }
        onResume();
    }

    public void show()
    {
        if(!intialized)
        {
            intialized = true;
            onCreated();
        }
        if(visibleFlag)
            return;
        visibleFlag = true;
        mViewContainer.setVisibility(View.VISIBLE);
        onShow();
    }

    public void showProgressCircleM(int msgId)
    {
        // Uses an empty title and makes the dialog cancelable.
        showProgressCircleM("", getString(msgId), true);
    }

    /**
     * The first call creates the dialog with the given title and message. Later calls only replace
     * the message and show it again, so title and flag have no effect while the dialog exists.
     */
    protected void showProgressCircleM(String title, String message, boolean flag)
    {
        if(this.loadingProgressCircle ==  null)
        {
            this.loadingProgressCircle = ProgressDialog.show(mActivity, title, message, true, true);
            loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
            // Applied after ProgressDialog.show, which was called with cancelable set to true, so
            // flag decides the final setting.
            loadingProgressCircle.setCancelable(flag);
            // Swallow the first back key press so the dialog is not dismissed by it
            loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount() == 0 ){
                        return true ;
                    }
                    return false ;
                }
            });
            return;
        } else
        {
            loadingProgressCircle.setMessage(message);
            loadingProgressCircle.show();
        }
    }

    public void showWithAnimation(Animation animation)
    {
        startAnimation(animation);
        show();
    }

    /**
     * Unlike show, this marks the page visible without changing the container's visibility, and it
     * calls onStart even when the page is already visible.
     */
    public void start()
    {
        if(!intialized)
        {
            intialized = true;
            onCreated();
        }
        visibleFlag = true;
        onStart();
    }

    public void startAnimation(Animation animation)
    {
        mViewContainer.startAnimation(animation);
    }

    /**
     * Clears visibleFlag without hiding the container, so a later show passes its guard and calls
     * onShow again.
     */
    public void stop()
    {
        visibleFlag = false;
        onStop();
    }

    /**
     * Null until the first showProgressCircleM call, and null again after destroyProgressCircleM.
     */
    private ProgressDialog loadingProgressCircle;
}
