/*
 * Timeout notice posted on the activity handler when the final camera check finds no match. It
 * records the Step6 timing for adding a camera, hides the progress circle and shows an ignorable
 * warning with the adhoc_timeout text.
 */
package com.arcsoft.lecam.amba.discovery;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.utils.StatisticUtils;

class SearchDeviceActivity$13$1$1 implements Runnable {
	final SearchDeviceActivity$13$1 parent;

	SearchDeviceActivity$13$1$1(SearchDeviceActivity$13$1 checkTask) {
		this.parent = checkTask;
	}

	@Override
	public void run() {
		StatisticUtils.setTime(StatisticUtils.OperationType.AddNewCamera,
				StatisticUtils.OperationStep.Step6);
		parent.parent.searchActivity.hideProgressCircle();
		SearchDeviceActivity activity = parent.parent.searchActivity;
		SearchDeviceActivity sameActivity = parent.parent.searchActivity;
		int messageId = R.string.adhoc_timeout;
		activity.showWarningAllowIgnore(sameActivity
				.getString(messageId));
	}
}
