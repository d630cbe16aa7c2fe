/*
 * Runs the account settings screen: it shows the signed-in user, app version, storage target and
 * push-notification state, and it handles logout, password change and push subscription changes.
 * Stored values come from the "ArcIPCam" shared preferences, read in initData and onResume;
 * initViews wires each control. Logout runs UPNS unsubscription, then p2pLogout's worker thread,
 * which polls the P2pLogout and RTSPUninitial flags that logoutReceiver sets from broadcasts. A
 * successful password change calls logout(), and the receiver's password-field check then routes
 * to navigateLoginActivity. Every path that closes the screen checks activityFinished, so finish()
 * runs once.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.discovery.SearchDeviceActivity;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.LeCamErrorParser;
import com.arcsoft.lecam.amba.purchase.PurchaseAddressBuilder;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.CacheUtils;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UserPasswordUtils;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.rtsp.RtspTransfer;

import java.lang.reflect.Field;

public class SettingActivity extends EnsureForeActivity {

    /**
     * Loaded by initData from preferences and shown in the logged-in label; initViews must run
     * after initData or the label gets null.
     */
    private String userName;

    private View setting_ll_tutorial;

    private View setting_ll_about;

    private View setting_ll_storage;

    /**
     * Display-only toggle: initViews makes it unclickable, and it is set only from
     * AppSetting.RecvNotification_Global, so the surrounding row's click handler is the only way
     * to change it.
     */
    ToggleButton cb_push_notification;

    private TextView tv_storage_as;

    private final String TAG = "SettingActivitiy";

    /**
     * Holds the one progress dialog on screen, or null when none is shown; showProgressCircle and
     * hideProgressCircle keep it in that state.
     */
    private ProgressDialog loadingProgressCircle = null;

    /**
     * Single slot shared by the logout confirmation, info dialogs and the change-password dialog;
     * each one dismisses whatever is already here before replacing it, and onDestroy dismisses
     * what is left.
     */
    AlertDialog alertDialog;

    /**
     * Set by logoutReceiver when a P2P or UPNS logout-completed broadcast arrives, and polled by
     * the p2pLogout worker thread; the logout confirm handler resets it to false before starting.
     */
    boolean P2pLogout = false;

    /**
     * Becomes true either when RtspTransfer.requestUninit returns false or when the UninitialRTSP
     * broadcast arrives; together with P2pLogout it releases the p2pLogout wait loop.
     */
    boolean RTSPUninitial = false;

    /**
     * Guards finish() so back press, back logo, login navigation and the close broadcast together
     * call it at most once.
     */
    boolean activityFinished = false;

    /**
     * What codes for mHandler: 0 hides the progress dialog, 1 shows the "connecting" one, 2 flips
     * and stores the push-notification setting.
     */
    private final int HIDEPROGRESS  = 0;
    private final int SHOWPROGRESS  = 1;
    private final int NOTIFICATIONPUSHSTATUS    = 2;

    /**
     * Set first in onDestroy so an updatePassword task finishing afterwards skips all UI work on
     * the destroyed activity.
     */
    boolean closingFlag = false;

    /**
     * Resets the stored login state: blanks password, cloud token and storage destination,
     * re-enables auto connect, and returns the config file id and version to -100 and 1. commit()
     * writes synchronously, so the values are on disk before the logout steps that follow.
     */
    final void clearCache() {
        SharedPreferences.Editor editor = getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit();
        editor.putBoolean("auto_connect", true);
        editor.putString("com.DXGTech.SeeingCloud.password", "");
        editor.putString("com.DXGTech.SeeingCloud.cloudtoken", "");
        editor.putLong("com.DXGTech.SeeingCloud.ConfigFileItemId", -100L);
        editor.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion", 1L);
        editor.putString("com.DXGTech.SeeingCloud.StorageDestination", "");
        editor.commit();
    }

    /**
     * Can be called when nothing is shown; nulling the field lets the next showProgressCircle
     * start from a clean slot.
     */
    final void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    /**
     * Created during field initialisation, so it is bound to the thread that builds the activity;
     * UPNS callbacks post here rather than touching views directly.
     */
    final Handler mHandler = new Handler(new Handler.Callback()
    {
        public boolean  handleMessage(Message message)
        {
            switch (message.what)
            {
                default:
                    break;
                case HIDEPROGRESS:
                    hideProgressCircle();
                    break;
                case SHOWPROGRESS:
                    showProgressCircle(Res.string.connecting_message);
                    break;
                case NOTIFICATIONPUSHSTATUS:
                    // The flag is flipped only here, after the server accepted the change, and is
                    // saved under the same preference key initData reads back.
                    AppSetting.RecvNotification_Global = ! AppSetting.RecvNotification_Global;
                    getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).edit().putBoolean("com.DXGTech.SeeingCloud.RecvNotification", AppSetting.RecvNotification_Global).commit();
                    if(cb_push_notification != null)
                    {
                        cb_push_notification.setChecked(AppSetting.RecvNotification_Global);
                    }
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // here, so each message is handled only by this switch.
            return false;
        }
    });

    /**
     * Reads the saved username and push-notification preference into memory; the notification flag
     * defaults to true when it has never been stored.
     */
    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("ArcIPCam",
                Context.MODE_PRIVATE);
        userName = sharedPreferences.getString("com.DXGTech.SeeingCloud.username", "");

        AppSetting.RecvNotification_Global = sharedPreferences.getBoolean("com.DXGTech.SeeingCloud.RecvNotification", true);
    }

    /**
     * Looks up and wires every control; rows are hidden when AppSetting turns their feature off,
     * so their listeners are attached only when the feature is on.
     */
    private void initViews() {
        setting_ll_tutorial = findViewById(Res.id.setting_ll_tutorial);
        setting_ll_tutorial.setOnClickListener(mOnClickListener);

        setting_ll_about = findViewById(Res.id.setting_ll_about);
        setting_ll_about.setOnClickListener(mOnClickListener);

        setting_ll_storage = findViewById(Res.id.setting_ll_storage);

        ((LinearLayout) findViewById(Res.id.setting_back_logo)).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Shares activityFinished with the other exit paths so a double tap cannot
                        // call finish() twice.
                        if (!activityFinished) {
                            activityFinished = true;
                            finish();
                        }
                    }
                });

        ((Button) findViewById(Res.id.setting_btn_loglout))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Builds the logout confirmation with the plain builder below API 11 and
                        // the holo light theme from 11 up, the same split showAlertDialog uses.
                        alertDialog = (SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(SettingActivity.this)
                                      : new AlertDialog.Builder(SettingActivity.this, AlertDialog.THEME_HOLO_LIGHT))
                                        .setTitle(getString(Res.string.warning))
                                        .setMessage(Res.string.confirm_exit3)
                                        .setPositiveButton(getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                int which) {
                                                dialog.dismiss();
                                                P2pLogout = false;
                                                RTSPUninitial = false;
                                                showProgressCircle(Res.string.logging_out);
                                                // Calls UPNS with the arguments 2 and 1 before any
                                                // logout work; local logout starts only from this
                                                // callback.
                                                UPNSManager.enableSubscriptionAll(getBaseContext(), 2, 1, new UPNSManager.UPNSCallBack() {
                                                    @Override
                                                    public void operateUPNS(int resultCode, Object data) {

                                                        // Result codes 0 and -14 both let logout go ahead;
                                                        // any other code hides the progress dialog and shows
                                                        // msg_18, leaving the user signed in.
                                                        if (resultCode != 0 && resultCode != -14)
                                                        {
                                                            hideProgressCircle();
                                                            showAlertDialog(getString(Res.string.msg_18));
                                                        }
                                                        else
                                                        {
                                                            p2pLogout();
                                                        }
                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton(Res.string.btn_cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .create();
                        // Non-cancelable, so only OK or Cancel closes the confirmation.
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                    }
                });

        // With the emergency-call feature off, the whole emergency section is hidden instead of
        // only its contact row.
        if (AppSetting.SUPPORTEMERGENCYCALL) {
            findViewById(Res.id.setting_ll_emergency_contact).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {

                            startActivity(new Intent(SettingActivity.this, EmergencyContactActivity.class));
                        }
                    });
        } else {

            findViewById(Res.id.setting_ll_emergency).setVisibility(View.GONE);
        }

        // When storage configuration is off, the storage section is hidden and the change-storage
        // row gets no listener.
        if (AppSetting.SUPPORTCONFIGSTORAGE == false) {
            setting_ll_storage.setVisibility(View.GONE);
        } else {
            ((LinearLayout) findViewById(Res.id.setting_ll_change_storage))
                    .setOnClickListener(mOnClickListener);
        }

        ((TextView) findViewById(Res.id.setting_tv_logged_in)).setText(userName);

        tv_storage_as = (TextView) findViewById(Res.id.change_storage_name);

        // The toggle starts in the state initData loaded, which is true by default.
        cb_push_notification = (ToggleButton) findViewById(Res.id.setting_cb_push_notification);
        cb_push_notification.setClickable(false);
        cb_push_notification.setChecked(AppSetting.RecvNotification_Global);

        View pushNotification = (View)findViewById(Res.id.setting_ll_push_notification);

        // The row accepts clicks only when UPNS reports it is registered at build time;
        // network-state handling later sets the same row's enabled state again.
        pushNotification.setEnabled(UPNSManager.isRegistered());

        Log.i(TAG, String.format("registered=[%s]", UPNSManager.isRegistered() ));

        pushNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping queued show/hide messages first means a fast second tap cannot let an
                // old HIDE close the new progress dialog, or an old SHOW reopen it.
                mHandler.removeMessages(SHOWPROGRESS);
                mHandler.removeMessages(HIDEPROGRESS);

                mHandler.sendEmptyMessage(SHOWPROGRESS);

                // Passes 2 when notifications are on now and 1 when they are off, so each tap asks
                // for the opposite of the current state.
                UPNSManager.enableSubscriptionAll(getBaseContext(), AppSetting.RecvNotification_Global ? 2 : 1, new UPNSManager.UPNSCallBack() {
                    @Override
                    public void operateUPNS(int resultCode, Object data) {
                        if (resultCode == 0)
                        {
                            // Any queued toggle is removed before sending, so one successful
                            // callback flips the flag exactly once.
                            mHandler.removeMessages(NOTIFICATIONPUSHSTATUS);
                            mHandler.sendEmptyMessage(NOTIFICATIONPUSHSTATUS);
                        }
                        else
                        {
                            // On failure the flag and toggle keep their state and only a toast
                            // reports it.
                            SystemUtils.showShortToast(getBaseContext(), getString(Res.string.msg_18));
                        }

                        // Removing a still-pending SHOW before sending HIDE covers a callback that
                        // comes back before the SHOW message was handled.
                        mHandler.removeMessages(SHOWPROGRESS);
                        mHandler.sendEmptyMessage(HIDEPROGRESS);
                    }
                });
            }
        });

        ((LinearLayout) findViewById(Res.id.setting_ll_version))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });


        // Account info opens the URI from PurchaseAddressBuilder in an external viewer; a null URI
        // shows the unknown-error dialog instead of starting an activity.
        if (AppSetting.SUPPORTDVR) {
            findViewById(Res.id.setting_ll_account_info).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri uri = PurchaseAddressBuilder.getAccountInfoUri();
                    if (uri != null) {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } else {
                        showAlertDialog(getString(Res.string.dvr_unknown_error));
                    }
                }
            });
        } else {

            findViewById(Res.id.setting_ll_account_info)
                    .setVisibility(View.GONE);
        }

        // The change-password row is wired only when the feature is on; otherwise it is hidden and
        // never opens the dialog.
        if (AppSetting.SUPPORTCHANGEPASSWORD) {
            findViewById(Res.id.setting_ll_changpassword).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showChangePassWordDlg();
                }
            });
        } else {

            findViewById(Res.id.setting_ll_changpassword)
                    .setVisibility(View.GONE);
        }

        // Any failure while reading package info is only printed, leaving the version label as the
        // layout set it.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 16384);

            TextView tv_version = (TextView)findViewById(Res.id.setting_tv_version);
            tv_version.setText(String.format(getResources().getString(
                    Res.string.version), pi.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after a successful password change: it starts the ASC, P2P and UPNS logouts and leaves
     * the progress dialog up. logoutReceiver then closes the screen when the logout broadcasts
     * arrive.
     */
    final void logout()
    {
        showProgressCircle(Res.string.logging_out);

        // ASCManager.logout is called only when ASCManager reports a login, unlike p2pLogout,
        // which calls it without checking.
        if (ASCManager.isLogin()) {
            ASCManager.logout();
        }

        // The sync handler from LinkServiceUtils is passed so P2pManager can report completion;
        // this screen learns of it through the logoutcompleted broadcast.
        P2pManager.logout(getBaseContext(), LinkServiceUtils.getSyncHandler());

        UPNSManager.logout();
    }

    /**
     * Stops the TCP buffer, asks other screens to close via broadcast, opens LoginActivity and
     * finishes this one. activityFinished is set here first, so the close broadcast reaching this
     * screen's own receiver does not call finish() again.
     */
    final void navigateLoginActivity()
    {
        TcpBufferManager.stop();
        sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));
        startActivity(new Intent(this, LoginActivity.class));
        if (!activityFinished) {
            activityFinished = true;
            finish();
        }
    }

    /**
     * Runs the full logout on a new thread because it blocks while polling the completion flags.
     * The finally block moves to the login screen even when a step throws.
     */
    final void p2pLogout()
    {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try
                {
                    // Stored credentials are cleared first, so the next launch cannot sign in with
                    // them automatically even if a later step fails.
                    clearCache();
                    P2pManager.logout(SettingActivity.this, LinkServiceUtils.getSyncHandler());

                    UPNSManager.logout();

                    ASCManager.logout();

                    // A false return from requestUninit marks RTSP as done at once, so the wait
                    // below depends only on the P2P/UPNS broadcast.
                    if (!RtspTransfer.requestUninit(SettingActivity.this))
                    {
                        RTSPUninitial = true;
                    }

                    // Waits until both the P2P logout and the RTSP uninit have been reported
                    while( !(P2pLogout && RTSPUninitial))
                    {
                        // Polls every 100 ms; the loop has no time limit and ends only when both
                        // flags are true or an exception leaves the try block.
                        SystemClock.sleep(100);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally {
                    // Runs after the wait or after any exception: clears caches, stops the TCP
                    // buffer, opens LoginActivity and broadcasts close.activities so other screens
                    // finish too.
                    hideProgressCircle();
                    CacheUtils.clearAllCache(SettingActivity.this);
                    TcpBufferManager.stop();
                    Intent intent = new Intent();
                    intent.setClass(
                            SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));
                    if (!activityFinished) {
                        activityFinished = true;
                        finish();
                    }
                }
            }

        }).start();
    }

    /**
     * Stores the encrypted new password and blanks the cloud token, so the next sign-in uses the
     * new password to get a fresh token. Reads newPW, so it must run before the password fields
     * are cleared.
     */
    final void savePassword()
    {
        SharedPreferences.Editor editor = getSharedPreferences("ArcIPCam",
                Context.MODE_PRIVATE).edit();
        editor.putString("com.DXGTech.SeeingCloud.password", EncryptUtils.encrypt(newPW));
        editor.putString("com.DXGTech.SeeingCloud.cloudtoken", "");
        editor.commit();
    }

    /**
     * Shows msg in a one-button, non-cancelable info dialog after dismissing any current dialog.
     * Below API 11, when isVisble() is false, a short toast is shown instead and alertDialog stays
     * null.
     */
    final void showAlertDialog(String msg)
    {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        if (SystemUtils.getVersionNO() < 11)
        {
            if ( !isVisble() )
            {
                Toast.makeText(
                        this,
                        msg,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(Res.string.info_title))
                        .setMessage(msg)
                        .setPositiveButton(
                                getResources().getString(Res.string.btn_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                }).create();

                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
        else
        {
            alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getResources().getString(Res.string.info_title))
                    .setMessage(msg)
                    .setPositiveButton(
                            getResources().getString(Res.string.btn_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            }).create();

            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    /**
     * confirmPW, newPW and currentPW hold the last accepted text of the three password fields.
     * When all three are non-empty, logoutReceiver takes the password-change path to the login
     * screen, and Cancel and that path reset them to "".
     */
    String confirmPW;

    String newPW;

    String currentPW;

    /**
     * Builds and shows the change-password dialog. Each field's watcher checks the character just
     * typed and copies accepted text into its field. OK validates the copies and starts
     * updatePassword, Cancel clears them, and reflection on the dialog's mShowing keeps it open
     * after a rejected OK.
     */
    final void showChangePassWordDlg()
    {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        LayoutInflater factory = (LayoutInflater)
                getSystemService(LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated each time, so the fields start empty while the String fields
        // may still hold values from an earlier session until a watcher or Cancel changes them.
        final View view = factory.inflate(Res.layout.change_password_dlg, null);

        final EditText text = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_cur_password);
        // Keeps the default typeface while the transformation method set next masks the
        // characters.
        text.setTypeface(Typeface.DEFAULT);
        text.setTransformationMethod(new PasswordTransformationMethod());
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                {
                    // pos is the character just before the cursor, taken as the newly typed one;
                    // with "ab" and cursor 2, typing "c" gives cursor 3 and pos 2, so 'c' is
                    // checked. A cursor at 0 falls back to index 0.
                    int pos = text.getSelectionStart() >= 1 ? text.getSelectionStart() - 1 : 0;
                    char ch = s.charAt(pos);
                    // Checks run in this order: any multi-byte character anywhere in the text,
                    // then the typed character against the allowed set, then a Chinese-character
                    // check. The first rule that fails removes only the character at pos.
                    if (UserPasswordUtils.containMultiByteChar(s.toString()))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_multi_bytes));
                        // s.delete changes the text, so this watcher runs again on the shortened
                        // text, which then passes and updates currentPW.
                        s.delete(pos, pos + 1);
                    }
                    else if (!UserPasswordUtils.isValidPasswordChar(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_password_symbol));
                        s.delete(pos, pos + 1);
                    }
                    else if (UserPasswordUtils.isChinese(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_chinese));
                        s.delete(pos, pos + 1);
                    }
                    else
                    {
                        // currentPW changes only when the latest character passes all three
                        // checks.
                        currentPW = String.format("%s", s);
                    }
                }
                else
                {
                    // An emptied field resets currentPW to "", which also turns off
                    // logoutReceiver's password-change path.
                    currentPW = String.format("%s", s);
                }
            }
        });

        // New-password field: same cursor rule and checks as the current field, but accepted text
        // goes to newPW.
        final EditText text1 = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_new_password);
        text1.setTypeface(Typeface.DEFAULT);
        text1.setTransformationMethod(new PasswordTransformationMethod());
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                {
                    int pos = text1.getSelectionStart() >= 1 ? text1.getSelectionStart() - 1 : 0;
                    char ch = s.charAt(pos);
                    if (UserPasswordUtils.containMultiByteChar(s.toString()))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_multi_bytes));
                        s.delete(pos, pos + 1);
                    }
                    else if (!UserPasswordUtils.isValidPasswordChar(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_password_symbol));
                        s.delete(pos, pos + 1);
                    }
                    else if (UserPasswordUtils.isChinese(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_chinese));
                        s.delete(pos, pos + 1);
                    }
                    else
                    {
                        newPW = String.format("%s", s);
                    }
                }
                else
                {
                    newPW = String.format("%s", s);
                }
            }
        });

        // Confirm field: same checks again, writing confirmPW, which OK compares against newPW.
        final EditText text2 = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_confirm_password);
        text2.setTypeface(Typeface.DEFAULT);
        text2.setTransformationMethod(new PasswordTransformationMethod());
        text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0)
                {
                    int pos = text2.getSelectionStart() >= 1 ? text2.getSelectionStart() - 1 : 0;
                    char ch = s.charAt(pos);
                    if (UserPasswordUtils.containMultiByteChar(s.toString()))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_multi_bytes));
                        s.delete(pos, pos + 1);
                    }
                    else if (!UserPasswordUtils.isValidPasswordChar(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_password_symbol));
                        s.delete(pos, pos + 1);
                    }
                    else if (UserPasswordUtils.isChinese(ch))
                    {
                        SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalid_chinese));
                        s.delete(pos, pos + 1);
                    }
                    else
                    {
                        confirmPW = String.format("%s", s);
                    }
                }
                else
                {
                    confirmPW = String.format("%s", s);
                }
            }
        });

        // Both branches build the same dialog; below API 11 the view gets an explicit white
        // background and the unthemed builder, from 11 up the holo light theme.
        if (SystemUtils.getVersionNO() < 11)
        {
            view.setBackgroundColor(getResources().getColor(Res.color.clr_white));
            alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(Res.string.change_password))
                    .setView(view)
                    .setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing mShowing keeps the dialog open while the input is rejected
                            try {

                                // mShowing is looked up on the dialog's superclass and set false.
                                // The automatic dismiss after this click then finds the dialog not
                                // showing and leaves it open, so a rejected entry keeps the user's
                                // text.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                        "mShowing");
                                field.setAccessible(true);

                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Both the current and new password must pass
                            // UserPasswordUtils.invalidPassword; confirmPW is only compared with
                            // newPW.
                            if (UserPasswordUtils.invalidPassword(currentPW) && UserPasswordUtils.invalidPassword(newPW))
                            {
                                if (!newPW.equals(confirmPW)) {
                                    SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalidconfirmpassword));
                                } else {

                                    try {

                                        Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                                "mShowing");
                                        field.setAccessible(true);

                                        // mShowing is set back to true so the dismiss below really
                                        // closes the dialog.
                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Starts the server update before dismissing; the password
                                    // fields stay filled so logoutReceiver can route to the login
                                    // screen after logout.
                                    updatePassword();
                                    SystemUtils.hideSoftKeyboard(SettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            }
                            else
                            {
                                // The length-rule message is filled with 6 and 26 as its two
                                // numbers.
                                SystemUtils.showShortToast(getApplicationContext(),
                                        String.format(getResources().getString(Res.string.wrong_password_length), 6, 26));
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(Res.string.btn_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                        "mShowing");
                                field.setAccessible(true);

                                // Cancel restores mShowing as well, in case an earlier rejected OK
                                // left it false.
                                field.set(dialog, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Clearing all three fields means a later logout broadcast will not
                            // send this screen to the login page through the password-change path.
                            currentPW = newPW = confirmPW = "";
                            SystemUtils.hideSoftKeyboard(SettingActivity.this, view);
                            dialog.dismiss();
                        }
                    })
                    .create();
        }
        else
        {
            // Same handlers as the API < 11 branch, built with the holo light theme and no
            // explicit background.
            alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getResources().getString(Res.string.change_password))
                    .setView(view)
                    .setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clearing mShowing keeps the dialog open while the input is rejected
                            try {

                                Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                        "mShowing");
                                field.setAccessible(true);

                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (UserPasswordUtils.invalidPassword(currentPW) && UserPasswordUtils.invalidPassword(newPW))
                            {
                                if (!newPW.equals(confirmPW)) {
                                    SystemUtils.showShortToast(getApplicationContext(), getResources().getString(Res.string.invalidconfirmpassword));
                                } else {

                                    try {

                                        Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                                "mShowing");
                                        field.setAccessible(true);

                                        field.set(dialog, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    updatePassword();
                                    SystemUtils.hideSoftKeyboard(SettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            }
                            else
                            {
                                SystemUtils.showShortToast(getApplicationContext(), String.format(getResources().getString(Res.string.wrong_password_length), 6, 26));
                            }
                        }
                    })
                    .setNegativeButton(getResources().getString(Res.string.btn_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {

                                Field field = dialog.getClass().getSuperclass().getDeclaredField(
                                        "mShowing");
                                field.setAccessible(true);

                                field.set(dialog, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            currentPW = newPW = confirmPW = "";
                            SystemUtils.hideSoftKeyboard(SettingActivity.this, view);
                            dialog.dismiss();
                        }
                    })
                    .create();
        }

        // Runs once the dialog is on screen, after the fields have been laid out and have real
        // positions.
        alertDialog.setOnShowListener(new AlertDialog.OnShowListener() {
            @Override
            public void onShow(
                    final DialogInterface dialog) {

                // Simulates a tap on the current password field
                long downTime = SystemClock.uptimeMillis();

                long eventTime = SystemClock.uptimeMillis();

                // The down and up events land 5 pixels inside the field's left and top edges, so
                // they fall on the current-password field.
                MotionEvent event1 = MotionEvent.obtain(
                        downTime,
                        eventTime,
                        MotionEvent.ACTION_DOWN,
                        text.getLeft() + 5,
                        text.getTop() + 5,
                        0);
                text.onTouchEvent(event1);

                long upDownTime = SystemClock.uptimeMillis();

                long upEventTime = SystemClock.uptimeMillis();

                MotionEvent event2 = MotionEvent
                        .obtain(
                                upDownTime,
                                upEventTime,
                                MotionEvent.ACTION_UP,
                                text.getLeft() + 5,
                                text.getTop() + 5,
                                0);

                text.onTouchEvent(event2);

                // Selects whatever text the field holds once it has taken the tap.
                text.selectAll();
            }
        });

        // Non-cancelable, so back or an outside touch cannot close the dialog; only its buttons
        // can.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Replaces any dialog already showing, then opens a non-cancelable indeterminate progress
     * dialog with the text from resId and the large loading animation.
     */
    final void showProgressCircle(int resId) {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(this, null,
                getString(resId), true, false);
        loadingProgressCircle.setIndeterminateDrawable(getResources()
                .getDrawable(Res.drawable.loading_anim_large));
    }

    /**
     * Sends the password change to PurchaseManager off the UI thread, with the progress dialog
     * shown around the call. On success it saves the password, clears the token and calls
     * logout(); on failure it shows the parsed error.
     */
    final void updatePassword()
    {
        new AsyncTask<Void, Void, Integer>() {
            // Both fields are set when the task object is built on the calling thread, so the
            // username is read before doInBackground starts.
            SharedPreferences preferences = getSharedPreferences(
                    "ArcIPCam", Context.MODE_PRIVATE);
            final String username = preferences.getString("com.DXGTech.SeeingCloud.username", "");

            @Override
            protected Integer doInBackground(Void... arg0) {
                // newPW and currentPW are read at this moment on the background thread, not copied
                // when the task was created.
                return PurchaseManager.updatePassword(SettingActivity.this, username, newPW, currentPW);
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Skips all UI work when onDestroy has already run, so nothing is shown on a
                // destroyed activity.
                if (!closingFlag) {

                    hideProgressCircle();

                    // 0 means success; the password is saved before logout so the stored
                    // credentials already hold the new password.
                    if (result == 0)
                    {
                        savePassword();
                        UserPasswordUtils.clearToken(SettingActivity.this);
                        logout();
                    }
                    else
                    {
                        // Nonzero codes go through LeCamErrorParser; an empty result falls back to
                        // the generic change-error text.
                        String msg = LeCamErrorParser.errorCodeParse(SettingActivity.this, result);
                        Toast.makeText(
                                SettingActivity.this,
                                TextUtils
                                        .isEmpty(msg) ? getString(Res.string.change_unknow_error) : msg,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            protected void onPreExecute() {

                // Runs on the calling thread before the background call, so the progress dialog is
                // up while the request runs.
                showProgressCircle(Res.string.connecting_message);
            }
        }.execute((Void[]) null);
    }

    /**
     * Loads data before building views, since initViews reads userName and the notification flag,
     * then registers logoutReceiver for all five actions it handles.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.setting);

        initData();
        initViews();

        IntentFilter actionFilter = new IntentFilter();
        actionFilter
                .addAction("com.DXGTech.SeeingCloud.logoutcompleted");

        actionFilter
                .addAction("com.DXGTech.SeeingCloud.UpnsLogoutCompleted");

        actionFilter
                .addAction("com.DXGTech.SeeingCloud.UninitialRTSP");
        actionFilter
                .addAction("com.DXGTech.SeeingCloud.close.activities");
        actionFilter
                .addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
        // From API 33 on, a runtime receiver must say whether it is exported; these actions are
        // only sent within the app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(logoutReceiver, actionFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, actionFilter);
        }

        // With no network at start, the four network-dependent controls are disabled; the
        // NetworkStateChanged broadcast later sets them again.
        if (!NetworkManager.isNetworkConnected())
        {
            findViewById(Res.id.setting_ll_account_info).setEnabled(false);

            findViewById(Res.id.setting_ll_changpassword).setEnabled(false);

            findViewById(Res.id.setting_ll_push_notification).setEnabled(false);

            findViewById(Res.id.setting_btn_loglout).setEnabled(false);
        }
    }

    /**
     * Routes back through the activityFinished guard like the other exit paths.
     */
    @Override
    public void onBackPressed() {
        if (!activityFinished) {
            activityFinished = true;
            finish();
        }
    }

    /**
     * Sets closingFlag, closes any progress or alert dialog, then unregisters the receiver
     * registered in onCreate.
     */
    @Override
    public void onDestroy() {

        closingFlag = true;
        hideProgressCircle();
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Must pair with the registration in onCreate; the receiver is registered once per
        // instance.
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Handles logout completion, RTSP uninit, screen-close and network-state broadcasts on the
     * main thread, updating the flags and controls that p2pLogout and initViews use.
     */
    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.logoutcompleted")) {
                Log.i(TAG, "receiver P2PLogout broadcast");
                // The P2P logout broadcast releases half of p2pLogout's wait condition.
                P2pLogout = true;

                // All three password fields filled marks the password-change flow; only then does
                // this broadcast close dialogs and move to the login screen. The logout-button
                // flow is left to p2pLogout.
                if (!TextUtils.isEmpty(currentPW) && !TextUtils.isEmpty(newPW) && !TextUtils.isEmpty(confirmPW)) {
                    hideProgressCircle();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    currentPW = newPW = confirmPW = "";
                    navigateLoginActivity();
                }
            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UninitialRTSP")) {
                Log.i(TAG, "receiver RTSPUninitial broadcast");
                // The second half of p2pLogout's wait condition.
                RTSPUninitial = true;
            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities")) {
                Log.e(TAG, "receiver close activity broadcast");
                // Another screen asked all screens to close; the guard keeps finish() to one call.
                if (!activityFinished) {
                    activityFinished = true;
                    finish();
                }
            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpnsLogoutCompleted")) {
                Log.i(TAG, "receiver upns Logout broadcast");
                // A UPNS logout completion sets the same P2pLogout flag, so either broadcast alone
                // completes that half of the wait.
                P2pLogout = true;

                if (!TextUtils.isEmpty(currentPW) && !TextUtils.isEmpty(newPW) && !TextUtils.isEmpty(confirmPW)) {
                    hideProgressCircle();
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    currentPW = newPW = confirmPW = "";
                    navigateLoginActivity();
                }
            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged")) {
                // A missing extra reads as false, so the four controls are disabled.
                if (intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", false)) {
                    findViewById(Res.id.setting_ll_account_info).setEnabled(true);

                    findViewById(Res.id.setting_ll_changpassword).setEnabled(true);

                    findViewById(Res.id.setting_ll_push_notification).setEnabled(true);

                    findViewById(Res.id.setting_btn_loglout).setEnabled(true);
                } else {
                    findViewById(Res.id.setting_ll_account_info).setEnabled(false);

                    findViewById(Res.id.setting_ll_changpassword).setEnabled(false);

                    findViewById(Res.id.setting_ll_push_notification).setEnabled(false);

                    findViewById(Res.id.setting_btn_loglout).setEnabled(false);
                }
            }
        }
    };

    /**
     * Refreshes the storage label on every return to the screen, since the change-storage screen
     * opened from here may have changed the stored destination.
     */
    @Override
    public void onResume() {
        SharedPreferences sharedPreferences = getSharedPreferences("ArcIPCam",
                Context.MODE_PRIVATE);
        String storageDestination = sharedPreferences.getString("com.DXGTech.SeeingCloud.StorageDestination", "");
        // Read with a null default, unlike the destination, which defaults to "".
        String storageName = sharedPreferences.getString("com.DXGTech.SeeingCloud.StorageName", null);
        if ((storageDestination != null) && (!storageDestination.equals(""))) {
            // The destination "ArcSoftCloud", in any letter case, shows the fixed cloud-drive
            // name; any other non-empty destination shows the stored StorageName.
            if (storageDestination.equalsIgnoreCase("ArcSoftCloud"))
                tv_storage_as.setText(String.format(
                        getResources().getString(
                                Res.string.change_storage_name), getString(Res.string.arc_driver)));
            else
                tv_storage_as.setText(String.format(
                        getResources().getString(
                                Res.string.change_storage_name), storageName));
        } else {
            // An empty or missing destination shows the msg_1 placeholder.
            tv_storage_as.setText(getResources().getString(Res.string.msg_1));
        }
        super.onResume();
    }

    /**
     * Shared click handler for the tutorial, about and change-storage rows, chosen by view id; the
     * change-storage row gets it only when storage configuration is on.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v.getId() == Res.id.setting_ll_tutorial) {
                Intent intent = new Intent();
                // The fromsetting extra is set to true for TutorialActivity, with a fade
                // transition.
                intent.putExtra("fromsetting", true);
                intent.setClass(SettingActivity.this,
                        TutorialActivity.class);
                startActivity(intent);
                overridePendingTransition(Res.anim.splash_fade_in, Res.anim.splash_fade_out);
            } else if (v.getId() == Res.id.setting_ll_about) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
            } else if (v.getId() == Res.id.setting_ll_change_storage) {
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this,
                        SearchDeviceActivity.class);
                // The ChangeStorage extra is set to true when opening SearchDeviceActivity.
                intent.putExtra("com.DXGTech.SeeingCloud.ChangeStorage", true);
                startActivity(intent);
            }
        }
    };
}
