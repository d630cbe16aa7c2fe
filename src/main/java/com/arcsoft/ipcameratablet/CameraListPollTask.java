/*
 * Polls in the background for a camera to appear in the purchased device list. If the first
 * searched device has no IP camera resource id yet, doInBackground waits 10 seconds per round for
 * up to 5 minutes, and each round starts a DeviceListFetchRunnable thread. When the task finishes
 * or is cancelled, scheduleFinalCheck sets last and forces one more fetch, interrupting any fetch
 * still running, so that the final fetch decides whether to report a timeout.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;

class CameraListPollTask extends AsyncTask<Void, Void, Void> {
	final SearchDeviceTabletActivity activity;

	CameraListPollTask(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	private Thread worker;

	private void scheduleFinalCheck() {
		last = true;
		checkCameraList();
	}

	private void checkCameraList() {
		Log.i(
				"SearchDeviceActivity",
				String.format(
						"checkCameraListInThread, last=[%s]",
						last));
		// An interrupted fetch drops its result, so only the final fetch can broadcast or show the
		// timeout. Earlier rounds skip starting a thread while a fetch is still alive.
		if (last && worker != null && worker.isAlive()) {
			worker.interrupt();
			worker = null;
		}
		if (worker == null || !worker.isAlive()) {
			worker = new Thread(
					new DeviceListFetchRunnable(this),
					"GetDeviceListFromPurchase");
			worker.start();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.lastError = P2pManager
				.getIPCameraResIdByMacId(activity.devices.get(0).macId);

		if (TextUtils
				.isEmpty(activity.lastError)) {
			long timePassed = 0;
			Object lock = new Object();

			// Poll every 10 seconds for at most 5 minutes
			while (timePassed < 1000 * 60 * 5
					&& !isCancelled()) {
				synchronized (lock) {
					try {
						lock.wait(1000 * 10);
						checkCameraList();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					timePassed += 1000 * 10;
				}
			}

		}
		return null;
	}

	boolean last = false;

	@Override
	protected void onCancelled() {
		scheduleFinalCheck();
	}

	@Override
	protected void onPostExecute(Void result) {
        scheduleFinalCheck();
	}
}
