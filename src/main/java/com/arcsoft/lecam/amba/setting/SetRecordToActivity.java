/*
 * Screen that lets the user choose whether a camera records to cloud storage or to its SD card. On
 * start it reads the source and device ids from the intent. It checks the plan unless a service id
 * was passed in, and it queries the current record target over P2P. After a successful query it
 * queries storage to learn whether a card is present. Task results go through small callback
 * classes that post to the handler, which calls the update methods here; activityFinished makes
 * the handler and the detection callback drop results once the screen is closing.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.operation.GetEStorageTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.setting.GetRecordDeviceTask.IOPRecordDectectCallback;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;

public class SetRecordToActivity extends EnsureForeActivity implements IOPRecordDectectCallback
{
	private static final String SDCARD = "camera sdcard";
	
	private static final String TAG = SetRecordToActivity.class
			.getSimpleName();
	private AlertDialog alertDialog;
	private View mAreaRecordtoAll;
	private View mRefreshV;
	private View mAreaRecordtoTips;
	private TextView tv_tips_recordto;

	/**
	 * Both toggles are made non-clickable in initViews, so they change only through the code here,
	 * never by a direct tap.
	 */
	ToggleButton tbtn_cloud;
	ToggleButton tbtn_sdcard;
	
	/**
	 * SD card row. It is disabled when detection or the storage query fails or no card is
	 * reported, and checkSDCard enables it again when a card exists.
	 */
	RelativeLayout sdcardlLayout;
	
	String cur_src_id;
	String cur_device_id = "";
	/**
	 * Above 0 shows the cloud toggle. Any other value shows the expired view, and a cloud click
	 * then opens the plan screen.
	 */
	int cur_service_id;
	
	private View mExpiredV;
	/**
	 * Detection task whose result is awaited; onOPRecordDetected ignores reports from any other
	 * task.
	 */
	private GetRecordDeviceTask mOPRecordDetect;
	private static final int UPDATE_COMPLETED = 1;
	private static final int CHECK_DVR_COMPLETED = 2;
	
	private static final int UPDATE_SDCARD_STATUS = 3;
	
	private ProgressDialog loadingProgressCircle = null;
	private ProgressDialog loadingProgressCircleTwo = null;
	private QueryStatus recordQueryStatus;
	private QueryStatus dvrQueryStatus;
	
	/**
	 * Set by the Back key and by the jump to the plan screen; listeners, callbacks and the handler
	 * check it to skip work.
	 */
	boolean activityFinished = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_recordto);
		cur_src_id = this.getIntent().getStringExtra(
				"com.DXGTech.SeeingCloud.src");
		
		cur_device_id = this.getIntent().getStringExtra(
				"com.DXGTech.SeeingCloud.did");
		
		// -1000 means the DVR plan has not been checked yet
		cur_service_id = this.getIntent().getIntExtra(
				"com.DXGTech.SeeingCloud.dvrserviceid",
				-1000);
		initViews();
	}

	@Override
	public void onDestroy()
	{
		// Closes any progress circle first so no dialog outlives the activity window.
		hideProgressCircle();
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}

		// Clearing the reference also makes onOPRecordDetected drop a result that still arrives
		// from the cancelled task.
		if (mOPRecordDetect != null)
		{
			mOPRecordDetect.cancel(true);
			mOPRecordDetect = null;
		}
		
		super.onDestroy();
	}
	
	/**
	 * Binds the three rows to the shared listener and hides the tips and refresh row, then starts
	 * the plan check and the record-target detection back to back.
	 */
	private void initViews()
	{
		((LinearLayout) findViewById(R.id.sign_up_back_logo))
				.setOnClickListener(new BackClickListener(this));

		mAreaRecordtoAll = findViewById(R.id.device_setting_ll_recordto_detect);
		mAreaRecordtoTips = findViewById(R.id.area_recordtotips);
		tv_tips_recordto = ((TextView) findViewById(R.id.tips_recordtodetect));
		tv_tips_recordto.setTextColor(0xffa2a2a2);
		
		tbtn_cloud = ((ToggleButton) findViewById(R.id.device_setting_tbtn_cloud_detect));
		// Non-clickable, so taps reach the row listener instead of flipping the toggle directly.
		tbtn_cloud.setClickable(false);
		findViewById(R.id.cloud_ll).setOnClickListener(mClickListener);
		
		tbtn_sdcard = ((ToggleButton) findViewById(R.id.device_setting_tbtn_sdcard_detect));
		tbtn_sdcard.setClickable(false);
		sdcardlLayout = ((RelativeLayout) findViewById(R.id.sdcard_ll));
		sdcardlLayout.setOnClickListener(mClickListener);
		
		mRefreshV = findViewById(R.id.ll_refresh);
		mRefreshV.setOnClickListener(mClickListener);
		
		tv_tips_recordto.setVisibility(View.GONE);
		mRefreshV.setVisibility(View.GONE);
		mAreaRecordtoTips.setVisibility(View.GONE);
		
		mExpiredV = findViewById(R.id.cloud_expired);
		
		checkDVRPlan();
		startGetRecordDetection();
	}
	
	/**
	 * Field initializers run when the activity is constructed, so this listener exists before
	 * onCreate calls initViews.
	 */
	private View.OnClickListener mClickListener = new ItemClickListener(this);

	/**
	 * Does nothing when no dialog is shown, and it nulls the field so a second call is also a
	 * no-op.
	 */
	final void hideProgressCircle()
	{
		if (loadingProgressCircle != null)
		{
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}

	/**
	 * The dialog is built cancelable and then made non-cancelable, and its key listener consumes
	 * Back, so only code closes it. Each call replaces the stored reference.
	 */
	final void showProgressCircle(String title, String message)
	{
		loadingProgressCircle = ProgressDialog.show(this, title, message,
				true, true);
		loadingProgressCircle.setIndeterminateDrawable(getResources()
				.getDrawable(R.drawable.loading_anim_large));
		loadingProgressCircle.setCancelable(false);
		loadingProgressCircle.setOnKeyListener(new ProgressKeyListener(this));
	}

	/**
	 * Built with the activity on the main thread, so messages from task callbacks are handled
	 * there.
	 */
	Handler handler = new UiHandler(this);

	@Override
	public void onOPRecordDetected(GetRecordDeviceTask task,
			boolean bSuccess, String recordTo)
	{
		// A result from a task that refresh replaced, or that onDestroy cleared, is ignored.
		if(mOPRecordDetect != task)
			return;
		
		if(activityFinished)
			return;
		
		// Cleared so onDestroy does not cancel a task that has already reported.
		mOPRecordDetect = null;
		
		hideProgressCircle();
		if (bSuccess)
		{
			tbtn_sdcard.setVisibility(View.VISIBLE);
			tv_tips_recordto.setVisibility(View.GONE);
			mRefreshV.setVisibility(View.GONE);
			mAreaRecordtoTips.setVisibility(View.GONE);
			
			// An empty target unchecks both toggles. Matching ignores case, and any other string
			// leaves the toggles unchanged.
			if(TextUtils.isEmpty(recordTo))
			{
				tbtn_cloud.setChecked(false);
				tbtn_sdcard.setChecked(false);
			}
			else if (recordTo.equalsIgnoreCase("ArcSoftCloud"))
			{
				tbtn_cloud.setChecked(true);
				tbtn_sdcard.setChecked(false);
			}
			else if (recordTo.equalsIgnoreCase("SDCard"))
			{
				tbtn_cloud.setChecked(false);
				tbtn_sdcard.setChecked(true);
			}
			
			// The storage query shows its own progress circle, and its result reaches checkSDCard
			// through the handler.
			startGetEStorageTask();
		}
		else
		{
			// On failure the SD card toggle is hidden and the tips and refresh row are shown so
			// the user can retry.
			sdcardlLayout.setEnabled(false);
			tbtn_sdcard.setVisibility(View.GONE);
			tv_tips_recordto.setText(R.string.update_recordto_detect_failed);
			tv_tips_recordto.setVisibility(View.VISIBLE);
			mRefreshV.setVisibility(View.VISIBLE);
			SystemUtils.showShortToast(SetRecordToActivity.this,
					getString(R.string.update_recordto_detect_failed));
			mAreaRecordtoTips.setVisibility(View.VISIBLE);
		}
	}
	
	final void updateCompleted(boolean result, boolean bSdcard)
	{
		boolean bOpen;

		// A change starts only from an unchecked item, so bOpen is true unless the toggle changed
		// in the meantime. Example: the SD card is tapped while unchecked, giving bOpen true. On
		// success the SD card becomes checked and cloud unchecked. On failure the SD card ends
		// unchecked and cloud checked.
		if(bSdcard)
		{
			bOpen = !tbtn_sdcard.isChecked();
		}
		else
		{
			bOpen = !tbtn_cloud.isChecked();
		}
		
		hideProgressCircle();
		if (result)
		{
			if(bSdcard)
			{
				tbtn_sdcard.setChecked(bOpen);
				tbtn_cloud.setChecked(!bOpen);
			}
			else
			{
				tbtn_sdcard.setChecked(!bOpen);
				tbtn_cloud.setChecked(bOpen);
			}
			
			// Closing this dialog finishes the screen, so a successful change always leaves the
			// settings page.
			showSucDlg();
		}
		else
		{
			if(bSdcard)
			{
				tbtn_sdcard.setChecked(!bOpen);
				tbtn_cloud.setChecked(bOpen);
			}
			else
			{
				tbtn_sdcard.setChecked(bOpen);
				tbtn_cloud.setChecked(!bOpen);
			}
			
			SystemUtils.showShortToast(SetRecordToActivity.this,
					getString(R.string.set_storage_failed));
		}
	}
	
	/**
	 * Example: id 3 shows the cloud toggle and hides the expired view, while 0 or -1000 does the
	 * reverse.
	 */
	final void updateCloudItem()
	{
		mExpiredV.setVisibility(cur_service_id>0 ? View.GONE : View.VISIBLE);
		
		tbtn_cloud.setVisibility(cur_service_id>0 ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * A checked SD card toggle stays checked only when a card exists, and an unchecked one stays
	 * unchecked either way. The cloud toggle is not touched.
	 */
	final void checkSDCard(boolean bExist)
	{
		hideProgressCircle();
		sdcardlLayout.setEnabled(bExist);
		
		if(tbtn_sdcard.isChecked())
		{
			tbtn_sdcard.setChecked(bExist);
		}
	}

	private void showSucDlg()
	{
		// The themed builder constructor and THEME_HOLO_LIGHT are used only when getVersionNO() is
		// at least 11; otherwise the plain builder is used.
		AlertDialog dialog = SystemUtils.getVersionNO() >= 11 ? new AlertDialog.Builder(
				SetRecordToActivity.this, AlertDialog.THEME_HOLO_LIGHT).setTitle(
				SystemUtils.getAppName(SetRecordToActivity.this)).setMessage(
				R.string.set_storage_success).setPositiveButton(
				getResources().getString(R.string.btn_ok),
				new ExitDialogClickListener(SetRecordToActivity.this)).create()
				: new AlertDialog.Builder(SetRecordToActivity.this)
						.setTitle(
								SystemUtils.getAppName(SetRecordToActivity.this))
						.setMessage(R.string.set_storage_success)
						.setPositiveButton(
								getResources().getString(R.string.btn_ok),
								new ExitDialogClickListener(
										SetRecordToActivity.this)).create();
		// Not cancelable, so the OK button, which finishes the activity, is the only way to
		// dismiss it.
		dialog.setCancelable(false);
		dialog.show();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The flag makes repeated presses call finish only once and makes pending callbacks
			// drop their results. The key is consumed either way.
			if(!activityFinished)
			{
				activityFinished = true;
				finish();
			}
			
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	final void startGetRecordDetection()
	{
		// INVISIBLE keeps their layout space while the query runs, unlike the GONE used at start.
		tv_tips_recordto.setVisibility(View.INVISIBLE);
		mRefreshV.setVisibility(View.INVISIBLE);
		showProgressCircle(null,
				getString(R.string.connecting_message));
		// Replacing the field makes any earlier task's result stale, and the activity itself
		// receives the callback.
		mOPRecordDetect = new GetRecordDeviceTask(null, P2pManager.getP2pWrapper(), cur_src_id);
		mOPRecordDetect.start(this);
	}
	
	private void startGetEStorageTask()
	{
		showProgressCircle(null,
				getString(R.string.connecting_message));
		GetEStorageTask getEStorageTask = new GetEStorageTask(LinkServiceUtils.getSyncHandler(), 
				P2pManager.getP2pWrapper(), 
				cur_src_id, 
				new EStorageCallback(this));
		getEStorageTask.start();
	}
	
	private void checkDVRPlan(){
		// Only the -1000 sentinel triggers a lookup; an id passed in through the intent updates
		// the cloud row at once.
		if(cur_service_id == -1000){
			CheckDvrPlanCallback checkDvrPlanTaskCallback = new CheckDvrPlanCallback(this);
			new CheckDvrPlanTask(cur_device_id, checkDvrPlanTaskCallback)
			.start();
		}
		else
			updateCloudItem();
	}

}
