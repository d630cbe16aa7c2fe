/*
 * Manages the player's top bar overlay. It adds the bar's root view to the window at construction,
 * binds its buttons and areas, and switches between a live-preview look and a pinned settings
 * look. It also shows timed tip text and animates the audio-talk indicator. Clicks on back,
 * setting and remove-camera go to the host controller, and network changes keep remove-camera
 * enabled only while pinned and online. detach undoes the window add and the listener
 * registration.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.network.NetworkManager.INetworkStatusListener;
import com.arcsoft.lecam.common.Res;

class PlayerBarView implements INetworkStatusListener  {
  final PlayerBarController host;
  private View rootView;

  private View toolbar;
  private View livePreviewArea;
  private View settingPage;
  private View backButton;
  private TextView titleView;
  private Button settingButton;
  private View removeCameraButton;
  private ImageButton recordListButton;
  View newFirmwareIcon;
  private View topBar;

  /**
   * Package-visible so TopTipsHideListener can set its visibility when the fade-out ends.
   */
  View topTipsLayout;
  private TextView topTipsText;

  private View audioTalkTips;
  private ImageView audioLoadingIcon;
  private ImageView audioLightIcon;
  private TextView audioTalkMsg;
  private View audioTalkMsgBg;
  
  /**
   * Order matters here: the view is added to the window, then the views are bound, and the network
   * listener is registered last, after the views its callback touches exist.
   */
  public PlayerBarView(PlayerBarController host, View rootView){
    this.host=host;
    this.rootView=rootView;
    addToWindow();
    bindViews();
    NetworkManager.addListener(this);
  }
  
  private void addToWindow(){
    // Full-width, content-height window; FLAG_NOT_FOCUSABLE keeps key input with the window behind
    // it, and TRANSLUCENT allows see-through pixels.
    WindowManager.LayoutParams lp =
        new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                                       WindowManager.LayoutParams.WRAP_CONTENT,
                                       WindowManager.LayoutParams.TYPE_APPLICATION,
                                       WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
                                       | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                       PixelFormat.TRANSLUCENT);
    // Pins the overlay to the top of the screen.
    lp.gravity=Gravity.TOP;
    host.windowManager.addView(rootView,lp);
  }
  
  private void bindViews(){
   toolbar=rootView.findViewById(Res.id.player1bar_toolbar);
   this.livePreviewArea=rootView.findViewById(Res.id.area_livepreview);
   this.settingPage=rootView.findViewById(Res.id.area_settingpage);
   backButton=(LinearLayout)rootView.findViewById(Res.id.player1bar_back_logo);
   // The host controller handles back, setting and remove-camera clicks itself.
   backButton.setOnClickListener(this.host);
   topBar=rootView.findViewById(Res.id.player_tbl_rl_layout1);
   titleView=(TextView)rootView.findViewById(Res.id.player1bar_maintitle);
   titleView.setText(this.host.getCameraName());
   settingButton=(Button)rootView.findViewById(Res.id.player1bar_btn_setting);
   settingButton.setBackgroundResource(Res.drawable.btn_camera_setting_style);
   settingButton.setOnClickListener(host);
   removeCameraButton=rootView.findViewById(Res.id.btn_removecamera);
   removeCameraButton.setOnClickListener(host);
   recordListButton=(ImageButton)rootView.findViewById(Res.id.recordlist);
   // The record list button is disabled when AppSetting.SUPPORTRECORD is off.
   this.recordListButton.setEnabled(AppSetting.SUPPORTRECORD);
   this.recordListButton.setOnClickListener(new RecordListClickListener(this));
   // Both areas start hidden; refresh decides which one to show.
   this.livePreviewArea.setVisibility(View.GONE);
   this.settingPage.setVisibility(View.GONE);
   this.newFirmwareIcon = (rootView.findViewById(Res.id.new_firmware_icon));
   // The firmware badge shows only when the camera is loaded and its info reports an update;
   // isLoaded is tested first, so getCameraInfo is not called for an unloaded camera.
   this.newFirmwareIcon.setVisibility((this.host.camera.isLoaded() && this.host.camera.getCameraInfo().isHaveUpdate()) ? View.VISIBLE : View.GONE);
   
   topTipsText=(TextView)rootView.findViewById(Res.id.player_tbl_tv_top_tips);
   topTipsLayout=rootView.findViewById(Res.id.player_tbl_ll_top_tips);
   
   //audio talk
   audioTalkTips = rootView.findViewById(Res.id.player_tbl_rl_audio_talk_tips);
   audioLoadingIcon = (ImageView)rootView.findViewById(Res.id.player_tbl_iv_audio_laoding);
   audioLightIcon = (ImageView)rootView.findViewById(Res.id.player_tbl_iv_audio_light);
   audioTalkMsg = (TextView)rootView.findViewById(Res.id.player_tbl_tv_audio_talk_msg);
   audioTalkMsgBg = rootView.findViewById(Res.id.player_tbl_v_audio_talk_msg_bg);
  }
  
  /**
   * Counterpart of the constructor: unregisters the network listener and removes the root view
   * from the window manager.
   */
  public void detach()
  {
    NetworkManager.removeListener(this);
    this.host.windowManager.removeView(rootView);
  }
  /**
   * Makes the whole bar visible, then animates only the toolbar if an animation is given.
   */
  public void show(Animation anim)
  {
    this.rootView.setVisibility(View.VISIBLE);
    
    if(anim!=null){
      this.toolbar.startAnimation(anim);
    }
  }
  
  /**
   * Shows the bars and sets the tip text, then schedules message 2 on the host handler 3 seconds
   * after the tip is fully shown. A hidden tip fades in over 500 ms, and TopTipsShownListener
   * schedules the message when the fade ends. If the tip is already visible, the pending message
   * is replaced, so the 3-second delay restarts from now.
   */
  public void showTopTips(String text)
  {
    host.showBars();
    if(topTipsText!=null){
      topTipsText.setText(text);
    }
    if(topTipsLayout.getVisibility()!=View.VISIBLE){
      Animation fadeIn = new AlphaAnimation(0,1);
      fadeIn.setDuration(500);
      TopTipsShownListener ttsListener = new TopTipsShownListener(this);
      fadeIn.setAnimationListener(ttsListener);
      
      topTipsLayout.setVisibility(View.VISIBLE);
      
      // Drops any pending message 2 so an earlier timer cannot fire during the fade-in.
      host.handler.removeMessages(2);
      topTipsLayout.startAnimation(fadeIn);
    }else{      
      host.handler.removeMessages(2);
      host.handler.sendEmptyMessageDelayed(2, 3000L);
    }
  }
  
  /**
   * Switches the bar between the unpinned look (white title with the camera name, live-preview
   * area shown) and the pinned look (grey Setting title, settings page shown). It then recomputes
   * whether remove-camera is enabled from the pinned state and current connectivity, and shows the
   * bar again without animation.
   */
  public void refresh()
  {
    if(!this.host.pinned){
      this.titleView.setTextColor(this.host.activity.getResources().getColor(Res.color.clr_white));
      this.titleView.setText(this.host.getCameraName());
      this.livePreviewArea.setVisibility(View.VISIBLE);
      this.backButton.setBackgroundResource(Res.drawable.btn_home_back_style1);  
      this.topBar.setBackgroundResource(Res.drawable.topbar_1);
    }else{
      this.titleView.setTextColor(this.host.activity.getResources().getColor(Res.color.setting_title_grey));
      this.titleView.setText(Res.string.Setting);
      this.livePreviewArea.setVisibility(View.GONE);
      this.backButton.setBackgroundResource(Res.drawable.btn_home_back_style);
      this.topBar.setBackgroundResource(Res.drawable.topbar);
    }
    boolean hasNetwork=NetworkManager.isNetworkConnected();
    this.settingPage.setVisibility(this.host.pinned?View.VISIBLE:View.GONE);
    this.removeCameraButton.setEnabled(this.host.pinned&&hasNetwork);
    // Stops any animation still running on the root view before show(null) makes it visible.
    this.rootView.clearAnimation();
    show(null);
  }
  
  /**
   * Sets the root view to GONE at once, then starts the optional animation on the toolbar.
   */
  public void hide(Animation anim)
  {
    this.rootView.setVisibility(View.GONE);
    
    if(anim!=null){
      this.toolbar.startAnimation(anim);
    }
  }
  
  /**
   * Returns early when the tips layout is GONE. Otherwise it fades the layout out over 500 ms, and
   * TopTipsHideListener sets it INVISIBLE when the fade ends.
   */
  public void hideTopTips()
  {
    if (this.topTipsLayout.getVisibility() == View.GONE)
    {
      return;
    }
    
    AnimationSet akSet = new AnimationSet(true);
    Animation alphaAnim = new AlphaAnimation(1, 0);
    alphaAnim.setDuration(500);
    TopTipsHideListener ttsListener = new TopTipsHideListener(this);
    alphaAnim.setAnimationListener(ttsListener);
    akSet.addAnimation(alphaAnim);
    
    topTipsLayout.startAnimation(alphaAnim);
  }

  /**
   * Starts both frame animations and plays the talk-tip sequence. The message background scales in
   * horizontally over 150 ms while the text stays GONE. AudioTalkScaleInListener then shows the
   * text and starts its 50 ms fade-in, and AudioTalkFadeInListener ends talk if the toggle was
   * unchecked by then. Does nothing when the tips view was not found.
   */
  public void showAudioTalk() {
    if (audioTalkTips != null) {
      
      final View fAudioTalkTips = audioTalkTips;
      final View fAudioTalkMsg = audioTalkMsg;
      final View fAudioTalkMsgBg = audioTalkMsgBg;
      
      // Cancels any animations left from an earlier show or hide before starting new ones.
      fAudioTalkMsg.clearAnimation();
      fAudioTalkMsgBg.clearAnimation();
      
      if (audioLoadingIcon != null) {
        // The icon backgrounds must be AnimationDrawable frame animations, or this cast fails.
        AnimationDrawable anim = (AnimationDrawable)audioLoadingIcon.getBackground();
        anim.start();
      }
      if (audioLightIcon != null) {
        AnimationDrawable anim = (AnimationDrawable)audioLightIcon.getBackground();
        anim.start();
      }
      
      if (audioTalkMsg != null) audioTalkMsg.setText(host.activity.getString(Res.string.audio_talk_speaking));

      final AlphaAnimation fAnimationShowMsg = new AlphaAnimation(0,1);
      fAnimationShowMsg.setDuration(50);
      Animation.AnimationListener animlistenerShowMsg = new AudioTalkFadeInListener(this);
      fAnimationShowMsg.setAnimationListener(animlistenerShowMsg);

      // X scales from 0 to 1 while Y stays at 1, so the background grows horizontally from its
      // left edge, the default pivot.
      ScaleAnimation animationHideMsg = new ScaleAnimation(0, 1.0f, 1.0f, 1.0f);
      animationHideMsg.setDuration(150);
      Animation.AnimationListener animlistenerHideMsg = new AudioTalkScaleInListener(this, fAudioTalkMsg, fAnimationShowMsg);
      animationHideMsg.setAnimationListener(animlistenerHideMsg);

      fAudioTalkTips.setVisibility(View.VISIBLE);
      fAudioTalkMsgBg.setVisibility(View.VISIBLE);
      fAudioTalkMsg.setVisibility(View.GONE);
      fAudioTalkMsgBg.startAnimation(animationHideMsg);
    }
  }
  
  /**
   * Stops both frame animations and shrinks the message background from full width to 0 over 150
   * ms, with the text hidden at once. AudioTalkScaleOutListener sets the whole tips view GONE when
   * the shrink ends. Does nothing when the tips view was not found.
   */
  public void hideAudioTalk() {
    if (audioTalkTips != null) {
      
      final View fAudioTalkTips = audioTalkTips;
      final View fAudioTalkMsg = audioTalkMsg;
      final View fAudioTalkMsgBg = audioTalkMsgBg;
      
      fAudioTalkMsg.clearAnimation();
      fAudioTalkMsgBg.clearAnimation();
      
      if (audioLoadingIcon != null) {
        AnimationDrawable anim = (AnimationDrawable)audioLoadingIcon.getBackground();
        anim.stop();
      }
      if (audioLightIcon != null) {
        AnimationDrawable anim = (AnimationDrawable)audioLightIcon.getBackground();
        anim.stop();
      }
      
      ScaleAnimation animation = new ScaleAnimation(1.0f, 0, 1.0f, 1.0f);
      animation.setDuration(150);
      Animation.AnimationListener animlistener = new AudioTalkScaleOutListener(this, fAudioTalkTips);
      animation.setAnimationListener(animlistener);

      // The container and background are made visible so the shrink can be seen even if they were
      // hidden.
      fAudioTalkTips.setVisibility(View.VISIBLE);
      fAudioTalkMsgBg.setVisibility(View.VISIBLE);
      fAudioTalkMsg.setVisibility(View.GONE);
      fAudioTalkMsgBg.startAnimation(animation);
    }
  }
  
  /**
   * Applies the same rule as refresh: the settings page follows the pinned state, and
   * remove-camera is enabled only when pinned and online. No other views change.
   */
  public void onNetworkStatusChanged(boolean hasNetwork){
    settingPage.setVisibility(this.host.pinned?View.VISIBLE:View.GONE);
    this.removeCameraButton.setEnabled(hasNetwork && this.host.pinned);
  }
}
