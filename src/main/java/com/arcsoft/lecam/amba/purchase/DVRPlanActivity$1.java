/*
 * Runs the refresh cycle on the thread that created the activity. A start message (4096) shows the
 * loading circle and calls refreshData. A completion message (4097) hides the circle and either
 * redraws the plans or shows the failure alert. Worker threads post here so that all view work
 * stays on that thread.
 */
package com.arcsoft.lecam.amba.purchase;

import android.os.Handler;
import android.os.Message;

import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.common.Res;

class DVRPlanActivity$1 extends Handler {
	final DVRPlanActivity dvrPlan;

	DVRPlanActivity$1(DVRPlanActivity activity) {
		super();
		dvrPlan = activity;
	}

	public void handleMessage(Message message) {
		switch(message.what) {
		case 4096:
			StatisticUtils.setTime(StatisticUtils.OperationType.ShowDvrInfo, StatisticUtils.OperationStep.Step1);
			this.dvrPlan.showProgressCircle(this.dvrPlan.getString(Res.string.loading_message));
			boolean bforce;
			// arg1 is 1 only when refresh was asked to force a fetch; refreshData then skips the
			// intent data and fetches the device record.
			if(message.arg1 == 1) {
				bforce = true;
			} else {
				bforce = false;
			}

			this.dvrPlan.refreshData(bforce);
			break;
		case 4097:
			StatisticUtils.setTime(StatisticUtils.OperationType.ShowDvrInfo, StatisticUtils.OperationStep.Step2);
			this.dvrPlan.hideProgressCircle();
			boolean result;
			// arg1 is 1 only when checkUpdateProgress found both loads Success; $9 sends -1 when
			// the device record could not be fetched.
			if(message.arg1 == 1) {
				result = true;
			} else {
				result = false;
			}

			if(result) {
				this.dvrPlan.updateData();
			} else {
				this.dvrPlan.showAlertDialog(this.dvrPlan.getString(Res.string.dvr_get_plan_failed));
			}
		default:
		}
	}
}
