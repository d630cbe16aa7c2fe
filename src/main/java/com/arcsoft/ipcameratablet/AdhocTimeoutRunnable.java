/*
 * Runs on the UI handler when the final camera-list check finds no matching camera: it records
 * timing step 6 of adding a camera, closes the progress dialog and shows the ad hoc timeout error.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.common.Res;

class AdhocTimeoutRunnable implements Runnable {

	private final DeviceListFetchRunnable owner;

	AdhocTimeoutRunnable(
			DeviceListFetchRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		StatisticUtils
				.setTime(
						StatisticUtils.OperationType.AddNewCamera,
						StatisticUtils.OperationStep.Step6);

		owner.owner.activity
				.dismissProgress();
		owner.owner.activity.showErrorDialog(
				owner.owner.activity
						.getString(Res.string.adhoc_timeout));
	}
}
