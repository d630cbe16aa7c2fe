/*
 * Shows a camera's motion detection toggle and an exception time row. When offline settings are
 * not supported, show() and onRefresh() enable these controls from the parent screen's loaded
 * state. They also set the toggle from the profile's bMotionDetection flag. Camera replies arrive
 * in onXmppResponse, where failed detection on/off requests raise a short toast and nothing else
 * changes.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.common.Res;

public class MotionDetectSettingView extends BasePresenter implements View.OnClickListener {	
	private View motionDetectLayout;
	private ToggleButton motionDetectToggle;	
	private View exceptionTimeLayout;	
		
	public MotionDetectSettingView(Context context, View root,
			PresenterListener listener) {
		super(context, root, listener);

		initViews();
	}

	/**
	 * The toggle and the exception time row send clicks to this object; the motion detect layout
	 * is kept only for enabling and disabling.
	 */
	private void initViews() {
		this.motionDetectLayout = this.view.findViewById(Res.id.device_setting_ll_motion_detect);
		this.motionDetectToggle = (ToggleButton) this.view.findViewById(Res.id.device_setting_tbtn_motion_detect);
		this.motionDetectToggle.setOnClickListener(this);		
		this.exceptionTimeLayout = this.view.findViewById(Res.id.device_setting_ll_exception_time);
		this.exceptionTimeLayout.setOnClickListener(this);		
	}

	@Override
	public void show() {
		super.show();
		this.onRefresh();		
	}

	// responses to request 1793 are ignored; failed detection changes show a toast
	@Override
	public void onXmppResponse(IXmppResponse response) {
		// A successful 1815 or 1816 reply, or any other request code, causes no change here; the
		// toggle is not reset.
		if (response.getResponseRequest() != 1793) {
			if (response.getResponseRequest() == 1815) {
				if (response.getResponse() != 0) {
					SystemUtils.showShortToast(context, context.getString(Res.string.msg_18));
				} 
			} else if (response.getResponseRequest() == 1816) {
				if (response.getResponse() != 0) {
					SystemUtils.showShortToast(context,context.getString(Res.string.msg_18));
				}
			}
		}					
	}

	@Override
	public void onDismiss() {		
	}

	@Override
	public void onRefresh() {
        if (!AppSetting.SUPPORTOFFLINESETTING) {
            this.motionDetectLayout.setEnabled(this.parentScreen.isLoaded());
            this.motionDetectToggle.setEnabled(this.parentScreen.isLoaded());
            this.exceptionTimeLayout.setEnabled(this.parentScreen.isLoaded());
        }
        
        // The checked state comes only from the profile, so it shows what the profile held at the
        // last refresh.
        this.motionDetectToggle.setChecked(parentScreen.getProfile().bMotionDetection);        
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == Res.id.device_setting_tbtn_motion_detect) {
		} else if (v.getId() == Res.id.device_setting_ll_exception_time) {
        }
	}	
}
