/*
 * Builds a dialog that lists purchasable plans in a gallery and starts a purchase for the plan the
 * user picks. The constructor stores its inputs and builds every view at once, and show() then
 * displays the prepared dialog at nearly the full screen size. A subscribe click goes to
 * checkAndSubscribe. Its background check calls subscribe on success, which either starts an
 * in-app billing flow or opens a purchase web page, depending on the configured purchase type. The
 * owning activity must forward activity results to onActivityResult2 and call onDestroy to release
 * billing and close any open dialogs.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.billing.IabHelper;
import com.arcsoft.lecam.amba.billing.Purchase;
import com.arcsoft.lecam.amba.purchase.PurchaseAddressBuilder;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;
import com.arcsoft.lecam.amba.widget.DVRPlanGallery;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DvrPlanDialog {

    /**
     * These are starting values only; initView replaces both with the screen size less 80 pixels
     * in width and 40 in height, and showDialog applies them.
     */
    int dialogWidth = 400;
    int dialogHeight = 500;
    static final String TAG = DvrPlanDialog.class.getSimpleName();

    /**
     * Request code passed to launchPurchaseFlow for the in-app billing result.
     */
    private final int requestCode = 10001;

    private View contentView;
    int selectedIndex;
    int selectedOffset = 0;
    private ProgressDialog progressDialog;
    /**
     * Holds one inflated item view per entry of purInfos, in the same order, each tagged with its
     * ServicePurInfo.
     */
    ArrayList planViews = new ArrayList();
    private PlanGalleryAdapter adapter;
    private DVRPlanGallery planGallery;
    private List purInfos = new ArrayList();
    IabHelper iabHelper;
    IabHelper.QueryInventoryFinishedListener queryInventoryListener;
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;
    IabHelper.OnConsumeFinishedListener consumeFinishedListener;
    Activity activity;
    float density = 0.0F;
    PurchaseCallback callback;
    /**
     * Product id of the latest subscribe attempt, set before the purchase route is chosen.
     */
    String pendingProductId = "";
    private LayoutInflater inflater;
    private AlertDialog errorDialog;
    String account = "";
    AlertDialog dialog;
    ServicePurInfo currentPurInfo = null;
    ServicePurInfo selectedPurInfo = null;
    /**
     * Read once when the object is created; 8193 turns on billing setup in initView, and both 8192
     * and 8193 select a route in subscribe.
     */
    int purchaseType = AppSetting.oem.getPurchaseType();

    /**
     * When true, the billing flow is launched with the static test product id instead of the
     * plan's own product id.
     */
    boolean testMode = false;

    /**
     * A single listener bound to this dialog that handles clicks on a plan's subscribe button.
     */
    View.OnClickListener clickListener = new PlanSubscribeClickListener(this);

    /**
     * Linear search that returns the first plan whose sProductId equals productId, or null when
     * none matches or the list is empty; each entry's sProductId must be non-null because equals
     * is called on it.
     */
    ServicePurInfo findPurInfoByProductId(String productId) {
        Iterator iterator = purInfos.iterator();
        ServicePurInfo info;
        do {
            if (!iterator.hasNext())
                return null;
            info = (ServicePurInfo) iterator.next();
        } while (!info.sProductId.equals(productId));
        return info;
    }

    /**
     * Makes an outside touch cancel the dialog, shows it, then writes dialogWidth and dialogHeight
     * into its window attributes and centres it, so the size computed in initView is applied to
     * the shown window.
     */
    private void showDialog(AlertDialog paramDialog) {
        paramDialog.setCanceledOnTouchOutside(true);
        paramDialog.show();

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        paramDialog.getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);

        WindowManager.LayoutParams localLayoutParams = paramDialog.getWindow()
                .getAttributes();
        localLayoutParams.width = dialogWidth;
        localLayoutParams.height = dialogHeight;
        paramDialog.getWindow().setGravity(Gravity.CENTER);
        paramDialog.getWindow().setAttributes(localLayoutParams);
    }

    /**
     * Hands the purchase and context to UpdateServerTask, which runs in the background.
     */
    final void verifyPurchase(Context context, Purchase purchase) {
        new UpdateServerTask(this, purchase, context).execute((Void[]) null);
    }

    /**
     * For 8193, a price of 199.99 goes to in-app billing and 200.5 opens the web page; exactly 200
     * stays in-app because 0 is not above the 1.0E-4 tolerance. Any other purchaseType does
     * nothing, and exceptions are logged, not rethrown.
     */
    void subscribe(ServicePurInfo purinfo) {
        try {
            pendingProductId = purinfo.sProductId;
            Log.e(TAG, "will purchase id : " + purinfo.iServiceID);
            String str = "";
            str = account;
            // 8193: in-app billing, except above a price of 200; 8192: purchase web page
            switch (purchaseType) {
            case 8193:
                if (purinfo.dPrice - 200 > 1.0E-4F) {
                    openPurchaseUri(purinfo);
                } else {
                    // The account is passed as the developer payload, and the outcome is delivered
                    // to purchaseFinishedListener.
                    iabHelper.launchPurchaseFlow(activity, (testMode) ? "android.test.purchased" : purinfo.sProductId, requestCode, purchaseFinishedListener, str);
                }
                break;
            case 8192:
                openPurchaseUri(purinfo);
                break;
            }
        } catch (Exception e) {
            Log.e(TAG, "DVRPlan subscribe standard monthly occur unexpected error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the service and price checks in the background; subscribe is called only when both
     * pass.
     */
    void checkAndSubscribe(ServicePurInfo paramServicePurInfo) {
        new PurchaseCheckTask(this, paramServicePurInfo).execute((Void[]) null);
    }

    /**
     * Closes any earlier progress dialog first so only one is open; the new one is indeterminate
     * and the user cannot cancel it.
     */
    void showProgress(String paramString) {
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, null, paramString, true, false);
        progressDialog.setIndeterminateDrawable(activity.getResources()
                .getDrawable(Res.drawable.loading_anim_large));
    }

    /**
     * A null URI from the account and service id only shows an error. Otherwise the callback is
     * told the subscription succeeded and the plan dialog is closed before the VIEW intent starts.
     */
    private void openPurchaseUri(ServicePurInfo purInfo) {
        Uri purchaseUri = PurchaseAddressBuilder.getPurchaseUri(account, purInfo.iServiceID);
        if (purchaseUri != null) {
            if (callback != null) {
                callback.onSubscribeResult(true);
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            activity.startActivity(new Intent("android.intent.action.VIEW", purchaseUri));
        } else {
            showErrorDialog(activity.getString(Res.string.dvr_unknown_error));
        }
    }

    /**
     * Replaces any open error dialog, so at most one exists; it cannot be cancelled, so only the
     * OK button closes it.
     */
    void showErrorDialog(String paramString) {

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        errorDialog = UIApiUtils.createAlertBuilder(activity)
                .setTitle(activity.getResources().getString(Res.string.info_title))
                .setMessage(paramString).setPositiveButton(activity.getResources().getString(Res.string.btn_ok), new CloseDialogClickListener(this)).create();

        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Builds everything up front, so activity, purInfos and purchaseType must already be set when
     * it runs.
     */
    private void initView() {

        inflater = activity.getLayoutInflater();
        contentView = LayoutInflater.from(activity).inflate(Res.layout.dvr_plans_view, null);
        planGallery = ((DVRPlanGallery) contentView.findViewById(Res.id.dvr_plan_dpg_plans));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = displayMetrics.density;
        // Example: a 1280 by 800 screen gives a 1200 by 760 dialog.
        dialogWidth = displayMetrics.widthPixels - 80;
        dialogHeight = displayMetrics.heightPixels - 40;
        // Billing is set up only for the in-app route; for any other type iabHelper stays null.
        if (purchaseType == 8193) {
            initBilling();
        }
        Iterator purInfoIt = purInfos.iterator();
        while (purInfoIt.hasNext()) {
            ServicePurInfo purInfo = (ServicePurInfo) purInfoIt.next();
            View planView = inflater.inflate(Res.layout.dvr_plan_item, null);
            // Premium plans get their own title and content backgrounds; other plans keep the
            // layout defaults.
            if (PurchaseUtils.isPre(purInfo)) {
                planView.findViewById(Res.id.dvr_plan_item_ll_plan_title)
                        .setBackgroundResource(Res.drawable.plan_3_2);
                planView.findViewById(Res.id.dvr_plan_item_ll_plan_content)
                        .setBackgroundResource(Res.drawable.plan_3_3);
            }
            planView.setTag(purInfo);
            planViews.add(planView);
        }
        adapter = new PlanGalleryAdapter(this);
        planGallery.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With two or more plans the second one starts selected, otherwise the first.
        planGallery.setSelection((planViews.size() > 1) ? 1 : 0);
        // The Builder constructor that takes a theme exists only from API level 11, so older
        // versions use the plain constructor.
        AlertDialog.Builder builder = SystemUtils.getVersionNO() < 11 ? new AlertDialog.Builder(activity) : new AlertDialog.Builder(activity, 3);
        dialog = builder.setNegativeButton(
                activity.getResources().getString(Res.string.btn_cancel),
                new DismissDialogClickListener(this))
                .setTitle(Res.string.dvr_plan).setView(contentView).create();
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }

    /**
     * Setup runs asynchronously and reports to SetupFinishedListener; the three listeners are
     * created here for later billing calls.
     */
    private void initBilling() {
        String str = PurchaseManager.base64EncodedPublicKey;
        iabHelper = new IabHelper(activity, str);
        iabHelper.enableDebugLogging(true);
        iabHelper.startSetup(new SetupFinishedListener(this));
        queryInventoryListener = new QueryInventoryListener(this);
        purchaseFinishedListener = new PurchaseFinishedListener(this);
        consumeFinishedListener = new ConsumeFinishedListener(this);
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Starts at 17, or 14.5 on screens under 700 pixels tall. A locale containing de, es, it or
     * fr, tested in that order by substring, gets 14.5, or on short screens 10, or 8 for es.
     * Example: es_ES at 600 pixels gives 8.
     */
    final float getTextSize() {

        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        String str = SystemUtils.getLocale();
        float f = 17.0F;

        if (localDisplayMetrics.heightPixels < 700) {
            f = 14.5F;
        }

        if (str.contains("de")) {
            f = 14.5F;
            if (localDisplayMetrics.heightPixels < 700) {
                f = 10.0F;
            }
        } else if (str.contains("es")) {
            f = 14.5F;
            if (localDisplayMetrics.heightPixels < 700) {
                f = 8.0F;
            }
        } else if (str.contains("it")) {
            f = 14.5F;
            if (localDisplayMetrics.heightPixels < 700) {
                f = 10.0F;
            }
        } else if (str.contains("fr")) {
            f = 14.5F;
            if (localDisplayMetrics.heightPixels < 700) {
                f = 10.0F;
            }
        }

        return f;
    }

    /**
     * Disposes billing and nulls iabHelper so later forwarded results are ignored, then closes the
     * progress and error dialogs; the plan dialog itself is not closed here.
     */
    public void onDestroy() {
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
        dismissProgress();
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Must be forwarded from the activity. iabHelper is null when billing was never set up (the
     * web purchase of this build never sets it up) or after onDestroy; the result is then not a
     * billing result and is ignored.
     */
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);
        if (iabHelper != null && iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Depends on the dialog that the constructor built through initView.
     */
    public void show() {
        showDialog(dialog);
    }

    public DvrPlanDialog(Activity activity, List purInfos, ServicePurInfo curPurInfo, String account, PurchaseCallback callback) {
        this.activity = activity;
        this.purInfos = purInfos;
        currentPurInfo = curPurInfo;
        this.callback = callback;
        this.account = account;
        initView();
    }

}
