/*
 * Presents motion and sound alert toggles plus an email row for one device, reading toggle state
 * from the parent screen's profile. A toggle click takes one of two routes. When the parent screen
 * is loaded, it sends an XMPP set request, and onXmppResponse reverts the toggle if that request
 * fails. Otherwise a MotionSaveTask or SoundSaveTask saves the profile and reverts the toggle on
 * failure. Both routes show the connecting message first and rely on notifyFinished to clear it.
 * Views must be bound in onViewInit before show calls onRefresh.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.ipcameratablet.purchase.EmailPopup;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.common.Res;

public class AlertSettingsPage extends BasePresenter implements android.view.View.OnClickListener{

	private EmailPopup emailSettings;
	private View soundRow;
	private View emailRow;
	private View motionRow;
	ToggleButton motionToggle;
	ToggleButton soundToggle;
	
	/**
	 * Offline route: the flag is written to the profile before the task starts, so the save reads
	 * the new value; the task's onSaved puts back the old value if saving fails.
	 */
	private void setMotionAlerts(boolean motionAlertEnabled)
	{
	    Profile profile = parentScreen.getProfile();
	    this.profile.bSendMotionAlerts = motionAlertEnabled;
	    MotionSaveTask saveTask = new MotionSaveTask(this, profile, motionAlertEnabled);
	    saveTask.execute(new Void [0]);
	}
	
	private void sendMotionRequest(boolean enabled)
	{
		showMessage(Res.string.connecting_message);
	    // Request_Set, Subrequest_AlertMotion, value 1 or 0. onXmppResponse matches these same codes.
	    XmppSettingsRequest xmppSettingsRequest = new XmppSettingsRequest(XmppDef.Request_Set, XmppDef.Subrequest_AlertMotion, Integer.valueOf(enabled ? 1 : 0));
	    // Passing this page as the callback is what routes the reply into onXmppResponse.
	    XmppMessageManager.sendXmppMessage(parentScreen.getLabel(), xmppSettingsRequest, this);
	}		
	
	private void setSoundAlerts(boolean soundAlertEnabled)
	{
	    Profile profile = parentScreen.getProfile();
	    // Same early write as in setMotionAlerts; SoundSaveTask undoes it if the save fails.
	    this.profile.bSendSoundAlerts = soundAlertEnabled;
	    
	    SoundSaveTask soundSaveTask = new SoundSaveTask(this, profile, soundAlertEnabled);
	    soundSaveTask.execute(new Void [0]);
		
	}
	
	private void bindViews()
	{
		motionRow = view.findViewById(Res.id.device_setting_ll_motion_detect);
		soundRow = view.findViewById(Res.id.device_setting_ll_sound_detect);
		motionToggle = (ToggleButton)view.findViewById(Res.id.device_setting_tbtn_motion_detect);
		motionToggle.setOnClickListener(this);
		soundToggle = (ToggleButton)view.findViewById(Res.id.device_setting_tbtn_sound_detect);
		soundToggle.setOnClickListener(this);
		emailRow = view.findViewById(Res.id.device_setting_ll_email);
		emailRow.setOnClickListener(this);
		
		
		// Created here so onActivityResult and onDismiss can forward to it; both check for null in
		// case binding has not run.
		emailSettings = new EmailPopup(context, parentScreen);
	}
	
	private void sendSoundRequest(boolean enabled)
	{
		showMessage(Res.string.connecting_message);
	    // Subrequest_AlertSound is sound, matched in onXmppResponse.
	    XmppSettingsRequest xmppSettingsRequest = new XmppSettingsRequest(XmppDef.Request_Set, XmppDef.Subrequest_AlertSound, Integer.valueOf(enabled ? 1 : 0));
	    XmppMessageManager.sendXmppMessage(parentScreen.getLabel(), xmppSettingsRequest, this);		
	}
	
	public AlertSettingsPage(Context cxt, View root, PresenterListener listener) {
		super(cxt, root, listener);
	}
	
	@Override
	public void show() {
		super.show();
		// Refreshing after super.show makes the toggles reflect the current profile each time the
		// page appears.
		onRefresh();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(this.emailSettings != null)
			this.emailSettings.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onViewInit(View view) {
		bindViews();
		super.onViewInit(view);
	}

	@Override
    public void onXmppResponse(IXmppResponse xmppResponse)
    {
    	notifyFinished();
    	// Response_Ok skips the toggle change and the toast, but notifyFinished has already
    	// run.
    	boolean succeeded = xmppResponse.getResponse() == XmppDef.Response_Ok;
    	if ((!isDismissed()) && (!succeeded))
    	{
    		int requestInformation = xmppResponse.getResponseRequest();
    		if (requestInformation == XmppDef.Request_Set)
    		{
    			requestInformation = xmppResponse.getResponseSubrequest();
    			switch (requestInformation) {
				case XmppDef.Subrequest_AlertMotion://notify me on motion alerts
					// By the time a response arrives the click has already flipped the toggle, so
					// flipping it again restores the state from before the failed request.
					motionToggle.setChecked(!motionToggle.isChecked());
					break;
				case XmppDef.Subrequest_AlertSound://notify me on sound alerts
					soundToggle.setChecked(!soundToggle.isChecked());
					break;
				}
    		}
    		// Shown for any failed response while the page is open, including responses that are
    		// not set requests.
    		SystemUtils.showShortToast(context, context.getString(Res.string.msg_18));
    	}
    }
	
	@Override
	protected void onDismiss()
	{
		super.onDismiss();
		if(this.emailSettings != null)
			this.emailSettings.cancel();
	}

	@Override
	public void onRefresh() {
		
		// Without offline settings, the rows and toggles stay disabled until the parent screen is
		// loaded, so the save-task route in onClick is reachable only when offline settings are
		// supported.
		if (!AppSetting.SUPPORTOFFLINESETTING)
	    {
		    motionRow.setEnabled(parentScreen.isLoaded());
		    soundRow.setEnabled(parentScreen.isLoaded());
		    motionToggle.setEnabled(parentScreen.isLoaded());
			soundToggle.setEnabled(parentScreen.isLoaded());
	    }
		
		// Toggle states come from the send-alert flags.
		motionToggle.setChecked(parentScreen.getProfile().bSendMotionAlerts);
		soundToggle.setChecked(parentScreen.getProfile().bSendSoundAlerts);
	}

	@Override
	public void onClick(View view) {
		
		if(view.getId() == Res.id.device_setting_tbtn_motion_detect)
		{
			// isChecked already holds the new state here, because a ToggleButton flips itself
			// before its click listener runs.
			if (parentScreen.isLoaded())
			      sendMotionRequest(this.motionToggle.isChecked());
			    else {
			      setMotionAlerts(this.motionToggle.isChecked());
			    }
			
		}else if(view.getId() == Res.id.device_setting_tbtn_sound_detect)
		{
			if (parentScreen.isLoaded())
		      sendSoundRequest(this.soundToggle.isChecked());
		    else {
		      setSoundAlerts(this.soundToggle.isChecked());
		    }
		}else if(view.getId() == Res.id.device_setting_ll_email)
		{
			this.emailSettings.start2();
		}
		
	}
}
