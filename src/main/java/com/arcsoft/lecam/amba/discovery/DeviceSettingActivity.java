/*
 * Settings screen for a single camera, identified by srcId and ip, showing its name, a
 * motion-detection switch, its time zone and a live preview. Each request goes out through a
 * DeviceSettingTask with ip and SENDDATAPORT, and its result comes back as a broadcast.
 * settingReceiver keeps only the broadcasts whose source matches srcId and turns them into handler
 * messages with codes 4 to 11. The handler then updates the views and dismisses the shared
 * progress dialog. The preview player is fetched asynchronously once the surface exists, started
 * when prepared, and released in onStop or when it reports status 0.
 */
package com.arcsoft.lecam.amba.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AMMFVideoPlayer;
import com.arcsoft.lecam.amba.AMMFVideoPlayer$GetVideoPlayerTask;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IVideoPlayer;
import com.arcsoft.lecam.amba.IVideoPlayer$IVideoPlayerCallback;
import com.arcsoft.lecam.amba.IXPlayer;
import com.arcsoft.lecam.amba.IXPlayer$IPlaybackCallback;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.schedule.ScheduleActivity;
import com.arcsoft.lecam.amba.schedule.ScheduleActivityForMinSDK;
import com.arcsoft.lecam.amba.setting.SetTimeZoneActivity;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.Function;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.common.Res;

public class DeviceSettingActivity extends EnsureForeActivity implements
        SurfaceHolder.Callback, IXPlayer$IPlaybackCallback {
    /**
     * Set only by the back-logo click, so a repeated tap calls finish() once per activity
     * instance.
     */
    boolean activityFinished = false;
    /**
     * Message codes share one what-space in handler; keep them distinct. SETTZSUCCESS is what the
     * GetDeviceTimeZone broadcast posts when it carries a zone for this camera.
     */
    private final int RENAMESUCCESS = 4;
    private final int RENAMEFAILED = 5;
    private final int SETMOTIONDETECTSUCCESS = 6;
    private final int SETMOTIONDETECTFAILED = 7;
    private final int GETMOTIONDETECTSUCCESS = 8;
    private final int GETMOTIONDETECTFAILED = 9;
    private final int SETTZSUCCESS = 10;
    private final int SETTZFAILED = 11;

    /**
     * Port passed alongside ip to every DeviceSettingTask request made here.
     */
    public final static int SENDDATAPORT = 9005;
    String deviceName;
    String ip;
    /**
     * Camera id from the launching intent; every broadcast reply is matched against it
     * case-insensitively, so "AB12" matches "ab12".
     */
    String srcId;
    /**
     * Trimmed text of the rename dialog, reset to deviceName each time the dialog opens.
     */
    String mNewName;
    private AlertDialog mRenameAlertDialog;
    TextView tv_device_name;
    private ToggleButton tbtn_audio_detect;
    private ToggleButton tbtn_day_night;
    ToggleButton tbtn_motion_detect;
    private ToggleButton tbtn_night_vision;
    private ToggleButton tbtn_slow_shutter;
    /**
     * Assigned by the GetVideoPlayerTask callback and set back to null when onStop or a status-0
     * callback closes it.
     */
    IVideoPlayer mVideoPlayer;
    /**
     * Non-null only while a player lookup is pending; cleared by the callback itself, by
     * cancellation, or in onStop and onDestroy.
     */
    AMMFVideoPlayer$GetVideoPlayerTask getVideoPlayerTask;
    SurfaceHolder mSurfaceHolder;
    private SurfaceView mSurfaceView;
    private ProgressBar mVideoProgress;
    private ProgressDialog loadingProgressCircle;
    /**
     * Preview path; when null no player is requested and the video spinner stays hidden.
     */
    String url;
    /**
     * Runs on the main thread because it is registered without a handler; it only filters and
     * forwards replies, and the handler does the UI work.
     */
    BroadcastReceiver settingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The GetDeviceName action is registered but its branch does nothing.
            if (action
                    .equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDeviceName")) {

            } else if (action
                    .equalsIgnoreCase("com.DXGTech.SeeingCloud.GetMotionDetect")) {

                String src = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.src");

                boolean result = intent
                        .getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult",
                                false);

                boolean status = intent
                        .getBooleanExtra(
                                "com.DXGTech.SeeingCloud.MotionDetectStatus",
                                false);

                // A failure code is sent when src is missing, belongs to another camera, or the
                // result extra is absent or false, so the dialog is still dismissed for a stray
                // reply.
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(srcId) && result) {
                    msg.what = GETMOTIONDETECTSUCCESS;
                } else {
                    msg.what = GETMOTIONDETECTFAILED;
                }

                // The reported status travels in arg1 as 1 or 0 for both success and failure.
                msg.arg1 = status ? 1 : 0;
                DeviceSettingActivity.this.handler.sendMessage(msg);

            } else if (action
                    .equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName")) {
                String src = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.src");

                boolean result = intent
                        .getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult",
                                false);

                String devicename = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");

                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(srcId) && result) {
                    msg.what = RENAMESUCCESS;
                } else {
                    msg.what = RENAMEFAILED;
                }

                // The name from the reply is attached even on failure; only the success case reads
                // it.
                msg.obj = devicename;
                DeviceSettingActivity.this.handler.sendMessage(msg);

            } else if (action
                    .equalsIgnoreCase("com.DXGTech.SeeingCloud.SetMotionDetect")) {

                String src = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.src");

                boolean result = intent
                        .getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult",
                                false);

                boolean status = intent
                        .getBooleanExtra(
                                "com.DXGTech.SeeingCloud.MotionDetectStatus",
                                false);
                Message msg = new Message();
                if (src != null && src.equalsIgnoreCase(srcId) && result) {
                    msg.what = SETMOTIONDETECTSUCCESS;
                } else {
                    msg.what = SETMOTIONDETECTFAILED;
                }
                // For a failed set, the handler shows the opposite of this status on the switch.
                msg.arg1 = status == true ? 1 : 0;
                DeviceSettingActivity.this.handler.sendMessage(msg);

            } else if (action.equals("com.DXGTech.SeeingCloud.GetDeviceTimeZone")) {
                String src = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                String timezone = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.timezone");
                // Replies lacking a zone or meant for another camera are dropped without a
                // message, so nothing is dismissed for them.
                if (null != src && src.equalsIgnoreCase(srcId)
                        && null != timezone) {
                    String[] datas = new String[]{src, timezone};
                    Message msg = new Message();
                    msg.obj = datas;
                    msg.what = SETTZSUCCESS;
                    handler.sendMessage(msg);
                }
            }else if(action.equals("com.DXGTech.SeeingCloud.SetDeviceTimeZone")){
                String src = (String) intent
                        .getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                if (null != src && src.equalsIgnoreCase(srcId)) {
                    new DeviceSettingTask(DeviceSettingActivity.this)
                            .getDeviceTimeZone(src, ip, SENDDATAPORT);
                }
            }
        }
    };

    /**
     * Created on the thread that builds the activity, so every case below touches views on the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RENAMESUCCESS:
                    // Every case except the two time-zone ones dismisses the progress dialog,
                    // because those replies also arrive outside user actions.
                    hideProgressCircle();
                    String name = (String) msg.obj;
                    if (tv_device_name != null) {
                        // Keeping deviceName in step means the next rename dialog is prefilled
                        // with the confirmed name.
                        deviceName = name;
                    }
                    tv_device_name.setText(name);

                    break;
                case RENAMEFAILED:
                    hideProgressCircle();
                    SystemUtils.showShortToast(DeviceSettingActivity.this, getResources()
                            .getString(Res.string.rename_failed));
                    break;

                case GETMOTIONDETECTSUCCESS:
                    hideProgressCircle();
                    if (null != tbtn_motion_detect) {
                        boolean on = (msg.arg1 == 1);
                        tbtn_motion_detect.setChecked(on);
                    }
                    break;
                case GETMOTIONDETECTFAILED:
                    hideProgressCircle();
                    break;

                case SETMOTIONDETECTSUCCESS:
                    hideProgressCircle();

                    // Trusts the status the reply reports rather than what the user tapped.
                    boolean on = (msg.arg1 == 1);

                    tbtn_motion_detect.setChecked(on);
                    break;
                case SETMOTIONDETECTFAILED:
                    hideProgressCircle();
                    // Example: the switch was turned on, and a failure reply carries status 1, so
                    // the switch is left unchecked; status 0 leaves it checked.
                    boolean reportedOn = (msg.arg1 == 1);

                    tbtn_motion_detect.setChecked(!reportedOn);

                    SystemUtils.showShortToast(DeviceSettingActivity.this, getResources()
                            .getString(Res.string.setting_failed));
                    break;
                case SETTZSUCCESS:
                    String[] datas = (String[]) msg.obj;
                    // Checks shape and source again because the message object is an untyped
                    // array.
                    if (null != datas && 2 == datas.length && null != datas[0] && null != datas[1] && datas[0].equalsIgnoreCase(srcId)) {
                        ((TextView) findViewById(Res.id.device_setting_tv_tz_details)).setTag(datas[1]);
                        // Uses the project's AsyncTask to look up a display name off the UI
                        // thread; onPostExecute falls back to the raw zone id when the lookup
                        // returns null or empty.
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... params) {
                                return ZonePicker.getZoneName(DeviceSettingActivity.this, datas[1]);
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                ((TextView) findViewById(Res.id.device_setting_tv_tz_details)).setText(TextUtils.isEmpty(result) ? datas[1] : result);
                            }
                        }.execute();
                    }
                    break;
                case SETTZFAILED:
                    SystemUtils.showShortToast(DeviceSettingActivity.this, getResources()
                            .getString(Res.string.rename_failed));
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Idempotent: nulling the field makes a second call a no-op, which showProgressCircle relies
     * on.
     */
    final void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    /**
     * Requires setContentView to have run, since every view is looked up by id; it also wires all
     * click handlers before loadConfigs sends requests.
     */
    private void initViews() {
        mSurfaceView = (SurfaceView) findViewById(Res.id.device_setting_surface_view);
        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback is what triggers surfaceCreated and therefore the player fetch.
        mSurfaceHolder.addCallback(this);

        // Pixel format comes from SystemUtils so it matches what the player renders.
        mSurfaceHolder.setFormat(SystemUtils.getSurfacePixelFormat());
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);

        mVideoProgress = (ProgressBar) findViewById(Res.id.device_setting_video_progress);
        if (null == this.url) {
            mVideoProgress.setVisibility(View.GONE);
        }

        tv_device_name = (TextView) findViewById(Res.id.device_setting_name);
        tv_device_name.setText(deviceName);

        ImageButton ib_rename_device = (ImageButton) findViewById(Res.id.device_setting_name_edit);
        ib_rename_device.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showRenameDialogue();
            }
        });

        findViewById(R.id.setting_back_logo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activityFinished) {
                    activityFinished = true;
                    DeviceSettingActivity.this.finish();
                }
            }
        });

        LinearLayout ll_recordding = (LinearLayout) findViewById(Res.id.device_setting_ll_recordding);
        ll_recordding
                .setVisibility((AppSetting.SUPPORTRECORD && AppSetting.SUPPORTSCHEDULE) ? View.GONE
                        : View.GONE);

        ll_recordding.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other screens here, the schedule screen gets a resource id derived
                // from srcId through P2pManager, not srcId itself.
                Intent intent = new Intent();
                intent.putExtra("com.DXGTech.SeeingCloud.Title", deviceName);
                intent.putExtra("com.DXGTech.SeeingCloud.path", url);
                intent.putExtra("com.DXGTech.SeeingCloud.src", P2pManager.getIPCameraResIdByMacId(srcId));
                intent.putExtra("com.DXGTech.SeeingCloud.IpAddress", ip);
                // Chooses the schedule screen by platform level: 11 and above gets
                // ScheduleActivity, older ones the MinSDK variant.
                if (SystemUtils.getVersionNO() >= 11) {
                    intent.setClass(DeviceSettingActivity.this,
                            ScheduleActivity.class);
                } else {
                    intent.setClass(DeviceSettingActivity.this,
                            ScheduleActivityForMinSDK.class);
                }
                DeviceSettingActivity.this.startActivity(intent);
            }
        });

        tbtn_night_vision = (ToggleButton) findViewById(Res.id.device_setting_tbtn_night_vision);
        tbtn_night_vision.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        tbtn_slow_shutter = (ToggleButton) findViewById(Res.id.device_setting_tbtn_slow_shutter);
        tbtn_slow_shutter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The time-zone row only appears when AppSetting allows changing it; otherwise it is
        // hidden and has no listener.
        if (AppSetting.SUPPORTCHANGETIMEZONE) {
            LinearLayout lltz = (LinearLayout) findViewById(Res.id.device_setting_ll_timezone);
            lltz.setVisibility(View.VISIBLE);
            lltz.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DeviceSettingActivity.this, SetTimeZoneActivity.class);
                    intent.putExtra("com.DXGTech.SeeingCloud.src", srcId);
                    intent.putExtra("com.DXGTech.SeeingCloud.IpAddress", ip);
                    intent.putExtra("com.DXGTech.SeeingCloud.bLocalSetting", true);
                    intent.putExtra("com.DXGTech.SeeingCloud.timezone", (String) ((TextView) findViewById(Res.id.device_setting_tv_tz_details)).getTag());
                    startActivity(intent);
                }
            });
            ((TextView) findViewById(Res.id.device_setting_tv_tz_details)).setTag("");
        } else
            findViewById(Res.id.device_setting_ll_timezone).setVisibility(View.GONE);

        // A ToggleButton flips its checked state before OnClickListener runs, so isChecked() here
        // is already the requested new value; the reply handler later corrects it.
        tbtn_motion_detect = (ToggleButton) findViewById(Res.id.device_setting_tbtn_motion_detect);
        tbtn_motion_detect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressCircle();
                new DeviceSettingTask(DeviceSettingActivity.this)
                        .setDeviceMotionDetect(srcId, ip, SENDDATAPORT,
                                tbtn_motion_detect.isChecked());
            }
        });

        // A tap on the surrounding row does not flip the switch, so the negated state is sent and
        // the switch is then flipped by hand to match.
        findViewById(Res.id.device_setting_ll_motion_detect).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showProgressCircle();
                new DeviceSettingTask(DeviceSettingActivity.this)
                        .setDeviceMotionDetect(srcId, ip, SENDDATAPORT,
                                !tbtn_motion_detect.isChecked());
                tbtn_motion_detect.setChecked(!tbtn_motion_detect.isChecked());

            }
        });

        tbtn_audio_detect = (ToggleButton) findViewById(Res.id.device_setting_tbtn_audio_detect);
        tbtn_audio_detect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Audio detection is shown but made non-clickable both on the switch and on its row.
        tbtn_audio_detect.setClickable(false);
        (findViewById(Res.id.device_setting_ll_audio_detect)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        (findViewById(Res.id.device_setting_ll_audio_detect)).setClickable(false);

        tbtn_day_night = (ToggleButton) findViewById(Res.id.device_setting_tbtn_day_night);
        tbtn_day_night.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends both reads at once; the single progress dialog is dismissed by the motion-detect
     * reply, since time-zone replies never dismiss it.
     */
    private void loadConfigs() {
        DeviceSettingTask deviceSettingTask = new DeviceSettingTask(this);
        deviceSettingTask.getDeviceMotionDetect(srcId, ip, SENDDATAPORT);
        deviceSettingTask.getDeviceTimeZone(srcId, ip, SENDDATAPORT);
        showProgressCircle();
    }

    /**
     * Derives a 16:9 height from the layout width with integer division. Example: width 1080 gives
     * 1080*9/16 = 607, and the player draws into the rectangle 0,0,1080,607.
     */
    private void setVideoSize() {
        if (mSurfaceView != null && mVideoPlayer != null) {
            android.view.ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();

            int width = lp.width;
            lp.height = width * 9 / 16;
            mVideoPlayer.setDisplayRect(0, 0, lp.width, lp.height);
        }
    }

    /**
     * Hides any existing dialog first, so at most one is ever held in loadingProgressCircle.
     */
    final void showProgressCircle() {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(this, null, null, true,
                true);
        loadingProgressCircle.setIndeterminateDrawable(this.getResources()
                .getDrawable(Res.drawable.loading_anim_large));
        loadingProgressCircle.setCancelable(false);
        // Non-cancelable and swallowing the first back press means the dialog goes away only
        // through hideProgressCircle.
        loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true; //Filter it
                }
                return false; //Keep passing to underlying forms
            }
        });
    }

    /**
     * mNewName starts as the current name, so pressing OK without editing resends that name.
     */
    final void showRenameDialogue() {
        mNewName = deviceName;

        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = factory.inflate(Res.layout.rename_view, null);

        final EditText text = (EditText) view.findViewById(Res.id.renameview_te_name);
        text.setText(deviceName);

        text.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Hands the length check to Function.checkingInputTextLength with a limit of 50
                // and a message formatted with 50.
                Function.checkingInputTextLength(DeviceSettingActivity.this, s, text, String.format(getString(Res.string.limited_name_length), 50), 50);
                // Trimming means "  cam  " is sent as "cam", and a name of only spaces becomes ""
                // and is rejected on OK.
                mNewName = String.format("%s", s);
                mNewName = mNewName.trim();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Below API level 11 the plain builder is used with a white background; newer levels use
        // the Holo light theme plus the select-on-show behaviour.
        if (SystemUtils.getVersionNO() < 11) {
            view.setBackgroundColor(getResources().getColor(Res.color.clr_white));
            mRenameAlertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(
                            Res.string.rename))
                    .setView(view)
                    .setPositiveButton(
                            getResources().getString(Res.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Rejects null, empty or multi-line names, then limits the
                                    // UTF-8 size. Example: 100 three-byte characters make 300
                                    // bytes and are refused even though the field allows 50
                                    // characters.
                                    if (mNewName != null && !"".equals(mNewName)
                                            && !mNewName.contains("\n")) {
                                        // getBytes("UTF-8") declares UnsupportedEncodingException,
                                        // which is why the check sits in a try.
                                        try {
                                            if (mNewName.getBytes("UTF-8").length >= 256) {

                                                SystemUtils
                                                        .showLongToast(
                                                                DeviceSettingActivity.this,
                                                                String.format(
                                                                        getResources()
                                                                                .getString(
                                                                                        Res.string.limited_name_length),
                                                                        255));
                                            } else {
                                                // The request is sent only when the name view
                                                // exists; its reply arrives as the SetDeviceName
                                                // broadcast and is handled by RENAMESUCCESS or
                                                // RENAMEFAILED.
                                                if (tv_device_name != null) {
                                                    showProgressCircle();
                                                    new DeviceSettingTask(
                                                            DeviceSettingActivity.this)
                                                            .setDeviceName(
                                                                    srcId,
                                                                    ip,
                                                                    SENDDATAPORT,
                                                                    mNewName);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        SystemUtils
                                                .showShortToast(
                                                        DeviceSettingActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        Res.string.invalid_name));
                                    }
                                    // Runs on every path, valid or not, so the keyboard is hidden
                                    // and the dialog closes after any OK press.
                                    SystemUtils.hideSoftKeyboard(
                                            DeviceSettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(Res.string.btn_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    SystemUtils.hideSoftKeyboard(
                                            DeviceSettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            }).create();
            // Not cancelable, so the OK and Cancel buttons are the only ways out.
            mRenameAlertDialog.setCancelable(false);
            mRenameAlertDialog.show();
        } else {

            mRenameAlertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(getResources().getString(
                            Res.string.rename))
                    .setView(view)
                    .setPositiveButton(
                            getResources().getString(Res.string.btn_ok),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Same validation as the pre-11 branch; keep the two copies in
                                    // step when changing rules.
                                    if (mNewName != null && !"".equals(mNewName)
                                            && !mNewName.contains("\n")) {
                                        try {
                                            if (mNewName.getBytes("UTF-8").length >= 256) {

                                                SystemUtils
                                                        .showLongToast(
                                                                DeviceSettingActivity.this,
                                                                String.format(
                                                                        getResources()
                                                                                .getString(
                                                                                        Res.string.limited_name_length),
                                                                        255));
                                            } else {
                                                if (tv_device_name != null) {
                                                    showProgressCircle();
                                                    new DeviceSettingTask(
                                                            DeviceSettingActivity.this)
                                                            .setDeviceName(
                                                                    srcId,
                                                                    ip,
                                                                    SENDDATAPORT,
                                                                    mNewName);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {

                                        SystemUtils
                                                .showShortToast(
                                                        DeviceSettingActivity.this,
                                                        getResources()
                                                                .getString(
                                                                        Res.string.invalid_name));
                                    }
                                    SystemUtils.hideSoftKeyboard(
                                            DeviceSettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(
                            getResources().getString(Res.string.btn_cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    SystemUtils.hideSoftKeyboard(
                                            DeviceSettingActivity.this, view);
                                    dialog.dismiss();
                                }
                            }).create();
            // Runs after the dialog is laid out, when text has real coordinates for the synthetic
            // touches.
            mRenameAlertDialog
                    .setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(final DialogInterface dialog) {
                            // Simulate a tap on the name field, then select its text
                            text.onTouchEvent(MotionEvent.obtain(
                                    SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_DOWN, text.getLeft()
                                            + 5, text.getTop()
                                    + 5,
                                    0));
                            text.onTouchEvent(MotionEvent.obtain(
                                    SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(),
                                    MotionEvent.ACTION_UP, text.getLeft()
                                            + 5, text.getTop()
                                    + 5,
                                    0));
                            text.selectAll();
                        }
                    });

            mRenameAlertDialog.setCancelable(false);
            mRenameAlertDialog.show();
        }
    }

    /**
     * The receiver is registered before loadConfigs sends requests, so early replies are not
     * missed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(Res.layout.device_setting);
        super.onCreate(savedInstanceState);
        // The title extra is read as a CharSequence and cast; the other extras are read as
        // strings.
        deviceName = (String) getIntent().getCharSequenceExtra(
                "com.DXGTech.SeeingCloud.Title");
        url = getIntent().getStringExtra("com.DXGTech.SeeingCloud.path");
        srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
        ip = getIntent().getStringExtra("com.DXGTech.SeeingCloud.IpAddress");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.DXGTech.SeeingCloud.GetDeviceName");
        intentFilter.addAction("com.DXGTech.SeeingCloud.GetMotionDetect");
        intentFilter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
        intentFilter.addAction("com.DXGTech.SeeingCloud.SetMotionDetect");
        intentFilter.addAction("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
        intentFilter.addAction("com.DXGTech.SeeingCloud.SetDeviceTimeZone");
        // From API level 33 the receiver is registered as not exported, so only broadcasts sent
        // from inside the app reach it.
        if (SystemUtils.getVersionNO() >= 33) {
            registerReceiver(settingReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(settingReceiver, intentFilter);
        }
        initViews();
        loadConfigs();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; after this, late replies no longer reach the
        // handler through the receiver.
        unregisterReceiver(settingReceiver);

        hideProgressCircle();

        // A lookup still pending at destruction is cancelled so its callback does not set up a
        // player.
        if (null != getVideoPlayerTask) {
            getVideoPlayerTask.cancel();
            getVideoPlayerTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPlayerBuffering(IXPlayer player, boolean buffering) {
    }

    @Override
    public void onPlayerPrepared(IXPlayer player) {
        // Called once the source passed to setDataSourceAsync in surfaceCreated is ready; playback
        // starts at once.
        this.mVideoPlayer.start(1);
    }

    @Override
    public void onPlayerRendering(IXPlayer player, boolean render) {
        // The first rendered frame hides the spinner and applies the 16:9 display rect.
        this.mVideoProgress.setVisibility(View.GONE);
        setVideoSize();
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer player, int status) {
    }

    @Override
    public void onPlayerStatusChanged(IXPlayer player, int newStatus, int errorCode) {
        // A status of 0 means the player is released here, the same way onStop releases it.
        if (newStatus == 0) {
            // Hides the spinner so a preview that ended before rendering does not show loading
            // forever.
            mVideoProgress.setVisibility(View.GONE);

            if (null != mVideoPlayer) {
                mVideoPlayer.setSurface(null);
                mVideoPlayer.close();
                mVideoPlayer = null;
            }
        }
    }

    @Override
    public void onPlayerTrackEnd(IXPlayer player) {
    }

    @Override
    public void onPlayerVideoSize(IXPlayer player) {
    }

    @Override
    public void onResume() {
        // Cleared each time the screen returns to the foreground.
        AppSetting.RecvNotification = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        // The player is released on every stop; surfaceCreated fetches a new one when the surface
        // comes back.
        if (null != getVideoPlayerTask) {
            getVideoPlayerTask.cancel();
            getVideoPlayerTask = null;
        }
        if (null != mVideoPlayer) {
            mVideoPlayer.setSurface(null);
            mVideoPlayer.close();
            mVideoPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Cancels any earlier lookup so only one callback can assign mVideoPlayer.
        if (null != getVideoPlayerTask) {
            getVideoPlayerTask.cancel();
            getVideoPlayerTask = null;
        }
        if (null != url) {
            this.mVideoProgress.setVisibility(View.VISIBLE);
            getVideoPlayerTask = new AMMFVideoPlayer$GetVideoPlayerTask("", this,
                    new IVideoPlayer$IVideoPlayerCallback() {
                        @Override
                        public void onGetPlayerInstance(IVideoPlayer instance) {
                            if (null == instance) {
                                Log.e("DeviceSettingActivity", "GetVideoPlayerTask failed, player = " + instance);
                            } else {
                                mVideoPlayer = instance;
                                // Setup is posted to handler; the null check covers the player
                                // having been released by onStop or a status-0 callback before the
                                // post runs.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null == mVideoPlayer) {
                                            return;
                                        }
                                        // Order matters: surface first, then init, then the
                                        // asynchronous source, whose completion calls
                                        // onPlayerPrepared.
                                        mVideoPlayer.setSurface(mSurfaceHolder);
                                        mVideoPlayer.init();
                                        mVideoPlayer.setDataSourceAsync(url);
                                    }
                                });
                            }
                            // Cleared whether or not a player was obtained, marking the lookup as
                            // finished.
                            getVideoPlayerTask = null;
                        }
                    });
            getVideoPlayerTask.start();
        } else
            mVideoProgress.setVisibility(View.GONE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

}
