/*
 * Shows a camera's DVR plan and lets the user refresh it, open its details or pick a new plan.
 * loadPlanInfo, run from onViewCreated, reads the ids from the device, wires the click views and
 * posts message 4096. PlanHandler then starts a DevicePlanLoader, whose PlanLoadCallback stores
 * the plan, the plan list and the device info here and posts 4097 so the handler redraws.
 * PlanClickListener and PlanChangeListener post 4096 again to reload. onResume reloads once after
 * a subscribe result of true. onStop sets destroyed, which makes the handler drop later messages,
 * and closes open dialogs.
 */
package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.ipcameratablet.purchase.DvrPlanDialog;
import com.arcsoft.ipcameratablet.purchase.PlanDetailDialog;
import com.arcsoft.ipcameratablet.purchase.PurchaseCallback;
import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServiceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class DvrPlanView
    extends BaseSettingView {
    private static final String TAG = DvrPlanView.class.getSimpleName();
    private DvrPlanDialog activeTask;
    View contentView;
    /**
     * Taken from device.getLabel(); updateDeviceInfo accepts only info whose sDeviceID matches it,
     * ignoring case.
     */
    String deviceId;
    private DeviceInfo deviceInfo;
    private AlertDialog dialog;
    /**
     * Starts as device.getStatusText() and is replaced by sDid from matching device info; it is
     * passed to the loader and the plan dialog.
     */
    String did = "";
    boolean destroyed = false;
    /**
     * Set by PlanChangeListener.onSubscribeResult, then read and cleared by onResume.
     */
    boolean pendingRefresh = false;
    Handler handler = new PlanHandler(this);
    private final int loadPlanMsg = 4096;
    /**
     * Sorted by iOrder in PlanLoadCallback. It is only replaced by non-null lists, so it never
     * becomes null.
     */
    List plans = new ArrayList();
    /**
     * Replaced by ensurePurchaseInfo with a placeholder whose iServiceID is -1. PlanHandler
     * enables plan details only for ids above 0, so the placeholder keeps them disabled.
     */
    ServicePurInfo purchaseInfo = null;
    View refreshView;
    private ServiceInfo serviceInfo = null;
    private final int planLoadedMsg = 4097;
    private View.OnClickListener clickListener = new PlanClickListener(this);

    public DvrPlanView(Activity paramActivity) {
        super(paramActivity);
    }

    /**
     * Gives openPlanList and PlanHandler a non-null object before the first load arrives; once any
     * value is stored, this does nothing.
     */
    private void ensurePurchaseInfo() {
        if (purchaseInfo == null) {
            purchaseInfo = new ServicePurInfo();
            purchaseInfo.iServiceID = -1;
            purchaseInfo.dPrice = 0.0D;
            purchaseInfo.sServiceName = " ";
            purchaseInfo.sProductId = " ";
        }
    }

    private PurchaseCallback planListener = new PlanChangeListener(this);

    /**
     * Details open only after a load has brought device info with a non-empty end time; before
     * that, a tap does nothing.
     */
    void openPurchase() {
        if (deviceInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceInfo.sEndTime)) {
            return;
        }
        new PlanDetailDialog(context, purchaseInfo, deviceInfo).show();
    }

    /**
     * With no plans loaded, a failure dialog is shown instead of an empty picker.
     */
    void openPlanList() {
        if ((plans == null) || (plans.size() == 0)) {
            showMessageDialog(context.getResources().getString(R.string.dvr_get_plan_failed));
            return;
        }
        new DvrPlanDialog(activity, plans, purchaseInfo, did, planListener).show();
    }

    @Override
    protected void onLoad() {
        super.onLoad();
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        if (activeTask != null) {
            activeTask.onActivityResult2(paramInt1, paramInt2, paramIntent);
        }
    }

    @Override
    protected void onViewCreated(View paramView) {
        contentView = paramView;
        loadPlanInfo();
        super.onViewCreated(paramView);
    }

    /**
     * device and contentView are used directly, so this needs setDevice and onViewCreated to have
     * run first.
     */
    public void loadPlanInfo() {
        deviceId = device.getLabel();
        did = device.getStatusText();
        contentView.findViewById(R.id.plan_detail_layout).setOnClickListener(clickListener);
        contentView.findViewById(R.id.subscribe_layout).setOnClickListener(clickListener);
        refreshView = contentView.findViewById(R.id.ll_refresh);
        refreshView.setOnClickListener(clickListener);
        ensurePurchaseInfo();
        handler.sendEmptyMessage(4096);
    }

    @Override
    public void onResume() {
        // The flag is cleared whether or not a reload happens, so one subscribe result causes at
        // most one reload.
        if (pendingRefresh) {
            handler.sendEmptyMessage(4096);
        }
        pendingRefresh = false;
    }

    @Override
    public void onStop() {
        // Set first so that messages already queued on the handler are dropped from here on.
        destroyed = true;
        onFinished();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (activeTask != null) {
            activeTask.onDestroy();
            activeTask = null;
        }
    }

    final void showMessageDialog(String paramString) {
        // Closing the previous dialog first keeps only one message dialog open and keeps the
        // dialog field pointing at the visible one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Below 11, the builder is made without a theme argument; otherwise theme value 3 is
        // passed.
        if (SystemUtils.getVersionNO() < 11) {
            AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(context).setTitle(getRes().getString(R.string.info_title)).setMessage(paramString);
            String str1 = getRes().getString(R.string.btn_ok);
            dialog = localBuilder1.setPositiveButton(str1, new PreHoneycombDismissListener(this)).create();
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(context, 3).setTitle(getRes().getString(R.string.info_title)).setMessage(paramString);
        String str2 = getRes().getString(R.string.btn_ok);
        dialog = localBuilder2.setPositiveButton(str2, new DismissListener(this)).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Null info, an empty device id or another device's id (compared ignoring case) leaves did and
     * deviceInfo unchanged. Start and end times keep only the text before the first space, so "d
     * t" becomes "d". An empty string splits to one empty element and stays empty.
     */
    void updateDeviceInfo(DeviceInfo paramDeviceInfo) {
        if ((paramDeviceInfo == null) || (TextUtils.isEmpty(paramDeviceInfo.sDeviceID))) {
            return;
        }
        if (paramDeviceInfo.sDeviceID.equalsIgnoreCase(deviceId)) {
            did = paramDeviceInfo.sDid;
            deviceInfo = paramDeviceInfo;
            if (deviceInfo.sStartTime != null) {
                String[] arrayOfString2 = deviceInfo.sStartTime.split(" ");
                if (arrayOfString2.length > 0) {
                    deviceInfo.sStartTime = arrayOfString2[0];
                }
            }
            if (deviceInfo.sEndTime != null) {
                String[] arrayOfString1 = deviceInfo.sEndTime.split(" ");
                if (arrayOfString1.length > 0) {
                    deviceInfo.sEndTime = arrayOfString1[0];
                }
            }
        }
    }
}
