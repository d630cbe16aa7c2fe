/*
 * Presents a camera's recording settings: where recordings go, the record schedule, and
 * motion-triggered recording. Views are looked up in onViewInit, not in the constructor, so they
 * exist only once onViewInit is called. Choosing a destination in the record-to popup goes through
 * RecordToPopupListener. That listener either sets the destination on the device, reporting back
 * through RecordToCallback to updateHandler, or saves it through saveRecordTo. onRefresh shows the
 * destination label from the profile's sRecordTo. The schedule row opens a RecordSchedulePopup,
 * and the motion row forwards a Recording PlanType with RecordingByMotion to the presenter
 * listener.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.MotionRecordingState;
import com.arcsoft.ipcameratablet.PlanType;
import com.arcsoft.ipcameratablet.purchase.RecordSchedulePopup;
import com.arcsoft.lecam.Profile;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.ui.PopupRecordtoView;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.xmpp.IXmppResponse;
import com.arcsoft.lecam.amba.xmpp.XmppDef;
import com.arcsoft.lecam.common.Res;

public class RecordSettingView extends BasePresenter implements View.OnClickListener {
    private View recordToLayout;
    private View scheduleLayout;
    private View motionLayout;

    /**
     * Handles message 1 posted by RecordToCallback. Because it is built at field initialisation,
     * it is bound to the looper of the thread that constructs this view.
     */
    Handler updateHandler = new RecordToHandler(this);
    private RecordSchedulePopup scheduleHelper;
    private PopupRecordtoView recordToPopup;
    TextView recordToPositionView;
    
    public RecordSettingView(Context context, View root,
            PresenterListener listener) {
        super(context, root, listener);
    }

    /**
     * Maps sRecordTo to the popup's choice index by case-insensitive substring: "ArcSoftCloud"
     * contains "cloud" and gives 0, "SDCard" gives 1, and null, empty or other text gives -1.
     * "cloud" is tested first, so text containing both words gives 0.
     */
    private int getRecordToType(String sRecordTo) {
        int type = -1;
        if (!TextUtils.isEmpty(sRecordTo)) {
            if (sRecordTo.toLowerCase().contains("cloud")) {
                type = 0;
            } else if (sRecordTo.toLowerCase().contains("sdcard")) {
                type = 1;
            }
        }
        return type;
    }
    
    /**
     * Same matching as getRecordToType, but returns the localised cloud or SD card name, or an
     * empty string when nothing matches.
     */
    private String getRecordToLabel(String sRecordTo) {
        String label = "";
        if (!TextUtils.isEmpty(sRecordTo)) {
            if (sRecordTo.toLowerCase().contains("cloud")) {
                label = this.context.getString(Res.string.arc_cloud);
            } else if (sRecordTo.toLowerCase().contains("sdcard")) {
                label = this.context.getString(Res.string.sd_card);
            }
        }
        return label;
    }

    private void initViews() {
    	this.scheduleLayout = this.view.findViewById(Res.id.device_setting_ll_schedule);
    	this.scheduleLayout.setOnClickListener(this);
    	this.motionLayout = this.view.findViewById(Res.id.device_setting_ll_motion_detect);
    	this.motionLayout.setOnClickListener(this);
        this.recordToLayout = this.view.findViewById(Res.id.device_setting_ll_recordto);
        this.recordToLayout.setOnClickListener(this);
        this.recordToPositionView = (TextView) this.view.findViewById(Res.id.device_setting_record_to_position);
        // The popup's preselected choice is computed once here, from the profile at view creation.
        this.scheduleHelper = new RecordSchedulePopup(context, parentScreen);
        this.recordToPopup = new PopupRecordtoView(context,
            new RecordToPopupListener(this),
            getRecordToType(
                parentScreen.getProfile().sRecordTo));
    }
    
    /**
     * Path used when the parent screen is not loaded: the value goes into the profile and a
     * SaveSettingTask stores it.
     */
    final void saveRecordTo(String recordTo) {
        Profile profile = parentScreen.getProfile();
        this.profile.sRecordTo = recordTo;
        SaveSettingTask task = new SaveSettingTask(this, profile, recordTo);
        task.execute();
    }

    @Override
	public void show() {
        super.show();
        this.onRefresh();        
    }
    
    @Override
    protected void onViewInit(View root) {
        this.initViews();
        super.onViewInit(root);
    }

    // responses to Request_Set are ignored; failed detection changes show a toast
    @Override
    public void onXmppResponse(IXmppResponse response) {
        if (response.getResponseRequest() != XmppDef.Request_Set) {
            if (response.getResponseRequest() == XmppDef.Request_TurnOn) {
                if (response.getResponse() != XmppDef.Response_Ok) {
                    SystemUtils.showShortToast(context, context.getString(Res.string.msg_18));
                } 
            } else if (response.getResponseRequest() == XmppDef.Request_TurnOff) {
                if (response.getResponse() != XmppDef.Response_Ok) {
                    SystemUtils.showShortToast(context,context.getString(Res.string.msg_18));
                }
            }
        }
    }

    @Override
	public void onDismiss() {
        // scheduleHelper is null until initViews has run, so a dismiss before view setup is
        // tolerated.
        if (this.scheduleHelper != null) {
            this.scheduleHelper.cancel();
        }
    }

    @Override
    public void onRefresh() {        
        if (!AppSetting.SUPPORTOFFLINESETTING) {
            this.scheduleLayout.setEnabled(this.parentScreen.isLoaded());
            this.motionLayout.setEnabled(this.parentScreen.isLoaded());
            this.recordToLayout.setEnabled(this.parentScreen.isLoaded());
        }
        
        // A value matching neither destination leaves the label blank.
        String label = getRecordToLabel( 
            this.parentScreen.getProfile().sRecordTo);        
        this.recordToPositionView.setText(label);    
    }

    @Override
    public void onClick(View v) {
    	if (v.getId() == Res.id.device_setting_ll_schedule) {
            // A popup that was cancelled, for example by onDismiss, is replaced with a fresh one
            // before it is opened again.
            if (this.scheduleHelper.isCancelled()) {
                this.scheduleHelper = new RecordSchedulePopup(context, parentScreen);
            }
            this.scheduleHelper.start2();
        } else if (v.getId() == Res.id.device_setting_ll_motion_detect) {
        	if (this.listener != null) {
        		this.listener.onStatusChanged(
        		    PlanType.Recording, MotionRecordingState.RecordingByMotion);
        	}
        } else if (v.getId() == Res.id.device_setting_ll_recordto) {
            this.recordToPopup.show();
        } 
    }
}
