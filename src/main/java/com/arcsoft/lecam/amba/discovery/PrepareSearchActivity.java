/*
 * Shows setup instructions before a device search and offers the system Wi-Fi picker. Next
 * forwards the login extras to the phone or tablet search activity and finishes. From onCreate to
 * onDestroy it listens for network-state broadcasts, and on a disconnect it logs out through
 * P2pManager and asks RtspTransfer to uninit. The layout varies with AppSetting.APP_SOLUTION and
 * with whether the device is a phone.
 */
package com.arcsoft.lecam.amba.discovery;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.SearchDeviceTabletActivity;
import com.arcsoft.rtsp.RtspTransfer;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.WifiUtils;
import com.arcsoft.lecam.common.Res;

public class PrepareSearchActivity extends EnsureForeActivity {

    /**
     * Read from the launching intent and passed through unchanged to the search activity.
     */
    boolean fromSignUp = false;
    /**
     * Guards finish() so that the next and back handlers together call it at most once.
     */
    boolean activityFinished = false;
    private View v_next;
    private AlertDialog alertDialog;

    private BroadcastReceiver netConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to true, so a broadcast without it is treated as still connected
            // and ignored.
            boolean connected = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);

            if (!connected) {
                wifiInvalid();
            }
        }
    };

    /**
     * Places the two tip boxes using fractions of the screen size. For example, at 1280x800 with
     * density 2, tip1 gets left 211, right 750 and top 800*0.24-110 = 82. The casts need these
     * views to be LinearLayouts inside a RelativeLayout.
     */
    private void updateTipsParams() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // update tip1 params
        LinearLayout tip1Layout = (LinearLayout) findViewById(Res.id.setup_tip1);
        RelativeLayout.LayoutParams tip1Params = (RelativeLayout.LayoutParams) tip1Layout.getLayoutParams();
        tip1Params.leftMargin = (int) (dm.widthPixels * 0.165);
        tip1Params.rightMargin = (int) (dm.widthPixels * 0.586);
        tip1Params.topMargin = (int) (dm.heightPixels * 0.24 - (55 * dm.density));
        tip1Layout.setLayoutParams(tip1Params);

        // update tip2 params
        LinearLayout tip2Layout = (LinearLayout) findViewById(Res.id.setup_tip2);
        RelativeLayout.LayoutParams tip2Params = (RelativeLayout.LayoutParams) tip2Layout.getLayoutParams();
        tip2Params.leftMargin = (int) (dm.widthPixels * 0.06);
        tip2Params.rightMargin = (int) (dm.widthPixels * 0.6);
        tip2Params.topMargin = (int) (dm.heightPixels * 0.58 - (55 * dm.density));
        tip2Layout.setLayoutParams(tip2Params);
    }

    /**
     * Called on the main thread from the receiver. It tears down the cloud session and the RTSP
     * transfer but leaves the screen open.
     */
    final void wifiInvalid() {
        //logout to cloud.
        P2pManager.logout(this, LinkServiceUtils.getSyncHandler());
        RtspTransfer.requestUninit(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, or Android throws, so the window
        // setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);

        setRequestedOrientation(SystemUtils.isPhone(PrepareSearchActivity.this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(Res.layout.prepare_search);

        // Extras are read once and captured by the next-click listener; any missing one is null
        // and is forwarded as null.
        final String userName = getIntent().getStringExtra("com.DXGTech.SeeingCloud.username");
        final String password = getIntent().getStringExtra("com.DXGTech.SeeingCloud.password");
        final String cloudToken = getIntent().getStringExtra("com.DXGTech.SeeingCloud.cloudtoken");
        final String unifiedID = getIntent().getStringExtra("com.DXGTech.SeeingCloud.unifiedID");
        fromSignUp = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.FromSignUp", false);
        final String[] deviceIdList = getIntent().getStringArrayExtra("com.DXGTech.SeeingCloud.DeviceIdList");

        v_next = findViewById(Res.id.prepare_search_rl_next);
        v_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(PrepareSearchActivity.this, SystemUtils.isPhone(PrepareSearchActivity.this) ? SearchDeviceActivity.class : SearchDeviceTabletActivity.class);
                i.putExtra("com.DXGTech.SeeingCloud.username", userName);
                i.putExtra("com.DXGTech.SeeingCloud.password", password);
                i.putExtra("com.DXGTech.SeeingCloud.cloudtoken", cloudToken);
                i.putExtra("com.DXGTech.SeeingCloud.unifiedID", unifiedID);
                i.putExtra("com.DXGTech.SeeingCloud.FromSignUp", fromSignUp);
                i.putExtra("com.DXGTech.SeeingCloud.DeviceIdList", deviceIdList);
                startActivity(i);
                // finish() runs after startActivity, so this screen is gone when the user returns
                // from the search.
                if (!activityFinished) {
                    activityFinished = true;
                    finish();
                }
            }
        });

        findViewById(Res.id.sign_up_back_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activityFinished) {
                    activityFinished = true;
                    finish();
                }
            }
        });

        findViewById(Res.id.prepare_search_rl_go_wifi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                startActivity(i);
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // activity is paused.
        // The app's own broadcasts only; from API 33 a receiver must say so (targetSdk 34).
        if (SystemUtils.getVersionNO() >= 33) {
            registerReceiver(netConnectionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netConnectionReceiver, filter);
        }

        // APP_SOLUTION 0 hides tip4. APP_SOLUTION 2 puts the OEM SSID into the change_wifi text,
        // hides tips 2 and 3, and adds a second Wi-Fi picker link. Any other value keeps the
        // default layout.
        if (AppSetting.APP_SOLUTION == 0) {
            findViewById(Res.id.prepare_search_rl_tip4).setVisibility(View.GONE);
        } else if (AppSetting.APP_SOLUTION == 2) {
            TextView view = (TextView) findViewById(Res.id.prepare_search_tv_tip2_ad);
            view.setText(String.format(getString(Res.string.change_wifi), WifiUtils.getOemWifiSsid(this, AppSetting.oem)));

            findViewById(Res.id.prepare_search_ll_tip2).setVisibility(View.GONE);
            findViewById(Res.id.prepare_search_ll_tip3).setVisibility(View.GONE);
            findViewById(Res.id.prepare_search_ll_goto_wifi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent i = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
                    startActivity(i);
                }
            });
        }

        // Margins are adjusted only on tablets; phones use the layout's own values.
        if (!SystemUtils.isPhone(this)) {
            updateTipsParams();
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the try keeps
        // super.onDestroy reachable either way.
        try {
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }
            unregisterReceiver(netConnectionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both flags are set before super.onResume on every resume. The auto-logout flag is
        // cleared only for APP_SOLUTION 2.
        if (AppSetting.APP_SOLUTION == 2)
            AppSetting.AutoLogOutIfNetworkDisconnected = false;
        AppSetting.RecvNotification = false;
        super.onResume();
    }
}
