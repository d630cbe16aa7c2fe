/*
 * Base for dialog flows that talk to a device through XMPP messages. It holds the context and
 * target host, a cancelled flag that cancel sets, and at most one progress dialog. Subclasses
 * override onStart, onResponse and onCancelRequest. onSendXmppMessageEnd always dismisses the
 * progress dialog, passes successful responses to onResponse, and shows a toast otherwise.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.DeviceItem;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppRequest;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask;
import com.arcsoft.lecam.amba.xmpp.SendXmppMessageTask$SendXmppMessageCallback;
import com.arcsoft.lecam.amba.xmpp.XmppDef;

public class XmppDialogBase
  implements SendXmppMessageTask$SendXmppMessageCallback
{
  protected ProgressDialog progressDialog;
  protected final Activity activity;
  protected Context context;
  private boolean cancelled = false;
  protected DeviceItem host;
  private boolean started = false;
  
  public XmppDialogBase(Context context, DeviceItem host)
  {
    this.context = context;
    this.activity = null;
    this.host = host;
  }
  
  public void cancel()
  {
    // The flag is set before onCancelRequest, so an override already sees isCancelled() as true.
    this.cancelled = true;
    onCancelRequest();
  }
  
  protected void dismissProgress()
  {
    // The field is nulled after dismissing, so repeated calls do nothing.
    if (this.progressDialog != null)
    {
      this.progressDialog.dismiss();
      this.progressDialog = null;
    }
  }
  
  public boolean isCancelled()
  {
    return this.cancelled;
  }
  
  protected void onCancelRequest() {}

  public void onActivityResult(int requestCode, int resultCode, Intent data) {}

  public void setHost(DeviceItem host)
  {
    this.host = host;
  }
  
  protected void onResponse(IXmppResponse response) {}
  
  protected void onStart() {}

  protected void showMessage(int messageId)
  {
    showProgress(this.context.getString(messageId));
  }

  protected void showProgress(String message)
  {
    // Any earlier progress dialog is dismissed first, keeping at most one on screen.
    dismissProgress();
    // Indeterminate and not cancelable by the user, since the last argument is false.
    this.progressDialog = ProgressDialog.show(this.context, null, message, true, false);
    this.progressDialog.setIndeterminateDrawable(this.context.getResources().getDrawable(R.drawable.loading_anim_large));
  }
  
  @Override
  public void onSendXmppMessageEnd(String srcId, IXmppRequest request, IXmppResponse response)
  {
    // Response_Ok means success. On failure the progress dialog is dismissed and a toast is shown.
    if (response.getResponse() == XmppDef.Response_Ok)
    {
      dismissProgress();
      onResponse(response);
    }
    else
    {
      dismissProgress();
      SystemUtils.showShortToast(this.context, this.context.getString(R.string.msg_18));
    }
  }
  
  public void start2()
  {
    // The started flag makes onStart run once; later start2 calls skip it here.
    if (!this.started)
    {
      this.started = true;
      onStart();
    }
  }
}
