/*
 * Collects a camera id and password, asks the P2P layer to add that camera as a friend, and waits
 * for broadcast replies before announcing the new camera to the rest of the app. The done button
 * resets the per-step result flags and starts either AddFriendTask or, once the device has asked
 * for a new password, SetDeviceInfoPARTask. The receiver records each reply and calls
 * checkAddNewCameraResult, which reports success only when every awaited reply is in. On success,
 * updateDeviceIdList waits on the shared lock for a peer-online or XMPP event, looks the device up
 * in the purchase list and broadcasts an AddCamera intent before finishing. activityFinished keeps
 * the several finishing paths from finishing twice.
 */
package com.arcsoft.lecam.amba.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.cloud.UploadConfigFileTask;
import com.arcsoft.lecam.amba.operation.AddFriendTask;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.setting.SetDeviceInfoPARTask;
import com.arcsoft.lecam.amba.setting.SetDevicePasswordTask;
import com.arcsoft.lecam.amba.utils.EncryptUtils;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.p2p.P2PWrapper;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.io.File;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlSerializer;

/**
 * Screen state is read and written from the UI thread (click handlers, the receiver, dialog
 * buttons) and from background threads (removeFriend, the wait in updateDeviceIdList, the peer
 * listener), with lock guarding the wait and notify.
 */
public class AddNewDeviceActivity extends EnsureForeActivity{
    private final String TAG = "AddNewDeviceActivity";
    /**
     * Source ids of cameras already known to the caller, taken from the launching intent; null
     * when that extra is absent, which alreadyInDeviceIdList treats as an empty list.
     */
    private String[] deviceSrcIdList;
    private String[] deviceNameList;
    
    View btn_add;
    /**
     * Device name reported by the latest AddFriend broadcast; it is passed on to
     * updateDeviceIdList by every later success branch of the receiver.
     */
    String curDeviceName;
    EditText et_device_id;
    EditText et_password;
    LinearLayout ll_back_logo;
    EditText et_confirm_password;

    /**
     * Holds the current indeterminate progress dialog, or null when none is shown; it is set and
     * cleared only inside runnables run on the UI thread.
     */
    ProgressDialog loadingProgressCircle = null;
    private AlertDialog alertDialog;
    AlertDialog errorDialog;
    
    /**
     * One returned/success pair per asynchronous step; "returned" means the step's broadcast has
     * arrived and "success" holds its result, and checkAddNewCameraResult reads all of them
     * together.
     */
    boolean mAddFriendReturned = false;
    boolean mAddFriendSuccess = false;
    boolean mSetAccountInfoReturned = false;
    boolean mSetAccountInfoSuccess = false;
    /**
     * The record-device pair starts true and is reset to true before each attempt, so that step
     * never holds up the result unless a SetRecordDevice broadcast arrives and sets success to
     * false.
     */
    boolean mSetRecordDeviceReturned = true;
    boolean mSetRecordDeviceSuccess = true;
    
    /**
     * Set just before finish() or super.onBackPressed() on every shown path, so a second path that
     * reaches a finish call after the first does nothing.
     */
    boolean activityFinished = false;
    
    /**
     * Set from the AddFriend broadcast; while true the form shows the confirm-password field,
     * locks the id field, and the done button sets a password instead of adding a friend.
     */
    boolean isNeedSetPassword = false;
    /**
     * Becomes true when the camera comes online under the current login account, or when the
     * AddFriend broadcast says no account check is needed; the wait in updateDeviceIdList skips or
     * ends on it.
     */
    boolean isLoginUseNewAccount = false;
    /**
     * Becomes true when an AddNewCamera XMPP message arrives; it is the second event that releases
     * the wait in updateDeviceIdList.
     */
    boolean isReceivedAddXmppMsg = false;
    
    /**
     * Monitor shared by the waiting thread in updateDeviceIdList and the peer listener; the flags
     * are checked and set while holding it so a notify cannot slip in between the check and the
     * wait.
     */
    Object lock = new Object();
    /**
     * Created during construction of the activity, which happens on the main thread, so runnables
     * posted here run on the UI thread.
     */
    Handler handler = new Handler();
    
    /**
     * Check whether device id is already in id list or online map
     * @param deviceId: pass in device id to check
     * @return: true means device id has already existed
     */
    final boolean alreadyInDeviceIdList(String deviceId) {
        
        // Ids shorter than 12 characters cannot supply the 12-character suffix that is compared,
        // so they are reported as not yet present.
        if(deviceSrcIdList == null || deviceId == null || deviceId.length() < 12){
            return false;
        }
        
        // Only the last 12 characters are compared, case-insensitively and as a substring; for
        // example "cam-A1B2C3D4E5F6" gives "A1B2C3D4E5F6", which matches a stored id
        // "xx_a1b2c3d4e5f6".
        String macId = deviceId.substring(deviceId.length() - 12);
        
        for (String srcId : this.deviceSrcIdList) {

            // A match in the known list counts only if the same suffix also appears in a currently
            // online peer id; a listed camera that is offline returns false, so the add flow goes
            // ahead for it.
            if (srcId.toLowerCase().contains(macId.toLowerCase())) {
                if(P2pManager.onlinePeerIdMap!=null){
                    // onlinePeerIdMap is a raw map keyed by peer id strings.
                    for(Object peerId: P2pManager.onlinePeerIdMap.keySet()){
                        // Keys of the raw map are cast to String; a key of another type would
                        // throw a ClassCastException here.
                        if(((String) peerId).toLowerCase().contains(macId.toLowerCase())){
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }
    
    /**
     * Check whether add new device success
     * @return: true means all the results successful, add new device success
     */
    final boolean checkAddNewCameraResult() {
        
        // Variant used by the SetRecordDevice and SetAccountInfo branches, which have no message
        // of their own; a failed AddFriend then shows the default text.
        return checkAddNewCameraResult(null);
    }

    /**
     * Check whether add new device success
     * @param errMessage: warning shown when adding the friend failed, null for the default one
     * @return: true means all the results successful, add new device success
     */
    final boolean checkAddNewCameraResult(String errMessage) {

        // Until the AddFriend reply has arrived nothing is shown and the result is false; the
        // receiver calls this again after each later reply.
        if (this.mAddFriendReturned) {
            if (this.mAddFriendSuccess) {
                // With AddFriend successful, the method waits for both the account and
                // record-device replies; while either is pending it returns false with no UI
                // change, and the last reply to arrive triggers the real decision.
                if (this.mSetAccountInfoReturned && this.mSetRecordDeviceReturned) {
                    
                    // The friend entry is removed as soon as both replies are in, before their
                    // results are looked at, so it is dropped on success and on failure alike.
                    removeFriend();
                    
                    // Example: AddFriend succeeds with NeedCheckAccount false, so the receiver has
                    // already set both account flags to true, and the record-device flags are
                    // still true from the reset; this returns true at once and the caller moves on
                    // to updateDeviceIdList.
                    if (this.mSetAccountInfoSuccess && this.mSetRecordDeviceSuccess) {
                        return true;
                    } else if (!this.mSetAccountInfoSuccess) {
                        hideProgressCircle();
                        et_device_id.requestFocus();
                        Log.e(TAG, "AddNewDeviceActivity SetAccountInfo failed!");
                        showWarning(getResources().getString(R.string.add_device_failed));
                    } else if (!mSetRecordDeviceSuccess) {
                        hideProgressCircle();
                        et_device_id.requestFocus();
                        Log.e(TAG, "AddNewDeviceActivity SetRecordDevice failed!");
                        showWarning(getResources().getString(R.string.add_device_failed));
                    }
                }
            } else {
                // A failed AddFriend ends the attempt here regardless of the other steps: the
                // progress dialog goes, focus returns to the id field and the friend entry is
                // removed.
                hideProgressCircle();
                et_device_id.requestFocus();
                Log.e(TAG, "AddNewDeviceActivity AddFriend failed!");
                // The message from the AddFriend broadcast is preferred; only a null one falls
                // back to the generic add_camera_failed text.
                if(errMessage == null){
                    errMessage = getResources().getString(R.string.add_camera_failed);
                }
                showWarning(errMessage);
                
                removeFriend();
            }
        }

        return false;
    }
    
    /**
     * The null check happens on the calling thread and the dismiss is posted to the UI thread, so
     * this can be called from the receiver, handler runnables or background code.
     */
    final void hideProgressCircle() {

        if (this.loadingProgressCircle != null) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    loadingProgressCircle.dismiss();
                    loadingProgressCircle = null;
                }
            });
        }
    }
    
    private void initViews() {
        this.btn_add = this.findViewById(R.id.setup_ll_done);
        // Disabled until the text watchers below see every required field filled.
        this.btn_add.setEnabled(false);
        this.btn_add.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Each field is read at click time, so a retry after a failure uses whatever the
                // user has typed since.
                String devId = et_device_id.getText().toString();
                String password = et_password.getText().toString();
                String confirmPassword = et_confirm_password.getText().toString();
                
                // An empty id shows a toast, focuses the field and starts nothing; the password
                // and confirm checks below follow the same pattern.
                if (devId == null || devId.equalsIgnoreCase("")) {
                    SystemUtils.showShortToast(getBaseContext(),
                            getString(R.string.invalid_device_id));

                    et_device_id.requestFocus();
                    return;
                }

                if (password == null || password.equalsIgnoreCase("")) {
                    SystemUtils.showShortToast(getBaseContext(),
                            getString(R.string.invalid_password));

                    et_password.requestFocus();
                    return;
                }
                
                // In password-setting mode only the confirm field is checked; the duplicate check
                // runs only in normal mode, since the id field is locked while setting a password.
                if(isNeedSetPassword){
                    if (confirmPassword == null || confirmPassword.equalsIgnoreCase("")) {
                        SystemUtils.showShortToast(getBaseContext(),
                                getString(R.string.invalid_password));

                        et_confirm_password.requestFocus();
                        return;
                    }
                } else {
                    // A camera that is already listed and online closes the screen without
                    // starting any task; the fields are cleared first.
                    if(alreadyInDeviceIdList(devId)){
                        et_device_id.selectAll();
                        et_device_id.requestFocus();
                        et_password.setText("");
                        et_confirm_password.setText("");
                        
                        if(!activityFinished){
                            activityFinished = true;
                            AddNewDeviceActivity.this.finish();
                        }
                        
                        return;
                    }
                }

                // All step flags are reset before any task starts so replies from an earlier
                // attempt cannot combine with this one; record-device goes back to "returned and
                // successful" because it is not awaited.
                mAddFriendReturned = false;
                mAddFriendSuccess = false;
                mSetAccountInfoReturned = false;
                mSetAccountInfoSuccess = false;
                mSetRecordDeviceReturned = true;
                mSetRecordDeviceSuccess = true;
                // Cleared so the later wait in updateDeviceIdList depends on a new online event or
                // a new AddFriend reply.
                isLoginUseNewAccount = false;
                
                if(isNeedSetPassword){
                
                    // A mismatch shows a toast and starts nothing; no progress dialog has been
                    // shown on that path, so none is left hanging.
                    if (et_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                        // The stored login name and the decrypted stored login password go to the
                        // device together with the new device password and the fixed values below,
                        // passed as they stand.
                        SharedPreferences sp = getSharedPreferences("ArcIPCam", MODE_PRIVATE);

                        String username = sp.getString("com.DXGTech.SeeingCloud.username", "");
                        String usrPwd = EncryptUtils.decrypt(sp.getString("com.DXGTech.SeeingCloud.password", ""));

                        showProgressCircle(getResources().getString(R.string.connecting_message));
                        
                        // The typed id is turned into the camera's resource id before the task
                        // starts; its outcome comes back as a SetDeviceInfo broadcast.
                        new SetDeviceInfoPARTask(getBaseContext(), P2pManager.getP2pWrapper(),
                                P2pManager.getIPCameraResIdByMacId(devId), 
                                password, username, usrPwd, 
                                "ArcSoftCloud", "0.0.0.0", 10).start();
                        
                    } else {
                        SystemUtils.showShortToast(getBaseContext(),
                                getString(R.string.invalidconfirmpassword));
                    }
                } else {
                    
                    showProgressCircle(getResources().getString(R.string.connecting_message));
                    // The outcome of this task comes back as an AddFriend broadcast, handled by
                    // the receiver.
                    new AddFriendTask(getBaseContext(), P2pManager.getP2pWrapper(), devId,
                            password).start();
                }

                // Reached after every branch that did not return early, including the
                // password-mismatch branch.
                SystemUtils.hideSoftKeyboard(getBaseContext(), et_device_id);
            }
        });

        this.et_device_id = (EditText) this.findViewById(R.id.add_new_device_etwc_device_id);
        this.et_device_id.addTextChangedListener(new TextWatcher() {

            // The enabled state is recomputed from all fields on every edit rather than from the
            // edited field alone; the confirm field counts only while a password is being set.
            public void afterTextChanged(Editable s) {

                boolean hasId = AddNewDeviceActivity.this.et_device_id.getText().toString()
                        .length() > 0;
                boolean hasPwd = AddNewDeviceActivity.this.et_password.getText().toString()
                        .length() > 0;
                
                boolean matchPwd = true;
                if(isNeedSetPassword){
                    boolean hasConfirmPwd = AddNewDeviceActivity.this.et_confirm_password.getText().toString()
                            .length() > 0;
                    matchPwd = hasConfirmPwd;
                }
                btn_add.setEnabled(hasId && hasPwd && matchPwd);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        this.et_password = (EditText) this.findViewById(R.id.add_new_device_etwc_password);
        this.et_password.setTypeface(Typeface.DEFAULT);
        this.et_password.setTransformationMethod(new PasswordTransformationMethod());
        this.et_password.addTextChangedListener(new TextWatcher() {

            // Same rule as the id watcher, applied to edits of the password field.
            public void afterTextChanged(Editable s) {

                boolean hasId = AddNewDeviceActivity.this.et_device_id.getText().toString()
                        .length() > 0;
                boolean hasPwd = AddNewDeviceActivity.this.et_password.getText().toString()
                        .length() > 0;
                boolean matchPwd = true;
                if(isNeedSetPassword){
                    boolean hasConfirmPwd = AddNewDeviceActivity.this.et_confirm_password.getText().toString()
                            .length() > 0;
                    matchPwd = hasConfirmPwd;
                }
                btn_add.setEnabled(hasId && hasPwd && matchPwd);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        
        this.et_confirm_password = (EditText) this.findViewById(R.id.add_new_device_etwc_confirm_password);
        this.et_confirm_password.setTypeface(Typeface.DEFAULT);
        this.et_confirm_password.setTransformationMethod(new PasswordTransformationMethod());
        this.et_confirm_password.addTextChangedListener(new TextWatcher() {

            // Unlike the other two watchers, this one requires the confirm field whatever the
            // mode; the field can only be typed into while it is visible in password mode.
            public void afterTextChanged(Editable s) {

                boolean hasId = AddNewDeviceActivity.this.et_device_id.getText().toString()
                        .length() > 0;
                boolean hasPwd = AddNewDeviceActivity.this.et_password.getText().toString()
                        .length() > 0;                    
                boolean hasConfirmPwd = AddNewDeviceActivity.this.et_confirm_password.getText().toString()
                        .length() > 0;
                btn_add.setEnabled(hasId && hasPwd && hasConfirmPwd);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });        

        this.ll_back_logo = (LinearLayout) this.findViewById(R.id.add_new_device_back_logo);
        this.ll_back_logo.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                SystemUtils.hideSoftKeyboard(getBaseContext(), ll_back_logo);

                // While a password is being set, back returns to the first step instead of
                // leaving: the id field is unlocked, both password fields are cleared, the confirm
                // field is hidden and the friend entry is removed.
                if(isNeedSetPassword){
                    isNeedSetPassword = false;
                    
                    et_device_id.setEnabled(true);
                    et_password.setText("");
                    et_confirm_password.setText("");
                    et_confirm_password.setVisibility(View.GONE);
                    
                    removeFriend();
                }else if(!activityFinished){
                    activityFinished = true;
                    AddNewDeviceActivity.this.finish();
                }
            }
        });
        
        TextView viewToModify = (TextView) this.findViewById(R.id.add_new_device_tv_deviceid_tips);
        // The two tip labels are built at runtime from their string resources followed by ":XXX".
        viewToModify.setText(getString(R.string.device_id) + ":XXX");

        viewToModify = (TextView) this.findViewById(R.id.add_new_device_tv_pwd_tips);
        viewToModify.setText(getString(R.string.password) + ":XXX");
    }

    /**
     * Removes the friend entry for the current id on a thread of its own, so callers on the UI
     * thread return at once; failures are only printed.
     */
    final void removeFriend() {

        new Thread(new Runnable() {
            public void run() {

                try {
                    P2PWrapper wrapper = P2pManager.getP2pWrapper();
                    
                    // The friend id is the app's software id, "_" and the id field's text as read
                    // when the thread runs, which can differ from the text at the moment of the
                    // call if the field is edited in between.
                    String friendId = P2pManager.getSoftwareId() + "_"
                            + AddNewDeviceActivity.this.et_device_id.getText().toString();
                    
                    // The second argument, 3, is passed to the wrapper as it stands; the result
                    // code is only logged.
                    int res = wrapper.RemoveFriend(friendId, 3);
                    Log.i(TAG, String.format("AddNewDeviceActivity remove friend: %s, %s", friendId, res));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Always posted to the UI thread, so this may be called from any thread.
     */
    final void showProgressCircle(final String message) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is created indeterminate and cancelable, then made non-cancelable
                // just below, so back cannot close it and only hideProgressCircle removes it.
                loadingProgressCircle = ProgressDialog.show(AddNewDeviceActivity.this, null,
                        message, true, true);

                loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.loading_anim_large));

                loadingProgressCircle.setCancelable(false);
            }
        });
    }
    
    private void showPurchaseTrialPlanSuccess(){
        
        if(SystemUtils.getVersionNO() < 11){
            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this);
            alertDialog = builder
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(getString(R.string.dvr_purchase_trial_success))
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    
                                    if(!activityFinished){
                                        activityFinished = true;
                                        AddNewDeviceActivity.this.finish();
                                    }
                                }
                            }).create();
            
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialog = builder
                    .setTitle(getResources().getString(R.string.info_title))
                    .setMessage(getString(R.string.dvr_purchase_trial_success))
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    
                                    if(!activityFinished){
                                        activityFinished = true;
                                        AddNewDeviceActivity.this.finish();
                                    }
                                }
                            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    final void showWarning(String message) {
        // A lookup that ends after the screen was left has no window to show its warning in.
        if (isFinishing())
            return;
        // Below API 11 the default dialog theme is used and from 11 on the holo light theme; the
        // dialog is otherwise the same, non-cancelable, and its OK button only closes it.
        if(SystemUtils.getVersionNO() < 11){
            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this);
            // Kept in alertDialog so onDestroy can dismiss a warning that is still open.
            alertDialog = builder
                    .setTitle(getResources().getString(R.string.warning))
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            alertDialog = builder
                    .setTitle(getResources().getString(R.string.warning))
                    .setMessage(message)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
        
    final void updateDeviceIdList(String srcId, String deviceName) {
        
        // Final copies so the worker thread's runnable can read the arguments.
        final String deviceAddedSrc = srcId;
        final String deviceAddedName = deviceName;

        Thread getDeviceListFromPurchaseThread = new Thread(new Runnable(){

            @Override
            public void run() {

                try {
                    
                    // Checking the flags and waiting under the same lock that the peer listener
                    // uses to set them and notify means an event arriving between the check and
                    // the wait is not lost.
                    synchronized (lock) {
                        
                        // No wait happens if either event has already come in; otherwise the
                        // thread waits up to 300000 ms, five minutes, and carries on after a
                        // notify, the timeout or a spurious wakeup alike.
                        if(!isLoginUseNewAccount && !isReceivedAddXmppMsg){
                            Log.i(TAG, "start waiting online or xmpp message");
                            lock.wait(300000);
                        }                    
                    }
                    
                    // The device list is fetched after the wait, so a camera added on the server
                    // in the meantime can be found.
                    ConcurrentLinkedHashMap<String, DeviceInfo> deviceList = 
                            PurchaseManager.getDeviceInfoList(true);
                    
                    DeviceInfo deviceAdded = null;

                    // A null list is still treated as success: the broadcast carries only the
                    // source id, the title and a true result, and the screen closes.
                    if (deviceList != null) {

                        for (DeviceInfo d : deviceList.values()) {
                            // Matched by source id ignoring case; null entries in the map are
                            // skipped.
                            if (d != null && deviceAddedSrc.equalsIgnoreCase(d.sDeviceID)) {
                                deviceAdded = d;
                                break;
                            }
                        }

                    } else {
                        Intent intent = new Intent("com.DXGTech.SeeingCloud.AddCamera");
                        intent.putExtra("com.DXGTech.SeeingCloud.src", deviceAddedSrc);
                        intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceAddedName);
                        intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                        sendBroadcast(intent);

                        if (!activityFinished) {
                            activityFinished = true;
                            AddNewDeviceActivity.this.finish();
                        }
                        
                        return;
                    }

                    // A device missing from the purchase list falls through to the failure warning
                    if (deviceAdded != null) {
                        // The found entry's details go into the broadcast so receivers do not have
                        // to look the camera up again.
                        Intent intent = new Intent("com.DXGTech.SeeingCloud.AddCamera");
                        intent.putExtra("com.DXGTech.SeeingCloud.src", deviceAdded.sDeviceID);
                        intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceAdded.sDeviceName);
                        intent.putExtra("com.DXGTech.SeeingCloud.did", deviceAdded.sDid);
                        intent.putExtra("com.DXGTech.SeeingCloud.feature", deviceAdded.sComment);
                        intent.putExtra("com.DXGTech.SeeingCloud.DvrServiceId", deviceAdded.iServiceID);
                        intent.putExtra("com.DXGTech.SeeingCloud.DvrServiceName", deviceAdded.sServiceName);
                        intent.putExtra("com.DXGTech.SeeingCloud.DvrStatus", deviceAdded.iStatus);                                
                        intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                        // finish() is called from this worker thread; the activityFinished check
                        // keeps a concurrent UI-thread finish path from repeating it.
                        sendBroadcast(intent);

                        if (!activityFinished) {
                            activityFinished = true;
                            AddNewDeviceActivity.this.finish();
                        }
                        
                        return;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                
                // The failure UI is posted to the handler because this runs on the worker thread;
                // the friend entry is removed after the warning.
                handler.post(new Runnable() {
                    public void run() {

                        hideProgressCircle();
                        et_device_id.requestFocus();
                        showWarning(getString(R.string.add_camera_failed));
                        
                        removeFriend();
                    }
                });
            }
            
        }, "GetDeviceListFromPurchase");
        
        getDeviceListFromPurchaseThread.start();
    }
    
    private void updateDeviceIdToCloud(String[] deviceSrcIds, String[] deviceNames) {

        final String[] srcIds = deviceSrcIds;
        final String[] names = deviceNames;

        String appInternalDir = getCacheDir().getAbsolutePath();
        String configFolder = appInternalDir + "/config/";

        try {
            
            synchronized (lock) {
                if (!isLoginUseNewAccount) {
                    lock.wait(30000);
                }
            }

            if (!isLoginUseNewAccount) {
                this.handler.post(new Runnable() {
                    public void run() {
                        hideProgressCircle();
                        et_device_id.requestFocus();
                        Log.e(TAG, "AddNewDeviceActivity waiting for login use new account failed!");
                        showWarning(getResources().getString(R.string.add_device_failed));
                    }
                });
            } else {
                
                File confFolder = new File(configFolder);
                
                if(!confFolder.exists()){
                    confFolder.mkdirs();
                }    
                
                final File temp = new File(configFolder + "temp.xml");
                
                
                if(!temp.exists()){
                    temp.createNewFile();
                }
                
                FileOutputStream fos = new FileOutputStream(temp);

                // 生成xml从这里开始--人为规定了一个标签
                XmlSerializer serializer = Xml.newSerializer();

                serializer.setOutput(fos, "UTF-8");
                serializer.startDocument("UTF-8", true);

                serializer.text("\n");
                serializer.startTag(null, "device-list");
                
                for (int i = 0; i < srcIds.length; i++) {

                    serializer.text("\n\t");
                    serializer.startTag(null, "device");
                    serializer.attribute(null, "id", srcIds[i]);

                    serializer.text("\n\t\t");
                    serializer.startTag(null, "name");
                    
                    if(names[i] != null){
                        serializer.text(names[i]);
                    
                    } else {
                        serializer.text("");
                    }
                    serializer.endTag(null, "name");
                    
                    serializer.text("\n\t");
                    serializer.endTag(null, "device");
                }
                
                serializer.text("\n");
                serializer.endTag(null, "device-list");
                                
                serializer.endDocument();
                fos.flush();
                fos.close();

                this.handler.post(new Runnable() {
                    public void run() {

                        ASCManager.uploadConfigFile(temp.getAbsolutePath(),
                                new UploadConfigFileTask.UploadConfigFileTaskCallback() {
                                    
                                    @Override
                                    public void onLoginCloudCompleted(int status) {
                                        hideProgressCircle();
                                        
                                        if(temp.exists()){
                                            temp.delete();
                                        }

                                        if (status == 0) {
                                            Intent intent = new Intent(
                                                    "com.DXGTech.SeeingCloud.AddCamera");
                                            intent.putExtra("com.DXGTech.SeeingCloud.src",
                                                    srcIds[srcIds.length - 1]);
                                            intent.putExtra("com.DXGTech.SeeingCloud.Title", names[names.length - 1]);
                                            intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult",
                                                    true);
                                            sendBroadcast(intent);
                                            Log.e(TAG, "Send broadcast to add new device, srcId=" + srcIds[srcIds.length - 1]);
                                            
                                            et_device_id.selectAll();
                                            et_device_id.requestFocus();
                                            et_password.setText("");
                                            
                                            if(!activityFinished){
                                                activityFinished = true;
                                                AddNewDeviceActivity.this.finish();
                                            }
                                        } else {
                                            et_device_id.requestFocus();
                                            Log.e(TAG, "AddNewDeviceActivity upload config file failed!");
                                            showWarning(getResources().getString(R.string.add_device_failed));
                                        }
                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {

            this.handler.post(new Runnable() {
                public void run() {

                    hideProgressCircle();
                    et_device_id.requestFocus();
                    Log.e(TAG, "AddNewDeviceActivity upload config file to cloud failed!");
                    showWarning(getResources().getString(R.string.add_device_failed));
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate without a handler, so onReceive runs on the main thread and may touch
     * views and dialogs directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {

            final String action = intent.getAction();
            // The reply to AddFriendTask: it says whether a password must be set first, whether
            // the add worked, the device name and an optional error message.
            if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.AddFriend")) {
                
                isNeedSetPassword = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NeedSetPassword", false);
                mAddFriendSuccess = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
                curDeviceName = intent.getStringExtra("com.DXGTech.SeeingCloud.devicename");
                
                String errMessage = intent.getStringExtra("com.DXGTech.SeeingCloud.ConfigMessage");
                
                // When the extra is false the account step is marked done and successful, and
                // isLoginUseNewAccount is set, so the later wait in updateDeviceIdList is skipped;
                // the extra defaults to true when missing.
                if(!intent.getBooleanExtra("com.DXGTech.SeeingCloud.NeedCheckAccount", true)){
                    mSetAccountInfoReturned = true;
                    mSetAccountInfoSuccess = true;
                    isLoginUseNewAccount = true;
                }
                
                // In password mode AddFriend is not marked as returned; the form switches to the
                // confirm step with a warning, and the next done click sends the password instead.
                if(isNeedSetPassword){
                    
                    et_device_id.setEnabled(false);
                    et_confirm_password.setVisibility(View.VISIBLE);
                    showWarning(errMessage != null ? errMessage : getResources().getString(R.string.add_camera_failed));
                    
                    hideProgressCircle();
                } else {

                    // Marked before the check so checkAddNewCameraResult can decide; with the
                    // other steps still pending it simply returns false.
                    mAddFriendReturned = true;
                    
                    if(checkAddNewCameraResult(errMessage)) {
                        String src = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                        updateDeviceIdList(src, curDeviceName);
                    }
                }
                
            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetRecordDevice")) {
                // Each of these two replies stores its result and re-runs the check; whichever
                // reply completes the set triggers updateDeviceIdList.
                mSetRecordDeviceReturned = true;
                mSetRecordDeviceSuccess = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);

                if (checkAddNewCameraResult()) {
                    String src = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                    updateDeviceIdList(src, curDeviceName);
                }

            } else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetAccountInfo")) {
                mSetAccountInfoReturned = true;
                mSetAccountInfoSuccess = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);

                if (checkAddNewCameraResult()) {
                    String src = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                    updateDeviceIdList(src, curDeviceName);
                }

            } else if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceInfo")) {
                
                // The reply to SetDeviceInfoPARTask, or to SetDevicePasswordTask started from the
                // retry button below: the progress dialog goes and the friend entry is removed
                // whatever the result.
                hideProgressCircle();
                removeFriend();
                
                boolean setDevicePARResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
                
                // A successful password set goes straight to updateDeviceIdList without going
                // through checkAddNewCameraResult.
                if (setDevicePARResult) {
                    
                    String src = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
                    updateDeviceIdList(src, curDeviceName);
                    
                } else {
                    
                    // A failed password set offers try again or cancel; the dialog is kept in
                    // errorDialog so onDestroy can dismiss it.
                    if(SystemUtils.getVersionNO() < 11){
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this);
                        errorDialog = builder
                                .setTitle(getResources().getString(R.string.info_title))
                                .setMessage(getResources().getString(R.string.add_device_failed))
                                .setPositiveButton(getResources().getString(R.string.try_again),
                                        new DialogInterface.OnClickListener() {
                    
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                    
                                                String devId = et_device_id.getText().toString();
                                                String password = et_password.getText().toString();
                                                // Retry resets the step flags exactly as the done
                                                // button does.
                                                mAddFriendReturned = false;
                                                mAddFriendSuccess = false;
                                                mSetAccountInfoReturned = false;
                                                mSetAccountInfoSuccess = false;
                                                mSetRecordDeviceReturned = true;
                                                mSetRecordDeviceSuccess = true;                            
                    
                                                // Retry sends something only in password mode, and
                                                // then uses SetDevicePasswordTask with just the
                                                // device password; outside that mode it only hides
                                                // the keyboard.
                                                if(isNeedSetPassword){
                                                    if (et_password.getText().toString().equals(et_confirm_password.getText().toString())) {                                
                                                        showProgressCircle(getResources().getString(R.string.connecting_message));
                                                        new SetDevicePasswordTask(getBaseContext(), P2pManager.getP2pWrapper(),
                                                                P2pManager.getIPCameraResIdByMacId(devId), password).start();
                                                    } else {
                                                        SystemUtils.showShortToast(getBaseContext(),
                                                                getString(R.string.invalidconfirmpassword));
                                                    }
                                                } 
                                                
                                                SystemUtils.hideSoftKeyboard(getBaseContext(), et_device_id);
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    
                                            public void onClick(DialogInterface dialog, int which) {
                                                        
                                                dialog.dismiss();
                                                
                                                // Cancel goes through onBackPressed, so in password
                                                // mode it returns to the first step instead of
                                                // closing the screen.
                                                AddNewDeviceActivity.this.onBackPressed();
                                            }
                                }).create();
                        
                        errorDialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddNewDeviceActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                        errorDialog = builder
                                .setTitle(getResources().getString(R.string.info_title))
                                .setMessage(getResources().getString(R.string.add_device_failed))
                                .setPositiveButton(getResources().getString(R.string.try_again),
                                        new DialogInterface.OnClickListener() {
                    
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                    
                                                String devId = et_device_id.getText().toString();
                                                String password = et_password.getText().toString();
                                                mAddFriendReturned = false;
                                                mAddFriendSuccess = false;
                                                mSetAccountInfoReturned = false;
                                                mSetAccountInfoSuccess = false;
                                                mSetRecordDeviceReturned = true;
                                                mSetRecordDeviceSuccess = true;                            
                    
                                                if(isNeedSetPassword){
                                                    if (et_password.getText().toString().equals(et_confirm_password.getText().toString())) {                                
                                                        showProgressCircle(getResources().getString(R.string.connecting_message));
                                                        new SetDevicePasswordTask(getBaseContext(), P2pManager.getP2pWrapper(),
                                                                P2pManager.getIPCameraResIdByMacId(devId), password).start();
                                                    } else {
                                                        SystemUtils.showShortToast(getBaseContext(),
                                                                getString(R.string.invalidconfirmpassword));
                                                    }
                                                } 
                                                
                                                SystemUtils.hideSoftKeyboard(getBaseContext(), et_device_id);
                                            }
                                        })
                                .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    
                                            public void onClick(DialogInterface dialog, int which) {
                                                        
                                                dialog.dismiss();
                                                
                                                AddNewDeviceActivity.this.onBackPressed();
                                            }
                                }).create();
                        
                        errorDialog.show();
                    }
                }
            }
        }
    };

	@Override
	public void onBackPressed() {
		// The keyboard is hidden through the back logo view, so this must not run before initViews
		// has set that field.
		SystemUtils.hideSoftKeyboard(getBaseContext(), ll_back_logo);

		// Same two-step rule as the back logo: leave password mode and remove the friend first,
		// and close the screen only on a later back.
		if (isNeedSetPassword) {
			isNeedSetPassword = false;

			et_device_id.setEnabled(true);
			et_password.setText("");
			et_confirm_password.setText("");
			et_confirm_password.setVisibility(View.GONE);

			removeFriend();
		} else if (!activityFinished) {
			activityFinished = true;
			// The base handler finishes the activity; the flag keeps another finish path from
			// repeating it.
			super.onBackPressed();
		}
	}
    
    /**
     * Peer events from P2pManager, registered in onCreate and removed in onDestroy; only
     * connection and XMPP events are used.
     */
    private IPeerChangedListener listener = new IPeerChangedListener() {

        @Override
        public void StubStatusChanged(String peerId, int status) {

        }

        @Override
        public void onPeerConnected(String peerId) {

            // The connected peer is compared with the resource id derived from the id field's
            // current text, so events for other cameras are ignored.
            String deviceId = et_device_id.getText().toString();
            String resId = P2pManager.getIPCameraResIdByMacId(deviceId);
            
            if(!TextUtils.isEmpty(resId) && resId.equalsIgnoreCase(peerId)){
                synchronized (lock) {
                    // The account the camera logged in with is read from its source id, with the
                    // literal sequence backslash-4-0 replaced by "@", then compared ignoring case
                    // with the current login account; only a match sets the flag and wakes the
                    // waiter.
                    String peerLoginAccount = P2pManager.getLoginAccountBySrcId(resId).replace("\\40", "@");
                    
                    if(P2pManager.loginAccount != null){
                        if(P2pManager.loginAccount.equalsIgnoreCase(peerLoginAccount)){
                            isLoginUseNewAccount = true;
                            Log.i(TAG, "received online message");
                            lock.notifyAll();
                        }
                    }
                }
            }
        }

        @Override
        public void onPeerDisconnected(String peerId) {

        }

        @Override
        public void onXmppMessage(P2pCallback.XmppType type, Object data) {

            // Only AddNewCamera messages count; String.valueOf turns a null data object into
            // "null", which is not empty, so a message with null data also sets the flag.
            switch (type) {
            case AddNewCamera:
                if(!TextUtils.isEmpty(String.valueOf(data))){
                    synchronized (lock) {
                        isReceivedAddXmppMsg = true;
                        Log.i(TAG, "received xmpp message");
                        lock.notifyAll();
                    }
                }
                break;

            default:
                break;
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Paired with removePeerChangedListener in onDestroy.
        P2pManager.addPeerChangedListener(listener);
        
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.add_new_device);

        // Used by the duplicate-id check; may be null if the launching intent did not supply it.
        this.deviceSrcIdList = this.getIntent().getStringArrayExtra(
                "com.DXGTech.SeeingCloud.DeviceIdList");
        this.deviceNameList = this.getIntent().getStringArrayExtra(
                "com.DXGTech.SeeingCloud.DeviceNameList");

        this.initViews();

        // The four actions match the receiver's four branches; any other action is ignored there.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.AddFriend");
        filter.addAction("com.DXGTech.SeeingCloud.SetRecordDevice");
        filter.addAction("com.DXGTech.SeeingCloud.SetAccountInfo");
        filter.addAction("com.DXGTech.SeeingCloud.SetDeviceInfo");
        // The app's own broadcasts only; from API 33 a receiver must say so (targetSdk 34).
        if (SystemUtils.getVersionNO() >= 33) {
            this.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
        }
    }

    @Override
    public void onDestroy() {

        // Open dialogs are dismissed before the window goes away; the receiver and peer listener
        // registered in onCreate are released here too.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        if (this.errorDialog != null) {
            this.errorDialog.dismiss();
            this.errorDialog = null;
        }
        this.unregisterReceiver(this.receiver);
        
        P2pManager.removePeerChangedListener(listener);
        
        super.onDestroy();
    }

    @Override
    public void onResume() {

        // Adds nothing beyond the base class's resume handling.
        super.onResume();        
    }
}
