/*
 * Drives DvrPlanView's plan loading through its message queue. Message 4096 shows the loading
 * dialog and starts a DevicePlanLoader. Message 4097, posted by PlanLoadCallback with arg1 set to
 * 1 for success and -1 for failure, hides the dialog and fills in the current plan title and
 * detail text. All messages are dropped once the view is destroyed.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.purchase.DevicePlanLoader;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

class PlanHandler
    extends Handler {
    final DvrPlanView owner;

    PlanHandler(DvrPlanView paramDvrPlanView) {
        this.owner = paramDvrPlanView;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Stops loads and redraws after onStop, so a stopped panel's views and dialogs are left
        // alone.
        if (owner.destroyed) {
            return;
        }
        int i = paramMessage.what;
        switch (i) {
            default: {
                return;
            }
            case 4096: {
                owner.onError(owner.getResString(R.string.loading_message));
                new DevicePlanLoader(owner.deviceId, owner.did, new PlanLoadCallback(this)).refresh();
                return;
            }
            // 4097 falls out of the switch into the redraw below; any other value returns in
            // default.
            case 4097:
        }
        owner.onFinished();
        // Only arg1 equal to 1 counts as success.
        boolean bool = paramMessage.arg1 == 1;
        owner.contentView.findViewById(R.id.device_setting_general_block).setVisibility(View.VISIBLE);
        TextView localTextView1 = (TextView) owner.contentView.findViewById(R.id.dvr_plan_tv_cur_plan_title);
        TextView localTextView2 = (TextView) owner.contentView.findViewById(R.id.plan_detail_name);
        if (bool) {
            // Details are clickable only for a real service id; the placeholder id of -1 keeps
            // them disabled.
            owner.contentView.findViewById(R.id.plan_detail_layout).setEnabled(owner.purchaseInfo.iServiceID > 0);
            owner.refreshView.setVisibility(View.GONE);
            localTextView2.setVisibility(View.VISIBLE);
            // Checks run in order and the first match wins: expired, free, standard monthly,
            // standard yearly, premium monthly, premium yearly, else the raw service name. For
            // example, a standard yearly plan with dPrice 9.99 shows dvr_standard and dvr_per_year
            // formatted with 9.99.
            if (PurchaseUtils.isExpired(owner.purchaseInfo)) {
                localTextView1.setText(R.string.dvr_cur_expired_title);
                localTextView2.setText("");
                return;
            }
            if (PurchaseUtils.isFree(owner.purchaseInfo)) {
                // dvr_trial_week takes one integer argument, and 2 is filled in.
                localTextView1.setText(String.format(owner.getResString(R.string.dvr_trial_week), new Object[]{Integer.valueOf(2)}));
                localTextView2.setText(owner.getResString(R.string.dvr_free));
                return;
            }
            if ((PurchaseUtils.isStd(owner.purchaseInfo)) && (PurchaseUtils.isMonth(owner.purchaseInfo))) {
                localTextView1.setText(owner.getResString(R.string.dvr_standard));
                localTextView2.setText(String.format(owner.getResString(R.string.dvr_per_month), new Object[]{Double.valueOf(owner.purchaseInfo.dPrice)}));
                return;
            }
            if ((PurchaseUtils.isStd(owner.purchaseInfo)) && (PurchaseUtils.isYear(owner.purchaseInfo))) {
                localTextView1.setText(owner.getResString(R.string.dvr_standard));
                localTextView2.setText(String.format(owner.getResString(R.string.dvr_per_year), new Object[]{Double.valueOf(owner.purchaseInfo.dPrice)}));
                return;
            }
            if ((PurchaseUtils.isPre(owner.purchaseInfo)) && (PurchaseUtils.isMonth(owner.purchaseInfo))) {
                localTextView1.setText(owner.getResString(R.string.dvr_premium));
                localTextView2.setText(String.format(owner.getResString(R.string.dvr_per_month), new Object[]{Double.valueOf(owner.purchaseInfo.dPrice)}));
                return;
            }
            if ((PurchaseUtils.isPre(owner.purchaseInfo)) && (PurchaseUtils.isYear(owner.purchaseInfo))) {
                localTextView1.setText(owner.getResString(R.string.dvr_premium));
                localTextView2.setText(String.format(owner.getResString(R.string.dvr_per_year), new Object[]{Double.valueOf(owner.purchaseInfo.dPrice)}));
                return;
            }
            localTextView1.setText(owner.purchaseInfo.sServiceName);
            localTextView2.setText("");
            return;
        }
        // On failure, details are disabled and the refresh view and an error dialog are shown, so
        // the user can retry through ll_refresh.
        owner.contentView.findViewById(R.id.plan_detail_layout).setEnabled(false);
        localTextView1.setText(owner.getResString(R.string.dvr_get_plan_failed));
        owner.refreshView.setVisibility(View.VISIBLE);
        localTextView2.setVisibility(View.GONE);
        owner.showMessageDialog(owner.getResString(R.string.dvr_get_plan_failed));
    }
}
