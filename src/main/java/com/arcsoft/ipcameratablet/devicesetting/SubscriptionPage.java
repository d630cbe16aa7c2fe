/*
 * Shows a device's DVR subscription: the current plan's name, price, expiry, retained days, client
 * limit and auto-payment, plus a subscribe button that opens a DvrPlanDialog. refreshPlan takes
 * the device id and did from the parent screen, installs a placeholder plan and posts a load
 * message to DvrPlanHandler. updateDeviceInfo is the entry point for feeding device info to
 * applyDeviceInfo, and showPlanDetails renders whatever deviceInfo and servicePlan hold. Purchases
 * report back through ServiceUpdateListener, and only one info dialog is kept open at a time.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.arcsoft.ipcameratablet.purchase.DvrPlanDialog;
import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;
import com.arcsoft.util.FormatUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionPage extends BasePresenter implements View.OnClickListener {

    /**
     * Handler message code; refreshPlan and onClick post the literal 4096, which equals this
     * value.
     */
    private final int loadMessage = 4096;

    private final int secondaryMessage = 4097;

    /**
     * Current plan; ensureDefaultPlan fills it with a placeholder whose id of -1 makes
     * showPlanDetails show the expired title.
     */
    ServicePurInfo servicePlan = null;

    String deviceId;

    boolean planLoaded = false;

    List planList = new ArrayList();

    View refreshView;

    private Button subscribeButton;

    private DeviceInfo deviceInfo;

    /**
     * Starts empty, is set from the parent screen's status text by refreshPlan, and is replaced by
     * sDid when matching device info arrives; it is passed to DvrPlanDialog.
     */
    String did = "";

    private PurchaseCallback purchaseCallback;

    private DvrPlanDialog purchaser;

    Handler handler = new DvrPlanHandler(this);

    private AlertDialog dialog;

    public SubscriptionPage(Activity cxt, View rootView,
            PresenterListener listener) {
        super(cxt, rootView, listener);

        this.purchaseCallback = new ServiceUpdateListener(this);

        // Views are bound inside the constructor, so view must already be set once super returns.
        bindViews();
    }

    /**
     * Static entry point that lets other classes feed device info into this page's private
     * applyDeviceInfo.
     */
    static void updateDeviceInfo(SubscriptionPage page, DeviceInfo deviceInfo) {
        page.applyDeviceInfo(deviceInfo);
    }

    private void applyDeviceInfo(DeviceInfo deviceInfo) {
        if ((deviceInfo == null)
                || (android.text.TextUtils.isEmpty(deviceInfo.sDeviceID)))
            return;

        // Info for any other device is ignored; the match against the id taken from the parent
        // screen's label is case-insensitive.
        if (deviceInfo.sDeviceID.equalsIgnoreCase(this.deviceId)) {
            this.did = deviceInfo.sDid;
            this.deviceInfo = deviceInfo;

            if (this.deviceInfo.sStartTime != null) {
                // Keeps only the text before the first space, e.g. "12345 678" becomes "12345". A
                // value made only of spaces splits to no elements, so the length check leaves it
                // unchanged.
                String[] startTimeDate = this.deviceInfo.sStartTime.split(" ");
                if (startTimeDate.length > 0) {
                    this.deviceInfo.sStartTime = startTimeDate[0];
                }
            }

            if (this.deviceInfo.sEndTime != null) {
                String[] endTimeDate = this.deviceInfo.sEndTime.split(" ");
                if (endTimeDate.length > 0) {
                    this.deviceInfo.sEndTime = endTimeDate[0];
                }
            }
        }
    }

    final void showInfoDialog(String message) {
        // Only one info dialog is kept, so any earlier one is dismissed first.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        // API levels below 11 lack the themed Builder constructor and THEME_HOLO_LIGHT, so they
        // use the default theme and a different button listener.
        if (SystemUtils.getVersionNO() < 11) {
            this.dialog = new AlertDialog.Builder(context).setTitle(
                    this.context.getResources().getString(Res.string.info_title))
            .setMessage(message)
                    .setPositiveButton(
                            this.context.getResources().getString(
                                    Res.string.btn_ok),
                            new DismissOnClickListener(this))
                    .create();

            // Not cancelable, so the dialog closes only through its button or a later dismiss.
            this.dialog.setCancelable(false);
            this.dialog.show();
        } else {
            this.dialog = new AlertDialog.Builder(context,
                    AlertDialog.THEME_HOLO_LIGHT).setTitle(
                    this.context.getResources().getString(Res.string.info_title))
            .setMessage(message)
                    .setPositiveButton(
                            this.context.getResources().getString(
                                    Res.string.btn_ok),
                            new CancelOnClickListener(this))
                    .create();

            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    private void bindViews() {
        this.subscribeButton = ((Button) this.view
                .findViewById(Res.id.device_setting_btn_subscribe));
        this.subscribeButton.setOnClickListener(this);
        this.refreshView = this.view.findViewById(Res.id.ll_refresh);
        // 8 is View.GONE, so the refresh row starts hidden.
        this.refreshView.setVisibility(8);
        this.refreshView.setOnClickListener(this);
    }

    private void ensureDefaultPlan() {
        if (this.servicePlan == null) {
            this.servicePlan = new ServicePurInfo();
            // A non-positive id is how showPlanDetails recognizes that no plan is active.
            this.servicePlan.iServiceID = -1;
            this.servicePlan.dPrice = 0.0D;
            this.servicePlan.sServiceName = " ";
            this.servicePlan.sProductId = " ";
        }
    }

    final void showPlanDetails() {
        // Nothing is drawn until applyDeviceInfo has accepted info for this device.
        if (this.deviceInfo == null)
            return;

        // With no active plan or no end time, the detail block is hidden and the expired title is
        // shown.
        if ((this.servicePlan == null) || (this.servicePlan.iServiceID <= 0)
                || (TextUtils.isEmpty(this.deviceInfo.sEndTime))) {
            this.view.findViewById(Res.id.device_dvr_general_block)
                    .setVisibility(8);
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(context
                            .getString(Res.string.dvr_cur_expired_title));

            return;
        }

        this.view.findViewById(Res.id.device_dvr_general_block).setVisibility(0);

        TextView expiredDetail = (TextView) this.view
                .findViewById(Res.id.plan_expired_detail);

        // sEndTime is in seconds, so multiplying by 1000 gives milliseconds; 86400 becomes
        // 86400000. A non-numeric value makes parseLong throw NumberFormatException.
        String endTime = FormatUtils.formatDate(
                Long.parseLong(this.deviceInfo.sEndTime) * 1000, "MM/dd/yyyy");
        expiredDetail.setText(endTime);

        TextView reservedDetail = (TextView) this.view
                .findViewById(Res.id.plan_reserved_detail);
        reservedDetail.setText(String.format(this.context
                .getString(Res.string.dvr_reserved_days),
                new Object[] { Integer.valueOf(this.servicePlan.iDVRDays) }));

        TextView mobileclientDetail = (TextView) this.view
                .findViewById(Res.id.plan_mobileclient_detail);

        String clients = null;
        // A negative limit means unlimited clients.
        if (this.servicePlan.iLimited >= 0) {
            clients = this.servicePlan.iLimited + "";
        } else {
            clients = this.context
                    .getString(Res.string.dvr_mobile_clients_unlimited);
        }

        mobileclientDetail.setText(clients);

        TextView autopaymentDetail = (TextView) this.view
                .findViewById(Res.id.plan_autopayment_detail);
        autopaymentDetail
                .setText(this.deviceInfo.iAutoPayment > 0 ? Integer.valueOf(Res.string.btn_yes) : Integer.valueOf(Res.string.btn_no));

        if (this.servicePlan.iLimited >= 0) {
            int limited = 0;
            limited = this.servicePlan.iLimited;

            String suffix = null;
            // Plural wording applies above one client, e.g. 3 uses dvr_mobile_clients, while 1 or
            // 0 uses dvr_mobile_client.
            if (limited > 1)
                suffix = this.context.getString(Res.string.dvr_mobile_clients);
            else {
                suffix = this.context.getString(Res.string.dvr_mobile_client);
            }
            suffix = String.format(suffix,
                    new Object[] { Integer.valueOf(this.servicePlan.iLimited) });
            ((TextView) this.view.findViewById(Res.id.plan_item_tv_clients))
                    .setText(suffix);
        } else {
            ((TextView) this.view.findViewById(Res.id.plan_item_tv_clients))
                    .setText(this.context
                            .getString(Res.string.dvr_mobile_clients_any));
        }

        // Branches are tried in order, so an expired plan is labeled expired and has its fields
        // cleared even if it is also free, standard or premium. A free plan shows a trial label
        // formatted with a fixed 2. Standard or premium plans, monthly or yearly, show the price
        // in the matching per-period format. Any other plan shows its service name.
        if (PurchaseUtils.isExpired(this.servicePlan)) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.context
                            .getString(Res.string.dvr_cur_expired_title));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(" ");
            ((TextView) this.view.findViewById(Res.id.plan_autopayment_detail))
                    .setText(" ");
            ((TextView) this.view.findViewById(Res.id.plan_expired_detail))
                    .setText("");
            ((TextView) this.view.findViewById(Res.id.plan_reserved_detail))
                    .setText("");
            ((TextView) this.view
                    .findViewById(Res.id.plan_mobileclient_detail)).setText("");
        } else if (PurchaseUtils.isFree(this.servicePlan)) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(String.format(
                            this.context.getString(Res.string.dvr_trial_week),
                            new Object[] { Integer.valueOf(2) }));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(Res.string.dvr_free);
        } else if ((PurchaseUtils.isStd(this.servicePlan))
                && (PurchaseUtils.isMonth(this.servicePlan))) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.context.getString(Res.string.dvr_standard));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(String.format(
                            this.context.getString(Res.string.dvr_per_month),
                            new Object[] { Double
                                    .valueOf(this.servicePlan.dPrice) }));
        } else if ((PurchaseUtils.isStd(this.servicePlan))
                && (PurchaseUtils.isYear(this.servicePlan))) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.context.getString(Res.string.dvr_standard));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(String.format(
                            this.context.getString(Res.string.dvr_per_year),
                            new Object[] { Double
                                    .valueOf(this.servicePlan.dPrice) }));
        } else if ((PurchaseUtils.isPre(this.servicePlan))
                && (PurchaseUtils.isMonth(this.servicePlan))) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.context.getString(Res.string.dvr_premium));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(String.format(
                            this.context.getString(Res.string.dvr_per_month),
                            new Object[] { Double
                                    .valueOf(this.servicePlan.dPrice) }));
        } else if ((PurchaseUtils.isPre(this.servicePlan))
                && (PurchaseUtils.isYear(this.servicePlan))) {
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.context.getString(Res.string.dvr_premium));
            ((TextView) this.view.findViewById(Res.id.plan_price_detail))
                    .setText(String.format(
                            this.context.getString(Res.string.dvr_per_year),
                            new Object[] { Double
                                    .valueOf(this.servicePlan.dPrice) }));
        } else
            ((TextView) this.view.findViewById(Res.id.plan_detail_name))
                    .setText(this.servicePlan.sServiceName);
    }

    private void subscribe() {
        // With no plans loaded, the purchase dialog is not opened and an info dialog reports the
        // failure instead.
        if ((this.planList == null) || (this.planList.size() == 0)) {
            showInfoDialog(this.context
                    .getResources()
                    .getString(Res.string.dvr_get_plan_failed));
            return;
        }

        // The dialog gets the plan list, the current plan and did, and reports purchases through
        // purchaseCallback.
        DvrPlanDialog dialog = new DvrPlanDialog(this.activity, this.planList,
                this.servicePlan, this.did, this.purchaseCallback);

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when purchaser is set.
        if (this.purchaser != null)
            this.purchaser.onActivityResult2(requestCode, resultCode, data);
    }

    @Override
    protected void onViewInit(View view) {
        refreshPlan();
        super.onViewInit(view);
    }

    @Override
    public void onDismiss() {
        // Clears any progress message, then releases the open info dialog and the purchaser so
        // neither outlives the page.
        notifyFinished();

        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }

        if (this.purchaser != null) {
            this.purchaser.onDestroy();
            this.purchaser = null;
        }
    }

    public void refreshPlan() {
        // applyDeviceInfo compares incoming info against this id, and did is later overwritten by
        // the device's sDid.
        this.deviceId = parentScreen.getLabel();
        this.did = parentScreen.getStatusText();

        ensureDefaultPlan();

        // Same code as loadMessage; DvrPlanHandler handles it.
        this.handler.sendEmptyMessage(4096);
    }

    @Override
    public void onClick(View view) {
        
        if (view.getId() == Res.id.device_setting_btn_subscribe) {
            subscribe();
        } else if (view.getId() == Res.id.ll_refresh)
            this.handler.sendEmptyMessage(4096);
    }

}
