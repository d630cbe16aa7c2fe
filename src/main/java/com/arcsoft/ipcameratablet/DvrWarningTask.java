/*
 * Decides whether to warn that the camera's DVR plan is about to end or has ended. doInBackground
 * fetches the purchase info for the device's did and service id. onPostExecute continues only if
 * this task is still the activity's infoTask. checkDvrWarning then compares the device's system
 * time with its end time according to the plan type. If a warning is due and PurchaseUtils allows
 * it, showDvrExpiredDialog replaces any open dialog with a non-cancelable alert offering subscribe
 * or cancel.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.utils.UIApiUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

class DvrWarningTask extends AsyncTask<Void, Void, ServicePurInfo> {
    final Player1TabletActivity activity;
    private final DeviceInfo deviceInfo;

    public DvrWarningTask(Player1TabletActivity player1TabletActivity, DeviceInfo deviceInfo) {
        activity = player1TabletActivity;
        this.deviceInfo = deviceInfo;
    }

    private void checkDvrWarning(DeviceInfo info, ServicePurInfo purInfo) {
        // Any nonzero value means warn. expiredDate defaults to now and is replaced by the end
        // time when a plan type is recognised.
        int needToWarn = 0;
        boolean isExpired = false;
        Date expiredDate = new Date(System.currentTimeMillis());
        Log.i("Player1TabletActivity", "Check if should show dvr warning");
        boolean free = false;
        boolean month = false;
        boolean year = false;
        // With no purchase info, all three flags stay false, so no window applies and no warning
        // is shown.
        if (purInfo != null) {
            free = PurchaseUtils.isFree(purInfo);
            month = PurchaseUtils.isMonth(purInfo);
            year = PurchaseUtils.isYear(purInfo);
        }

        if (month || free) {
            Calendar sysCal = Calendar.getInstance();
            // sSysTime and sEndTime are epoch seconds held as strings; Long.parseLong throws on a
            // non-numeric value.
            sysCal.setTime(new Date(Long.parseLong(info.sSysTime) * 1000L));
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(Long.parseLong(info.sEndTime) * 1000L);
            isExpired = sysCal.after(endCal);
            expiredDate = endCal.getTime();
            // Field 5 is Calendar.DATE, and fields 1 and 6 are YEAR and DAY_OF_YEAR. The test
            // matches the calendar day three days before the end, and any moment after that
            // shifted time. Example: an end of the 20th at 10:00 shifts to the 17th at 10:00. A
            // system time of the 17th at 08:00 matches by day, and the 18th matches by after().
            endCal.add(5, -3);
            if (sysCal.get(1) == endCal.get(1) &&
                    sysCal.get(6) == endCal.get(6)) {
                needToWarn = 1;
            }
            if (sysCal.after(endCal)) {
                needToWarn = 1;
            }
        }

        if (year) {
            Calendar sysCal = Calendar.getInstance();
            sysCal.setTime(new Date(Long.parseLong(info.sSysTime) * 1000L));
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(Long.parseLong(info.sEndTime) * 1000L);
            isExpired = sysCal.after(endCal);
            expiredDate = endCal.getTime();

            // Yearly plans warn 30, 14 and 7 days before the end, and from 3 days before on
            endCal.add(5, -30);
            if (sysCal.get(1) == endCal.get(1) &&
                    sysCal.get(6) == endCal.get(6)) {
                needToWarn = 1;
            }

            // Each check restarts from the original end time, because add changes endCal in place.
            endCal = Calendar.getInstance();
            endCal.setTimeInMillis(Long.parseLong(info.sEndTime) * 1000L);
            endCal.add(5, -14);
            if (sysCal.get(1) == endCal.get(1) &&
                    sysCal.get(6) == endCal.get(6)) {
                needToWarn = 1;
            }
            endCal = Calendar.getInstance();
            endCal.setTimeInMillis(Long.parseLong(info.sEndTime) * 1000L);
            endCal.add(5, -7);
            if (sysCal.get(1) == endCal.get(1) &&
                    sysCal.get(6) == endCal.get(6)) {
                needToWarn = 1;
            }
            endCal = Calendar.getInstance();
            endCal.setTimeInMillis(Long.parseLong(info.sEndTime) * 1000L);
            endCal.add(5, -3);
            if (sysCal.get(1) == endCal.get(1) &&
                    sysCal.get(6) == endCal.get(6)) {
                needToWarn = 1;
            }
            // Only the final three-day shift is also tested with after(), so the 30, 14 and 7 day
            // marks warn only on their exact day.
            if (sysCal.after(endCal)) {
                needToWarn = 1;
            }
        }

        // The alert also depends on needShowExpiredAlert for this camera's src id.
        if (needToWarn != 0 && PurchaseUtils.needShowExpiredAlert(activity, activity.cameraSession.getLabel())) {
            Log.i("Player1TabletActivity", "try to show dvr warning");
            showDvrExpiredDialog(info, isExpired, expiredDate);
        } else {
            Log.i("Player1TabletActivity", "Do not need to show dvr warning");
        }
    }

    private void showDvrExpiredDialog(DeviceInfo info, boolean isExpired, Date expiredDate) {
        // Skipped once the activity is exiting.
        if (!activity.unusedFlag) {
            if (activity.dialog != null) {
                activity.dialog.dismiss();
                activity.dialog = null;
            }
            // connectingFlag is set before the dialog is built. The title and message switch
            // between the expiring-soon and already-expired strings using isExpired, with the end
            // date in the default locale's date format.
            activity.connectingFlag = true;
            activity.dialog = UIApiUtils.
                    createAlertBuilder(activity).
                    setTitle(activity.getString(!isExpired ?
                            com.arcsoft.lecam.common.Res.string.dvr_expired_soon_title :
                            com.arcsoft.lecam.common.Res.string.dvr_cur_expired_title)).
                    setMessage(String.format(activity.getString(!isExpired ?
                                    com.arcsoft.lecam.common.Res.string.dvr_expired_soon_msg :
                                    com.arcsoft.lecam.common.Res.string.dvr_cur_expired_msg),
                            DateFormat.getDateInstance().format(expiredDate))).
                    setPositiveButton(activity.getResources().getString(com.arcsoft.lecam.common.Res.string.dvr_subscribe),
                            new DvrSubscribeListener(this, info)).
                    setNegativeButton(activity.getString(com.arcsoft.lecam.common.Res.string.btn_cancel),
                            new DvrWarningCancelListener(this)).create();
            // Not cancelable, so the dialog closes only through the subscribe or cancel button.
            activity.dialog.setCancelable(false);
            activity.dialog.show();
        }
    }

    protected ServicePurInfo fetchPurchaseInfo(Void... params) {
        return PurchaseManager.getPurchaseInfo(deviceInfo.sDid, deviceInfo.iServiceID);
    }

    protected void onPurchaseInfoLoaded(ServicePurInfo result) {
        // A task that was replaced in infoTask while loading is ignored, so only the newest check
        // can show a dialog.
        if (activity.infoTask == this) {
            checkDvrWarning(deviceInfo, result);
        }
    }

    @Override
    protected ServicePurInfo doInBackground(Void... voids) {
        return fetchPurchaseInfo(voids);
    }

    @Override
    protected void onPostExecute(ServicePurInfo servicePurInfo) {
        onPurchaseInfoLoaded(servicePurInfo);
    }
}
