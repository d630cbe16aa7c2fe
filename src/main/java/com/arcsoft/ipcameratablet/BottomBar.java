/*
 * Builds the bottom control strip as its own window over the player, and turns each control on or
 * hides it according to the app's feature flags. Controls start disabled until the controller
 * calls setControlsEnabled, while show, hide and refresh follow the controller's pinned flag.
 * Touches and checks go to separate listener objects that call back into this bar and its
 * controller, and the controller's handler delivers the delayed talk start to checkTalk. detach
 * must be called to remove the window and any open dialog.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.SoundManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.common.Res;

class BottomBar
{
	final PlayerBarController controller;
	
	private View rootView;
	private View bottomLayout;
	private ToggleButton voiceToggle;
	private ToggleButton recordToggle;
	ImageButton screenshotButton;
	ToggleButton talkToggle;
	/**
	 * Mirrors whether the talk toggle is usable. TalkTouchListener reads it because the toggle
	 * itself takes no clicks and presses arrive on its container.
	 */
	boolean talkEnabled;
	private ImageButton ptzButton;
	private View.OnClickListener clickListener;
	private CompoundButton.OnCheckedChangeListener checkListener;
	/**
	 * Holds the contact list or warning dialog opened by the dial button, so detach can dismiss it
	 * together with the window.
	 */
	AlertDialog dialog;
	
	public BottomBar(PlayerBarController ctx, View rootView)
	{
		super();
		
		this.controller = ctx;
		this.talkEnabled = false;
		
		this.clickListener = new BottomBarClickListener(this);
		
		this.checkListener = new VoiceCheckListener(this);
		
		this.rootView = rootView;
		
		addToWindow();
		
		setupControls();
	}

	/**
	 * Adds the bar as a separate application window across the full width at the bottom.
	 * FLAG_NOT_FOCUSABLE leaves key input with the activity beneath, and the window manager is
	 * stored on the controller so detach removes the view through the same manager.
	 */
	private void addToWindow()
	{
		controller.windowManager = (WindowManager)controller.activity.getSystemService(Context.WINDOW_SERVICE);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 
				LayoutParams.TYPE_APPLICATION, 
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		controller.windowManager.addView(rootView, params);
	}
	
	/**
	 * Returns true in every case, so show depends only on the pinned flag.
	 */
	private boolean canShow()
	{
		boolean result = true;
		
		return result;
	}

	/**
	 * Each feature flag either wires its control and leaves it disabled until
	 * setControlsEnabled(true), or hides the control's whole container with GONE so the layout
	 * closes up.
	 */
	private void setupControls()
	{
		bottomLayout = rootView.findViewById(Res.id.player_tbl_ll_bottombar);
		
		if (AppSetting.SUPPORTSETMUTE) 
		{
			
			voiceToggle = (ToggleButton) bottomLayout.findViewById(Res.id.player_tbl_tb_voice);
			SharedPreferences _sp = controller.activity.getSharedPreferences("ArcIPCam", 0);
			final boolean muted = _sp.getBoolean("LivePreviewMute", false);
			
			// The saved mute state is applied before the listener is attached, so restoring it
			// does not fire VoiceCheckListener and rewrite the preference or the volume.
			if (muted)
				voiceToggle.setChecked(muted);
			
			voiceToggle.setOnCheckedChangeListener(checkListener);
			voiceToggle.setEnabled(false);
		} 
		else 
		{
			bottomLayout.findViewById(Res.id.player_tbl_rl_voice).setVisibility(View.GONE);
		}

		if (AppSetting.SUPPORTAUDIOTALK) 
		{
			talkToggle = (ToggleButton) rootView.findViewById(Res.id.player1bar_tb_talk);
			talkToggle.setEnabled(false);
			// The toggle takes no clicks of its own. TalkTouchListener on the surrounding layout
			// drives it through checkTalk and uncheckTalk.
			talkToggle.setClickable(false);
			talkToggle.setChecked(false);
			talkToggle.setOnCheckedChangeListener(new TalkCheckListener(this));
			
			rootView.findViewById(Res.id.player1bar_rl_talk).setOnTouchListener(new TalkTouchListener(this));
		} 
		else 
		{
			rootView.findViewById(Res.id.player1bar_rl_talk).setVisibility(View.GONE);
		}
		
		if (AppSetting.SUPPORTSNAPSHOT)
		{
			// Sound id 1 is the shutter clip that ScreenshotTouchListener plays after a saved
			// snapshot.
			SoundManager.getInstance(controller.activity).addSound(1, Res.raw.snapshutter);
			
			screenshotButton = (ImageButton) bottomLayout.findViewById(Res.id.player_tbl_ib_screenshot);
			screenshotButton.setEnabled(false);
			bottomLayout.findViewById(Res.id.player_tbl_ll_screenshot).setOnTouchListener(new ScreenshotTouchListener(this));
		} 
		else 
		{
			bottomLayout.findViewById(Res.id.player_tbl_rl_screenshot).setVisibility(View.GONE);
		}
		
		if (AppSetting.SUPPORTMANUALRECORD) 
		{ 
			recordToggle = (ToggleButton) bottomLayout.findViewById(Res.id.player_tbl_tb_record);
			recordToggle.setOnCheckedChangeListener(checkListener);
			recordToggle.setEnabled(false);
		} else {
			bottomLayout.findViewById(Res.id.player_tbl_rl_manual_record).setVisibility(View.GONE);
		}

		TelephonyManager phoneMgr = (TelephonyManager)controller.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The dial control appears only when emergency calls are enabled and the device's phone
		// type is not PHONE_TYPE_NONE.
		if (AppSetting.SUPPORTEMERGENCYCALL && phoneMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE)
		{
			bottomLayout.findViewById(Res.id.player_tbl_ib_dial).setOnClickListener(clickListener);
		}
		else
		{
			bottomLayout.findViewById(Res.id.player_tbl_rl_dial).setVisibility(View.GONE);
		}
		
		// The PTZ button also needs the camera's PTZ feature value, which the controller reads at
		// construction.
		if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(controller.ptzFeature)){
			ptzButton = (ImageButton) rootView.findViewById(Res.id.player1bar_ib_ptz);
			ptzButton.setOnClickListener(clickListener);
			ptzButton.setEnabled(false);
		} else {
			rootView.findViewById(Res.id.player1bar_rl_ptz).setVisibility(View.GONE);
		}
	}
	

	public void detach() {
		controller.windowManager.removeView(rootView);
		
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Does nothing while the controller is pinned. Otherwise it makes the bar visible and runs the
	 * given animation on the inner layout, or no animation when anim is null.
	 */
	public void show(Animation anim)
	{
		if (!controller.pinned){
			if (!canShow()){
				if (anim != null)
					anim.cancel();
			} else {
				rootView.setVisibility(View.VISIBLE);
				if (anim != null)
					bottomLayout.startAnimation(anim);
			}
		}
	}

	/**
	 * The null checks skip controls whose feature flag left them unset. Disabling also unchecks
	 * the record toggle, which makes VoiceCheckListener stop recording when a player is bound.
	 */
	public void setControlsEnabled(boolean enabled)
	{
		if (voiceToggle != null) 
		{
			voiceToggle.setEnabled(enabled);
		}
		if (screenshotButton != null)
			screenshotButton.setEnabled(enabled);
		if (recordToggle!= null)
		{
			recordToggle.setEnabled(enabled);
			if(!enabled)
				recordToggle.setChecked(false);
		}
		if (ptzButton!=null)
			ptzButton.setEnabled(enabled);
		if (talkToggle!=null){
			// Talk stays unusable while ENABLEAUDIOTALK is off, even though the control is shown.
			talkEnabled = enabled && AppSetting.ENABLEAUDIOTALK;
			talkToggle.setEnabled(enabled && AppSetting.ENABLEAUDIOTALK);
		}
	}

	/**
	 * When the bar is not pinned and the action bar is supported, it is shown at once with no
	 * animation. clearAnimation first drops any fade that is still running. In every other case
	 * the bar is hidden.
	 */
	public void refresh()
	{
		if (!controller.pinned && AppSetting.SUPPORTACTIONBAR){
			rootView.clearAnimation();
			show(null);
		} else {
			hide(null);
		}
	}

	/**
	 * Unlike show, hide ignores the pinned flag.
	 */
	public void hide(Animation anim)
	{
		rootView.setVisibility(View.GONE);
		if (anim != null)
			bottomLayout.startAnimation(anim);
	}

	/**
	 * Needs SUPPORTAUDIOTALK, since talkToggle is only set then. Checking the toggle fires
	 * TalkCheckListener, and BarHandler calls this once a press has lasted 200 ms.
	 */
	public void checkTalk() {
		talkToggle.setChecked(true);
	}

	public void uncheckTalk() {
		talkToggle.setChecked(false);
	}
}
