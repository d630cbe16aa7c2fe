/*
 * Base for a settings page that drives one view and reports to an optional PresenterListener. show
 * calls onViewInit on the first call only, then makes the view visible and tells the listener;
 * dismiss marks the page finished, hides the view and runs onDismiss, while hideView only hides
 * it. Subclasses fill in the empty hooks onViewInit, onDismiss, onRefresh, onActivityResult and
 * onXmppResponse. As the XMPP send callback it tells the listener the request finished before it
 * passes the response on.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;

public class BasePresenter
    implements SendXmppMessageTask$SendXmppMessageCallback
{
    protected DeviceItem parentScreen;
    /**
     * Set by dismiss and never reset, so isDismissed stays true even after a later show.
     */
    private boolean finished = false;
    protected final Activity activity;
    protected Context context;
    protected PresenterListener listener;
    protected Profile profile;
    /**
     * Makes onViewInit run once, on the first show; dismiss and hideView leave it set.
     */
    private boolean started = false;
    protected View view;

    public BasePresenter(Activity activity, View view, PresenterListener listener)
    {
        this.activity = activity;
        this.context = activity;
        this.view = view;
        this.listener = listener;
        profile = new Profile();
    }

    /**
     * Leaves activity null, so code reached through this constructor must use context instead.
     */
    public BasePresenter(Context context, View view, PresenterListener listener)
    {
        this.activity = null;
        this.context = context;
        this.view = view;
        this.listener = listener;
        profile = new Profile();
    }

    public void show()
    {
        if (!started)
        {
            started = true;
            onViewInit(this.view);
        }
        this.view.setVisibility(View.VISIBLE);
        if (this.listener != null)
            this.listener.onShown(this);
    }

    /**
     * Looks the text up through context; with no listener the message is dropped.
     */
    protected void showMessage(int messageId)
    {
        showMessage(context.getString(messageId));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    protected void onViewInit(View view)
    {
    }

    public void setParentScreen(DeviceItem parent)
    {
        this.parentScreen = parent;
    }

    protected void onXmppResponse(IXmppResponse response)
    {
    }

    protected void showMessage(String message)
    {
        if (this.listener != null)
            this.listener.onError(message);
    }

    protected void onDismiss()
    {
    }

    protected void onRefresh()
    {
    }

    public void dismiss()
    {
        this.finished = true;
        this.view.setVisibility(View.GONE);
        onDismiss();
    }

    /**
     * Unlike dismiss, this leaves the finished flag alone and does not run onDismiss.
     */
    public void hideView()
    {
        this.view.setVisibility(View.GONE);
    }

    public boolean isDismissed()
    {
        return this.finished;
    }

    public void refresh()
    {
        onRefresh();
    }

    protected void notifyFinished()
    {
        if (this.listener != null)
            this.listener.onFinished();
    }

    @Override
    public void onSendXmppMessageEnd(String srcId, IXmppRequest request,
            IXmppResponse response)
    {
        // Any response ends the progress and reaches onXmppResponse, where a page tells
        // Response_Ok from a failure, shows the failure and puts its control back.
        notifyFinished();
        onXmppResponse(response);
    }
}
