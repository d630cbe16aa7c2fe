/*
 * Presents a camera's detection settings: the current DVR plan name and price, an on/off detection
 * toggle, and rows that lead to recording and alert settings. Each refresh enables the controls
 * from the parent screen's loaded state. It also starts an asynchronous plan query, whose
 * PlanQueryListener fills the package-visible plan views, and sets the toggle from the profile's
 * iStatus. Taps on the plan, recording and alert rows are forwarded to the presenter listener as a
 * PlanType. A toggle tap goes to the camera as an XMPP request, answered in onXmppResponse, when
 * the parent is loaded; otherwise it goes to SaveDetectSettingTask.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.ipcameratablet.PlanType;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.purchase.DeviceServiceQueryTask;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppMessageManager;
import com.arcsoft.lecam.amba.xmpp.XmppSettingsRequest;
import com.arcsoft.lecam.common.Res;

public class DeviceDetectSettingView extends BasePresenter implements View.OnClickListener {
	private View dvrPlanLayout;
	private View detectOnOffLayout;	
	private View recordingLayout;	
	private View alertLayout;	

	/**
	 * Package-visible so that PlanQueryListener and SaveDetectSettingTask can update these views
	 * when their asynchronous work finishes.
	 */
	ToggleButton detectToggle;
	TextView planNameView;
	TextView planPriceView;
		
    /**
     * The DVR service id is passed both to the query and to its listener, which shows the expired
     * text when the id is 0 without looking at the query result.
     */
    private void queryDvrPlan(int requestType) {
    	DeviceServiceQueryTask task = new DeviceServiceQueryTask(requestType, new PlanQueryListener(this, requestType));
    	task.execute();
    }

	public DeviceDetectSettingView(Context context, View root, PresenterListener listener) {
		super(context, root, listener);

		initViews();
	}

	/**
	 * The three rows and the toggle send their clicks to this object, and onClick tells them apart
	 * by view id; the on/off layout is kept only for enabling and disabling.
	 */
	private void initViews() {
		this.detectOnOffLayout = this.view.findViewById(Res.id.device_setting_ll_onoff_detect);
		
        this.dvrPlanLayout = this.view.findViewById(Res.id.device_setting_ll_dvrplan);
        this.dvrPlanLayout.setOnClickListener(this);
        
        this.recordingLayout =  this.view.findViewById(Res.id.recording_layout);  
        this.recordingLayout.setOnClickListener(this); 
                
        this.alertLayout =  this.view.findViewById(Res.id.alert_layout);  
        this.alertLayout.setOnClickListener(this);        

        this.planNameView = (TextView) this.view.findViewById(Res.id.device_setting_tv_plan_name);
        this.planPriceView = (TextView) this.view.findViewById(Res.id.device_setting_tv_plan_price);
        
        this.detectToggle = (ToggleButton) this.view.findViewById(Res.id.device_setting_tbtn_onoff_detect);        
        this.detectToggle.setOnClickListener(this);                 
	}	
		
	

	@Override
	public void show() {		
		super.show();

		this.onRefresh();		
	}



	// 1815 turns detection on, 1816 turns it off; a response of 0 means success
	@Override
	public void onXmppResponse(IXmppResponse response) {
		if (response.getResponseRequest() == 1815) {
			if (response.getResponse() == 0) {
				// Keeping iStatus in step with the camera lets the next onRefresh show the same
				// state.
				parentScreen.getProfile().iStatus = 1;
				detectToggle.setChecked(true);
			} else {
				// On failure the toggle goes back to the state the camera kept.
				detectToggle.setChecked(false);
				SystemUtils.showShortToast(context, context.getString(Res.string.msg_18));
			}
		} else if (response.getResponseRequest() == 1816) {
			if (response.getResponse() == 0) {
				parentScreen.getProfile().iStatus = 0;
				detectToggle.setChecked(false);
			} else {
				detectToggle.setChecked(true);
				SystemUtils.showShortToast(context, context.getString(Res.string.msg_18));
			}
		}					
	}

	@Override
	protected void onDismiss() {
		super.onDismiss();		
	}

	@Override
	public void onRefresh() {
        // Without offline settings, the rows and toggle stay disabled until the parent screen
        // reports its data loaded; with them, the enabled state is left as it is.
        if (!AppSetting.SUPPORTOFFLINESETTING) {
    	    this.detectOnOffLayout.setEnabled(parentScreen.isLoaded());
            this.alertLayout.setEnabled(parentScreen.isLoaded());
            this.recordingLayout.setEnabled(parentScreen.isLoaded());
            this.detectToggle.setEnabled(parentScreen.isLoaded());
        }
        
        this.queryDvrPlan(parentScreen.getCameraInfo().getDvrServiceId());
        
        // Only an iStatus of 1 checks the toggle; 0 or any other value shows it off.
        boolean isOnOrOff = parentScreen.getProfile().iStatus == 1 ? true : false;
        detectToggle.setChecked(isOnOrOff);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id.device_setting_ll_dvrplan) {
			if (this.listener != null) {
				this.listener.onStatusChanged(PlanType.DVR, null);
			}
		} else if (v.getId() == Res.id.recording_layout) {
			if (this.listener != null) {
				this.listener.onStatusChanged(PlanType.Recording, null);
			}
		} else if (v.getId() == Res.id.alert_layout) {
			if (this.listener != null) {
				this.listener.onStatusChanged(PlanType.Alert, null);
			}
		} else if (v.getId() == Res.id.device_setting_tbtn_onoff_detect) {
			// A ToggleButton flips its checked state before its click listener runs, so
			// isChecked() here is the state the user asked for.
			boolean toOn = detectToggle.isChecked();			
			Profile profile = parentScreen.getProfile();
			this.profile.iStatus = (toOn ? 1 : 4);
			// When loaded, the request goes to the camera over XMPP after a connecting message is
			// shown; otherwise the choice is saved through SaveDetectSettingTask, which shows its
			// own message.
			if (parentScreen.isLoaded()) {
				showMessage(Res.string.connecting_message);
			    XmppMessageManager.sendXmppMessage(parentScreen.getLabel(), 
			    		new XmppSettingsRequest(toOn ? 1815 : 
			    					1816), this);
			} else {
			    SaveDetectSettingTask task = new SaveDetectSettingTask(this, profile, toOn);
			    task.execute();
			}
		}
	}
}
