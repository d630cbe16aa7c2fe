/*
 * Leaves the in-player settings panel and returns the screen to live view. It hides the setting
 * views, shows the player and action bar, and lets orientation follow the sensor again. It then
 * chooses the overlay from network, login, camera-online, rendering and freeze state. Each branch
 * sets the progress bar, message text, freeze views and refresh view together, so a previous state
 * leaves nothing stale behind. The controls are refreshed last.
 */
package com.arcsoft.lecam.amba;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.CameraFeatureUtils;
import com.arcsoft.lecam.common.Res;

class SettingBackClickListener implements View.OnClickListener {
    final Player1Activity player;
    SettingBackClickListener(Player1Activity p) {
        player = p;
    }

    @Override
    public void onClick(View v) {
        // isSetting is cleared before fitForCurrentSetting runs, so the layout is fitted for live
        // view rather than for the settings panel.
        player.controllerBar.isSetting = false;
        player.sv_setting.setVisibility(View.GONE);
        player.sv_player.setVisibility(View.VISIBLE);
        player.fitForCurrentSetting();
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        player.mPlayerSettingLayout.setVisibility(View.GONE);
        // The action bar is made invisible rather than gone when it is not supported, so it keeps
        // its space in the layout.
        player.controllerBar.rl_actionbar.setVisibility(AppSetting.SUPPORTACTIONBAR ? View.VISIBLE : View.INVISIBLE);
        // The PTZ row comes back only when both the build and the camera support PTZ.
        if (AppSetting.SUPPORTPTZSETTING && CameraFeatureUtils.isSupportPTZ(player.mCameraInfo.getPtzFeature())) {
            View contentView = player.controllerBar.mContentView;
            contentView.findViewById(R.id.player1bar_rl_ptz).setVisibility(View.VISIBLE);
        }

        // Message 14 is posted before the title and toolbar are restored; the toolbar is shown
        // only if it is currently hidden.
        player.mHandler.sendEmptyMessage(14);
        player.tv_title.setText(player.mCameraInfo.getName());
        if (!player.controllerBar.mCurToolBarVisible)
            player.controllerBar.show();
        // Overlay choice: with no network, networkLost handles it. When not logged in, the spinner
        // shows. When the camera is offline, the not-connected text shows. When rendering, all
        // overlays are cleared.
        if (NetworkManager.isNetworkConnected()) {
            if (P2pManager.isLogin()) {
                if (player.mCurCameraOnline) {
                    if (player.isPlayerRendering) {
                        player.setProgressBarVisibity(false);
                        player.messageText.setVisibility(View.GONE);
                        player.isFreezed = false;
                        player.ll_freezed_view.setVisibility(View.GONE);
                        player.ll_freezed_view_s.setVisibility(View.GONE);
                        player.ll_refresh.setVisibility(View.GONE);
                    } else if (player.isFreezed) {
                        player.ll_refresh.setVisibility(View.VISIBLE);
                        player.ll_freezed_view.setVisibility(View.VISIBLE);
                        player.ll_freezed_view_s.setVisibility(View.GONE);
                        player.mHandler.sendEmptyMessage(10014);
                    } else {
                        player.setProgressBarVisibity(true);
                        player.messageText.setVisibility(View.GONE);
                        player.ll_refresh.setVisibility(View.GONE);
                        player.ll_freezed_view.setVisibility(View.GONE);
                        player.ll_freezed_view_s.setVisibility(View.GONE);
                        // The pending 10013 is removed before it is resent 300000 ms (five
                        // minutes) later. Leaving settings several times therefore restarts one
                        // delay instead of stacking messages.
                        player.mHandler.removeMessages(10013);
                        player.mHandler.sendEmptyMessageDelayed(10013, 300000L);
                    }
                } else {
                    player.setProgressBarVisibity(false);
                    player.messageText.setVisibility(View.VISIBLE);
                    player.messageText.setText(player.getResources().getString(Res.string.camera_not_connect));
                    player.isFreezed = false;
                    player.ll_freezed_view.setVisibility(View.GONE);
                    player.ll_freezed_view_s.setVisibility(View.GONE);
                    player.ll_refresh.setVisibility(View.GONE);
                }
            } else {
                player.setProgressBarVisibity(true);
                player.messageText.setVisibility(View.GONE);
                player.isFreezed = false;
                player.ll_freezed_view.setVisibility(View.GONE);
                player.ll_freezed_view_s.setVisibility(View.GONE);
                player.ll_refresh.setVisibility(View.GONE);
            }
        }else {
            player.networkLost();
        }

        // The controls are updated after every flag above is set, so they reflect the final
        // overlay state.
        player.updateControlView();

        Log.i("Player1Activity", "loading is visible : " + player.mProgressBarHor.getVisibility());
    }

}
