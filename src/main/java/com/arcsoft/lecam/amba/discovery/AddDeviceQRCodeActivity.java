/*
 * Runs a three-step flow that puts a camera on a Wi-Fi network. First the user picks or types a
 * network and password. Next the activity turns those, the account credentials and the product key
 * into a QR code for the camera to scan. Last it shows the camera LED guide while waiting for a
 * result. mCurViewIndex is the shared state: changeToNextView moves it forward, while the back
 * key, the home button and changedToPreviousView move it back. The handler drops result messages
 * unless the flow is on the last step. A one-minute LAST_STEP_DELAY message ends the wait if no
 * result arrives first. All dialogs share the single alertDialog slot, and each show method
 * dismisses the previous dialog before making its own.
 */
package com.arcsoft.lecam.amba.discovery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.MainActivity;
import com.arcsoft.lecam.amba.data.QRCodeInfo;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.setting.GetDeviceWifiTask;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.WifiUtils;
import com.arcsoft.lecam.amba.widget.LEDSildingDrawer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class AddDeviceQRCodeActivity extends EnsureForeActivity
{
    final String TAG = AddDeviceQRCodeActivity.class.getSimpleName();
    /**
     * Preference key read in initViews to seed bShowPW, and with it the initial state of the
     * show-password checkbox.
     */
    public static final String SHOW_PASSWORD = "qrcode.showpassword";
    private View closeButton;
    private LinearLayout ll_back_homeLayout;
    /**
     * Taken from the launching intent. It sends the finished flow to LoginActivity, and it keeps
     * the activity open when the user answers no in the green-LED dialog.
     */
    private boolean mFromSignUp = false;
    /**
     * Non-null only while a spinner is on screen; hideProgressCircle dismisses it and clears the
     * field, so a second hide does nothing.
     */
    private ProgressDialog loadingProgressCircle;    
    private Button scanDetailsButton;
    View ll_scan_tips_layout;
    View ll_scan_failed_tips_layout;
    /**
     * One slot shared by every dialog here. Each show method dismisses what it holds before
     * storing a new dialog, onResume shows it again, and onDestroy dismisses it.
     */
    AlertDialog alertDialog;    
    /**
     * Exactly one of the three step layouts is visible at a time, matching mCurViewIndex.
     */
    private LinearLayout ll_setup_step1_layout;
    private View ll_setup_step2_layout;
    private View ll_setup_step3_layout;
    Button newQRButton;
    Button doneButton;    
    ProgressBar loadingProgressBar;
    /**
     * Raw list of WifiItem built from the phone's own scan by updateWifiListData.
     * wifiHasEncryption searches it, and the list dialog shows it through mWifiAdapter.
     */
    List mWifiList = new ArrayList();
    /**
     * Rebuilt each time the Wi-Fi icon opens a fresh network list.
     */
    private AddDeviceQRCodeActivity$WifiListAdapter mWifiAdapter;    
    SharedPreferences preferences;
    LEDSildingDrawer slidingDrawer;    
    Animation rotateAnimation;
    private View wifiIcon;
    private WifiManager mWifiManager;
    ListView mListView;
    WifiItem mConnectedItem;
    EditText wifiName;
    EditText wifiPassword;
    CheckBox showPWBox;    
    /**
     * Lazily decoded signal icons, filled by getSignalImage on first request and recycled in
     * onDestroy.
     */
    private Bitmap SIGNAL_IMAGE_NO_SIGNAL;
    private Bitmap SIGNAL_IMAGE_ONE;
    private Bitmap SIGNAL_IMAGE_TWO;
    private Bitmap SIGNAL_IMAGE_THREE;
    private Bitmap SIGNAL_IMAGE_FOUR;
    private Bitmap SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
    private Bitmap SIGNAL_IMAGE_ONE_NO_LOCK;
    private Bitmap SIGNAL_IMAGE_TWO_NO_LOCK;
    private Bitmap SIGNAL_IMAGE_THREE_NO_LOCK;
    private Bitmap SIGNAL_IMAGE_FOUR_NO_LOCK;
    /**
     * Phone's current connection, refreshed by updateWifiListData; parseWifiInfo reads it, so it
     * must be set before any scan result is parsed.
     */
    private WifiInfo mWifiInfo;
    /**
     * Created on the first move to Step_ScanQR and reused after that, hidden whenever the flow
     * leaves that step, and closed in onDestroy.
     */
    private QRCodeManager mQRCodeManager = null;
    /**
     * Account credentials from the intent, written into the QR code together with the Wi-Fi name
     * and password.
     */
    private String mUsername;
    private String mPassword;    
    ImageView drawArrowV;
    /**
     * Mirrors the show-password checkbox; the checkbox listener is the place where the field's
     * input type actually changes.
     */
    boolean bShowPW = false;
    /**
     * Intent extra handed to GetDeviceWifiTask when the network list is requested.
     */
    String srcId;
    private Button generateQRButton;
    private Button registerButton;
    private Button okButton;
    /**
     * The current step; it starts at network entry and is reset there by every backward path.
     */
    CURSTEP mCurViewIndex = CURSTEP.Step_SetWifi;
    /**
     * Defaults to true. When false, initViews retitles the screen for changing the network, and
     * the value is passed on to QRCodeManager.initView.
     */
    boolean bAddNewCamera = true;
    /**
     * True when a tap on the Wi-Fi icon should open the network list. The tap clears it, and only
     * dismissing the list dialog sets it back. If the list request fails, no list dialog opens,
     * the flag stays false, and later taps open the prepare-scan dialog instead.
     */
    boolean bSelectWifiFromList = true;
    /**
     * Guards finish() so it runs once even when the back key, the home button and
     * transitToNextActivity all reach it.
     */
    boolean activityFinished = false;
    /**
     * Read only when the last-step timeout fires: while false, the timeout marks first launch as
     * done.
     */
    boolean bQRCodeScaned = false;    
    /**
     * Built in the constructor. Listeners post to it so that view changes happen on the thread
     * that created it.
     */
    Handler mHandler;
    
    private final int SHOW_RESULT_OK = 1;
    private final int SHOW_RESULT_ERROR = 2;
    private final int UPDATE_LED_DETAILS = 3;
    /**
     * Sent delayed by DELAY_TIMER when the LED step starts; it ends the wait if no result message
     * cancels it first.
     */
    private final int LAST_STEP_DELAY = 4;
    private final int UPDATE_TIMER = 500;
    /**
     * 60 * 1000 = 60000 ms, so the LED step waits one minute for a result.
     */
    private final int DELAY_TIMER = 60*1000;
    
    /**
     * Every branch of the handler first checks for Step_LedDetail, so a result or timeout that
     * arrives after the user went back is silently dropped.
     */
    public AddDeviceQRCodeActivity()
    {
        mHandler = new Handler()
        {
            public void handleMessage(Message msg)
            {
                // msg.obj must hold six comma-separated fields: success number, success text,
                // processing number, processing text, error number and arrow colour. For example
                // "1,Ready,2,Busy,3,green" fills the five labels and picks the green arrow.
                // StringTokenizer skips empty fields, so "1,,2,Busy,3,green" counts five tokens
                // and the whole update is ignored.
                if(msg.what == UPDATE_LED_DETAILS)
                {
                    if(mCurViewIndex == CURSTEP.Step_LedDetail)
                    {
                        String strLedDetails = (String)msg.obj;
                        StringTokenizer st  = new StringTokenizer(strLedDetails, ",");
        
                        if(st.countTokens() == 6)
                        {
                            final TextView successLedDetail = (TextView)findViewById(R.id.led_number);
                            final TextView successTextDetail = (TextView)findViewById(R.id.led_text);
                            final TextView processLedDetail = (TextView)findViewById(R.id.processing_led_number);
                            final TextView processTextDetail = (TextView)findViewById(R.id.processing_led_text);
                            final TextView errorLedDetil = (TextView)findViewById(R.id.error_led_number);
                            
                            View ledProcess = findViewById(R.id.led_ll_processing);
                            successLedDetail.setText(st.nextToken());
                            successTextDetail.setText(st.nextToken());
                            processLedDetail.setText(st.nextToken());
                            processTextDetail.setText(st.nextToken());
                            errorLedDetil.setText(st.nextToken());
            
                            ImageView imgArrow = (ImageView)findViewById(R.id.led_down);
                            String strArrow = st.nextToken();
        
                            // The colour compare ignores case; any word other than green or yellow
                            // selects the blank arrow and the blank background.
                            if(strArrow.equalsIgnoreCase("green"))
                            {
                                imgArrow.setBackgroundResource(R.drawable.led_down_green);
                                ledProcess.setBackgroundResource(R.drawable.led_static_green);
                            }
                            else if(strArrow.equalsIgnoreCase("yellow"))
                            {
                                imgArrow.setBackgroundResource(R.drawable.led_down_yellow);
                                ledProcess.setBackgroundResource(R.drawable.led_static_yellow);
                            }
                            else
                            {
                                imgArrow.setBackgroundResource(R.drawable.led_down_blank);
                                ledProcess.setBackgroundResource(R.drawable.led_static_blank);
                            }
                        }
                    }
                }
                else if(msg.what == SHOW_RESULT_OK)
                {
                    if(mCurViewIndex == CURSTEP.Step_LedDetail)
                    {
                        // Cancels the pending timeout so it cannot later lay the timeout dialog
                        // over this result.
                        if(hasMessages(LAST_STEP_DELAY))
                        {
                            removeMessages(LAST_STEP_DELAY);
                        }
                        doneButton.setEnabled(true);
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                        hideLedDetails();
                        // The listener names the text in arg1: set_wifi_success or qrc_add_success.
                        showAddResultDlg(msg.arg1 != 0 ? msg.arg1 : R.string.qrc_add_cam_sucess);
                    }
                }
                else if(msg.what == SHOW_RESULT_ERROR)
                {
                    if(mCurViewIndex == CURSTEP.Step_LedDetail)
                    {
                        doneButton.setEnabled(true);
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                        hideLedDetails();
                        // Hides the password again after a failure; setChecked triggers the
                        // checkbox listener, which applies the input type when the state actually
                        // changes.
                        bShowPW = false;
                        showPWBox.setChecked(bShowPW);
                        
                        // A non-Integer obj and every result code tested below all lead to the
                        // same wifi_setup_result_error text.
                        if(!(msg.obj instanceof Integer))
                        {
                            // The listener reports a refused add without a result code.
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_CONNECT_FAILED)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_SEND_FAILED)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_CAMERA_TIMEOUT)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_CAMERA_ONLINED_ALREADY)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_CAMERA_REJECT_MOREADMIN)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else if((Integer)msg.obj == P2pManager.RES_COMMAND_FAILED)
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                        else
                        {
                            showAddResultDlg(R.string.wifi_setup_result_error);
                        }
                    }
                }
                else if(msg.what == LAST_STEP_DELAY)
                {
                    // Fires one minute after the LED step starts unless a result cancelled it. The
                    // Done button is enabled again even when no dialog is shown.
                    if(mCurViewIndex == CURSTEP.Step_LedDetail)
                    {
                        doneButton.setEnabled(true);
                        loadingProgressBar.setVisibility(View.INVISIBLE);
                        if(mQRCodeManager != null)
                        {                            
                            hideLedDetails();
                            showAddResultDlg(R.string.qrc_fai_tips2);
                        }
                        
                        // Marks first launch as done when the timeout ends a flow in which
                        // bQRCodeScaned is still false.
                        if(!bQRCodeScaned)
                        {
                            saveSharedPreferences();
                        }
                    }
                }
            }
        };
    }
    
    /**
     * The steps in forward order. changeToNextView advances one step at a time, and every backward
     * path jumps straight to Step_SetWifi.
     */
    public enum CURSTEP
    {
        Step_SetWifi,
        Step_ScanQR,
        Step_LedDetail
    }
    
    /**
     * Checks whether a y position lies above the band the drawer takes at the screen bottom. For
     * example, with a 1920 px display and a 600 px drawer, any y below 1320 gives true. The check
     * uses the display height, not the window height.
     */
    final boolean IsinVisibleBound(int ytitle) 
    {
        DisplayMetrics dm=new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int screenHeight=dm.heightPixels;
        
        return (ytitle < screenHeight - slidingDrawer.getHeight());
    }
    
    /**
     * Restarts the processing LED animation from its first frame; start() does nothing on an
     * AnimationDrawable that is already running, so stop() comes first. The view's background must
     * be an AnimationDrawable, or the cast fails.
     */
    private void lightLeds()
    {
        View ledProcess = findViewById(R.id.led_processing);
        final AnimationDrawable ledAnim = (AnimationDrawable)ledProcess.getBackground();
        ledAnim.stop();
        ledAnim.start();
    }
    
    /**
     * Undoes detaiListener: points the arrow up, resets the phone tab backgrounds, and hides both
     * detail masks.
     */
    final void hideLedDetails()
    {
        drawArrowV.setBackgroundResource(R.drawable.qr_arrow_up);
        if(SystemUtils.isPhone(this))
        {
            findViewById(R.id.led_ll_error).setBackgroundResource(R.drawable.qr_led_tab_n);
            findViewById(R.id.led_ll_processing).setBackgroundResource(R.drawable.qr_led_tab_n);
            findViewById(R.id.led_ll_success).setBackgroundResource(R.drawable.qr_led_tab_n);
        }
        findViewById(R.id.led_detail_mask1).setVisibility(View.GONE);
        findViewById(R.id.led_detail_mask2).setVisibility(View.GONE);
    }
    
    /**
     * Returns the SSID as it appears in scan results, because Android quotes UTF-8 names in
     * WifiInfo. A quoted name is first matched as-is, then matched by BSSID, taking that result's
     * SSID, then matched with its quotes stripped. If nothing matches, the original quoted text is
     * returned. For example, "\"Home\"" fails the first loop and becomes Home through the BSSID
     * match. A null info gives "".
     */
    private String getRealSSID(WifiInfo info)
    {
        String strSSID = "";
        
        if(info == null)
        {
            strSSID = "";
        }
        else
        {
            strSSID = info.getSSID();
            boolean isFound = false;
            if ((!TextUtils.isEmpty(strSSID))
                && (strSSID.startsWith("\""))
                && (strSSID.endsWith("\"")))
            {
                // startScan only requests a new scan, so getScanResults returns the results of the
                // most recent finished scan.
                mWifiManager.startScan();
                List<ScanResult> results = mWifiManager.getScanResults();

                for (ScanResult result : results)
                {
                    if (!strSSID.equals(result.SSID))
                        continue;
                    isFound = true;
                    break;
                }

                if (!isFound)
                {
                    for (ScanResult result : results)
                    {
                        if (!info.getBSSID().equals(result.BSSID))
                            continue;
                        strSSID = result.SSID;
                        isFound = true;
                        break;
                    }

                }

                if (!isFound)
                {
                    // Drops the first and last characters, the quote marks, before the third match
                    // attempt.
                    strSSID = strSSID.substring(1, -1 + strSSID.length());
                    for (ScanResult result : results)
                    {
                        if (!strSSID.equals(result.SSID))
                            continue;
                        isFound = true;
                        break;
                    }
                }

                if (!isFound)
                {
                    strSSID = info.getSSID();
                }

            }

            // Turns a null or empty SSID into "", so callers can pass the result straight to
            // setText.
            if (TextUtils.isEmpty(strSSID))
            {
                strSSID = "";
            }
        }
        
        return strSSID;
    }
    
    final void hideProgressCircle()
    {
        if(loadingProgressCircle != null)
        {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }
    
    /**
     * Maps a signal level to a cached icon, using the variants ending in e when isLocked is true.
     * Levels 4 and 5 share the full-signal icon, and any other value, including a negative one,
     * gets the no-signal icon. parseWifiInfo produces levels 0 to 4 with calculateSignalLevel and
     * five levels. Each bitmap is decoded once and recycled in onDestroy.
     */
    final Bitmap getSignalImage(boolean isLocked, int nLevel)
    {
        Bitmap signalImage = null;

        if (isLocked)
        {
            switch (nLevel)
            {
                case 0:
                {
                    if (SIGNAL_IMAGE_NO_SIGNAL == null)
                    {
                        SIGNAL_IMAGE_NO_SIGNAL = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    signalImage = SIGNAL_IMAGE_NO_SIGNAL;
                }
                break;
                case 1:
                    if (SIGNAL_IMAGE_ONE == null)
                    {
                        SIGNAL_IMAGE_ONE = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1e);
                    }
                    signalImage = SIGNAL_IMAGE_ONE;
                    break;
                case 2:
                    if (SIGNAL_IMAGE_TWO == null)
                    {
                        SIGNAL_IMAGE_TWO = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2e);
                    }
                    signalImage = SIGNAL_IMAGE_TWO;
                    break;
                case 3:
                    if (SIGNAL_IMAGE_THREE == null)
                    {
                        SIGNAL_IMAGE_THREE = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3e);
                    }
                    signalImage = SIGNAL_IMAGE_THREE;
                    break;
                case 4:
                case 5:
                    if (SIGNAL_IMAGE_FOUR == null)
                    {
                        SIGNAL_IMAGE_FOUR = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4e);
                    }
                    signalImage = SIGNAL_IMAGE_FOUR;
                    break;
                default:
                    if (SIGNAL_IMAGE_NO_SIGNAL == null)
                    {
                        SIGNAL_IMAGE_NO_SIGNAL = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0e);
                    }
                    signalImage = SIGNAL_IMAGE_NO_SIGNAL;
                    break;
            }
        }
        else
        {
            switch (nLevel)
            {
                case 0:
                    if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    signalImage = SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
                    break;
                case 1:
                    if (SIGNAL_IMAGE_ONE_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_ONE_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi1);
                    }
                    signalImage = SIGNAL_IMAGE_ONE_NO_LOCK;
                    break;
                case 2:
                    if (SIGNAL_IMAGE_TWO_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_TWO_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi2);
                    }
                    signalImage = SIGNAL_IMAGE_TWO_NO_LOCK;
                    break;
                case 3:
                    if (SIGNAL_IMAGE_THREE_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_THREE_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi3);
                    }
                    signalImage = SIGNAL_IMAGE_THREE_NO_LOCK;
                    break;
                case 4:
                case 5:
                    if (SIGNAL_IMAGE_FOUR_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_FOUR_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi4);
                    }
                    signalImage = SIGNAL_IMAGE_FOUR_NO_LOCK;
                    break;
                default:
                    if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK == null)
                    {
                        SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK = BitmapFactory.decodeResource(getResources(), R.drawable.wifi0);
                    }
                    signalImage = SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
                    break;
            }

        }

        return signalImage;
    }
    
    private void showProgressCircle(String title, String message)
    {
        // ProgressDialog.show makes the dialog cancelable, then setCancelable(false) overrides
        // that so the back key does not close the spinner.
        loadingProgressCircle = ProgressDialog.show(this, title, message,
            true, true);
        loadingProgressCircle.setIndeterminateDrawable(getResources()
            .getDrawable(R.drawable.loading_anim_large));
        loadingProgressCircle.setCancelable(false);
        loadingProgressCircle.setOnKeyListener(new AddDeviceQRCodeActivity$33(this));
    }
    
    /**
     * Asks the device for its Wi-Fi list through GetDeviceWifiTask, using the shared P2P wrapper
     * and srcId. Both outcomes are posted to mHandler. If the flow is still on the first step,
     * each outcome fills the name field from the phone's connection, clears the password and shows
     * the password row. needDialog decides whether a spinner wraps the request and whether the
     * list dialog or a failure toast follows.
     */
    private void startGetDeviceWifiList(final boolean needDialog)
    {
        GetDeviceWifiTask.OnGetDeviceWifiListener onGetWifiTaskListener = new GetDeviceWifiTask.OnGetDeviceWifiListener()
        {
            public void callBack(int nErrCode,
                List<DiscoveryMessage$WifiInfo> wifiList)
            {
                // An error code of 0 means success; any other code takes the toast path.
                if (nErrCode == 0)
                {
                    mHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (mCurViewIndex == CURSTEP.Step_SetWifi)
                            {
                                showPassWordView(true, true);
                                if (mWifiInfo != null)
                                {
                                    wifiName.setText(getRealSSID(mWifiInfo));
                                    wifiPassword.setText("");
                                }
                            }

                            if (needDialog)
                            {
                                hideProgressCircle();
                                showWifiListDlg();
                            }
                        }
                    });
                }
                else
                {
                    mHandler.post(new Runnable()
                    {
                        public void run()
                        {
                            if (mCurViewIndex == CURSTEP.Step_SetWifi)
                            {
                                showPassWordView(true, true);
                                if (mWifiInfo != null)
                                {
                                    wifiName.setText(getRealSSID(mWifiInfo));
                                    wifiPassword.setText("");
                                }
                            }
                            
                            if (needDialog)
                            {
                                hideProgressCircle();
                                // No Wi-Fi was scanned
                                Toast.makeText(AddDeviceQRCodeActivity.this, getString(R.string.wifi_failed_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        };

        // The spinner is shown before the task starts, so the callback's hideProgressCircle finds
        // it.
        if (needDialog)
        {
            showProgressCircle(null, getString(R.string.connecting_message));
        }
        GetDeviceWifiTask task = new GetDeviceWifiTask(null, 
                P2pManager.getP2pWrapper(), srcId);
        task.start(onGetWifiTaskListener);
    }
    
    /**
     * Marks first launch as done in the private preferences file; commit writes synchronously
     * before returning.
     */
    final void saveSharedPreferences()
    {
        SharedPreferences preferences = getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("com.DXGTech.SeeingCloud.FirstLaunch", false);
        editor.commit();
    }
    
    /**
     * Picks where to go when the flow ends. After sign-up the target is the login screen.
     * Otherwise it is the phone or tablet main screen. On a later launch the main screen intent
     * also gets FLAG_ACTIVITY_BROUGHT_TO_FRONT. The activityFinished guard makes sure finish()
     * runs only once.
     */
    final void transitToNextActivity()
    {
        // A missing value defaults to true, so a fresh install takes the first-launch path. That
        // path saves the flag, so the next run takes the other path.
        boolean firstLaunch = getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE).getBoolean("com.DXGTech.SeeingCloud.FirstLaunch", true);
        Intent intent = new Intent();

        if (firstLaunch)
        {
            if (mFromSignUp)
            {
                intent.setClass(this, LoginActivity.class);
            }
            else
            {
                intent.setClass(this, ((SystemUtils.isPhone(this)) ? MainActivity.class : com.arcsoft.ipcameratablet.MainActivity.class));
            }
            saveSharedPreferences();
        }
        else
        {
            if (mFromSignUp)
            {
                intent.setClass(this, LoginActivity.class);
            }
            else
            {
                intent.setClass(this, ((SystemUtils.isPhone(this)) ? MainActivity.class : com.arcsoft.ipcameratablet.MainActivity.class));
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            }

        }
        startActivity(intent);
        if(!activityFinished)
        {
            activityFinished = true;
            finish();
        }
    }
    
    /**
     * Binds views and listeners. The order matters: updateWifiListData must run before the name
     * field is filled, because it sets mWifiManager and mWifiInfo for getRealSSID and fills
     * mWifiList for wifiHasEncryption. wifiPassword must be bound before showPassWord is called.
     */
    private void initViews()
    {
        ll_back_homeLayout = (LinearLayout)findViewById(R.id.sign_up_back_logo);
        ll_back_homeLayout.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                // Same effect as changedToPreviousView: on the first step it finishes the
                // activity, and from any later step it returns to network entry and cancels the
                // timeout.
                if(mCurViewIndex == CURSTEP.Step_SetWifi)
                {
                    if(!activityFinished)
                    {
                        activityFinished = true;
                        finish();
                    }
                }
                else
                {
                    mCurViewIndex = CURSTEP.Step_SetWifi;
                    if(slidingDrawer != null && slidingDrawer.isOpened())
                    {
                        slidingDrawer.close();
                    }
                    scanDetailsButton.setVisibility(View.GONE);
                    if(mQRCodeManager != null)
                    {
                        mQRCodeManager.hide();
                    }
    
                    ll_setup_step1_layout.setVisibility(View.VISIBLE);
                    ll_setup_step2_layout.setVisibility(View.GONE);
                    ll_setup_step3_layout.setVisibility(View.GONE);
                    ll_back_homeLayout.setBackgroundResource(R.drawable.btn_home_back_style);
                    wifiName.requestFocus();
        
                    mHandler.removeMessages(LAST_STEP_DELAY);
                }
            }    
        });
        generateQRButton = (Button)findViewById(R.id.btn_generate_qr);
        generateQRButton.setOnClickListener(new AddDeviceQRCodeActivity$3(this));
        registerButton = (Button)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(new AddDeviceQRCodeActivity$4(this));
        
        okButton = (Button)findViewById(R.id.btn_tips_ok);
        okButton.setOnClickListener(new AddDeviceQRCodeActivity$5(this));

        scanDetailsButton = (Button)findViewById(R.id.scan_failed_info);
        scanDetailsButton.setVisibility(View.GONE);
        scanDetailsButton.setOnClickListener(new AddDeviceQRCodeActivity$6(this));
        
        closeButton= findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new AddDeviceQRCodeActivity$7(this));

        newQRButton = (Button)findViewById(R.id.btn_new_qr);
        newQRButton.setOnClickListener(new AddDeviceQRCodeActivity$8(this));

        doneButton = (Button)findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new AddDeviceQRCodeActivity$9(this));
        
        loadingProgressBar = (ProgressBar)findViewById(R.id.loading_progressbar);
        wifiIcon = findViewById(R.id.wifiinfo_ll_icon);
        wifiIcon.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) 
            {
                // With the global network flag off, the tap is logged and ignored.
                if (!AppSetting.NETWORK_IS_ENABLE)
                {
                    Log.e(TAG, "network is unavailable!!");
                    return;
                }
                
                // On the first tap, rebuilds the adapter and the phone's scan list, then requests
                // the device list with a spinner; the list dialog opens from the callback.
                if(bSelectWifiFromList)
                {
                    bSelectWifiFromList = false;
                    mWifiAdapter = new AddDeviceQRCodeActivity$WifiListAdapter(AddDeviceQRCodeActivity.this);
                    updateWifiListData();
                    startGetDeviceWifiList(true);
                }
                else
                {
                    showPrepareScanQRcodeDlg();
                }
            }
            
        });
        
        //Initialize the wifi list
        mWifiAdapter = new AddDeviceQRCodeActivity$WifiListAdapter(this);
        updateWifiListData();
        
        wifiName = (EditText)findViewById(R.id.wifi_name);
        wifiName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View view, boolean hasFocus)
            {
                if(hasFocus)
                {
                    view.setBackgroundResource(R.drawable.qr_text_box_fc);
                }
                else
                {
                    view.setBackgroundResource(R.drawable.qr_text_box_n);
                }
            }
        });
        
        wifiPassword = (EditText)findViewById(R.id.wifi_password);
        // Prefills the current network and shows the password row only when wifiHasEncryption
        // reports that the network needs a password.
        if (mWifiInfo != null)
        {
            Log.e(TAG, "Current wireless network getSSID : "
                + mWifiInfo.getSSID() + " tostring : "
                + mWifiInfo.toString());
            String strSSID = getRealSSID(mWifiInfo);
            wifiName.setText(strSSID);
            wifiPassword.setText("");
            showPassWordView(wifiHasEncryption(strSSID), true);
            // With no known SSID the focus goes to the name field; otherwise showPassWordView has
            // already focused the password field.
            if(TextUtils.isEmpty(strSSID))
            {
                wifiName.requestFocus();
            }
        }
        
        showPWBox = (CheckBox)findViewById(R.id.chk_show);
        preferences = getSharedPreferences("ArcIPCam", Context.MODE_PRIVATE);
        // Defaults to false, so the password stays hidden unless the preference says otherwise.
        bShowPW = preferences.getBoolean(SHOW_PASSWORD, false);
        showPassWord(bShowPW);
        showPWBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView,
                boolean isChecked)
            {
                bShowPW = isChecked;
                showPassWord(isChecked);
            }
        });
        
        // Set after the listener is attached, so a stored true also reaches the listener;
        // showPassWord has already applied the same state.
        showPWBox.setChecked(bShowPW);
        findViewById(R.id.password_switch_ll).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Tapping the row toggles through the checkbox, so the input type is still changed
                // in the checkbox listener alone.
                bShowPW = !bShowPW;
                showPWBox.setChecked(bShowPW);
            }
        });
        
        ll_setup_step1_layout = (LinearLayout)findViewById(R.id.qrcode_setup_step1);
        ll_setup_step2_layout = findViewById(R.id.qrcode_setup_step2);
        ll_setup_step2_layout.setVisibility(View.GONE);
        ll_setup_step3_layout = findViewById(R.id.qrcode_setup_step3);
        ll_setup_step3_layout.setVisibility(View.GONE);
        
        ll_scan_tips_layout = findViewById(R.id.scan_qrcode_tip);
        ll_scan_tips_layout.setVisibility(View.GONE);
        ll_scan_failed_tips_layout = findViewById(R.id.scanfailed_qrcode_tip);
        ll_scan_failed_tips_layout.setVisibility(View.GONE);
        
        TextView distanceCMTips = (TextView)findViewById(R.id.distance_cm_tips);
        // Fills the string's two placeholders with 10 and 20 for the centimetre range; the next
        // line does the same with 4 and 8 for inches.
        distanceCMTips.setText(String.format(getString(R.string.qrc_dis_cm), 10, 20));// 10cm - 20cm
        TextView distanceInTips = (TextView)findViewById(R.id.distance_inc_tips);
        distanceInTips.setText(String.format(getString(R.string.qrc_dis_inch), 4, 8));// 4in - 8in
        
        drawArrowV = (ImageView)findViewById(R.id.led_up);
        drawArrowV.setClickable(false);
        // The drawer is dragged by drag_view, and only the listed ids accept touches inside it.
        slidingDrawer = (LEDSildingDrawer)findViewById(R.id.sliding_drawer);
        slidingDrawer.setHandleId(R.id.drag_view);
        slidingDrawer.setTouchableIds(new int[]{R.id.qr_leds, R.id.led_detail});
        slidingDrawer.setOnDrawerOpenListener(new LEDSildingDrawer.OnDrawerOpenListener()
        {
            public void onDrawerOpened()
            {
                drawArrowV.setBackgroundResource(R.drawable.qr_arrow_down);
            }
        });
        
        slidingDrawer.setOnDrawerCloseListener(new LEDSildingDrawer.OnDrawerCloseListener()
        {
            public void onDrawerClosed()
            {
                drawArrowV.setBackgroundResource(R.drawable.qr_arrow_up);
            }
        });
        
        slidingDrawer.setOnDrawerScrollListener(new LEDSildingDrawer.OnDrawerScrollListener()
        {
            public void onScrollStarted()
            {
                drawArrowV.startAnimation(rotateAnimation);
            }
            
            public void onScrollEnded()
            {
            }
        });
        // Consumes every touch on the mask and closes the drawer if it is open, so taps outside
        // the details do not reach the views underneath.
        findViewById(R.id.led_detail_mask2).setOnTouchListener(new View.OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent ev)
            {
                if(slidingDrawer.isOpened())
                {
                    slidingDrawer.close();
                }
                
                return true;
            }
        });
        
        findViewById(R.id.led_ll_error).setOnClickListener(detaiListener);
        findViewById(R.id.led_ll_processing).setOnClickListener(detaiListener);
        findViewById(R.id.led_ll_success).setOnClickListener(detaiListener);
        // Rotates from 180 to 0 degrees around the arrow's centre over 300 ms, started each time a
        // drawer scroll begins.
        rotateAnimation = new RotateAnimation(180F, 0F, 
            Animation.RELATIVE_TO_SELF, 
            0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(300L);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            // After the spin, a visible arrow whose top lies above the drawer band is hidden, and
            // a hidden arrow whose top lies inside or below the band is shown again.
            public void onAnimationEnd(Animation animation)
            {
                    if (drawArrowV.getVisibility() == View.VISIBLE)
                    {
                        if(IsinVisibleBound(drawArrowV.getTop())) 
                        {
                            drawArrowV.setVisibility(View.INVISIBLE);
                        }
                    }
                    else
                    {
                        if(!IsinVisibleBound(drawArrowV.getTop())) 
                        {
                            drawArrowV.setVisibility(View.VISIBLE);
                        }
                    }
            }
            
            public void onAnimationRepeat(Animation animation)
            {
            }
            
            public void onAnimationStart(Animation animation)
            {
            }
        });
        
        // Applied last so the change-network titles replace the texts the layout set.
        if(!bAddNewCamera)
        {
            updateUIforChangeWifi();
        }
    }
    
    /**
     * Reuses a single ListView for every list dialog. A view can have only one parent, so it is
     * detached from the previous dialog's container before the new dialog adds it.
     * updateWifiListData runs first so the adapter shows a fresh scan.
     */
    private void initWifiList()
    {
        updateWifiListData();
        if(mListView == null)
        {
            mListView = new ListView(this);
        }
        if(mListView.getParent() != null)
        {
            ((ViewGroup)mListView.getParent()).removeView(mListView);
        }
        
        mListView.setDivider(null);
        mListView.setCacheColorHint(getResources().getColor(android.R.color.transparent));   
        mListView.setBackgroundColor(getResources().getColor(R.color.clr_white));
        // setOverScrollMode exists from API 9 on, so older versions skip it.
        if (SystemUtils.getVersionNO() >= 9)
        {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        mListView.setOnItemClickListener(new AddDeviceQRCodeActivity$32(this));
                    
        mListView.setAdapter(mWifiAdapter);
        mWifiAdapter.notifyDataSetChanged(); 
    }
    
    /**
     * Retitles the screen for changing the network; on tablets it also swaps the success tip text.
     */
    private void updateUIforChangeWifi()
    {
        TextView topbarTitle = (TextView)findViewById(R.id.topbar_title);
        topbarTitle.setText(R.string.change_wifi_network);
        if(!SystemUtils.isPhone(this))
        {
            TextView successTip = (TextView)findViewById(R.id.success_tips);
            successTip.setText(R.string.connect_internet);
        }
    }
    
    /**
     * Rebuilds mWifiList from the phone's last scan results. Networks whose name contains the OEM
     * prefix, compared without case, are dropped, and so are networks with empty names. Duplicate
     * SSIDs keep the strongest entry: two "Home" access points at levels 2 and 4 leave only the
     * level 4 one. A failure on one result is logged and only that result is skipped. The order
     * comes from the HashMap, so it is arbitrary.
     */
    private void updateWifiListData()
    {
        mWifiList.clear();
        mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        mWifiManager.startScan();
        List<ScanResult> wifiScanResultList = mWifiManager.getScanResults();
        // Refreshed here before the loop because parseWifiInfo compares each result against it.
        mWifiInfo = mWifiManager.getConnectionInfo();
        Map<String, DiscoveryMessage$WifiInfo> wifilist = new HashMap<String, DiscoveryMessage$WifiInfo>();
        
        if(wifiScanResultList != null)
        {
            for(ScanResult scanResult : wifiScanResultList)
            {
                try
                {
                    Log.i(TAG, "Wi-Fi: " + scanResult.toString());
                    String wifiNamePrefix = WifiUtils.getOemWifiSsid(this, AppSetting.oem);
                    if(!scanResult.SSID.toUpperCase().contains(wifiNamePrefix.toUpperCase()) &&
                        !TextUtils.isEmpty(scanResult.SSID))
                    {
                        if (wifilist.containsKey(scanResult.SSID))
                        {
                            DiscoveryMessage$WifiInfo wifiInfo = wifilist.get(scanResult.SSID);
                            DiscoveryMessage$WifiInfo item = parseWifiInfo(scanResult);
                            if (wifiInfo != null)
                            {
                                if (wifiInfo.signal < item.signal)
                                {
                                    wifilist.put(scanResult.SSID, item);
                                }
                            }
                            else
                            {
                                wifilist.put(scanResult.SSID, parseWifiInfo(scanResult));
                            }

                        }
                        else
                        {
                            wifilist.put(scanResult.SSID, parseWifiInfo(scanResult));
                        }
                    }
                }
                catch(Exception e)
                {
                    Log.e(TAG, "Get Wi-Fi list occur unexpected error: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        Iterator iter = wifilist.values().iterator();
        
        while(iter.hasNext())
        {
            // Each kept entry is wrapped in a WifiItem for the adapter and for the encryption
            // lookup.
            WifiItem wifiitem = new WifiItem(this, (DiscoveryMessage$WifiInfo)iter.next());
            mWifiList.add(wifiitem);
        }
    }
    
    /**
     * Advances one step. From network entry it shows the QR step and draws a code from the
     * credentials, the typed name and password, the OEM product key and an empty last field. From
     * the QR step it shows the LED guide, disables Done, starts the spinner and LED animation, and
     * arms the one-minute timeout. On the last step it does nothing.
     */
    final void changeToNextView()
    {
        if(mCurViewIndex == CURSTEP.Step_SetWifi)
        {
            mCurViewIndex = CURSTEP.Step_ScanQR;
            ll_setup_step1_layout.setVisibility(View.GONE);
            ll_setup_step2_layout.setVisibility(View.VISIBLE);
            ll_setup_step3_layout.setVisibility(View.GONE);
            ll_back_homeLayout.setBackgroundResource(R.drawable.btn_home_style);
            scanDetailsButton.setVisibility(View.VISIBLE);
    
            // The manager is created once; initView redraws it from the current fields every time
            // the QR step is entered.
            if(mQRCodeManager == null)
            {
                ImageView qrcodeImage = (ImageView)ll_setup_step2_layout.findViewById(R.id.qrcode_image);
                mQRCodeManager = new QRCodeManager(this, qrcodeImage);
            }
            
            String productKey = AppSetting.oem.getProductKey();
            QRCodeInfo qrcodeInfo = new QRCodeInfo(mUsername, 
                mPassword, wifiName.getText().toString(), 
                    wifiPassword.getText().toString(),  productKey, "");
            mQRCodeManager.initView(qrcodeInfo, bAddNewCamera);
        }
        else if(mCurViewIndex == CURSTEP.Step_ScanQR)
        {
            mCurViewIndex = CURSTEP.Step_LedDetail;
            doneButton.setEnabled(false);
            loadingProgressBar.setVisibility(View.VISIBLE);
            ll_setup_step1_layout.setVisibility(View.GONE);
            ll_setup_step2_layout.setVisibility(View.GONE);
            ll_setup_step3_layout.setVisibility(View.VISIBLE);
            scanDetailsButton.setVisibility(View.GONE);
            if(mQRCodeManager != null)
            {
                mQRCodeManager.hide();
            }
            
            lightLeds();
            // Removing before sending keeps at most one timeout pending, so re-entering the step
            // restarts the full minute.
            if(mHandler.hasMessages(LAST_STEP_DELAY))
            {
                mHandler.removeMessages(LAST_STEP_DELAY);
            }
            mHandler.sendEmptyMessageDelayed(LAST_STEP_DELAY, DELAY_TIMER);
        }
        else if(mCurViewIndex == CURSTEP.Step_LedDetail)
        {
        }
        
    }
    
    /**
     * Goes back from any later step straight to network entry, not one step back; on the first
     * step it finishes the activity. Cancelling LAST_STEP_DELAY keeps a stale timeout from firing
     * if the user returns to the LED step.
     */
    final void changedToPreviousView()
    {
        if(mCurViewIndex == CURSTEP.Step_SetWifi)
        {
            if(!activityFinished)
            {
                activityFinished = true;
                finish();
            }
        }
        else
        {
            mCurViewIndex = CURSTEP.Step_SetWifi;
            if(slidingDrawer != null && slidingDrawer.isOpened())
            {
                slidingDrawer.close();
            }
            scanDetailsButton.setVisibility(View.GONE);
            if(mQRCodeManager != null)
            {
                mQRCodeManager.hide();
            }

            ll_setup_step1_layout.setVisibility(View.VISIBLE);
            ll_setup_step2_layout.setVisibility(View.GONE);
            ll_setup_step3_layout.setVisibility(View.GONE);
            ll_back_homeLayout.setBackgroundResource(R.drawable.btn_home_back_style);
            wifiName.requestFocus();

            mHandler.removeMessages(LAST_STEP_DELAY);
        }
    }
    
    /**
     * Builds the device-style Wi-Fi record from a scan result: the raw capabilities become the
     * encryption string, and the level is reduced to 0 to 4 by calculateSignalLevel with five
     * levels. connected is 1 only when the result's SSID equals mWifiInfo's SSID exactly, so
     * mWifiInfo must be set first. A null result gives null.
     */
    private DiscoveryMessage$WifiInfo parseWifiInfo(ScanResult result)
    {
        DiscoveryMessage$WifiInfo wifiInfo = null;

        if (result != null)
        {
            wifiInfo = new DiscoveryMessage$WifiInfo();
            wifiInfo.bssid = result.BSSID;
            wifiInfo.encryption = result.capabilities;
            wifiInfo.signal = WifiManager.calculateSignalLevel(result.level, 5);
            wifiInfo.ssid = result.SSID;
            if (result.SSID.equals(mWifiInfo.getSSID()))
                wifiInfo.connected = 1;
            else
            {
                wifiInfo.connected = 0;
            }
        }

        return wifiInfo;
    }
    
    /**
     * Shows or hides the password field and its show-password row together; focus moves only when
     * both flags are true.
     */
    final void showPassWordView(boolean isVisibility, boolean isFocus)
    {
        findViewById(R.id.wifi_password_view).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        findViewById(R.id.password_switch_ll).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        
        if(isVisibility && isFocus)
        {
            wifiPassword.requestFocus();
        }
    }
    
    /**
     * Starts from a non-empty placeholder, so a name missing from mWifiList counts as secured and
     * the password row stays visible. Only a listed network with an empty security string returns
     * false. The first item with a matching SSID decides.
     */
    final boolean wifiHasEncryption(String strSSID)
    {
        String encryption = "security";
        Iterator iter = mWifiList.iterator();
        
        while(iter.hasNext())
        {
            WifiItem item = (WifiItem)iter.next();
            if(item.ssid.equals(strSSID))
            {
                encryption = item.getSecurity();
                break;
            }
        }
        
        return !TextUtils.isEmpty(encryption);
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    /**
     * Phones are locked to portrait and tablets to landscape. The extras are read before initViews
     * because initViews uses bAddNewCamera. The peer listener is registered last, once the views
     * it updates exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(SystemUtils.isPhone(this)?
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        setContentView(R.layout.setup_qrcode);
        mUsername = getIntent().getStringExtra("com.DXGTech.SeeingCloud.username");
        mPassword = getIntent().getStringExtra("com.DXGTech.SeeingCloud.password");
        srcId = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
        mFromSignUp = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.FromSignUp", false);
        bAddNewCamera = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.qrcodeisforaddcamera", true);
        
        initViews();
        
        P2pManager.addPeerChangedListener(listener);
    }
    
    /**
     * Dismisses both dialogs, recycles the cached signal bitmaps while logging any error, closes
     * the QR manager, and removes the peer listener before super.onDestroy, so no result reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        hideProgressCircle();
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        try
        {
            if(SIGNAL_IMAGE_NO_SIGNAL != null)
            {
                SIGNAL_IMAGE_NO_SIGNAL.recycle();
            }
            
            if(SIGNAL_IMAGE_ONE != null)
            {
                SIGNAL_IMAGE_ONE.recycle();
            }
            
            if(SIGNAL_IMAGE_TWO != null)
            {
                SIGNAL_IMAGE_TWO.recycle();
            }
            
            if(SIGNAL_IMAGE_THREE != null)
            {
                SIGNAL_IMAGE_THREE.recycle();
            }
            
            if(SIGNAL_IMAGE_FOUR != null)
            {
                SIGNAL_IMAGE_FOUR.recycle();
            }
            
            if(SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK != null)
            {
                SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK.recycle();
            }
            
            if(SIGNAL_IMAGE_ONE_NO_LOCK != null)
            {
                SIGNAL_IMAGE_ONE_NO_LOCK.recycle();
            }
            
            if(SIGNAL_IMAGE_TWO_NO_LOCK != null)
            {
                SIGNAL_IMAGE_TWO_NO_LOCK.recycle();
            }
            
            if(SIGNAL_IMAGE_THREE_NO_LOCK != null)
            {
                SIGNAL_IMAGE_THREE_NO_LOCK.recycle();
            }
            
            if(SIGNAL_IMAGE_FOUR_NO_LOCK != null)
            {
                SIGNAL_IMAGE_FOUR_NO_LOCK.recycle();
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        
        if(mQRCodeManager != null)
        {
            mQRCodeManager.close();
            mQRCodeManager = null;
        }
        
        mWifiList.clear();
        Log.i(TAG, "removePeerChangedListener");
        P2pManager.removePeerChangedListener(listener);
        super.onDestroy();
    }

    /**
     * Always consumes the back key. On the first step it finishes the activity. On the QR step it
     * returns to network entry and closes any tip panel; closing the scan tips also marks first
     * launch as done. On the LED step it does nothing. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        boolean ret = true;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(mCurViewIndex == CURSTEP.Step_SetWifi)
            {
                if(!activityFinished)
                {
                    activityFinished = true;
                    finish();
                }
            }
            else if(mCurViewIndex == CURSTEP.Step_ScanQR)
            {
                mCurViewIndex = CURSTEP.Step_SetWifi;
                scanDetailsButton.setVisibility(View.GONE);
                if(mQRCodeManager != null)
                {
                    mQRCodeManager.hide();
                }
                if(slidingDrawer != null && slidingDrawer.isOpened())
                {
                    slidingDrawer.close();
                }
                ll_setup_step1_layout.setVisibility(View.VISIBLE);
                ll_setup_step2_layout.setVisibility(View.GONE);
                ll_setup_step3_layout.setVisibility(View.GONE);
                ll_back_homeLayout.setBackgroundResource(R.drawable.btn_home_back_style);
                if(ll_scan_tips_layout.getVisibility() == View.VISIBLE)
                {
                    ll_scan_tips_layout.setVisibility(View.GONE);
                    saveSharedPreferences();
                }
                
                if(ll_scan_failed_tips_layout.getVisibility() == View.VISIBLE)
                {
                    ll_scan_failed_tips_layout.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            ret = super.onKeyDown(keyCode, keyEvent);
        }

        return ret;
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
    }
    
    /**
     * Dismissing and then showing again puts a dialog left open while paused back in front.
     */
    @Override
    public void onResume()
    {
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog.show();
        }
        
        super.onResume();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    /**
     * Keeps the text class and switches only the password variation, visible or masked.
     */
    final void showPassWord(boolean isShow)
    {
        int type = InputType.TYPE_CLASS_TEXT | (isShow ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            : InputType.TYPE_TEXT_VARIATION_PASSWORD);
        wifiPassword.setInputType(type);
    }
    
    /**
     * Shows a final message with a single OK button and no back-key cancel, using the holo light
     * theme on API 11 and later. Below API 11, when isVisble() is false, it shows the qrc_suc_tips
     * toast instead and moves straight to the next screen, whatever msgId was passed.
     */
    final void showAddResultDlg(int msgId)
    {
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        if (!isVisble() && SystemUtils.getVersionNO() < 11)
        {
            Toast.makeText(this, this.getResources().getString(R.string.qrc_suc_tips), Toast.LENGTH_SHORT).show();
            transitToNextActivity();
        }
        else
        {
            AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this): new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder
                .setTitle(SystemUtils.getAppName(this))
                .setMessage(msgId)
                .setPositiveButton(this.getResources().getString(R.string.btn_ok), new AddDeviceQRCodeActivity$31(this));
            alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }
    
    /**
     * Builds the tip dialog shown before scanning, with the number 2 formatted into its text. The
     * window is sized after show(). Phone widths between 481 and 719 px become 480, and widths
     * between 721 and 1079 px become 720. Widths of exactly 480, 720 or 1080, and anything wider,
     * stay full. Tablets get 510 dp below API 15 and 465 dp otherwise, so 465 at density 2 gives
     * 930 px.
     */
    final void showPrepareScanQRcodeDlg()
    {
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.prepare_scan_qr, null);
        TextView tipText = (TextView)dialogView.findViewById(R.id.tv_ip);
        tipText.setText(String.format(getString(R.string.qrc_press_back_button), 2));
        
        AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this)
            : new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder
            .setTitle(null)
            .setView(dialogView)
            .setPositiveButton(
                    this.getResources().getString(R.string.qrc_yes_red),
                    new AddDeviceQRCodeActivity$28(this))
            .setNegativeButton(
                    this.getResources().getString(R.string.btn_no),
                    new AddDeviceQRCodeActivity$27(this));
        alertDialog = builder.create();
        // The tip image animates while the dialog shows; dismissing it stops the animation.
        alertDialog.setOnShowListener(new AddDeviceQRCodeActivity$25(this, dialogView));
        alertDialog.setOnDismissListener(new AddDeviceQRCodeActivity$26(this, dialogView));
        
        alertDialog.setCancelable(false);
        alertDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        alertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        if (SystemUtils.isPhone(this))
        {
            params.width = dm.widthPixels;
            if (dm.widthPixels < 720 && dm.widthPixels > 480)
            {
                params.width = 480;
            }
            if (dm.widthPixels < 1080 && dm.widthPixels > 720)
            {
                params.width = 720;
            }
        }
        else
        {
            params.width = (int)((SystemUtils.getVersionNO() < 15 ? 510 : 465) * dm.density);
        }
            
        
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
    }
    
    /**
     * Shows the phone's network list in a cancelable dialog sized to three quarters of the screen
     * height, so a 1920 px screen gives 1440. Dismissing it by any path sets bSelectWifiFromList
     * again. The Cancel handler is empty because AlertDialog buttons dismiss the dialog
     * themselves.
     */
    final void showWifiListDlg()
    {
        initWifiList();
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this)
            : new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder
            .setTitle(getResources().getString(R.string.change_wifi_network))
            .setView(mListView)
            .setNegativeButton(getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                }
            });
        alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
                bSelectWifiFromList = true;
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        alertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = dm.heightPixels * 3 / 4;
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
    }
    
    
    
    
    // Hears the camera join (Wi-Fi setup) or the AddNewCamera message (adding) once the QR code
    // was scanned, and reports through mHandler.
    IPeerChangedListener listener = new AddDeviceQRCodeActivity$34(this);

    /**
     * Opens the LED drawer when one of the LED tabs is tapped. It shows mask1 and makes mask2
     * invisible while keeping its space; on phones it highlights the tapped tab and resets the
     * other two. hideLedDetails reverses all of this.
     */
    private View.OnClickListener detaiListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            if(!slidingDrawer.isOpened())
            {
                slidingDrawer.open();
            }
            
            findViewById(R.id.led_detail_mask1).setVisibility(View.VISIBLE);
            findViewById(R.id.led_detail_mask2).setVisibility(View.INVISIBLE);
            
            if(SystemUtils.isPhone(AddDeviceQRCodeActivity.this))
            {
                if(v.getId() == R.id.led_ll_error)
                {
                    findViewById(R.id.led_ll_error).setBackgroundResource(R.drawable.qr_led_tab_s);
                    findViewById(R.id.led_ll_processing).setBackgroundResource(R.drawable.qr_led_tab_n);
                    findViewById(R.id.led_ll_success).setBackgroundResource(R.drawable.qr_led_tab_n);
                }
                else if(v.getId() == R.id.led_ll_processing)
                {
                    findViewById(R.id.led_ll_error).setBackgroundResource(R.drawable.qr_led_tab_n);
                    findViewById(R.id.led_ll_processing).setBackgroundResource(R.drawable.qr_led_tab_s);
                    findViewById(R.id.led_ll_success).setBackgroundResource(R.drawable.qr_led_tab_n);
                }
                else if(v.getId() == R.id.led_ll_success)
                {
                    findViewById(R.id.led_ll_error).setBackgroundResource(R.drawable.qr_led_tab_n);
                    findViewById(R.id.led_ll_processing).setBackgroundResource(R.drawable.qr_led_tab_n);
                    findViewById(R.id.led_ll_success).setBackgroundResource(R.drawable.qr_led_tab_s);
                }
            }
        }
    };
    
    /**
     * Sized exactly like the prepare-scan dialog. Yes only closes the dialog; No also finishes the
     * activity unless the flow came from sign-up.
     */
    private void showLEDGreenQRcodeDlg()
    {
        if(alertDialog != null)
        {
            alertDialog.dismiss();
            alertDialog = null;
        }
        
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.prepare_scan_suc, null);
        
        AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(this)
            : new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder
            .setTitle(null)
            .setView(dialogView)
            .setPositiveButton(
                    this.getResources().getString(R.string.qrc_yes_red),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                int which)
                        {
                            dialog.dismiss();
                        }

                    })
            .setNegativeButton(
                    this.getResources().getString(R.string.btn_no),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog,
                                int which)
                        {
                            if(!mFromSignUp)
                            {
                                AddDeviceQRCodeActivity.this.finish();
                            }
                            dialog.dismiss();
                        }
                    }); 
        alertDialog = builder.create();
        // The tip image animates while the dialog shows; dismissing it stops the animation.
        alertDialog.setOnShowListener(new AddDeviceQRCodeActivity$29(this, dialogView));
        alertDialog.setOnDismissListener(new AddDeviceQRCodeActivity$30(this, dialogView));
        
        alertDialog.setCancelable(false);
        alertDialog.show();
        DisplayMetrics dm = new DisplayMetrics();
        alertDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        if (SystemUtils.isPhone(this))
        {
            params.width = dm.widthPixels;
            if (dm.widthPixels < 720 && dm.widthPixels > 480)
            {
                params.width = 480;
            }
            if (dm.widthPixels < 1080 && dm.widthPixels > 720)
            {
                params.width = 720;
            }
        }
        else
        {
            params.width = (int)((SystemUtils.getVersionNO() < 15 ? 510 : 465) * dm.density);
        }
            
        
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setAttributes(params);
    }
}
