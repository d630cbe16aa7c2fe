/*
 * Shows the cloud DVR plans for one device and drives their purchase. onCreate reads the device
 * and plan data from the intent, and refresh posts to handler, which shows a progress circle and
 * calls refreshData. refreshData either uses the intent data or fetches the device record on a
 * thread. Two more threads load the current plan and the plan list, and each calls
 * checkUpdateProgress so the handler redraws once both finish. Subscribing runs a server check,
 * then either opens a web page or starts an in-app purchase through mHelper, and the $8 task
 * reports that purchase to the server.
 */
package com.arcsoft.lecam.amba.purchase;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.amba.data.DeviceInfoEx;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.widget.DVRPlanGallery;
import com.arcsoft.lecam.amba.widget.IndexView;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.util.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DVRPlanActivity extends EnsureForeActivity {

	/**
	 * Also read by every inner class for its log lines.
	 */
	final String TAG = DVRPlanActivity.class.getSimpleName();

	/**
	 * Key written by onSaveInstanceState; onCreate only tests whether a saved bundle exists at
	 * all.
	 */
	private static final String BREFRESH = "bneedrefresh";
	/**
	 * Request code for launchPurchaseFlow; its result comes back through onActivityResult to
	 * mHelper.handleActivityResult.
	 */
	private final int RC_REQUEST_CODE = 10001;
	/**
	 * Message codes handled by the $1 handler: 4096 starts a refresh, and 4097 reports its end,
	 * with arg1 1 on success.
	 */
	private final int RefreshDataStart = 4096;
	private final int RefreshDataCompleted = 4097;

	/**
	 * In App Purchases
	 */
	IabHelper mHelper;
	/**
	 * One view per plan, built by updateData and served by the gallery adapter; initViews seeds it
	 * with a single placeholder so the gallery has an item before data arrives.
	 */
	ArrayList gViewList = new ArrayList();
	/**
	 * ServicePurInfo entries filled by the $11 thread and sorted by iOrder; updateData and
	 * getServiceInfo read them.
	 */
	List mServicePurInfos = new ArrayList();
	private String cur_src_id;
	/**
	 * Device id from the intent; every server call in this file is keyed by it.
	 */
	String cur_device_id = "";
	private ServiceInfo cur_dvr_serviceInfo = null;
	/**
	 * The plan the device has now; initServiceInfo gives it a placeholder with id -1, and the $10
	 * thread replaces it.
	 */
	ServicePurInfo cur_dvr_planInfo = null;
	/**
	 * 8193 makes onCreate build mHelper for in-app billing; 8192 sends every subscribe to the web
	 * page, and $4 switches to 8192 when billing setup fails.
	 */
	int cur_purchase_type = AppSetting.oem.getPurchaseType();
	DVRPlanGallery dpg_dvr_plans;
	private IndexView indexViews;
	/**
	 * Gallery size in pixels, read lazily by the adapter while either value is 0.
	 */
	int galleryHeight = 0, galleryWidth = 0;
	/**
	 * Screen density, used to turn the 70 dp margin of each plan view into pixels.
	 */
	float density = 0f;
	private ProgressDialog loadingProgressCircle;
	private boolean activityFinished = false;
	/**
	 * Product id of the plan being bought; subscribe sets it, and the purchase callbacks and the
	 * $8 task read it.
	 */
	String next_purchase_id = "";
	private LayoutInflater inflater;
	View planDetailsView;
	/**
	 * Set when the web purchase page opens, so that onStart forces a refresh when the user comes
	 * back.
	 */
	private boolean bRefresh = false;

	private Button btn_unsubscribe;
	private DVRPlanActivity$DVRPlanBaseAdapter baseAdapter;
	/**
	 * The plan the device has now. The times are trimmed to their first token and read as whole
	 * seconds, since updateData and showCurrentPlanDetails multiply the parsed end time by 1000.
	 */
	int cur_service_id;
	String cur_dvr_plan_start;
	String cur_dvr_plan_end;
	int cur_autopayment;

	/**
	 * Both start as Failed and are set to Progressing just before their thread starts.
	 */
	DVRPlanActivity$UpdateStatus updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Failed;
	DVRPlanActivity$UpdateStatus updatePurchaseInfoResult = DVRPlanActivity$UpdateStatus.Failed;

	/**
	 * When true, the purchase flow uses the product "android.test.purchased", and $8 swaps that
	 * text in the receipt for next_purchase_id.
	 */
	boolean bTestPurchase = false;

	/**
	 * Built while the activity is constructed, so its messages run on that thread and worker
	 * threads can post view updates through it.
	 */
	Handler handler = new DVRPlanActivity$1(this);

	/**
	 * These three listeners are set by initParamsForInApp and stay null unless the purchase type
	 * is 8193.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	/**
	 * Shared by the back, refresh, current plan and unsubscribe views and by every subscribe
	 * button.
	 */
	View.OnClickListener mOnClickListener = new DVRPlanActivity$2(this);


	/**
	 * Reads the source id, the device id and an optional DeviceInfoEx from the intent; with the
	 * DeviceInfoEx present, refreshData may skip the device fetch. A restored instance always
	 * forces a full refresh, because savedInstanceState is non-null then.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(Res.layout.dvr_plan);
		super.onCreate(savedInstanceState);
		cur_src_id = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
		cur_device_id = getIntent().getStringExtra("com.DXGTech.SeeingCloud.did");
		DeviceInfoEx im = (DeviceInfoEx) getIntent().getSerializableExtra(
				"com.DXGTech.SeeingCloud.deviceinfo");
		if (im != null) {
			cur_service_id = im.getServiceId();
			cur_dvr_plan_start = im.getStartTime();
			cur_dvr_plan_end = im.getEndTime();
			cur_autopayment = im.getAutoPay();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		density = dm.density;
		// initServiceInfo must come before initViews, which tags the placeholder view with
		// cur_dvr_planInfo.
		initServiceInfo();
		initViews();
		refresh(savedInstanceState != null);

		// Billing setup starts after refresh is posted, so the plan list may load before in-app
		// purchase is ready.
		if (cur_purchase_type == 8193) {
			initParamsForInApp();
		}
	}

	/**
	 * Releases the billing helper, the progress circle, the alert and the page indicator before
	 * the window goes away.
	 */
	@Override
	public void onDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		hideProgressCircle();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		if (indexViews != null)
			indexViews.Close();

		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode
				+ "," + data);
		// mHelper is created only when the purchase type is 8193; with the web purchase it is null
		// and the result goes to the default handling.
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savingState) {
		// A non-null saved bundle is what onCreate tests to force a refresh.
		savingState.putBoolean("bneedrefresh", true);
		super.onSaveInstanceState(savingState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// bRefresh is cleared after use, so only the first onStart after a web purchase reloads.
		if (bRefresh)
			refresh(true);
		bRefresh = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Same as the back button in $2, but falls back to the default back action instead of
		// calling finish.
		if (planDetailsView.getVisibility() == View.VISIBLE) {
			findViewById(R.id.dvr_plans_view).setVisibility(View.VISIBLE);
			findViewById(R.id.dvr_plan_ll_refresh).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.dvr_setting_title))
					.setText(R.string.dvr_plan);
			planDetailsView.setVisibility(View.GONE);
		} else
			super.onBackPressed();
	}

	/**
	 * Runs the $14 server check; only a zero result goes on to subscribe.
	 */
	void checkPurchase(ServicePurInfo sinfo) {
		new DVRPlanActivity$14(this, sinfo).execute((Void[]) null);
	}

	private void initParamsForInApp() {
		// $4 reads mGotInventoryListener when setup finishes, so that field must be set by then.
		mHelper = new IabHelper(this, PurchaseManager.base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);
		mHelper.startSetup(new DVRPlanActivity$4(this));

		mGotInventoryListener = new DVRPlanActivity$5(this);

		mPurchaseFinishedListener = new DVRPlanActivity$6(this);

		mConsumeFinishedListener = new DVRPlanActivity$7(this);
	}

	/**
	 * Runs the $8 task; context is also used for the retry dialog, the alarm and the stored
	 * pending record.
	 */
	void updateLecamServer(final Context context, final Purchase purchase) {
		new DVRPlanActivity$8(this, purchase, context).execute((Void[]) null);
	}

	/**
	 * Returns the first loaded plan whose product id equals productId, or null when none matches
	 * or nothing is loaded.
	 */
	ServicePurInfo getServiceInfo(String productId) {
		Iterator iterator = mServicePurInfos.iterator();
		while (iterator.hasNext()) {
			ServicePurInfo info = (ServicePurInfo) iterator.next();
			if (info.sProductId.equals(productId)) {
				return info;
			}
		}
		return null;
	}

	// index of the last plan with the given service id, 0 if none
	private int getCurrentIndex(int serviceID) {
		int size = mServicePurInfos.size();
		int index = 0;
		// Example: ids [3, 5, 3] with serviceID 3 give 2; with serviceID 7 they give 0, the same
		// as a match at index 0.
		for (int i = 0; i < size; i++) {
			if (((ServicePurInfo) mServicePurInfos.get(i)).iServiceID == serviceID)
				index = i;
		}
		return index;
	}

	private void initServiceInfo() {
		// Fills in a placeholder only when nothing is set yet, so a later call keeps a real plan.
		if (cur_dvr_planInfo == null) {
			cur_dvr_planInfo = new ServicePurInfo();
			cur_dvr_planInfo.iServiceID = -1;
			cur_dvr_planInfo.dPrice = 0;
			cur_dvr_planInfo.sServiceName = " ";
			cur_dvr_planInfo.sProductId = " ";
		}
	}

	/**
	 * Wires the click handler, builds the gallery over a one-item placeholder list, and creates
	 * the page indicator.
	 */
	private void initViews() {
		inflater = getLayoutInflater();
		findViewById(Res.id.dvr_plan_ll_back).setOnClickListener(mOnClickListener);
		findViewById(Res.id.dvr_plan_ll_refresh).setOnClickListener(mOnClickListener);
		findViewById(Res.id.current_plan_ll).setOnClickListener(mOnClickListener);

		planDetailsView = findViewById(Res.id.curplan_details_view);

		dpg_dvr_plans = (DVRPlanGallery) findViewById(Res.id.dvr_plan_dpg_plans);
		baseAdapter = new DVRPlanActivity$DVRPlanBaseAdapter(this);
		dpg_dvr_plans.setAdapter(baseAdapter);
		dpg_dvr_plans
		.setOnItemSelectedListener(new DVRPlanActivity$3(this));
		// The placeholder's tag has iServiceID -1, so the adapter returns it without filling any
		// plan fields.
		View v = new View(this);
		v.setTag(cur_dvr_planInfo);
		v.setBackgroundColor(0xcecece);
		gViewList.add(v);
		baseAdapter.notifyDataSetChanged();

		btn_unsubscribe = (Button) findViewById(Res.id.dvr_plan_btn_unsubscribe);
		btn_unsubscribe.setOnClickListener(mOnClickListener);

		ViewGroup vgroup = (ViewGroup) findViewById(Res.id.dvr_plan_ll_indicate);
		indexViews = new IndexView(vgroup);
	}

	/**
	 * Picks the client-count text size from screen width and locale. The default is 17, or 14.5
	 * below 720 px. A locale containing "de", "es", "it" or "fr" overrides both, checked in that
	 * order. Example: width 600 with a locale containing "it" gives 10; width 1080 with "it" gives
	 * 14.
	 */
	float getTextSize() {
		DisplayMetrics mm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mm);
		float size = 17;
		String local = SystemUtils.getLocale();
		//DE, ES, IT, FR
		if(mm.widthPixels < 720){
			size = 14.5f;
		}
		if (local.contains("de")){ //Deutschland
			size =15f;
			if(mm.widthPixels < 720){
				size = 12f;
			}
		}else if (local.contains("es")){
			size =15f;
			if(mm.widthPixels < 720){
				size = 10f;
			}
		}else if (local.contains("it"))//Italy
		{
			size =14f;
			if(mm.widthPixels < 720){
				size = 10f;
			}
		}else if (local.contains("fr"))//France
		{
			size =15f;
			if(mm.widthPixels < 720){
				size = 12f;
			}
		}

		return size;
	}

	/**
	 * Takes the matching loaded plan if there is one. Otherwise, for id 1 or when the current plan
	 * has no positive id, it asks the server and keeps the old plan if the formatted answer is
	 * null.
	 */
	private void updateServicePlanInfo(int serviceID) {
		if (cur_dvr_planInfo != null && mServicePurInfos != null) {
			for (ServicePurInfo info : (List<ServicePurInfo>) mServicePurInfos) {
				if (info.iServiceID == serviceID) {
					cur_dvr_planInfo = info;
					return;
				}
			}
		}
		if (serviceID == 1 || (cur_dvr_planInfo != null && cur_dvr_planInfo.iServiceID <= 0)) {
			ServicePurInfo Info = PurchaseUtils.formatPurInfo(PurchaseManager.getServiceInfo(serviceID));
			if (Info != null)
				cur_dvr_planInfo = Info;
		}
	}

	void setInds(int index) {
		indexViews.setSelected(index);
	}

	/**
	 * Stores the product id for the callbacks, then routes by purchase type: 8192 always opens the
	 * web page, and 8193 opens it only for prices above 200, using in-app billing otherwise.
	 * Example: 200.5 goes to the web page, and 200.0 or 199.99 go to billing. Exceptions are
	 * logged and dropped.
	 */
	void subscribe(ServicePurInfo purchaseinfo) {
		try {
			next_purchase_id = purchaseinfo.sProductId;
			Log.e(TAG, "will purchase id : " + purchaseinfo.iServiceID);

			// The device id is passed as the extra data of the purchase.
			String payLoad = cur_device_id;
			switch (cur_purchase_type) {
			case 8192:
				subscribeFromWebPage(purchaseinfo);
				break;
			case 8193:
				if (purchaseinfo.dPrice - 200 > 0.0001f) {
					subscribeFromWebPage(purchaseinfo);
				} else {
					mHelper.launchPurchaseFlow(this, bTestPurchase ? "android.test.purchased" : purchaseinfo.sProductId,
							RC_REQUEST_CODE, mPurchaseFinishedListener,
							payLoad);
				}
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, "DVRPlan subscribe standard monthly occur unexpected error: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Sets bRefresh before leaving, so onStart reloads the plans on return; a null URI shows an
	 * error instead.
	 */
	private void subscribeFromWebPage(ServicePurInfo purchaseinfo) {
		Uri uri = PurchaseAddressBuilder.getPurchaseUri(cur_device_id, purchaseinfo.iServiceID);
		if (uri != null) {
			bRefresh = true;
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
			showAlertDialog(getString(R.string.dvr_unknown_error));
		}
	}

	/**
	 * Hides any open circle first so that only one exists; the new one is indeterminate and the
	 * user cannot cancel it.
	 */
	void showProgressCircle(String message) {
		hideProgressCircle();
		loadingProgressCircle = ProgressDialog.show(this, null, message,
				true, false);
		loadingProgressCircle.setIndeterminateDrawable(getResources()
				.getDrawable(Res.drawable.loading_anim_large));
	}

	void hideProgressCircle() {
		if (loadingProgressCircle != null) {
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}

	/**
	 * Posts the start message instead of loading directly, so a call from any thread ends up in
	 * refreshData on the handler's thread.
	 */
	void refresh(boolean bforce) {
		Message msg = Message.obtain();
		msg.what = RefreshDataStart;
		msg.arg1 = bforce ? 1 : -1;
		handler.sendMessage(msg);
	}

	void refreshData(boolean bforce) {
		Log.i(TAG, "refreshData cur_service_id : " + cur_service_id 
				+ " cur_dvr_plan_start : " + cur_dvr_plan_start
				+ " cur_dvr_plan_end : " + cur_dvr_plan_end
				+ " bforce : " + bforce);
		// Skips the device fetch only when not forced and the intent gave a service id of 0 or
		// more plus both times. Example: bforce false, id 2 and both times set load the plans at
		// once; a null end time or bforce true starts the $9 thread.
		if(cur_service_id >=0 && (cur_dvr_plan_start != null) && (cur_dvr_plan_end != null) &&!bforce) {
			Log.i(TAG, "skip get device list");
			updateServiceInfo(cur_service_id);
			updatePurchaseInfo();

			// Trims each time to its first space-separated token. Example: "123 456" becomes
			// "123".
			if(cur_dvr_plan_start != null) {
				String[] strs = cur_dvr_plan_start.split(" ");
				if(strs.length > 0)
					cur_dvr_plan_start = strs[0];
			}
			if(cur_dvr_plan_end != null) {
				String[] strs = cur_dvr_plan_end.split(" ");
				if(strs.length > 0)
					cur_dvr_plan_end = strs[0];
			}
		}
		else {
			Log.i(TAG, "create thread to get device list");
			new Thread(new DVRPlanActivity$9(this), "UpdateDeviceList").start();
		}
	}

	void updateServiceInfo(final int serviceID) {

		// Progressing is set before the thread starts, so a check from the other load cannot
		// report completion early.
		updateServiceInfoResult = DVRPlanActivity$UpdateStatus.Progressing;
		new Thread(new DVRPlanActivity$10(this, serviceID), "UpdateServiceInfo").start();
	}

	void updatePurchaseInfo() {
		// Same ordering as updateServiceInfo; the $11 thread fills mServicePurInfos.
		updatePurchaseInfoResult = DVRPlanActivity$UpdateStatus.Progressing;
		new Thread(new DVRPlanActivity$11(this), "UpdatePurchaseInfo").start();
	}

	/**
	 * Called at the end of each load thread; a call that finds neither status still Progressing
	 * sends the completion message. arg1 is 1 only when both are Success. Example: Success and
	 * Failed give -1, so the handler shows the failure alert.
	 */
	void checkUpdateProgress() {
		if (updateServiceInfoResult != DVRPlanActivity$UpdateStatus.Progressing
				&& updatePurchaseInfoResult != DVRPlanActivity$UpdateStatus.Progressing) {
			Message msg = Message.obtain();
			msg.what = RefreshDataCompleted;
			Log.i(TAG, "updateServiceInfoResult : " + updateServiceInfoResult
					+ " updatePurchaseInfoResult : " + updatePurchaseInfoResult);
			if (updateServiceInfoResult == DVRPlanActivity$UpdateStatus.Success
					&& updatePurchaseInfoResult == DVRPlanActivity$UpdateStatus.Success) {
				msg.arg1 = 1;
			} else {
				msg.arg1 = -1;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * Rebuilds the plan views from mServicePurInfos and fills the current-plan header from
	 * cur_dvr_planInfo and cur_dvr_plan_end. Any exception is caught, including parseLong on a
	 * non-numeric end time, and the header then stays partly filled.
	 */
	void updateData() {
		try {
			gViewList.clear();
			for (ServicePurInfo Info : (List<ServicePurInfo>) mServicePurInfos) {
				View view =  inflater.inflate(Res.layout.dvr_plan_item, null);
				// Premium plans get their own title and content backgrounds.
				if(PurchaseUtils.isPre(Info)) {
					view.findViewById(Res.id.dvr_plan_item_ll_plan_title).setBackgroundResource(Res.drawable.plan_3_2);
					view.findViewById(Res.id.dvr_plan_item_ll_plan_content).setBackgroundResource(Res.drawable.plan_3_3);
				}
				view.setTag(Info);
				gViewList.add(view);
			}
			baseAdapter.notifyDataSetChanged();
			indexViews.init(gViewList.size());
			// The indicator is set to whatever item the gallery reports as selected after the data
			// change.
			int curIndex = dpg_dvr_plans.getSelectedItemPosition();
			setInds(curIndex);
			findViewById(Res.id.dvr_plan_ll_indicate).setVisibility(View.VISIBLE);
			btn_unsubscribe.setVisibility(View.GONE);

			TextView curfeetitle = (TextView) findViewById(Res.id.dvr_plan_tv_cur_plan_title);
			TextView curfee = (TextView) findViewById(Res.id.dvr_plan_tv_cur_fee);
			TextView effectivetime = (TextView) findViewById(Res.id.dvr_plan_tv_cur_effective_period);
			TextView regularlypayment = (TextView) findViewById(Res.id.dvr_plan_tv_cur_payment);
			regularlypayment.setVisibility(View.GONE);

			// An empty end time shows a blank; otherwise the end time, read as seconds, is
			// multiplied by 1000 before formatting.
			final String when = TextUtils.isEmpty(cur_dvr_plan_end) ? " " : String.format(getString(R.string.dvr_expire_on)
					, FormatUtils.formatDate(Long.parseLong(cur_dvr_plan_end) * 1000));
			effectivetime.setText(when);

			// The row, its arrow and the period need a plan id above 0; the -1 placeholder and id
			// 0 hide or disable them.
			findViewById(Res.id.current_plan_ll).setEnabled(cur_dvr_planInfo.iServiceID > 0);
			findViewById(Res.id.dvr_detail_arrow).setVisibility(cur_dvr_planInfo.iServiceID > 0 ? View.VISIBLE : View.GONE);
			findViewById(Res.id.dvr_plan_tv_cur_effective_period).setVisibility(
					cur_dvr_planInfo.iServiceID > 0 ? View.VISIBLE : View.GONE);
			// Checks run in order, so an expired plan shows only the expired text, whatever its
			// type.
			if (PurchaseUtils.isExpired(cur_dvr_planInfo)) {
				curfeetitle.setText("");
				curfee.setText(Res.string.dvr_expired);
				effectivetime.setText(" ");
				regularlypayment.setText(" ");
			} else if(PurchaseUtils.isFree(cur_dvr_planInfo)) {
				// The trial text gets 2 as its format argument.
				curfeetitle.setText(String.format(getString(R.string.dvr_trial_week), 2));
				curfee.setText(getString(R.string.dvr_free));
			} else if(PurchaseUtils.isStd(cur_dvr_planInfo) && PurchaseUtils.isMonth(cur_dvr_planInfo)) {
				curfeetitle.setText(getString(R.string.dvr_standard));
				curfee.setText(String.format(getString(R.string.dvr_per_month),
						cur_dvr_planInfo.dPrice));
				regularlypayment.setText(getString(R.string.dvr_monthly_payment));
			} else if(PurchaseUtils.isStd(cur_dvr_planInfo) && PurchaseUtils.isYear(cur_dvr_planInfo)) {
				curfeetitle.setText(getString(R.string.dvr_standard));
				curfee.setText(String.format(getString(R.string.dvr_per_year),
						cur_dvr_planInfo.dPrice));
				regularlypayment.setText(getString(R.string.dvr_yearly_payment));
			} else if(PurchaseUtils.isPre(cur_dvr_planInfo) && PurchaseUtils.isMonth(cur_dvr_planInfo)) {
				curfeetitle.setText(getString(R.string.dvr_premium));
				curfee.setText(String.format(getString(R.string.dvr_per_month),
						cur_dvr_planInfo.dPrice));
				regularlypayment.setText(getString(R.string.dvr_monthly_payment));
			} else if(PurchaseUtils.isPre(cur_dvr_planInfo) && PurchaseUtils.isYear(cur_dvr_planInfo)) {
				curfeetitle.setText(getString(R.string.dvr_premium));
				curfee.setText(String.format(getString(R.string.dvr_per_year),
						cur_dvr_planInfo.dPrice));
				regularlypayment.setText(getString(R.string.dvr_yearly_payment));
			} else {
				// Any other plan shows its own service name with no fee.
				curfeetitle.setText(cur_dvr_planInfo.sServiceName);
				curfee.setText(" ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void showCurrentPlanDetails() {
		// Does nothing without an end time. Otherwise it switches to the details panel and fills
		// it; the back button and onBackPressed switch back.
		if(!TextUtils.isEmpty(cur_dvr_plan_end)){
			if(planDetailsView.getVisibility() != View.VISIBLE) {
				planDetailsView.setVisibility(View.VISIBLE);
				findViewById(Res.id.dvr_plans_view).setVisibility(View.GONE);
				findViewById(Res.id.dvr_plan_ll_refresh).setVisibility(View.GONE);
			}
			if (cur_dvr_planInfo != null) {
				((TextView) planDetailsView.findViewById(Res.id.plan_expired_detail))
				.setText(FormatUtils.formatDate(Long.parseLong(cur_dvr_plan_end) * 1000, "MM/dd/yyyy"));
				final String services = String.format(getString(R.string.dvr_reserved_days)
						, cur_dvr_planInfo.iDVRDays);
				// A limit of 0 or more shows as the bare number, and a negative one as the
				// unlimited text.
				String clients = "";
				if(cur_dvr_planInfo.iLimited >= 0)
					clients += cur_dvr_planInfo.iLimited;
				else
					clients = getString(R.string.dvr_mobile_clients_unlimited);
				((TextView) planDetailsView.findViewById(Res.id.plan_reserved_detail))
				.setText(services);
				((TextView) planDetailsView.findViewById(Res.id.plan_mobileclient_detail))
				.setText(clients);
				((TextView) planDetailsView.findViewById(Res.id.plan_autopayment_detail))
				.setText(cur_autopayment > 0 ? getString(Res.string.btn_yes) : getString(Res.string.btn_no));
				if(cur_dvr_planInfo.iLimited >= 0) {
					String formatter = cur_dvr_planInfo.iLimited > 1 ? getString(R.string.dvr_mobile_clients)
							: getString(R.string.dvr_mobile_client);
					((TextView)planDetailsView.findViewById(Res.id.plan_item_tv_clients)).setText(
							String.format(formatter, cur_dvr_planInfo.iLimited));
				}
				else {
					((TextView)planDetailsView.findViewById(Res.id.plan_item_tv_clients)).setText(
							getString(R.string.dvr_mobile_clients_any));
				}
				// Uses the same type order as updateData, without the expired check; anything
				// unmatched is titled expired and its detail fields are blanked.
				if(PurchaseUtils.isFree(cur_dvr_planInfo)) {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							String.format(getString(R.string.dvr_trial_week), 2));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							String.format(getString(R.string.dvr_trial_week), 2));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(R.string.dvr_free);
				}
				else if(PurchaseUtils.isStd(cur_dvr_planInfo) && PurchaseUtils.isMonth(cur_dvr_planInfo)) {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							getString(R.string.dvr_standard));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							getString(R.string.dvr_standard));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(
							String.format(getString(R.string.dvr_per_month), cur_dvr_planInfo.dPrice));
				} else if(PurchaseUtils.isStd(cur_dvr_planInfo) && PurchaseUtils.isYear(cur_dvr_planInfo)) {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							getString(R.string.dvr_standard));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							getString(R.string.dvr_standard));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(
							String.format(getString(R.string.dvr_per_year), cur_dvr_planInfo.dPrice));
				} else if(PurchaseUtils.isPre(cur_dvr_planInfo) && PurchaseUtils.isMonth(cur_dvr_planInfo)) {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							getString(R.string.dvr_premium));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							getString(R.string.dvr_premium));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(
							String.format(getString(R.string.dvr_per_month), cur_dvr_planInfo.dPrice));
				} else if(PurchaseUtils.isPre(cur_dvr_planInfo) && PurchaseUtils.isYear(cur_dvr_planInfo)) {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							getString(R.string.dvr_premium));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							getString(R.string.dvr_premium));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(
							String.format(getString(R.string.dvr_per_year), cur_dvr_planInfo.dPrice));
				} else {
					((TextView)findViewById(Res.id.dvr_setting_title)).setText(
							getString(R.string.dvr_expired));
					((TextView)planDetailsView.findViewById(Res.id.plan_detail_name)).setText(
							getString(R.string.dvr_expired));
					((TextView)planDetailsView.findViewById(Res.id.plan_price_detail)).setText(" ");
					((TextView)planDetailsView.findViewById(Res.id.plan_autopayment_detail)).setText(" ");
					((TextView)planDetailsView.findViewById(Res.id.plan_expired_detail)).setText("");
					((TextView)planDetailsView.findViewById(Res.id.plan_reserved_detail)).setText("");
					((TextView)planDetailsView.findViewById(Res.id.plan_mobileclient_detail)).setText("");
				}
			}
		}
	}

	private AlertDialog alertDialog;

	/**
	 * Keeps at most one alert by dismissing the previous one. Below API level 11, a window that is
	 * not visible gets a short toast instead. Otherwise a non-cancelable dialog opens, and its OK
	 * button closes it.
	 */
	void showAlertDialog(String message) {
		if(alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}

		if (SystemUtils.getVersionNO() < 11) {
			boolean bVisible = isVisble();
			if (!bVisible) {
				Toast.makeText(DVRPlanActivity.this, message,
						Toast.LENGTH_SHORT).show();
			} else {
				alertDialog = new AlertDialog.Builder(DVRPlanActivity.this)
				.setTitle(getResources().getString(Res.string.info_title))
				.setMessage(message)
				.setPositiveButton(getResources().getString(Res.string.btn_ok),
						new DVRPlanActivity$12(this)).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} else {
			// From API level 11 on, the holo light dialog is always shown, whether or not the
			// window is visible.
			alertDialog = new AlertDialog.Builder(DVRPlanActivity.this,
					AlertDialog.THEME_HOLO_LIGHT)
			.setTitle(getResources().getString(Res.string.info_title))
			.setMessage(message)
			.setPositiveButton(getResources().getString(Res.string.btn_ok),
					new DVRPlanActivity$13(this)).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
	}
}
