package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;

/**
 * Base for device settings panels: holds the device and profile, shows a shared progress dialog,
 * and sends successful XMPP replies to onXmppResponse.
 */
public class BaseSettingView
    implements SendXmppMessageTask$SendXmppMessageCallback {
    protected final Activity activity;
    protected final Context context;
    protected DeviceItem device;
    private boolean finished = false;
    private MessageListener messageListener;
    private ProgressDialog progressDialog = null;
    public final int STATE_IDLE = 0;
    public final int STATE_LOADING = 1;
    public final int STATE_DONE = 2;
    protected Profile profile;
    private boolean viewInitialized = false;

    public BaseSettingView(Activity paramActivity) {
        this.activity = paramActivity;
        this.context = paramActivity;
        this.profile = new Profile();
    }

    public BaseSettingView(Context paramContext) {
        this.context = paramContext;
        // Views built from a plain Context have no activity, so activity-based features must not
        // be used.
        this.activity = null;
        this.profile = new Profile();
    }

    protected void onLoad() {
    }

    protected void showMessageRes(int paramInt) {
        onError(getResString(paramInt));
    }

    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
    }

    protected void onViewCreated(View paramView) {
    }

    public void setMessageListener(MessageListener paramMessageListener) {
        this.messageListener = paramMessageListener;
    }

    protected void onXmppResponse(IXmppResponse paramIXmppResponse) {
    }

    public void showMessage(String paramString) {
        if (this.messageListener != null) {
            this.messageListener.onMessage(paramString, true);
        }
    }

    protected String getResString(int paramInt) {
        return this.context.getResources().getString(paramInt);
    }

    protected void onStop() {
    }

    public void attachView(View paramView) {
        // View setup runs only once; onLoad runs on every attach.
        if (!this.viewInitialized) {
            this.viewInitialized = true;
            onViewCreated(paramView);
        }
        onLoad();
    }

    /**
     * Despite the name, this shows the progress dialog with the given message. The dialog is built
     * once and then reused.
     */
    protected void onError(String paramString) {
        if (this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.context, "", paramString, true, true);
            ProgressDialog localProgressDialog = this.progressDialog;
            Resources localResources = getRes();
            Drawable localDrawable = localResources.getDrawable(R.drawable.loading_anim_large);
            localProgressDialog.setIndeterminateDrawable(localDrawable);
            // Back presses are consumed by KeyBackListener, so the dialog can only be closed from
            // code.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setOnKeyListener(new KeyBackListener(this));
            return;
        }
        this.progressDialog.setMessage(paramString);
        this.progressDialog.show();
    }

    protected void onResume() {
    }

    public void setDevice(DeviceItem paramDeviceItem) {
        this.device = paramDeviceItem;
        onDeviceSet();
    }

    public void destroy() {
        // Sets finished before onStop so subclasses can see that the view is shutting down.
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

    protected void onFinished() {
        if (this.progressDialog != null) {
            // hide keeps the dialog for reuse; only dismissProgress releases it.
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
    public void onSendXmppMessageEnd(String paramString, IXmppRequest paramIXmppRequest, IXmppResponse paramIXmppResponse) {
        // Only response 0 reaches onXmppResponse. Any other code ends the progress and shows the
        // generic error toast.
        if (paramIXmppResponse.getResponse() == 0) {
            onXmppResponse(paramIXmppResponse);
            return;
        }
        onFinished();
        SystemUtils.showShortToast(this.context, this.context.getString(R.string.msg_18));
    }
}
