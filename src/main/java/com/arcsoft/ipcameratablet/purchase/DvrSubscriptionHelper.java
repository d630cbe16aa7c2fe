package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.arcsoft.ipcameratablet.Player1TabletActivity;
import com.arcsoft.ipcameratablet.tasks.BackgroundTask;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.common.Res;

import java.util.List;

/**
 * The subscribe button of the expiry warning in Player1TabletActivity: loads the camera's current
 * plan and the plans on sale (DevicePlanLoader, from the LeCam server), then opens the plan
 * gallery (DvrPlanDialog). While loading a progress dialog shows; with no plan to offer a toast
 * says so. A load that ends after cancel() opens nothing.
 */
public class DvrSubscriptionHelper extends BackgroundTask implements PlanLoadListener {

	final Activity activity;
	final String deviceId;
	final String did;
	/**
	 * The handler is bound to the main looper, so posted runnables run on the UI thread whichever
	 * thread created the helper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ProgressDialog progress;
	private boolean loading = false;
	DvrPlanDialog dialog;
	PurchaseCallback purchaseCallback = new SubscriptionResultListener(this);

	public DvrSubscriptionHelper(Player1TabletActivity activity, String deviceId, String did) {
		this.activity = activity;
		this.deviceId = deviceId;
		this.did = did;
	}

	/**
	 * A second tap while the plans are still loading does nothing.
	 */
	@Override
	protected void onStart() {
		if (loading) {
			return;
		}
		loading = true;
		// The dialog is not cancelable (last argument false). It stays up until the load ends or
		// onCancel runs.
		progress = ProgressDialog.show(activity, null, activity.getString(Res.string.loading_message), true, false);
		new DevicePlanLoader(deviceId, did, this).refresh();
	}

	@Override
	protected void onCancel() {
		// Clearing loading lets a later tap start a new load while the cancelled one still runs.
		// Its late answer is dropped by the isCancelled check in showPlans.
		loading = false;
		dismissProgress();
	}

	private void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	/**
	 * Runs on the loader's threads, so the result is handed to the main thread.
	 */
	@Override
	public void onPlanLoaded(final boolean result, final DeviceInfo device, final ServicePurInfo servicePlan,
			final List purchases) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// result and device are not passed on; only the plan list decides what is shown.
				showPlans(servicePlan, purchases);
			}
		});
	}

	final void showPlans(ServicePurInfo servicePlan, List purchases) {
		// The progress dialog closes before the cancel check, so a cancelled load or a finishing
		// activity never leaves it up.
		loading = false;
		dismissProgress();
		if (isCancelled() || activity.isFinishing()) {
			return;
		}
		// An empty list gets the same toast as a failed load.
		if (purchases == null || purchases.isEmpty()) {
			Toast.makeText(activity, Res.string.dvr_get_plan_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		dialog = new DvrPlanDialog(activity, purchases, servicePlan, did, purchaseCallback);
		dialog.show();
	}
}
