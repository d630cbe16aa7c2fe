/*
 * Gives each settings panel a shared life cycle and one progress dialog. A host calls setDevice,
 * then attachView: attachView runs onViewCreated on the first attach only and onLoad on every
 * attach. destroy marks the panel finished, runs onStop and dismisses the dialog. Subclasses
 * override the empty hooks, and XMPP replies come back through onSendXmppMessageEnd into
 * onXmppResponse. The dialog is created lazily by onError, hidden by onFinished and released by
 * dismissProgress.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;
import com.arcsoft.lecam.amba.xmpp.XmppDef;

/**
 * Base for device settings panels: holds the device and profile, shows a shared progress dialog,
 * and sends XMPP replies to onXmppResponse.
 */
public class BaseSettingView
    implements SendXmppMessageTask$SendXmppMessageCallback {
    /**
     * Null when the Context constructor is used; context is set by both constructors and is what
     * resources and dialogs go through.
     */
    protected final Activity activity;
    protected final Context context;
    protected DeviceItem device;
    /**
     * Set by destroy and never cleared; subclasses read it through isFinished to ignore replies
     * that arrive after the panel is gone.
     */
    private boolean finished = false;
    private MessageListener messageListener;
    /**
     * Stays null until the first onError and goes back to null in dismissProgress, so the next
     * onError builds a fresh dialog.
     */
    private ProgressDialog progressDialog = null;
    public final int STATE_IDLE = 0;
    public final int STATE_LOADING = 1;
    public final int STATE_DONE = 2;
    protected Profile profile;
    private boolean viewInitialized = false;

    public BaseSettingView(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.profile = new Profile();
    }

    public BaseSettingView(Context context) {
        this.context = context;
        this.activity = null;
        this.profile = new Profile();
    }

    protected void onLoad() {
    }

    /**
     * Resolves the string and shows it as the progress dialog's text through onError, not through
     * the message listener.
     */
    protected void showMessageRes(int resId) {
        onError(getResString(resId));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onViewCreated(View view) {
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    protected void onXmppResponse(IXmppResponse response) {
    }

    /**
     * Without a listener set, the message is dropped; the flag passed on is always true.
     */
    public void showMessage(String message) {
        if (this.messageListener != null) {
            this.messageListener.onMessage(message, true);
        }
    }

    protected String getResString(int resId) {
        return this.context.getResources().getString(resId);
    }

    protected void onStop() {
    }

    /**
     * The viewInitialized flag makes view setup run once even when the panel is attached again,
     * while onLoad runs on every attach. onViewCreated must come first because subclasses use the
     * views found there during onLoad.
     */
    public void attachView(View view) {
        if (!this.viewInitialized) {
            this.viewInitialized = true;
            onViewCreated(view);
        }
        onLoad();
    }

    /**
     * The first call builds an indeterminate dialog, swaps in the loading animation, makes it
     * non-cancelable and adds KeyBackListener so the back key can't close it. Later calls reuse
     * the same dialog, replacing its text and showing it again after onFinished hid it.
     */
    protected void onError(String message) {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.context, "", message, true, true);
            this.progressDialog.setIndeterminateDrawable(getRes().getDrawable(R.drawable.loading_anim_large));
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnKeyListener(new KeyBackListener(this));
            return;
        }
        this.progressDialog.setMessage(message);
        this.progressDialog.show();
    }

    protected void onResume() {
    }

    public void setDevice(DeviceItem device) {
        this.device = device;
        onDeviceSet();
    }

    /**
     * The flag is set before onStop runs, so code that checks isFinished already sees the panel as
     * finished. The dialog is dismissed last.
     */
    public void destroy() {
        this.finished = true;
        onStop();
        dismissProgress();
    }

    public boolean isFinished() {
        return this.finished;
    }

    protected void onDeviceSet() {
    }

    protected void onRefresh() {
    }

    public void refresh() {
        onRefresh();
    }

    /**
     * hide keeps the dialog object so onError can show it again; dismissProgress is what releases
     * it.
     */
    protected void onFinished() {
        if (this.progressDialog != null) {
            this.progressDialog.hide();
        }
    }

    protected void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    protected boolean shouldShowProgress() {
        return false;
    }

    protected Resources getRes() {
        return this.context.getResources();
    }

    @Override
    public void onSendXmppMessageEnd(String srcId, IXmppRequest request, IXmppResponse response) {
        // Every reply reaches onXmppResponse, where a panel tells Response_Ok from a failure,
        // shows the failure and puts its control back. A failure also ends the progress here.
        if (response.getResponse() == XmppDef.Response_Ok) {
            onXmppResponse(response);
            return;
        }
        onFinished();
        onXmppResponse(response);
    }
}
