/*
 * Shows one camera's recorded videos in a swipeable pager of RecordedVideoPage objects, one page
 * per schedule mode. onCreate reads the camera and source from the launching intent, builds the
 * header views and the pages, creates a placeholder purchase record, checks the DVR plan, and then
 * registers a receiver for video broadcasts. The DVR plan path either passes a known service id to
 * every page or starts CheckDvrPlanTask with a callback into this activity. A service id of 0
 * brings up the subscribe prompt. The static flags sCloudMode and sActivityDestroyed make cloud
 * mode and teardown visible outside the instance, and onDestroy releases the dialogs, pager, menu
 * bar and receiver.
 */
package com.arcsoft.ipcameratablet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.ipcameratablet.purchase.DvrPlanDialog;
import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.ipcameratablet.purchase.RecordedVideoPage;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IpCameraListDlg;
import com.arcsoft.lecam.amba.IpCameraListDlg.IPCameraListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.CloudVideoManager;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;
import com.arcsoft.lecam.amba.ui.RecordedVideoFooter.MoreClickListener;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBar;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.lecam.amba.widget.CancelableViewPager;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

public class RecordedVideosWithModeActivityEx extends EnsureForeActivity implements View.OnTouchListener
{
    static final String TAG = RecordedVideosWithModeActivityEx.class.getSimpleName();
    
    CancelableViewPager viewPager;
    VideoPagerAdapter pagerAdapter;
    UnderlineTabPageIndicator tabIndicator;
    /**
     * Raw list of RecordedVideoPage objects, filled by initViewPager and cast back element by
     * element in checkDvrPlan, so it must hold nothing else.
     */
    List pages;
    Context context;
    IpCameraListDlg ipCameraListDialog;

    String videoSource = "";
    String macId = "";
    String deviceId = "";
    String deviceName = "";

    /**
     * Read from the intent with a default of -1. In checkDvrPlan, -1 means the plan is unknown and
     * must be fetched, 0 triggers the new-DVR prompt, and any other value is handed straight to
     * the pages.
     */
    int dvrServiceId = -1;

    private ProgressDialog progressDialog = null;
    
    /**
     * Set to true in onCreate only when the intent asks for cloud mode. Nothing here sets it back
     * to false.
     */
    public static boolean sCloudMode = false;
    boolean isCloud = false;
    /**
     * Cleared in onCreate and set in onDestroy, so it reflects the most recently created or
     * destroyed instance.
     */
    public static boolean sActivityDestroyed = false;
    
    /**
     * Makes onBackPressed call finish at most once. onDestroy also sets it, so a late back press
     * after teardown does nothing.
     */
    boolean exitRequested = false;
    
    private View ipCameraListView;

    int currentPage = 0;
    private boolean fromPlayer = false;

    /**
     * Converts a tab index to the schedule mode used by the pages. With schedule support: 0 gives
     * -1, 1 keeps the default 2, 2 gives 3, 3 gives 1, and any other index gives -1. Without
     * schedule support every index gives 2. Indexes 0 to 2 line up with the modes -1, 2, 3 that
     * initViewPager builds.
     */
    final int mapScheduleMode(int index)
    {
        int result = 2;

        // without schedule support every index maps to 2
        if (AppSetting.SUPPORTSCHEDULE)
        {
            switch (index)
            {
                case 0:
                    result = -1;
                    break;
                case 1:
                    break;
                case 2:
                    result = AppSetting.SUPPORTSCHEDULE ? 3 : 1;
                    break;
                case 3:
                    result = 1;
                    break;
                default:
                    result = -1;
                    break;
            }
        }
        return result;
    }

    /**
     * Dismisses any dialog already showing first, so only one progress dialog is held at a time.
     * The cancelable argument is not read.
     */
    final void showLoading(String title, String message, boolean cancelable)
    {
        dismissLoading();
        progressDialog = ProgressDialog.show(context, title, message, true, true);
        progressDialog.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
        // The dialog is made non-cancelable after show, so back presses reach the key listener
        // below instead of the default cancel.
        progressDialog.setCancelable(false);
        progressDialog.setOnKeyListener(new BackKeyDismissListener(this));
    }

    final void dismissLoading()
    {
        // The field is nulled after dismissing, so a later call, such as the one in onDestroy,
        // does nothing.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    TopMultiSelectMemuBar multiSelectMenuBar;

    // services info
    ServicePurInfo servicePurInfo = null;
    List planList = new ArrayList();
   
    /**
     * Creates a placeholder record (service id -1, price 0, single-space names) only if none
     * exists. This record is the one DvrPlanDialog receives.
     */
    private void initPurchaseInfo()
    {
        if (null == servicePurInfo)
        {
            servicePurInfo = new ServicePurInfo();
            servicePurInfo.iServiceID = -1;
            servicePurInfo.dPrice = 0.0;
            servicePurInfo.sServiceName = " ";
            servicePurInfo.sProductId = " ";
        }
    }

    final void checkDvrPlan()
    {      
        if (dvrServiceId != -1)
        {
            // A known service id is pushed to every page before the 0 check, so the pages query
            // even when the prompt follows.
            for (Object pageObj : pages)
            {
                RecordedVideoPage page = (RecordedVideoPage) pageObj;
                page.queryServiceInfo(dvrServiceId);
            }
            if (dvrServiceId == 0)
            {
                showNewDvrDialog();
            }
        }
        else
        {
            // Unknown plan: the task runs on its own thread and reports back through
            // DvrPlanCompletedCallback, which holds this activity.
            new CheckDvrPlanTask(deviceId, new DvrPlanCompletedCallback(this)).start();
        }
    }

    final void showDvrPlanDialog()
    {      
        // planList starts empty here. The plan dialog opens only once the list holds at least one
        // entry; otherwise a short toast reports that plans could not be loaded.
        if (null != planList && 0 != planList.size())
        {
            DvrPlanDialog dvrPlanDialog = new DvrPlanDialog(this, planList, servicePurInfo, deviceId, dvrPlanListener);
            dvrPlanDialog.show();
        }
        else
        {
            Log.i(TAG, "just test a bug 22222222222222222");

            Toast.makeText(context, Res.string.dvr_get_plan_failed, Toast.LENGTH_SHORT).show();
        }
    }
    
    private PurchaseCallback dvrPlanListener = new ServicePurchaseListener(this);

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the event unconsumed, so the pager still handles swipes.
        return false;
    }

    private void initViews()
    {
        multiSelectMenuBar = new TopMultiSelectMemuBar(this);
        ipCameraListDialog = new IpCameraListDlg(context, videoSource);
        ipCameraListView = findViewById(Res.id.ipcamera_list);
        ipCameraListView.setOnClickListener(new MenuShowClickListener(this));

        TextView tvIPCameraName = (TextView) findViewById(Res.id.ipcamera_name);
        // When opened from the player, the camera-switch list is hidden and the fixed device name
        // is shown in its place. Otherwise the reverse applies.
        if (fromPlayer)
        {
            ipCameraListView.setVisibility(View.GONE);
            tvIPCameraName.setText(deviceName);
            tvIPCameraName.setVisibility(View.VISIBLE);
        }
        else
        {
            ipCameraListView.setVisibility(View.VISIBLE);
            tvIPCameraName.setText(deviceName);
            tvIPCameraName.setVisibility(View.GONE);
        }

        ipCameraListener = new CameraChangeListener(this);
        findViewById(Res.id.player1bar_back_logo).setOnClickListener(new CloseClickListener(this));
        findViewById(Res.id.divided_line).setVisibility(View.GONE);
        findViewById(Res.id.calendar).setVisibility(View.VISIBLE);
        findViewById(Res.id.calendar).setOnClickListener(new ExportClickListener(this));
        // The today button is hidden but still gets its listener, so making it visible is enough
        // to enable it.
        findViewById(Res.id.calendar_today).setVisibility(View.GONE);
        findViewById(Res.id.calendar_today).setOnClickListener(new VideoDateScrollClickListener(this));
    }
    
    private void initViewPager()
    {
        viewPager = (CancelableViewPager) findViewById(Res.id.vPager);
        tabIndicator = (UnderlineTabPageIndicator) findViewById(Res.id.icontitle);
        tabIndicator.setDrawLine(false);
        pages = new ArrayList();
        // Without schedule support, only the mode-2 page is built and the tab strip and its
        // background are hidden. With it, the pages are built in the order -1, 2, 3, matching
        // mapScheduleMode.
        if (!AppSetting.SUPPORTSCHEDULE)
        {
            tabIndicator.setVisibility(View.GONE);
            findViewById(Res.id.icontitle_bg).setVisibility(View.GONE);
        }
        else
        {
            pages.add(new RecordedVideoPage(this, -1, multiSelectMenuBar, moreClickListener));
        }
        pages.add(new RecordedVideoPage(this, 2, multiSelectMenuBar, moreClickListener));
        if (AppSetting.SUPPORTSCHEDULE)
        {
            pages.add(new RecordedVideoPage(this, 3, multiSelectMenuBar, moreClickListener));
        }

        pagerAdapter = new VideoPagerAdapter(this, pages);
        viewPager.setOnTouchListener(this);
        viewPager.setAdapter(pagerAdapter);
        if (!AppSetting.SUPPORTSCHEDULE)
        {
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
        else
        {
            // Tabs are bound to the pager only when there are several pages. Page changes are
            // reported through the indicator's listener.
            tabIndicator.setViewPager(viewPager);
            tabIndicator.setOnPageChangeListener(new VideoPageChangeListener(this));
            viewPager.setCurrentItem(0);
            currentPage = 0;
        }
    }
    
    public void showNewDvrDialog()
    {
        AlertDialog newDvrDialog = UIApiUtils.createAlertBuilder(context).setTitle(context.getResources().getString(Res.string.warning))
                .setMessage(context.getResources().getString(Res.string.recorded_new_dvr))
                .setNegativeButton(Res.string.btn_cancel, new DialogCancelListener(this))
                .setPositiveButton(Res.string.dvr_subscribe, new MoreDialogOkListener(this)).create();
        // Non-cancelable, so the user must choose cancel or subscribe.
        newDvrDialog.setCancelable(false);
        newDvrDialog.show();
    }

    /**
     * Created during construction, so it posts to the thread that built the activity. Messages are
     * handled by ActivityMessageHandler.
     */
    Handler handler = new Handler(new ActivityMessageHandler(this));
    
    IpCameraListDlg.IPCameraListener ipCameraListener;
    private BroadcastReceiver videoChangeReceiver = new RecordedVideosReceiver(this);
    
    MoreClickListener moreClickListener = new MoreLoadingListener(this);

    @Override
    public void onBackPressed()
    {
        // The first back press only closes multi-selection. A later press finishes the activity.
        if (multiSelectMenuBar != null && multiSelectMenuBar.isMultiSelecting())
        {
            multiSelectMenuBar.hideMultiSelectMenu();
        }
        else if (!exitRequested)
        {
            exitRequested = true;
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.page_recorded_videos_with_mode);
        // Reset here because a previous instance's onDestroy may have left it set to true.
        RecordedVideosWithModeActivityEx.sActivityDestroyed = false;
        overridePendingTransition(0, 0);
        context = this;

        // get intent info
        videoSource = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
        isCloud = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.iscloud", false);
        fromPlayer = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.fromplayer", false);
        macId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.macid");
        deviceId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.did");
        deviceName = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
        dvrServiceId = getIntent().getIntExtra("com.DXGTech.SeeingCloud.dvrserviceid", -1);
        if (isCloud)
        {
            RecordedVideosWithModeActivityEx.sCloudMode = true;
            // Posted rather than run directly, so video loading starts after onCreate has built
            // the views and pages that it uses.
            this.handler.post(new LoadVideosRunnable(this));
        }

        initViews();
        initViewPager();

        initPurchaseInfo();
        // Must follow initViewPager, because checkDvrPlan iterates pages, and initPurchaseInfo,
        // because the plan dialog uses servicePurInfo.
        checkDvrPlan();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.videochanged");
        filter.addAction("com.DXGTech.SeeingCloud.videocompleted");
        filter.addAction("com.DXGTech.SeeingCloud.videofailed");
        filter.addAction("com.DXGTech.SeeingCloud.videodatechange");
        filter.addAction("recordedvideo.statuschanged");
        // Registered unconditionally, which matches the unconditional unregister in onDestroy.
        context.registerReceiver(videoChangeReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        sActivityDestroyed = true;
        exitRequested = true;
        dismissLoading();
        
        if (ipCameraListDialog != null)
        {
            ipCameraListDialog.dismiss();
            ipCameraListDialog = null;
        }

        if (viewPager != null)
        {
            // The pager drops its views and adapter before the adapter refreshes its pages, so no
            // page stays attached.
            viewPager.removeAllViews();
            viewPager.setAdapter(null);
        }
        
        if (pagerAdapter != null && pages != null)
        {
            pagerAdapter.refreshPages();
        }
        
        if (multiSelectMenuBar != null)
        {
            multiSelectMenuBar.hideMultiSelectMenu();
        }

        // clear the wait flag
        CloudVideoManager.resetTaskWait(false);
        // Paired with the registration in onCreate. It is done before super.onDestroy while the
        // context is still alive.
        unregisterReceiver(videoChangeReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        // update page
        if (pagerAdapter != null)
        {
            // Makes the pager rebuild its pages on every return to the screen, picking up changes
            // made elsewhere.
            pagerAdapter.notifyDataSetChanged();
        }
        
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
