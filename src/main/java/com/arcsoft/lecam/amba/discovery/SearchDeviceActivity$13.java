/*
 * Waits for the camera being added to appear in the PurchaseManager device list. It first tries to
 * resolve mSrcId from the first listed device. If that fails, it polls every 10 seconds for up to
 * 5 minutes (300000 / 10000 = 30 rounds), and each round starts a check thread unless one is still
 * running. Completion and cancellation both run one final check, even when polling was skipped.
 */
package com.arcsoft.lecam.amba.discovery;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class SearchDeviceActivity$13 extends AsyncTask<Void,Void,Void> {
	private Thread mCheckCameraListThread;
	final SearchDeviceActivity searchActivity;
	boolean mIsLastCheck = false;

	SearchDeviceActivity$13(SearchDeviceActivity activity) {
		this.searchActivity = activity;
	}

	private void checkCameraListAtLast() {
		this.mIsLastCheck = true;
		checkCameraListInThread();
	}

	private void checkCameraListInThread() {
		Log.i(searchActivity.TAG, String.format(
				"checkCameraListInThread, last=[%s]", new Object[] { Boolean
						.valueOf(this.mIsLastCheck) }));
		// The final check interrupts a still-running routine check so that only the final one can
		// act.
		if ((this.mIsLastCheck) && (this.mCheckCameraListThread != null)
				&& (this.mCheckCameraListThread.isAlive())) {
			this.mCheckCameraListThread.interrupt();
			this.mCheckCameraListThread = null;
		}
		if ((this.mCheckCameraListThread == null)
				|| (!this.mCheckCameraListThread.isAlive())) {
			this.mCheckCameraListThread = new Thread(new SearchDeviceActivity$13$1(this), "GetDeviceListFromPurchase");
			this.mCheckCameraListThread.start();
		}
	}

	@Override
	protected Void doInBackground(Void[] params) {
		searchActivity.mSrcId = P2pManager
				.getIPCameraResIdByMacId(((SearchDeviceActivity$DeviceItem) searchActivity.mDeviceList
						.get(0)).sourceId);

		if (TextUtils.isEmpty(searchActivity.mSrcId)) {
			// Nothing notifies this local lock, so the wait is a plain 10-second pause. An
			// interrupt ends it early, but the loop still counts a full step.
			Object lock = new Object();
			// poll every 10 seconds for up to 5 minutes
			long remain = 300000L;
			for (long cost = 0L; (cost < remain)
					&& (!isCancelled()); cost += 10000L) {
				synchronized (lock) {
					try {
						lock.wait(10000L);
						checkCameraListInThread();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}

	@Override
	protected void onCancelled() {
		checkCameraListAtLast();
	}

	@Override
	protected void onPostExecute(Void result) {
		checkCameraListAtLast();
	}
}
