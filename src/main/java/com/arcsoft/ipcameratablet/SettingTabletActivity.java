/*
 * Settings screen: shows the logged-in user, app version and storage location, and runs logout,
 * password change, push notification and account actions. onCreate loads the saved username and
 * notification flag from the "ArcIPCam" preferences, wires each row to its listener class, and
 * registers a receiver for logout and close broadcasts. Logout shows a progress dialog and signs
 * out of the cloud, P2P and push services; returnToLogin then stops the TCP buffer, broadcasts a
 * close-activities intent and opens LoginActivity. onResume refreshes the storage label and
 * subscribes to network status, which enables or disables the rows that need a connection; onPause
 * unsubscribes. Messages posted to the handler are processed by SettingMessageHandler.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.fullrelay.TcpBufferManager;
import com.arcsoft.lecam.amba.network.NetworkManager;
import com.arcsoft.lecam.amba.network.NetworkManager.INetworkStatusListener;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.GCMCheckUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.common.Res;

/**
 * Setting activity
 */
public class SettingTabletActivity extends EnsureForeActivity implements NetworkManager.INetworkStatusListener
{
    private final String TAG = "SettingActivitiy";
    private String username;
    private View tutorialItem;
    private View aboutItem;
    private View storageItem;
    private TextView storageNameText;
    ToggleButton pushNotificationToggle;

    /**
     * password is the value that savePasswordEncrypted encrypts and stores, so it must be set
     * before that call.
     */
    String accountName, password, storageName;

    private ProgressDialog progressDialog = null;

    AlertDialog infoDialog;

    boolean isLoginInProgress = false;
    boolean isPasswordChanging = false;
    /**
     * Guards finish so that onBackPressed and returnToLogin together close the activity only once.
     */
    boolean hasFinished = false;

    private final int statusNone = 0;
    private final int statusPending = 1;
    private final int statusDone = 2;

    /**
     * Built during construction, so it posts to the constructing thread. Messages go to
     * SettingMessageHandler.
     */
    final Handler handler = new Handler(new SettingMessageHandler(this));

    /**
     * Handles the four actions registered in onCreate, including the close-activities broadcast
     * that returnToLogin itself sends.
     */
    BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    private void loadPreferences()
    {
        // Both defaults apply on first run: an empty username, and notifications turned on.
        SharedPreferences prefs = getSharedPreferences("ArcIPCam", 0);
        username = prefs.getString("com.DXGTech.SeeingCloud.username", "");
        AppSetting.RecvNotification_Global = prefs.getBoolean("com.DXGTech.SeeingCloud.RecvNotification", true);
    }

    /**
     * Replaces any open progress dialog. The new one is indeterminate and not cancelable, so only
     * dismissProgress closes it.
     */
    void showProgress(int resId)
    {
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, getString(resId), true, false);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
    }

    void showInfoDialog(String msg)
    {
        // infoDialog is shared with the password dialog, so opening either one closes the other.
        if (infoDialog != null)
        {
            infoDialog.dismiss();
            infoDialog = null;
        }

        infoDialog = UIApiUtils.createAlertBuilder(this).setTitle(getResources().getString(Res.string.info_title)).setMessage(msg)
                .setPositiveButton(getResources().getString(Res.string.btn_ok), new DismissDialogListener3(this)).create();
        infoDialog.setCancelable(false);
        infoDialog.show();
    }

    /**
     * One listener serves the tutorial, about and change-storage rows, so it must distinguish them
     * by the clicked view.
     */
    private View.OnClickListener clickListener = new SettingMenuClickListener(this);

    private void initViews()
    {
        tutorialItem = findViewById(Res.id.setting_ll_tutorial);
        tutorialItem.setOnClickListener(clickListener);

        aboutItem = findViewById(Res.id.setting_ll_about);
        aboutItem.setOnClickListener(clickListener);

        storageItem = findViewById(Res.id.setting_ll_storage);
        
        ((LinearLayout) findViewById(Res.id.setting_back_logo)).setOnClickListener(new ExitClickListener(this));

        // logout
        findViewById(Res.id.setting_ll_logout).setOnClickListener(new LogoutClickListener(this));

        // emergency call
        if(AppSetting.SUPPORTEMERGENCYCALL && SystemUtils.isPhone(this))
        {
            findViewById(Res.id.setting_ll_emergency_contact).setOnClickListener(new EmergencyContactClickListener(this));
        }
        else
        {
            findViewById(Res.id.setting_ll_emergency).setVisibility(View.GONE);
        }

        // change storage location
        if (!AppSetting.SUPPORTCONFIGSTORAGE)
        {
            storageItem.setVisibility(View.GONE);
        }
        else
        {
            LinearLayout changeStorageView = (LinearLayout) findViewById(Res.id.setting_ll_change_storage);
            changeStorageView.setOnClickListener(clickListener);
        }

        TextView username = (TextView) findViewById(Res.id.setting_tv_logged_in);
        username.setText(this.username);

        storageNameText = (TextView) findViewById(Res.id.change_storage_name);

        // push notification
        pushNotificationToggle = (ToggleButton) findViewById(Res.id.setting_cb_push_notification);
        // The toggle itself ignores taps; the surrounding row's listener handles them. It shows as
        // on only when the global flag is set and either GCM or XMPP notifications are available.
        pushNotificationToggle.setClickable(false);
        pushNotificationToggle.setChecked(AppSetting.RecvNotification_Global
                && (GCMCheckUtils.isSupportGCM(this) || AppSetting.SUPPORTXMPPNOTIFICATION));
        View pushLayout = findViewById(Res.id.setting_ll_push_notification);
        // onResume later sets this row's enabled state from network status, replacing the
        // registration-based value set here.
        pushLayout.setEnabled(UPNSManager.isRegistered());
        pushLayout.setOnClickListener(new NotificationToggleListener(this));

        ((LinearLayout) findViewById(Res.id.setting_ll_version)).setOnClickListener(new EmptyClickListener(this));
        if (AppSetting.SUPPORTDVR)
        {
            // account info
            findViewById(Res.id.setting_ll_account_info).setOnClickListener(new AccountInfoClickListener(this));
        }
        else
        {
            findViewById(Res.id.setting_ll_account_info).setVisibility(View.GONE);
        }

        // change password
        if (AppSetting.SUPPORTCHANGEPASSWORD)
        {
            findViewById(Res.id.setting_ll_changpassword).setOnClickListener(new ActivityActionClickListener(this));
        }
        else
        {
            findViewById(Res.id.setting_ll_changpassword).setVisibility(View.GONE);
        }

        // If the package lookup throws, the stack trace is printed and the version text keeps its
        // layout default.
        try
        {
            String versionInfo = "";
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionInfo = pi.versionName;
            TextView version = (TextView) findViewById(Res.id.setting_tv_version);
            version.setText(String.format(getResources().getString(Res.string.version), versionInfo));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    final void startBackgroundTask()
    {
        // Runs LogoutRunnable on a new plain thread, so it must not touch views directly.
        new Thread(new LogoutRunnable(this)).start();
    }

    /**
     * Keeps the username but blanks the stored password, cloud token and storage destination, and
     * writes fixed config values. commit writes synchronously before returning.
     */
    final void clearSavedCredentials()
    {
        SharedPreferences pref = getSharedPreferences("ArcIPCam", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("auto_connect", true);
        edit.putString("com.DXGTech.SeeingCloud.password", "");
        edit.putString("com.DXGTech.SeeingCloud.cloudtoken", "");
        edit.putLong("com.DXGTech.SeeingCloud.ConfigFileItemId", (long) -100);
        edit.putLong("com.DXGTech.SeeingCloud.ConfigFileVersion", (long) 1);
        edit.putString("com.DXGTech.SeeingCloud.StorageDestination", "");
        edit.commit();
    }

    final void dismissProgress()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void showChangePasswordDialog()
    {
        if (infoDialog != null)
        {
            infoDialog.dismiss();
            infoDialog = null;
        }

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(Res.layout.change_password_dlg, null);

        final EditText curPasswordText = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_cur_password);
        curPasswordText.setTypeface(Typeface.DEFAULT);
        // Each of the three fields is masked the same way, and each gets its own watcher bound to
        // that field.
        curPasswordText.setTransformationMethod(new PasswordTransformationMethod());
        curPasswordText.addTextChangedListener(new OldPasswordTextWatcher(this, curPasswordText));
        final EditText newPasswordText = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_new_password);
        newPasswordText.setTypeface(Typeface.DEFAULT);
        newPasswordText.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordText.addTextChangedListener(new NewPasswordTextWatcher(this, newPasswordText));
        final EditText confirmPasswordText = (EditText) view.findViewById(Res.id.chpwd_dlg_tv_confirm_password);
        confirmPasswordText.setTypeface(Typeface.DEFAULT);
        confirmPasswordText.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordText.addTextChangedListener(new ConfirmPasswordTextWatcher(this, confirmPasswordText));

        // On platform versions before 11 the inflated view gets an explicit white background.
        if (SystemUtils.getVersionNO() < 11)
            view.setBackgroundColor(getResources().getColor(Res.color.clr_white));

        AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(SettingTabletActivity.this).setTitle(getResources().getString(Res.string.change_password))
                .setView(view).setPositiveButton(getResources().getString(Res.string.btn_ok), new ConfirmPasswordDialogListener(this, view))
                .setNegativeButton(getResources().getString(Res.string.btn_cancel), new CancelPasswordDialogListener(this, view));

        infoDialog = builder.create();
        // Once shown, the dialog's show listener receives the current-password field.
        infoDialog.setOnShowListener(new SelectAllOnShowListener2(this, curPasswordText));

        infoDialog.setCancelable(false);
        infoDialog.show();
    }

    final void loadAccountInfo()
    {
        // Runs UpdatePasswordTask asynchronously with no parameters, so the result arrives later
        // on that task's own path.
        new UpdatePasswordTask(this).execute((Void[]) null);
    }

    /**
     * The progress dialog is shown first and stays up until something calls dismissProgress. Cloud
     * logout runs only when a cloud session exists, while P2P and push logout always run. The
     * completion broadcasts registered in onCreate report when they finish.
     */
    final void logout()
    {
        showProgress(Res.string.logging_out);

        if (ASCManager.isLogin())
        {
            ASCManager.logout();
        }

        P2pManager.logout(getBaseContext(), LinkServiceUtils.getSyncHandler());
        UPNSManager.logout();

    }

    final void returnToLogin()
    {
        TcpBufferManager.stop();
        // Sends the close-activities broadcast before LoginActivity starts. This activity also
        // listens for that action, so hasFinished keeps it from finishing twice.
        sendBroadcast(new Intent("com.DXGTech.SeeingCloud.close.activities"));

        startActivity(new Intent(this, LoginActivity.class));

        if (!hasFinished)
        {
            hasFinished = true;
            finish();
        }
    }

    /**
     * Stores only the encrypted form of password and clears the cloud token, so the next cloud
     * access cannot reuse the old token.
     */
    final void savePasswordEncrypted()
    {
        SharedPreferences pref = getSharedPreferences("ArcIPCam", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("com.DXGTech.SeeingCloud.password", EncryptUtils.encrypt(password));
        edit.putString("com.DXGTech.SeeingCloud.cloudtoken", "");
        edit.commit();
    }

    @Override
    public void onBackPressed()
    {
        if (!hasFinished)
        {
            hasFinished = true;
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout.setting);

        loadPreferences();
        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.logoutcompleted");
        filter.addAction("com.DXGTech.SeeingCloud.UpnsLogoutCompleted");
        filter.addAction("com.DXGTech.SeeingCloud.UninitialRTSP");
        filter.addAction("com.DXGTech.SeeingCloud.close.activities");
        registerReceiver(logoutReceiver, filter);
    }

    @Override
    public void onDestroy()
    {
        dismissProgress();

        if (infoDialog != null)
        {
            infoDialog.dismiss();
            infoDialog = null;
        }

        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Enables the account, change-password, push notification and logout rows only while the
     * network is connected. Each row is looked up again on every call.
     */
    @Override
    public void onNetworkStatusChanged(boolean connected)
    {
        findViewById(Res.id.setting_ll_account_info).setEnabled(connected);
        findViewById(Res.id.setting_ll_changpassword).setEnabled(connected);
        findViewById(Res.id.setting_ll_push_notification).setEnabled(connected);
        findViewById(Res.id.setting_ll_logout).setEnabled(connected);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Stops network callbacks while paused, paired with addListener in onResume.
        NetworkManager.removeListener(this);
    }

    @Override
    public void onResume()
    {
        SharedPreferences pref = getSharedPreferences("ArcIPCam", 0);
        String curStorageDestination = pref.getString("com.DXGTech.SeeingCloud.StorageDestination", "");
        String storageName = pref.getString("com.DXGTech.SeeingCloud.StorageName", null);

        // Storage label cases: an empty or missing destination shows a fixed message; the cloud
        // destination name (compared case-insensitively) shows the built-in drive name; any other
        // destination shows the saved StorageName.
        if (null != curStorageDestination && !curStorageDestination.equals(""))
        {
            if (curStorageDestination.equalsIgnoreCase("ArcSoftCloud"))
            {
                storageNameText.setText(String.format(getResources().getString(Res.string.change_storage_name), getString(Res.string.arc_driver)));
            }
            else
                storageNameText.setText(String.format(getResources().getString(Res.string.change_storage_name), storageName));
        }
        else
            storageNameText.setText(getResources().getString(Res.string.msg_1));

        super.onResume();
        NetworkManager.addListener(this);
        // Applies the current state immediately instead of waiting for the next network change.
        onNetworkStatusChanged(NetworkManager.isNetworkConnected());
    }
}
