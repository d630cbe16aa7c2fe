/*
 * Shows one camera's recorded videos in a swipeable pager, with one RecordedVideosPage per
 * recording mode, and keeps those pages in step with broadcasts from the video download side.
 * onCreate reads the camera identity from the intent and may start a cloud fetch. It then builds
 * the header in initView before the pager in InitViewPager, because the pages need the
 * multi-select bar created there, and finally checks the DVR plan. mHandler serializes three kinds
 * of work: a debounced page refresh, delivery of the DVR plan result, and jumping the date list to
 * a group. currIndex, macId, listViews and activityFinished are shared by the adapter, the
 * listeners, the handler and the receiver.
 */
package com.arcsoft.lecam.amba;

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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.ipcameratablet.widget.ExpandableListGridView;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.calendar.MonthActivity;
import com.arcsoft.lecam.amba.cloud.CloudVideoManager;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;
import com.arcsoft.lecam.amba.purchase.DVRPlanActivity;
import com.arcsoft.lecam.amba.ui.RecordedVideoFooter;
import com.arcsoft.lecam.amba.ui.RecordedVideosPage;
import com.arcsoft.lecam.amba.ui.TopMultiSelectMemuBar;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.viewpagerindicator.IconPagerAdapter;
import com.arcsoft.lecam.amba.viewpagerindicator.UnderlineTabPageIndicator;
import com.arcsoft.lecam.amba.widget.CancelableViewPager;
import com.arcsoft.lecam.common.Res;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordedVideosWithModeActivity extends EnsureForeActivity implements View.OnTouchListener {
    /**
     * Mode codes handed to each page and to the calendar screen; getMOde maps a tab index to one
     * of these.
     */
    private static final int RECORD_ALL = -1;
    private static final int RECORD_NORMAL = 1;
    private static final int RECORD_MOTION_DETECTION = 2;
    private static final int RECORD_SCHEDULE = 3;
    /**
     * Used only as a handler message id, distinct from RECORD_PAGE_CHANGED (1) and
     * CHECK_DVR_COMPLETED (2).
     */
    private static final int NAVIGATING_DATE = 3;
    private final static String TAG_LOG = RecordedVideosWithModeActivity.class.getSimpleName();
    /**
     * Static flags shared across instances: loading is set when a cloud fetch starts and cleared
     * by a completed or failed broadcast for this camera; isClosed is true between onDestroy and
     * the next onCreate.
     */
    public static boolean loading = false;
    public static boolean isClosed = false;
    String nasId = "";
    String macId = "";
    String did = "";
    String cameraName = "";
    /**
     * DVR service id: -1 means not yet known, so checkDVRPlan queries it; 0 makes the expired-plan
     * dialog appear.
     */
    int currentServiceId = -1;

    TopMultiSelectMemuBar mMultiSelectMemuBar;
    private ProgressDialog loadingProgressCircle = null;

    CancelableViewPager mPager;

    UnderlineTabPageIndicator mPagerTabStrip;

    List listViews;
    Context mContext;
    boolean isCloud = false;
    private View mIpcameras;

    IpCameraListDlg mCameraListDlg;

    IpCameraListDlg.IPCameraListener mCameraListener;

    private static final int RECORD_PAGE_CHANGED = 1;
    private static final int CHECK_DVR_COMPLETED = 2;

    /**
     * Set once the activity starts finishing, so Back or the logo cannot call finish twice and a
     * late DVR plan callback is ignored.
     */
    boolean activityFinished = false;

    MyPagerAdapter myPagerAdapter;
    /**
     * Adapts listViews to the ViewPager. Each page is created lazily and reused afterwards, and
     * notifyDataSetChanged is the refresh mechanism for all pages.
     */
    public static class MyPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        public List mListViews;
        final RecordedVideosWithModeActivity owner;

        public MyPagerAdapter(RecordedVideosWithModeActivity owner, List mListViews) {
            this.owner = owner;
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(((RecordedVideosPage) mListViews.get(position)).getView());
        }

        /**
         * The first time a page is instantiated, its view is built with the owner's nasId, isCloud
         * and macId and tagged with its position. Later calls only push the current macId, so a
         * camera switch reaches existing pages. Either way the page is refreshed with the mode of
         * currIndex, and the same view object is returned as the key that isViewFromObject
         * compares.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            if (((RecordedVideosPage) mListViews.get(position)).getView() == null) {
                ((RecordedVideosPage) mListViews.get(position)).creat(owner.nasId, owner.isCloud, owner.macId);
                ((RecordedVideosPage) mListViews.get(position)).getView().setTag(position);
            } else {
                ((RecordedVideosPage) mListViews.get(position)).changeMacId(owner.macId);
            }

            ((RecordedVideosPage) mListViews.get(position)).notifyRefresh(owner.getMOde(owner.currIndex));
            ((ViewPager) container).addView(((RecordedVideosPage) mListViews.get(position)).getView());
            return ((RecordedVideosPage) mListViews.get(position)).getView();
        }

        /**
         * Closes only pages whose view was ever created; pages never shown have nothing to
         * release.
         */
        public void notifyClose() {
            for (RecordedVideosPage recordedVideosPage : (List<RecordedVideosPage>) owner.listViews) {
                if (recordedVideosPage.getView() != null)
                    recordedVideosPage.close();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String strID = "";
            if (!AppSetting.SUPPORTSCHEDULE) return strID;
            switch (position) {
                case 0:
                    strID = owner.getString(Res.string.record_all);
                    break;
                case 1:
                    strID = owner.getString(Res.string.record_events);
                    break;
                case 2:
                    if (AppSetting.SUPPORTSCHEDULE)
                        strID = owner.getString(Res.string.record_schedule);
                    else
                        strID = owner.getString(Res.string.record_manual);
                    break;
                case 3:
                    strID = owner.getString(Res.string.record_manual);
                    break;
                default:
                    return super.getPageTitle(position);
            }

            return strID;
        }

        @Override
        public int getIconResId(int index) {
            int drawableID;
            if (!AppSetting.SUPPORTSCHEDULE) return 0;
            switch (index) {
                case 0:
                    drawableID = 0;
                    break;
                case 1:
                    drawableID = Res.drawable.d;
                    break;
                case 2:
                    if (AppSetting.SUPPORTSCHEDULE)
                        drawableID = Res.drawable.r;
                    else
                        drawableID = Res.drawable.manual;
                    break;
                case 3:
                    drawableID = Res.drawable.manual;
                    break;
                default:
                    drawableID = 0;
                    break;
            }
            return drawableID;
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and re-instantiate all pages, so
         * instantiateItem runs again with the latest macId and mode.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Debounces page refreshes. Selecting a page records it in currIndex and cancels any pending
     * refresh. When scrolling settles to idle, one RECORD_PAGE_CHANGED is queued after 100 ms,
     * after first removing any earlier one, so a fast series of swipes invalidates only the final
     * page.
     */
    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        final RecordedVideosWithModeActivity owner;

        public MyOnPageChangeListener(RecordedVideosWithModeActivity owner) {
            this.owner = owner;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                owner.mHandler.removeMessages(RECORD_PAGE_CHANGED);
                owner.mHandler.sendEmptyMessageDelayed(RECORD_PAGE_CHANGED, 100);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            owner.currIndex = position;
            owner.mHandler.removeMessages(RECORD_PAGE_CHANGED);
        }
    }

    int currIndex = 0;
    private boolean fromPlayer = false;

    /**
     * Date-group position requested by a videodatechange broadcast; -1 means nothing is pending.
     */
    int nextPos = -1;
    /**
     * Runs on the looper of the thread that created the activity. Returning false leaves the
     * message unconsumed by this callback.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case RECORD_PAGE_CHANGED:
                    ((RecordedVideosPage) listViews.get(currIndex)).invalidateViews(getMOde(currIndex));
                    break;
                case CHECK_DVR_COMPLETED:
                    // The DVR result reaches the pages here instead of in the task callback; it is
                    // the same logic as the known-id branch of checkDVRPlan.
                    for (RecordedVideosPage page : (List<RecordedVideosPage>) listViews) {
                        page.showMoreInfo(currentServiceId);
                    }

                    if (currentServiceId == 0)
                        showExpiredAlertDlg();

                    break;
                case NAVIGATING_DATE:
                    // Scrolls the current page's date list to the requested group once, then
                    // resets nextPos, so a repeated NAVIGATING_DATE from onResume does nothing.
                    if (nextPos != -1) {
                        ExpandableListGridView list = (ExpandableListGridView) ((RecordedVideosPage) listViews.get(currIndex)).getView().findViewById(Res.id.video_date_list);
                        list.setSelectedGroup(nextPos);
                        nextPos = -1;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    });
    /**
     * Callbacks from page footers: more() opens the DVR plan screen for this camera's macId and
     * did, and loading() maps the footer's busy state onto the shared progress dialog.
     */
    RecordedVideoFooter.MoreClickListener listener = new RecordedVideoFooter.MoreClickListener() {

        @Override
        public void more() {
            Intent recIntent = new Intent();
            recIntent.setClass(RecordedVideosWithModeActivity.this, DVRPlanActivity.class);
            recIntent.putExtra("com.DXGTech.SeeingCloud.src", macId);
            recIntent.putExtra("com.DXGTech.SeeingCloud.did", did);
            startActivity(recIntent);
        }

        @Override
        public void loading(boolean visible, int resId) {
            if (visible) {
                showProgressCircle(null, getString(resId), false);
            } else
                hideProgressCircle();
        }
    };


    /**
     * Builds the page list in the same order that getMOde and the title methods assume. With
     * scheduling there are three pages (all, motion, schedule). Without it there is only the
     * motion page, and the tab strip is hidden and never attached to the pager.
     */
    private void InitViewPager() {
        mPager = (CancelableViewPager) findViewById(Res.id.vPager);
        mPagerTabStrip = (UnderlineTabPageIndicator) findViewById(Res.id.icontitle);
        listViews = new ArrayList();
        if (AppSetting.SUPPORTSCHEDULE)
            listViews.add(new RecordedVideosPage(mContext, RECORD_ALL, mMultiSelectMemuBar, listener));
        else
            mPagerTabStrip.setVisibility(View.GONE);

        listViews.add(new RecordedVideosPage(mContext, RECORD_MOTION_DETECTION, mMultiSelectMemuBar, listener));
        if (AppSetting.SUPPORTSCHEDULE)
            listViews.add(new RecordedVideosPage(mContext, RECORD_SCHEDULE, mMultiSelectMemuBar, listener));

        myPagerAdapter = new MyPagerAdapter(this, listViews);
        mPager.setOnTouchListener(this);
        mPager.setAdapter(myPagerAdapter);
        if (!AppSetting.SUPPORTSCHEDULE) {
            // Both branches start on the first page, and currIndex is set by hand because no
            // page-change callback fires for this initial item.
            mPager.setCurrentItem(0);
            currIndex = 0;
        } else {
            mPagerTabStrip.setViewPager(mPager);
            mPagerTabStrip.setOnPageChangeListener(new MyOnPageChangeListener(this));
            mPager.setCurrentItem(0);
            currIndex = 0;
        }
    }

    /**
     * Maps a tab index to a recording mode. Without scheduling every index maps to
     * RECORD_MOTION_DETECTION, since the single page is the motion page. With scheduling, index 0
     * gives -1 (all), 1 gives 2 and 2 gives 3, and any other index falls back to -1.
     */
    final int getMOde(int index) {
        if (!AppSetting.SUPPORTSCHEDULE) return RECORD_MOTION_DETECTION;
        int mode = RECORD_ALL;
        switch (index) {
            case 0:
                mode = RECORD_ALL;
                break;
            case 1:
                mode = RECORD_MOTION_DETECTION;
                break;
            case 2:
                if (AppSetting.SUPPORTSCHEDULE)
                    mode = RECORD_SCHEDULE;
                else
                    mode = RECORD_NORMAL;
                break;
            case 3:
                mode = RECORD_NORMAL;
                break;
            default:
                mode = RECORD_ALL;
                break;
        }
        return mode;
    }

    /**
     * A service id passed in the intent is used directly; only -1 triggers a CheckDvrPlanTask. The
     * task's result is stored and then handed to mHandler as CHECK_DVR_COMPLETED, unless the
     * activity has already started finishing.
     */
    private void checkDVRPlan() {
        if (currentServiceId == -1) {
            CheckDvrPlanTask task = new CheckDvrPlanTask(did, new CheckDvrPlanTask.CheckDvrPlanTaskCallback() {
                @Override
                public void onCompleted(DeviceInfo device) {
                    if (!activityFinished) {
                        currentServiceId = device.iServiceID;
                        mHandler.sendEmptyMessage(CHECK_DVR_COMPLETED);
                    }
                }
            });
            task.start();
        } else {
            for (RecordedVideosPage page : (List<RecordedVideosPage>) listViews) {
                page.showMoreInfo(currentServiceId);
            }
            if (currentServiceId == 0)
                showExpiredAlertDlg();
        }
    }

    /**
     * Clears the field after dismissing, so repeated calls, such as one from each broadcast, are
     * harmless.
     */
    final void hideProgressCircle() {
        if (loadingProgressCircle != null) {
            loadingProgressCircle.dismiss();
            loadingProgressCircle = null;
        }
    }

    /**
     * The camera-list click handler reads mCameraListener when it is clicked, so assigning the
     * listener further down in this method still takes effect. fromPlayer decides whether the
     * camera picker or a fixed name label is shown.
     */
    private void initView() {
        mMultiSelectMemuBar = new TopMultiSelectMemuBar(this);
        mCameraListDlg = new IpCameraListDlg(mContext, nasId);
        mIpcameras = findViewById(Res.id.ipcamera_list);
        mIpcameras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraListDlg.show(v, mCameraListener);
            }
        });
        TextView textView = (TextView) findViewById(Res.id.ipcamera_name);
        if (fromPlayer) {
            mIpcameras.setVisibility(View.GONE);
            textView.setText(cameraName);
            textView.setVisibility(View.VISIBLE);
        } else {
            mIpcameras.setVisibility(View.VISIBLE);
            textView.setText(cameraName);
            textView.setVisibility(View.GONE);
        }

        mCameraListener = new IpCameraListDlg.IPCameraListener() {

            @Override
            public void notifyChangeIpcamera(String mac, String nickname) {
                if (!macId.equals(mac)) {
                    macId = mac;
                    TextView textView = (TextView) findViewById(Res.id.camera_name);
                    textView.setText(nickname);
                    myPagerAdapter.notifyDataSetChanged();
                }
            }
        };

        findViewById(Res.id.player1bar_back_logo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!activityFinished) {
                    activityFinished = true;
                    RecordedVideosWithModeActivity.this.finish();
                }
            }
        });

        findViewById(Res.id.divided_line).setVisibility(View.GONE);
        findViewById(Res.id.calendar).setVisibility(View.VISIBLE);
        // Opens the month calendar with the current tab's mode, the date group the page is
        // showing, and the page's group list serialized into the extras. The current time is used
        // as the start date only if the list holds no page at currIndex.
        findViewById(Res.id.calendar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent recIntent = new Intent();
                recIntent.putExtra("com.DXGTech.SeeingCloud.src", nasId);
                recIntent.putExtra("com.DXGTech.SeeingCloud.macid", macId);
                recIntent.putExtra("com.DXGTech.SeeingCloud.devicename", cameraName);
                recIntent.putExtra("com.DXGTech.SeeingCloud.mode", getMOde(currIndex));
                recIntent.putExtra("com.DXGTech.SeeingCloud.fromdate", listViews.get(currIndex) == null ? System.currentTimeMillis() : ((RecordedVideosPage) listViews.get(currIndex)).getShowGroup2Long());
                Bundle bundler = new Bundle();
                bundler.putSerializable("com.DXGTech.SeeingCloud.datelist", (Serializable) ((RecordedVideosPage) listViews.get(currIndex)).getGroupInfoMocks());
                recIntent.putExtras(bundler);
                recIntent.setClass(mContext, MonthActivity.class);
                mContext.startActivity(recIntent);
            }
        });
        // The today button is hidden, but its handler still scrolls the current page's date list
        // to the first group.
        findViewById(Res.id.calendar_today).setVisibility(View.GONE);
        findViewById(Res.id.calendar_today).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                View tabView = ((RecordedVideosPage) listViews.get(currIndex)).getView();
                ExpandableListGridView videoDateList = (ExpandableListGridView) tabView.findViewById(Res.id.video_date_list);
                videoDateList.setSelectedGroup(0);
            }
        });
    }

    /**
     * Any existing dialog is dismissed first, so at most one progress dialog is ever referenced.
     * The key listener swallows the first Back press (repeat count 0), so Back cannot close the
     * dialog; only hideProgressCircle does.
     */
    final void showProgressCircle(String title, String message,
                                  boolean cancelable) {
        hideProgressCircle();
        loadingProgressCircle = ProgressDialog.show(mContext, title, message,
                true, true);
        loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
        loadingProgressCircle.setCancelable(false);
        loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Back first leaves multi-select mode if it is active, and only a later Back finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (mMultiSelectMemuBar != null && mMultiSelectMemuBar.isMultiSelecting()) {
            mMultiSelectMemuBar.hideMultiSelectMenu();
        } else if (!activityFinished) {
            activityFinished = true;
            RecordedVideosWithModeActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Res.layout.page_recorded_videos_with_mode);

        isClosed = false;
        // Zero animation ids turn off the enter transition.
        overridePendingTransition(0, 0);

        mContext = this;
        nasId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
        isCloud = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.iscloud", false);
        fromPlayer = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.fromplayer", false);
        macId = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.macid");
        did = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.did");
        cameraName = (String) getIntent().getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
        currentServiceId = getIntent().getIntExtra("com.DXGTech.SeeingCloud.dvrserviceid", -1);
        // The cloud fetch is posted, so it runs after onCreate returns and the views and pages
        // exist. The spinner is shown after the fetch starts and is hidden by the first
        // videochanged, videocompleted or videofailed broadcast.
        if (isCloud) {
            loading = true;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    MediaQuery.deleteMissingFiles(mContext);
                    CloudVideoManager.getRecordedVideo(getApplicationContext(), macId, null);

                    showProgressCircle(null, getString(Res.string.loading_message), false);
                }
            });
        }

        initView();
        InitViewPager();
        checkDVRPlan();

        /*
         * register recorded video receiver
         */
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.videochanged");
        filter.addAction("com.DXGTech.SeeingCloud.videocompleted");
        filter.addAction("com.DXGTech.SeeingCloud.videofailed");
        filter.addAction("com.DXGTech.SeeingCloud.videodatechange");
        filter.addAction("recordedvideo.statuschanged");

        // The receiver stays registered until onDestroy, so broadcasts also arrive while another
        // screen, such as the calendar, is in front.
        mContext.registerReceiver(linkReceiver, filter);
    }

    /**
     * activityFinished is set first so a DVR callback still in flight is dropped. The pager is
     * emptied and detached before the pages are closed. The receiver registered in onCreate is
     * unregistered here.
     */
    @Override
    protected void onDestroy() {
        isClosed = true;
        activityFinished = true;

        hideProgressCircle();

        if (mCameraListDlg != null) {
            mCameraListDlg.dismiss();
            mCameraListDlg = null;
        }
        if (mPager != null) {
            mPager.removeAllViews();
            mPager.setAdapter(null);
        }
        if (myPagerAdapter != null && listViews != null)
            myPagerAdapter.notifyClose();
        if (mMultiSelectMemuBar != null)
            mMultiSelectMemuBar.hideMultiSelectMenu();

        CloudVideoManager.resetTaskWait(false);

        unregisterReceiver(linkReceiver);

        super.onDestroy();
    }

    /**
     * Rebuilds every page on return, which also picks up changes made on other screens. It then
     * posts NAVIGATING_DATE, which scrolls to a date group only if nextPos is still set.
     */
    @Override
    protected void onResume() {
        if (myPagerAdapter != null) {
            myPagerAdapter.notifyDataSetChanged();
            mHandler.sendEmptyMessage(NAVIGATING_DATE);
        }

        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returning false lets every touch continue to the pager's own handling.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Each video broadcast hides the spinner, but pages are rebuilt only when the broadcast's
     * devid equals this camera's macId, no multi-select is active and the activity is visible, so
     * a selection in progress is not lost.
     */
    private BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            boolean isMultiSelecting = mMultiSelectMemuBar != null && mMultiSelectMemuBar.isMultiSelecting();

            if (action.equals("com.DXGTech.SeeingCloud.videochanged")) {
                hideProgressCircle();

                String devid = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
                if (macId.equals(devid) && !isMultiSelecting && isVisble()) {
                    // While the user is scrolling the page, the rebuild is skipped; the scroll
                    // flag is cleared either way, so the next videochanged broadcast does refresh.
                    if (!((RecordedVideosPage) listViews.get(currIndex)).isOnScroll())
                        myPagerAdapter.notifyDataSetChanged();

                    ((RecordedVideosPage) listViews.get(currIndex)).setOnScroll(false);
                }
            } else if (action.equals("com.DXGTech.SeeingCloud.videocompleted")) {
                hideProgressCircle();

                String devid = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
                if (macId.equals(devid) && !isMultiSelecting && isVisble()) {
                    myPagerAdapter.notifyDataSetChanged();
                    loading = false;
                }
            } else if (action.equals("com.DXGTech.SeeingCloud.videofailed")) {
                hideProgressCircle();

                String devid = intent.getStringExtra("com.DXGTech.SeeingCloud.devid");
                if (macId.equals(devid) && !isMultiSelecting && isVisble()) {
                    myPagerAdapter.notifyDataSetChanged();
                    loading = false;
                    SystemUtils.showShortToast(mContext, mContext.getResources().getString(Res.string.msg_14));
                }
            } else if (action.equals("com.DXGTech.SeeingCloud.videodatechange")) {
                // Stores the group chosen elsewhere (0 if absent) and lets the handler apply it to
                // the current page's date list.
                nextPos = intent.getIntExtra("com.DXGTech.SeeingCloud.grouppos", 0);
                mHandler.sendEmptyMessage(NAVIGATING_DATE);
            } else if (action.equals("recordedvideo.statuschanged")) {
                // While something is opening (openstatus true), both swiping and the tab strip are
                // disabled so the current page cannot change.
                boolean isOpening = intent.getBooleanExtra("openstatus", false);
                mPager.setScanScroll(!isOpening);
                mPagerTabStrip.setEnabled(!isOpening);
            }
        }
    };

    /**
     * Returns early only when the activity is not visible and the platform version is below 11;
     * otherwise the dialog is shown. The dialog is not cancelable, so the user must choose Cancel
     * or Subscribe, and Subscribe opens the DVR plan screen through listener.more().
     */
    public void showExpiredAlertDlg() {
        if (!isVisble() && SystemUtils.getVersionNO() < 11)
            return;
        android.app.AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(mContext);
        android.app.AlertDialog alertDialog;
        builder.setTitle(mContext.getResources().getString(Res.string.warning))
                .setMessage(mContext.getResources().getString(Res.string.recorded_new_dvr)).setNegativeButton(
                Res.string.btn_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(
                Res.string.dvr_subscribe,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(listener!=null){
                            listener.more();
                        }
                        dialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
