/*
 * Runs a multi-step device setup screen: it searches the local network for cameras, then,
 * depending on AppSetting flags, lets the user pick a Wi-Fi network for the camera, choose a
 * storage target (NAS or cloud), or see an ad-hoc completion page. mCurViewIndex records the
 * current step, and changeToNextView and changedToPreviousView switch layouts and rebind a fresh
 * adapter on each move. Discovery callbacks do not touch views directly: they update mDeviceList
 * or mNasList under each list's own lock and post messages to handler. Every dialog goes into the
 * one alertDialog field, which each show method replaces, and is shown only while
 * ActivityStatusUtils reports this activity as shown. Receivers and the peer listener are added in
 * onCreate and removed in onDestroy, where the cached bitmaps are also recycled.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.LoginActivity;
import com.arcsoft.lecam.amba.MainActivity;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.utils.ActivityStatusUtils;
import com.arcsoft.lecam.amba.utils.ActivityStatusUtils.ActivityStatus;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationStep;
import com.arcsoft.lecam.amba.utils.StatisticUtils.OperationType;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.utils.WifiUtils;
import com.arcsoft.lecam.amba.widget.CheckableRelativeLayout;
import com.arcsoft.lecam.amba.widget.PullToRefreshListView;
import com.arcsoft.lecam.common.Res;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements SearchingDeviceCallback, so a SearchDeviceTask reports found cameras, NAS boxes,
 * images and search completion back through the on-Receive and onSearchCompleted methods below.
 */
public class SearchDeviceActivity extends EnsureForeActivity implements SearchingDeviceCallback {

	/* message */
	private final int REFRESHLIST = 0;
	/**
	 * Together with REFRESHLIST, these are the 'what' codes sent to handler. In the code shown,
	 * callbacks send REFRESHLIST, ADDDEVICEITEM, UPDATEITEMIMAGE and SEARCHCOMPLETED, and the
	 * search and NAS view changes send SEARCHBEGIN.
	 */
	private final int SEARCHBEGIN = 1;
	private final int SEARCHCOMPLETED = 2;
	private final int RENAMESUCCESS = 4;
	private final int RENAMEFAILED = 5;
	private final int ADDDEVICEITEM = 6;
	private final int REFRESHWIFILIST = 7;
	private final int UPDATEITEMIMAGE = 8;

	/**
	 * Step ids stored in mCurViewIndex; the back key, next/previous routing and showOops all
	 * branch on them.
	 */
	private final int SearchCameraView = 1001;
	private final int ConfigWifiView = 1002;
	private final int SearchNASView = 1003;
	private final int AdHocCompletedView = 1004;

	private final int SetStorageFailed = -1;
	private final int SetStorageDefault = 0;
	private final int SetStorageSuccess = 1;

	/**
	 * Key under which ActivityStatusUtils tracks this activity's lifecycle; every dialog checks it
	 * before show(). It also serves as the log tag.
	 */
	private final String ClassName = SearchDeviceActivity.class.getSimpleName();
	final String TAG = ClassName;
	/**
	 * Bundle key for the image path in an UPDATEITEMIMAGE message, paired with the source-id key
	 * set in onReceiveImage.
	 */
	private final String ITEMIMAGEPATH = "ItemImagePath";
	int mCurViewIndex = SearchCameraView;
	/**
	 * Decoded once in onCreate and recycled in onDestroy.
	 */
	Bitmap DefaultImage;
	private LinearLayout rl_search_device_layout;
	private LinearLayout rl_search_nas_layout;
	private LinearLayout rl_search_nas_layout2;
	private LinearLayout rl_ad_hoc_completed_layout;
	private LinearLayout rl_config_wifi_layout;
	private GridView gv_devices;

	/**
	 * Signal icons cached by getSignalImage: each stays null until first asked for, then is
	 * decoded once; all are recycled in onDestroy.
	 */
	private Bitmap SIGNAL_IMAGE_FOUR;
	private Bitmap SIGNAL_IMAGE_THREE;
	private Bitmap SIGNAL_IMAGE_TWO;
	private Bitmap SIGNAL_IMAGE_ONE;
	private Bitmap SIGNAL_IMAGE_NO_SIGNAL;
	private Bitmap SIGNAL_IMAGE_FOUR_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_THREE_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_TWO_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_ONE_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
	private Bitmap OTHER_IMAGE;

	/**
	 * Read from the intent; transitToNextActivity uses it to choose LoginActivity over
	 * MainActivity, and the back key passes it on to PrepareSearchActivity.
	 */
	boolean mFromSignUp = false;

	LinearLayout ib_next;
	private PullToRefreshListView mListView;
	private ProgressDialog loadingProgressCircle;
	AlertDialog alertDialog;
	AsyncTask mAddCameraTimeoutTask;
	/**
	 * Found cameras, as DeviceItem objects in a raw list; adds and clears lock on the list itself.
	 * startGetWifiList sends its request to the first entry's IP.
	 */
	ArrayList mDeviceList = new ArrayList();
	/**
	 * Found NAS devices, guarded the same way by synchronizing on the list.
	 */
	ArrayList mNasList = new ArrayList();
	ArrayList mWifiList = new ArrayList();
	private boolean mNetworkConnected = true;
	/**
	 * Replaced by a new instance on every view change and bound to whichever list view that step
	 * shows. onResume calls it without a null check, so onCreate must have set it through a
	 * change*View call.
	 */
	SearchDeviceActivity$DeviceListAdapter mDeviceAdapter;
	private String mDid;
	Map mConfigWifiResults = new HashMap();
	int selectedPos = -1;

	String mUsername;
	String mPassword;
	String mToken;
	String mUnified_ID;
	/**
	 * Device ids passed in by the caller; their count seeds curCameraNum, and the back key hands
	 * the array back unchanged.
	 */
	String[] deviceIdList;
	String mSrcId;
	/**
	 * Makes sure finish() runs at most once, whether the exit comes from transitToNextActivity or
	 * from the back key.
	 */
	boolean activityFinished = false;
	boolean mWifiDisconnected = false;
	/**
	 * Created the first time the Wi-Fi list is requested and reused after that; it is stopped
	 * before each reuse and in onDestroy.
	 */
	SearchDeviceTask searchTask;
	private int curCameraNum;
	/**
	 * Counts distinct cameras added in the current search; reset to 0 when a new camera search
	 * view starts and in onDestroy.
	 */
	int newCameraNum;
	/**
	 * Change-storage mode, from the intent: the screen opens straight on the NAS step, the storage
	 * widgets are always wired up, and back on that step falls through to the default key
	 * handling.
	 */
	boolean mChangeStorage;
	HashMap setStorageList;
	ListView mNasListView;
	private ToggleButton mNasControl;
	ImageButton arcCloud;
	View v_refresh;
	/**
	 * Cleared each time a new Wi-Fi list is requested, so no choice from an earlier list carries
	 * over.
	 */
	String mSelectedBssid;
	private int mScreenWidthPixel;

	// Device results (rename, Wi-Fi list, Wi-Fi account, record storage).
	private BroadcastReceiver settingReceiver = new SearchDeviceActivity$1(this);

	/**
	 * Adds a camera only if no entry has the same source id, compared without case. For example,
	 * with "AA:BB" already listed, an item for "aa:bb" returns early and leaves newCameraNum
	 * unchanged. A null item is ignored. The count, the add and the adapter refresh all happen
	 * under the list lock, so a concurrent clear cannot fall between them.
	 */
	final void addDeviceItem(SearchDeviceActivity$DeviceItem deviceItem) {
		synchronized (mDeviceList) {
			if (deviceItem != null) {
				for (SearchDeviceActivity$DeviceItem item : (ArrayList<SearchDeviceActivity$DeviceItem>) mDeviceList) {
					if (item.getSourceId().equalsIgnoreCase(deviceItem.getSourceId()))
						return;
				}

				newCameraNum++;
				mDeviceList.add(deviceItem);
				mDeviceAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Shows only the ad-hoc completion layout and hides both list views. The optional layouts are
	 * looked up in initViews only when their feature flags are set, which is why each one is
	 * null-checked here.
	 */
	private void changeToAdHocCompletedView() {
		mCurViewIndex = AdHocCompletedView;
		if (rl_search_device_layout != null)
			rl_search_device_layout.setVisibility(View.GONE);
		if (rl_config_wifi_layout != null)
			rl_config_wifi_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout != null)
			rl_search_nas_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout2 != null)
			rl_search_nas_layout2.setVisibility(View.GONE);
		if (rl_ad_hoc_completed_layout != null)
			rl_ad_hoc_completed_layout.setVisibility(View.VISIBLE);

		if (mListView != null)
			mListView.setVisibility(View.GONE);
		if (mNasListView != null)
			mNasListView.setVisibility(View.GONE);

		((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);
	}

	/**
	 * Reuses mListView (the camera list view) with a new adapter after clearing mWifiList, so
	 * entries from a previous scan never show. The button reads "next" when a storage step or
	 * solution 2's ad-hoc page follows, and "done" otherwise. With requreWifiList set,
	 * startGetWifiList asks the first found camera for networks, and it only shows a toast if no
	 * camera has been found.
	 */
	private void changeToConfigWifiView(boolean requreWifiList) {
		mCurViewIndex = ConfigWifiView;
		findViewById(Res.id.rootview).setBackgroundColor(getResources().getColor(Res.color.setting_bg));
		if (rl_search_device_layout != null)
			rl_search_device_layout.setVisibility(View.GONE);
		if (rl_config_wifi_layout != null)
			rl_config_wifi_layout.setVisibility(View.VISIBLE);
		if (rl_search_nas_layout != null)
			rl_search_nas_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout2 != null)
			rl_search_nas_layout2.setVisibility(View.GONE);
		if (rl_ad_hoc_completed_layout != null)
			rl_ad_hoc_completed_layout.setVisibility(View.GONE);
		if (mListView != null)
			mListView.setVisibility(View.VISIBLE);
		if (mNasListView != null)
			mNasListView.setVisibility(View.GONE);
		if (AppSetting.SUPPORTCONFIGSTORAGE || AppSetting.APP_SOLUTION == 2)
			((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.next);
		else
			((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);

		mWifiList.clear();
		mDeviceAdapter = null;
		mDeviceAdapter = new SearchDeviceActivity$DeviceListAdapter(this);
		mListView.setAdapter(mDeviceAdapter);
		if (requreWifiList)
			startGetWifiList();
	}

	/**
	 * Forward routing. From the camera step it goes to Wi-Fi config when SUPPORTCONFIGWIFI is set
	 * or APP_SOLUTION is 2, otherwise to NAS. From Wi-Fi config it goes to the ad-hoc page under
	 * solution 2, otherwise to NAS. Any other step id does nothing.
	 */
	final void changeToNextView(final int curViewId) {
		switch (curViewId) {
		case SearchCameraView:
			if (AppSetting.SUPPORTCONFIGWIFI || AppSetting.APP_SOLUTION == 2)
				changeToConfigWifiView(true);
			else
				changeToSearchNASView(true);
			break;

		case ConfigWifiView:
			if (AppSetting.APP_SOLUTION == 2)
				changeToAdHocCompletedView();
			else
				changeToSearchNASView(true);
			break;
		}
	}

	/**
	 * Starts a fresh camera step: it zeroes newCameraNum and empties mDeviceList under its lock
	 * before binding a new adapter, so no camera from an earlier search stays listed. Passing true
	 * posts SEARCHBEGIN to start discovery again.
	 */
	private void changeToSearchDeviceView(Boolean _boolean) {
		mCurViewIndex = SearchCameraView;
		findViewById(Res.id.rootview).setBackgroundResource(Res.drawable.main_bg);
		if (rl_search_device_layout != null)
			rl_search_device_layout.setVisibility(View.VISIBLE);
		if (rl_config_wifi_layout != null)
			rl_config_wifi_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout != null)
			rl_search_nas_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout2 != null)
			rl_search_nas_layout2.setVisibility(View.GONE);
		if (rl_ad_hoc_completed_layout != null)
			rl_ad_hoc_completed_layout.setVisibility(View.GONE);
		if (mListView != null)
			mListView.setVisibility(View.VISIBLE);
		if (mNasListView != null)
			mNasListView.setVisibility(View.GONE);

		if (AppSetting.SUPPORTCONFIGWIFI || AppSetting.SUPPORTCONFIGSTORAGE)
			((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.next);
		else
			((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);

		newCameraNum = 0;
		synchronized (mDeviceList) {
			mDeviceList.clear();
		}
		mDeviceAdapter = null;
		mDeviceAdapter = new SearchDeviceActivity$DeviceListAdapter(this);
		mListView.setAdapter(mDeviceAdapter);
		if (_boolean)
			handler.sendEmptyMessage(SEARCHBEGIN);
	}

	/**
	 * Uses mNasListView without a null check, and initViews assigns it only when
	 * SUPPORTCONFIGSTORAGE or mChangeStorage holds, so this step requires one of those. mNasList
	 * is emptied under its lock before the new adapter is bound, and true posts SEARCHBEGIN.
	 */
	private void changeToSearchNASView(boolean _boolean) {
		mCurViewIndex = SearchNASView;
		if (rl_search_device_layout != null)
			rl_search_device_layout.setVisibility(View.GONE);
		if (rl_config_wifi_layout != null)
			rl_config_wifi_layout.setVisibility(View.GONE);
		if (rl_search_nas_layout != null)
			rl_search_nas_layout.setVisibility(View.VISIBLE);
		if (rl_search_nas_layout2 != null)
			rl_search_nas_layout2.setVisibility(View.VISIBLE);
		if (rl_ad_hoc_completed_layout != null)
			rl_ad_hoc_completed_layout.setVisibility(View.GONE);
		if (mListView != null)
			mListView.setVisibility(View.GONE);
		if (mNasListView != null)
			mNasListView.setVisibility(View.VISIBLE);

		((TextView) findViewById(Res.id.search_tv_next)).setText(Res.string.done);

		synchronized (mNasList) {
			mNasList.clear();
		}
		mDeviceAdapter = null;
		mDeviceAdapter = new SearchDeviceActivity$DeviceListAdapter(this);
		mNasListView.setAdapter(mDeviceAdapter);
		if (_boolean)
			handler.sendEmptyMessage(SEARCHBEGIN);
	}

	/**
	 * Backward routing. Wi-Fi config returns to the camera step and starts a new search, which
	 * clears found cameras. NAS returns to Wi-Fi config without refetching networks, or to the
	 * camera step without searching. The ad-hoc page returns to Wi-Fi config and refetches the
	 * list.
	 */
	final void changedToPreviousView(final int curViewId) {
		switch (curViewId) {
		case ConfigWifiView:
			changeToSearchDeviceView(true);
			break;

		case SearchNASView:
			if (AppSetting.SUPPORTCONFIGWIFI)
				changeToConfigWifiView(false);
			else
				changeToSearchDeviceView(false);
			break;

		case AdHocCompletedView:
			if (AppSetting.SUPPORTCONFIGWIFI || AppSetting.APP_SOLUTION == 2)
				changeToConfigWifiView(true);
			else
				changeToSearchDeviceView(false);
			break;
		}
	}

	/**
	 * Decoded on first use and cached in OTHER_IMAGE; onDestroy recycles it.
	 */
	final Bitmap getArrowBitmap() {
		if (OTHER_IMAGE == null)
			OTHER_IMAGE = BitmapFactory.decodeResource(getResources(), Res.drawable.arrow_2);
		return OTHER_IMAGE;
	}

	/**
	 * Picks the locked icon set when isSecurity is true and the open set otherwise. Levels 0 to 3
	 * map to their own icon, 4 and 5 share the four-bar icon, and any other value, negatives
	 * included, gets the no-signal icon. For example, (true, 5) gives wifi4e and (false, 9) gives
	 * wifi0. Each bitmap is decoded once and then served from its field.
	 */
	final Bitmap getSignalImage(boolean isSecurity, int value) {
		Bitmap bm = null;
		if (isSecurity) {
			switch (value) {
			case 0:
			default:
				if (SIGNAL_IMAGE_NO_SIGNAL == null)
					SIGNAL_IMAGE_NO_SIGNAL = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi0e);
				bm = SIGNAL_IMAGE_NO_SIGNAL;
				break;

			case 1:
				if (SIGNAL_IMAGE_ONE == null)
					SIGNAL_IMAGE_ONE = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi1e);
				bm = SIGNAL_IMAGE_ONE;
				break;

			case 2:
				if (SIGNAL_IMAGE_TWO == null)
					SIGNAL_IMAGE_TWO = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi2e);
				bm = SIGNAL_IMAGE_TWO;
				break;

			case 3:
				if (SIGNAL_IMAGE_THREE == null)
					SIGNAL_IMAGE_THREE = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi3e);
				bm = SIGNAL_IMAGE_THREE;
				break;

			case 4:
			case 5:
				if (SIGNAL_IMAGE_FOUR == null)
					SIGNAL_IMAGE_FOUR = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi4e);
				bm = SIGNAL_IMAGE_FOUR;
				break;
			}
		} else {
			switch (value) {
			case 0:
			default:
				if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK == null)
					SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi0);
				bm = SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
				break;

			case 1:
				if (SIGNAL_IMAGE_ONE_NO_LOCK == null)
					SIGNAL_IMAGE_ONE_NO_LOCK = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi1);
				bm = SIGNAL_IMAGE_ONE_NO_LOCK;
				break;

			case 2:
				if (SIGNAL_IMAGE_TWO_NO_LOCK == null)
					SIGNAL_IMAGE_TWO_NO_LOCK = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi2);
				bm = SIGNAL_IMAGE_TWO_NO_LOCK;
				break;

			case 3:
				if (SIGNAL_IMAGE_THREE_NO_LOCK == null)
					SIGNAL_IMAGE_THREE_NO_LOCK = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi3);
				bm = SIGNAL_IMAGE_THREE_NO_LOCK;
				break;

			case 4:
			case 5:
				if (SIGNAL_IMAGE_FOUR_NO_LOCK == null)
					SIGNAL_IMAGE_FOUR_NO_LOCK = BitmapFactory.decodeResource(getResources(), Res.drawable.wifi4);
				bm = SIGNAL_IMAGE_FOUR_NO_LOCK;
				break;
			}
		}
		return bm;
	}

	/**
	 * Can be called any number of times; it clears the field so the next showProgressCircle starts
	 * from null.
	 */
	final void hideProgressCircle() {
		if (loadingProgressCircle != null) {
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}

	/**
	 * Wires up the header, the pull-to-refresh list, and the refresh and next buttons. Storage,
	 * ad-hoc and Wi-Fi-config widgets are looked up only when their flags hold, so those fields
	 * stay null otherwise. It must run before any change*View call, because those calls use
	 * mListView and the layouts.
	 */
	private void initViews() {
		findViewById(Res.id.sign_up_back_logo).setOnClickListener(new SearchDeviceActivity$4(this));
		mListView = (PullToRefreshListView) findViewById(Res.id.list);
		mListView.setDivider(null);
		// Over-scroll is turned off only when SystemUtils.getVersionNO() reports 9 or higher.
		if (SystemUtils.getVersionNO() >= 9)
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
		// The refresh caption shows the current time in the default locale's short date and time
		// style; onLoad updates it the same way.
		mListView.setRefreshTime(dateFormat.format(System.currentTimeMillis()).toString());
		mListView.setOnItemClickListener(new SearchDeviceActivity$5(this));

		mListView.setXListViewListener(new SearchDeviceActivity$6(this));

		v_refresh = (View) findViewById(Res.id.search_refresh);
		v_refresh.setOnClickListener(new SearchDeviceActivity$7(this));

		ib_next = (LinearLayout) findViewById(Res.id.search_next);
		ib_next.setOnClickListener(new SearchDeviceActivity$8(this));
		rl_search_device_layout = (LinearLayout) findViewById(Res.id.search_tips_layout);
		if (AppSetting.SUPPORTCONFIGSTORAGE || mChangeStorage) {
			mNasListView = (ListView) findViewById(Res.id.list_nas);
			mNasListView.setOnItemClickListener(new SearchDeviceActivity$9(this));
			mNasControl = (ToggleButton) findViewById(Res.id.storage_destination);
			mNasControl.setOnCheckedChangeListener(new SearchDeviceActivity$10(this));
			mNasControl.setVisibility(View.GONE);
			CheckableRelativeLayout cloudLayout = (CheckableRelativeLayout) findViewById(Res.id.arcsoft_cloud_layout);
			cloudLayout.setOnClickListener(new SearchDeviceActivity$11(this));
			arcCloud = (ImageButton) findViewById(Res.id.choose_cloud);// radio
			// The cloud radio only shows state; clicks go to the enclosing
			// CheckableRelativeLayout's listener.
			arcCloud.setClickable(false);
			SharedPreferences settings = getSharedPreferences("ArcIPCam", 0);
			// Any stored value other than "ArcSoftCloud", including the "" default when nothing is
			// saved, shows the unchecked radio.
			String result = settings.getString("com.DXGTech.SeeingCloud.StorageDestination", "");
			if (result.equals("ArcSoftCloud"))
				arcCloud.setImageResource(Res.drawable.setup_3_radio_c);
			else
				arcCloud.setImageResource(Res.drawable.setup_3_radio_n);

			rl_search_nas_layout = (LinearLayout) findViewById(Res.id.storage_destination_layout);
			rl_search_nas_layout2 = (LinearLayout) findViewById(Res.id.storage_destination_layout2);
		}
		if (AppSetting.APP_SOLUTION == 2) {
			rl_ad_hoc_completed_layout = (LinearLayout) findViewById(Res.id.ad_hoc_ll_completed);
			findViewById(Res.id.search_device_rl_go_wifi).setOnClickListener(new SearchDeviceActivity$12(this));
		}
		if (AppSetting.SUPPORTCONFIGWIFI) {
			rl_config_wifi_layout = (LinearLayout) findViewById(Res.id.wifi_config_tips_layout);
			if (AppSetting.APP_SOLUTION == 2) {
				((TextView) findViewById(Res.id.search_tv_choose_wifi)).setText(Res.string.choose_home_network);
			}
		}
	}

	/**
	 * Ends both the refresh and the load-more animations, then stamps the refresh caption with the
	 * current time.
	 */
	final void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault()).format(System.currentTimeMillis()).toString());
	}

	/**
	 * Marks first launch as done, so later calls to transitToNextActivity take the
	 * non-first-launch branch. commit() writes synchronously.
	 */
	private void saveSharedPreferences() {
		SharedPreferences settings = getSharedPreferences("ArcIPCam", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("com.DXGTech.SeeingCloud.FirstLaunch", false);
		editor.commit();
	}

	Handler handler = new SearchDeviceActivity$2(this);

	/**
	 * Replaces any open dialog. On versions below 11, while the activity is not visible, it shows
	 * a toast instead. Otherwise the dialog is built but shown only if the activity is reported as
	 * shown; if not, it stays in alertDialog and onResume shows it.
	 */
	final void showConfigWifiResults(final String string2) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (!isVisble() && SystemUtils.getVersionNO() < 11)
			Toast.makeText(SearchDeviceActivity.this, string2, Toast.LENGTH_SHORT).show();
		else {
			AlertDialog.Builder dlg = UIApiUtils.createAlertBuilder(SearchDeviceActivity.this);
			alertDialog = dlg.setTitle(getResources().getString(Res.string.info)).setMessage(string2).setPositiveButton(getResources().getString(Res.string.btn_ok), new SearchDeviceActivity$25(this)).create();
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}
		}
	}

	/**
	 * The text depends on the step: the NAS step gets its own tip, and every other step asks the
	 * user to check the Wi-Fi, formatted with the OEM SSID from WifiUtils. The dialog offers
	 * search-again and cancel; the toast fallback offers no choice.
	 */
	final void showOops() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (!isVisble() && SystemUtils.getVersionNO() < 11) {
			String text;
			if (SearchNASView == mCurViewIndex)
				text = getString(Res.string.oops_tips2);
			else
				text = String.format(getString(Res.string.confirm_check_wifi), WifiUtils.getOemWifiSsid(SearchDeviceActivity.this, AppSetting.oem));
			Toast.makeText(SearchDeviceActivity.this, text, Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder dlg = UIApiUtils.createAlertBuilder(SearchDeviceActivity.this);
			dlg.setTitle(getResources().getString(Res.string.oops));
			if (SearchNASView == mCurViewIndex)
				dlg.setMessage(getString(Res.string.oops_tips2));
			else
				dlg.setMessage(String.format(getString(Res.string.confirm_check_wifi), WifiUtils.getOemWifiSsid(SearchDeviceActivity.this, AppSetting.oem)));

			dlg.setPositiveButton(getResources().getString(Res.string.search_again), new SearchDeviceActivity$20(this));
			dlg.setNegativeButton(getResources().getString(Res.string.btn_cancel), new SearchDeviceActivity$21(this));
			alertDialog = dlg.create();
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}
		}
	}

	/**
	 * Shows a dialog with the large loading animation that cannot be cancelled; a key listener is
	 * attached instead. It assigns loadingProgressCircle directly, so hideProgressCircle dismisses
	 * only the most recent one.
	 */
	final void showProgressCircle(String title, String message) {
		loadingProgressCircle = ProgressDialog.show(this, title, message, true, true);
		loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
		loadingProgressCircle.setCancelable(false);
		loadingProgressCircle.setOnKeyListener(new SearchDeviceActivity$24(this));
	}

	/**
	 * In the toast fallback no OK button exists, so it moves straight on to the next activity. In
	 * the dialog case the OK listener takes over.
	 */
	private void showPurchaseDvrTip() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (!isVisble() && SystemUtils.getVersionNO() < 11) {
			Toast.makeText(SearchDeviceActivity.this, getString(Res.string.dvr_purchase_trial_success), Toast.LENGTH_SHORT).show();
			transitToNextActivity();
		} else {
			AlertDialog.Builder dlg = UIApiUtils.createAlertBuilder(SearchDeviceActivity.this);
			alertDialog = dlg.setTitle(getResources().getString(Res.string.info_title))
					.setMessage(getString(Res.string.dvr_purchase_trial_success)).setPositiveButton(getResources().getString(Res.string.btn_ok), new SearchDeviceActivity$27(this)).create();
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}
		}
	}

	/**
	 * Same toast-or-dialog pattern as showConfigWifiResults, with a single OK button.
	 */
	private void showWarning(String text) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (!isVisble() && SystemUtils.getVersionNO() < 11) {
			Toast.makeText(SearchDeviceActivity.this, text, Toast.LENGTH_SHORT).show();
		} else {
			AlertDialog.Builder dlg = UIApiUtils.createAlertBuilder(SearchDeviceActivity.this);
			alertDialog = dlg.setTitle(getResources().getString(Res.string.info_title)).setMessage(text).setPositiveButton(getResources().getString(Res.string.btn_ok), new SearchDeviceActivity$26(this)).create();
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}
		}
	}

	/**
	 * Unlike the other dialogs, this one skips the toast fallback and always builds a dialog. OK
	 * starts the config-file update wait, while cancel goes to its own listener.
	 */
	final void showWarningAllowIgnore(String text) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		AlertDialog.Builder dlg = UIApiUtils.createAlertBuilder(SearchDeviceActivity.this);
		alertDialog = dlg.setTitle(getResources().getString(Res.string.info_title)).setMessage(text).setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tryToUpdateConfigFile();
			}
		}).setNegativeButton(getResources().getString(Res.string.btn_cancel), new SearchDeviceActivity$28(this)).create();
		alertDialog.setCancelable(false);
		if (ActivityStatusUtils.isActivityShown(ClassName)) {
			alertDialog.show();
		}
	}

	/**
	 * A network that is already connected gets a status-only dialog with OK. Otherwise the
	 * password field is hidden when the item reports no security, the title falls back to the
	 * "others" string for an empty SSID, and Connect or Cancel is offered. The OnShowListener
	 * receives connectView so the view can act once the dialog is on screen.
	 */
	final void showWifiInfoDialog(final WifiItem item) {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(Res.layout.wifi_connect_dlg, null);

		final WifiConnectView connectView = new WifiConnectView(SearchDeviceActivity.this, v, item);
		if (item.connected) {
			connectView.setWifiStatus(true);
			if (SystemUtils.getVersionNO() < 11) {
				v.setBackgroundResource(Res.color.clr_white);
			}
			AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this).setTitle(item.getSsid()).setView(v)
					.setPositiveButton(getResources().getString(Res.string.btn_ok), new SearchDeviceActivity$15(this, item));
			alertDialog = builder.create();
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}
		} else {
			if (TextUtils.isEmpty(item.getSecurity())) {
				connectView.hidePassword();
			}
			if (SystemUtils.getVersionNO() < 11) {
				v.setBackgroundResource(Res.color.clr_white);
			}
			// Runs on every version, so the white background applies on this branch whatever the
			// version check above decides.
			v.setBackgroundResource(Res.color.clr_white);

			AlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this);
			String requestName;
			if (TextUtils.isEmpty(item.getSsid()))
				requestName = getString(Res.string.others);
			else
				requestName = item.getSsid();
			alertDialog = builder.setTitle(requestName).setView(v).setPositiveButton(getResources().getString(Res.string.connect), new SearchDeviceActivity$17(this, v, connectView, item))
					.setNegativeButton(getResources().getString(Res.string.btn_cancel), new SearchDeviceActivity$16(this, v)).create();

			alertDialog.setOnShowListener(new SearchDeviceActivity$18(this, connectView));
			alertDialog.setCancelable(false);
			if (ActivityStatusUtils.isActivityShown(ClassName)) {
				alertDialog.show();
			}

		}
	}

	/**
	 * Needs at least one found camera, because the request goes to the first camera's IP; with
	 * none, only a toast is shown and no progress circle appears. Any work the reused searchTask
	 * has running is stopped before the new request.
	 */
	final void startGetWifiList() {
		if (mDeviceList.size() > 0) {
			// The list is rebuilt by the settingReceiver when GetWifiInfoCompleted arrives.
			mSelectedBssid = null;
			showProgressCircle(null, getString(Res.string.searching_wifi));
			String s = ((SearchDeviceActivity$DeviceItem) mDeviceList.get(0)).ip;
			if (searchTask == null) {
				searchTask = new SearchDeviceTask();
			} else {
				searchTask.stop();
			}
			searchTask.getWifiList(getApplicationContext(), s);
		} else {
			SystemUtils.showShortToast(SearchDeviceActivity.this, getString(Res.string.get_wifi_failed));
		}
	}

	/**
	 * First launch is assumed when the flag is missing. From sign-up it always goes to
	 * LoginActivity. Otherwise it goes to MainActivity, and on non-first launches that intent gets
	 * FLAG_ACTIVITY_BROUGHT_TO_FRONT. The first-launch branch clears the flag, so the next call
	 * takes the other branch.
	 */
	final void transitToNextActivity() {
		SharedPreferences settings = getSharedPreferences("ArcIPCam", 0);
		boolean firstLaunch = settings.getBoolean("com.DXGTech.SeeingCloud.FirstLaunch", true);
		Intent i = new Intent();
		if (firstLaunch) {
			if (mFromSignUp) {
				i.setClass(SearchDeviceActivity.this, LoginActivity.class);
			} else {
				i.setClass(SearchDeviceActivity.this, MainActivity.class);
			}
			saveSharedPreferences();
		} else {
			if (mFromSignUp) {
				i.setClass(SearchDeviceActivity.this, LoginActivity.class);
			} else {
				i.setClass(SearchDeviceActivity.this, MainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			}
		}
		startActivity(i);
		if (!activityFinished) {
			activityFinished = true;
			finish();
		}
	}

	/**
	 * Records step 2 of the add-camera timing, then always starts the P2P login. The cloud login
	 * runs only if ASCManager is not already logged in. The receiver's filter includes the
	 * logincompleted action.
	 */
	final void tryToLogin() {
		StatisticUtils.setTime(OperationType.AddNewCamera, OperationStep.Step2);
		showProgressCircle(null, getString(Res.string.loggin_in));
		P2pManager.login(SearchDeviceActivity.this, LinkServiceUtils.getSyncHandler(), mToken, mUsername, mPassword, mUnified_ID);
		if (!ASCManager.isLogin())
			ASCManager.Login(SearchDeviceActivity.this, mUsername, mPassword, mToken, null);
	}

	/**
	 * The task is kept in mAddCameraTimeoutTask so the peer listener can cancel it.
	 */
	final void tryToUpdateConfigFile() {
		showProgressCircle(null, getString(Res.string.updating));
		// Waits in the background for the new camera to come online and to show up in the server's
		// device list; a matching peer cancels the wait early (see the peer listener).
		mAddCameraTimeoutTask = new SearchDeviceActivity$13(this);
		mAddCameraTimeoutTask.execute((Void[]) null);
	}

	/**
	 * Downloads "devices.xml" into the app cache's config folder; the callback gets destDir so it
	 * can find the file.
	 */
	final void updateConfigFileToCloud() {
		final String destDir = getCacheDir().getAbsolutePath() + "/config/";
		ASCManager.downloadConfigFile(SearchDeviceActivity.this, destDir, "devices.xml", new SearchDeviceActivity$14(this, destDir));
	}

	final void updateDeviceList() {
		mDeviceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The peer listener is registered before super.onCreate, so peer changes are heard from the
	 * start. curCameraNum stays 0 when no id array is passed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		P2pManager.addPeerChangedListener(listener);
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.search_device);
		DefaultImage = BitmapFactory.decodeResource(getResources(), Res.drawable.camera_loading);
		mUsername = getIntent().getStringExtra("com.DXGTech.SeeingCloud.username");
		mPassword = getIntent().getStringExtra("com.DXGTech.SeeingCloud.password");
		mToken = getIntent().getStringExtra("com.DXGTech.SeeingCloud.cloudtoken");
		mUnified_ID = getIntent().getStringExtra("com.DXGTech.SeeingCloud.unifiedID");

		mFromSignUp = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.FromSignUp", false);
		deviceIdList = getIntent().getStringArrayExtra("com.DXGTech.SeeingCloud.DeviceIdList");
		if (deviceIdList != null)
			this.curCameraNum = deviceIdList.length;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidthPixel = dm.widthPixels;
		mChangeStorage = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.ChangeStorage", false);
		initViews();
		// setStorageList exists only in change-storage mode, which starts on the NAS step. Every
		// other start goes to the camera step and begins searching.
		if (mChangeStorage) {
			setStorageList = new HashMap();
			changeToSearchNASView(true);
		} else {
			changeToSearchDeviceView(true);
		}

		IntentFilter netFilter = new IntentFilter();
		netFilter.addAction("com.DXGTech.SeeingCloud.NetworkStateChanged");
		// The app's own broadcasts only; from API 33 a receiver must say so (targetSdk 34).
		if (SystemUtils.getVersionNO() >= 33) {
			registerReceiver(netConnectionReceiver, netFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(netConnectionReceiver, netFilter);
		}
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction("com.DXGTech.SeeingCloud.SetDeviceName");
		myfilter.addAction("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
		myfilter.addAction("com.DXGTech.SeeingCloud.SetWifiAccountCompleted");
		myfilter.addAction("com.DXGTech.SeeingCloud.logincompleted");
		myfilter.addAction("com.DXGTech.SeeingCloud.SetRecordDevice");
		// The app's own broadcasts only; from API 33 a receiver must say so (targetSdk 34).
		if (SystemUtils.getVersionNO() >= 33) {
			registerReceiver(settingReceiver, myfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(settingReceiver, myfilter);
		}
	}

	/**
	 * Dismisses dialogs and unregisters both receivers first, then stops searchTask and recycles
	 * the cached bitmaps; after this the getters' cached bitmaps are no longer usable.
	 */
	@Override
	public void onDestroy() {
		hideProgressCircle();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		try {
			unregisterReceiver(netConnectionReceiver);
			unregisterReceiver(settingReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		newCameraNum = 0;
		synchronized (mDeviceList) {
			mDeviceList.clear();
		}
		mWifiList.clear();
		synchronized (mNasList) {
			mNasList.clear();
		}
		if (searchTask != null) {
			searchTask.stop();
		}
		if (DefaultImage != null) {
			DefaultImage.recycle();
		}
		if (SIGNAL_IMAGE_NO_SIGNAL != null) {
			SIGNAL_IMAGE_NO_SIGNAL.recycle();
		}
		if (SIGNAL_IMAGE_ONE != null) {
			SIGNAL_IMAGE_ONE.recycle();
		}
		if (SIGNAL_IMAGE_TWO != null) {
			SIGNAL_IMAGE_TWO.recycle();
		}
		if (SIGNAL_IMAGE_THREE != null) {
			SIGNAL_IMAGE_THREE.recycle();
		}
		if (SIGNAL_IMAGE_FOUR != null) {
			SIGNAL_IMAGE_FOUR.recycle();
		}
		if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK != null) {
			SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK.recycle();
		}
		if (SIGNAL_IMAGE_ONE_NO_LOCK != null) {
			SIGNAL_IMAGE_ONE_NO_LOCK.recycle();
		}
		if (SIGNAL_IMAGE_TWO_NO_LOCK != null) {
			SIGNAL_IMAGE_TWO_NO_LOCK.recycle();
		}
		if (SIGNAL_IMAGE_THREE_NO_LOCK != null) {
			SIGNAL_IMAGE_THREE_NO_LOCK.recycle();
		}
		if (SIGNAL_IMAGE_FOUR_NO_LOCK != null) {
			SIGNAL_IMAGE_FOUR_NO_LOCK.recycle();
		}
		if (OTHER_IMAGE != null) {
			OTHER_IMAGE.recycle();
		}
		for (SearchDeviceActivity$DeviceItem deviceItem : (ArrayList<SearchDeviceActivity$DeviceItem>) mDeviceList) {
			try {
				deviceItem.getImage().recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "removePeerChangedListener");
		// Mirrors the registration in onCreate.
		P2pManager.removePeerChangedListener(listener);
		ActivityStatusUtils.setActivityStatus(ClassName, ActivityStatus.Status_OnDestroy);
		super.onDestroy();
	}

	/**
	 * Back handling per step. The camera step reopens PrepareSearchActivity with the same
	 * credentials and device ids, then finishes. Wi-Fi config and ad-hoc go back one step. The NAS
	 * step goes back only outside change-storage mode; in that mode, and for any other key, the
	 * call falls through to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (mCurViewIndex) {
			case SearchCameraView:
				Intent i = new Intent();
				i.putExtra("com.DXGTech.SeeingCloud.username", mUsername);
				i.putExtra("com.DXGTech.SeeingCloud.password", mPassword);
				i.putExtra("com.DXGTech.SeeingCloud.cloudtoken", mToken);
				i.putExtra("com.DXGTech.SeeingCloud.unifiedID", mUnified_ID);
				i.putExtra("com.DXGTech.SeeingCloud.FromSignUp", mFromSignUp);
				i.putExtra("com.DXGTech.SeeingCloud.DeviceIdList", deviceIdList);
				i.setClass(SearchDeviceActivity.this, PrepareSearchActivity.class);
				startActivity(i);
				if (!activityFinished) {
					activityFinished = true;
					finish();
				}
				return true;
			case ConfigWifiView:
				changedToPreviousView(mCurViewIndex);
				return true;

			case SearchNASView:
				if (!mChangeStorage) {
					changedToPreviousView(mCurViewIndex);
					return true;
				}
				break;
			case AdHocCompletedView:
				changedToPreviousView(mCurViewIndex);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		// Recording the pause makes later dialog builders hold back show() until onResume.
		ActivityStatusUtils.setActivityStatus(ClassName, ActivityStatus.Status_OnPause);
		super.onPause();
	}

	/**
	 * Synchronized on the activity, so discovery replies are processed one at a time. When the
	 * reply carries an account, the camera is dropped if any online P2P peer id contains its MAC
	 * without case. For example, MAC "00AA11BB" matches the peer id "x-00aa11bb". Items that pass
	 * are posted as ADDDEVICEITEM.
	 */
	@Override
	public synchronized void onReceiveDeviceInfo(DiscoveryMessage$DeviceInfo info) {
		SearchDeviceActivity$DeviceItem deviceItem = null;
		// This duplicate check runs off the main thread, under the list's lock. addDeviceItem
		// repeats the check, because two replies for the same MAC can both pass here before either
		// is added.
		synchronized (mDeviceList) {
			for (SearchDeviceActivity$DeviceItem item : (ArrayList<SearchDeviceActivity$DeviceItem>) mDeviceList) {
				if (item.getSourceId().equalsIgnoreCase(info.macid))
					return;
			}
		}

		deviceItem = new SearchDeviceActivity$DeviceItem(SearchDeviceActivity.this, info.macid, info.name, info.url, info.ip);
		if (info.account != null) {
			// The null check covers P2pManager not having built its online map yet.
			ConcurrentHashMap onlineList = P2pManager.onlinePeerIdMap;
			if (onlineList != null) {
				Iterator ite = onlineList.keySet().iterator();
				while (ite.hasNext()) {
					String did = (String) ite.next();
					if (did.toLowerCase().contains(info.macid.toLowerCase()))
						return;
				}
			}
		}
		Message message = new Message();
		message.what = ADDDEVICEITEM;
		message.obj = deviceItem;
		handler.sendMessage(message);
	}

	IPeerChangedListener listener = new SearchDeviceActivity$3(this);

	@Override
	public synchronized void onReceiveImage(String from, String path) {
		Bundle bundle = new Bundle();
		bundle.putString("com.DXGTech.SeeingCloud.src", from);
		bundle.putString(ITEMIMAGEPATH, path);
		Message message = new Message();
		message.what = UPDATEITEMIMAGE;
		message.setData(bundle);
		handler.sendMessage(message);
	}

	/**
	 * The item is built before taking the lock, so a duplicate costs one unused object.
	 * REFRESHLIST is posted only when an item was actually added.
	 */
	@Override
	public void onReceiveNasInfo(DiscoveryMessage$DeviceInfo info) {
		SearchDeviceActivity$DeviceItem deviceItem;
		boolean contain = false;
		deviceItem = new SearchDeviceActivity$DeviceItem(SearchDeviceActivity.this, info.macid, info.name, info.url, info.ip);
		synchronized (mNasList) {
			Iterator ite = mNasList.iterator();
			while (ite.hasNext()) {
				// NAS duplicates are matched by source id with case counted, unlike cameras, which
				// are matched without case. The list is changed off the main thread, under its
				// lock, and then refreshed through the handler.
				if (((SearchDeviceActivity$DeviceItem) ite.next()).getSourceId().compareTo(deviceItem.getSourceId()) == 0) {
					contain = true;
					break;
				}
			}
			if (!contain) {
				mNasList.add(deviceItem);
				Message message = new Message();
				message.what = REFRESHLIST;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	public void onResume() {
		// Recorded first, so dialogs built from here on can show. A dialog that was built while
		// hidden is shown here.
		ActivityStatusUtils.setActivityStatus(ClassName, ActivityStatus.Status_OnResume);

		// Under solution 2, automatic logout on network loss is turned off while this screen is
		// active.
		if (AppSetting.APP_SOLUTION == 2) {
			AppSetting.AutoLogOutIfNetworkDisconnected = false;
		}
		AppSetting.RecvNotification = false;
		mDeviceAdapter.notifyDataSetChanged();
		if (alertDialog != null)
			alertDialog.show();
		super.onResume();
	}

	@Override
	public synchronized void onSearchCompleted() {
		Message message = new Message();
		message.what = SEARCHCOMPLETED;
		handler.sendMessage(message);
	}

	private BroadcastReceiver netConnectionReceiver = new SearchDeviceActivity$22(this);

	View.OnClickListener settingIconClickListener = new SearchDeviceActivity$23(this);

	@Override
	public void onStart() {
		super.onStart();
	}

}
