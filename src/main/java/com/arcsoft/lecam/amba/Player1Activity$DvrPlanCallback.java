/*
 * Receives the result of a DVR plan check and turns it into UI work posted to the activity's
 * handler. A non-null result is stored, a ShowInfoRunnable is queued at the front, and the
 * purchase info decides whether an expiry warning is due. If PurchaseUtils also allows it for this
 * camera, a ShowWarningRunnable follows. A null result from a check started by a playback error
 * stops the player and shows an expired warning dated now. In every case that returns normally,
 * checkDvrTask is cleared at the end.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.ServicePurInfo;
import com.arcsoft.lecam.amba.purchase.CheckDvrPlanTask;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

import java.util.Calendar;
import java.util.Date;

class Player1Activity$DvrPlanCallback
    implements CheckDvrPlanTask.CheckDvrPlanTaskCallback
{

	public void onCompleted(final DeviceInfo deviceInfo)
	{
		if (activity.checkDvrTask != null && !activity.activityFinished && deviceInfo == null && fromError) {
			// A playback error with no plan behind it: the stream stays stopped and the expiry
			// warning is shown once.
			activity.mHandler.post(new Runnable() {
				@Override
				public void run() {
					activity.stopPlayer();
					activity.hideProgressCircle();
					activity.haveShowDvrWarning = true;
					// The warning is dated at the moment the runnable runs, because no end time is
					// known.
					activity.showDVRPlanWarning(true, new Date());
				}
			});
		}
		if (deviceInfo != null) {
			activity.dvrDeviceInfo = deviceInfo;
            Log.i("Player1Activity", "post runner to live preview");
			// Placed at the front of the queue so the plan info, and any live-preview start, run
			// ahead of other pending messages, including the warning posted below.
			activity.mHandler.postAtFrontOfQueue(new Player1Activity$DvrPlanCallback$ShowInfoRunnable(this, deviceInfo));

			// 是否显示已过期的提醒
			boolean showWarning = false;
			boolean expired = false;
			// Defaults are no warning, not expired and a date of now. They stay that way when the
			// plan is neither free, monthly nor yearly.
			Date expiredDate = new Date(System.currentTimeMillis());
			
			// Skipped once a warning has been shown, and whenever iStandby is 1.
			if (!activity.haveShowDvrWarning && deviceInfo.iStandby!=1) {
                Log.i("Player1Activity", "Check if should show dvr warning");
				ServicePurInfo purInfo = PurchaseManager.getPurchaseInfo(deviceInfo.sDid, deviceInfo.iServiceID);
				boolean isFree = false;
				boolean isMonth = false;
				boolean isYear = false;
				// Without purchase info all three plan flags stay false, so no warning is
				// computed.
				if (purInfo != null) {
					isFree = PurchaseUtils.isFree(purInfo);
					isMonth = PurchaseUtils.isMonth(purInfo);
					isYear = PurchaseUtils.isYear(purInfo);
				}
				
				if (isMonth || isFree) {
					Calendar calendarSysTime = Calendar.getInstance();
					// sSysTime and sEndTime are parsed as seconds since the epoch, hence the
					// multiplication by 1000. A non-numeric string throws NumberFormatException.
					calendarSysTime.setTime(new Date(Long.parseLong(deviceInfo.sSysTime)*1000));
				
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(deviceInfo.sEndTime)*1000);

					// Counts as expired only when the device time is strictly later than the end
					// time.
					expired = calendarSysTime.after(calendar);
					
					expiredDate = calendar.getTime();
					// Example: an end on day-of-year 100 moves the threshold to day 97 at the same
					// clock time. A device time anywhere on day 97, or any instant after the
					// threshold, sets showWarning, so the warning continues after expiry.
					calendar.add(Calendar.DATE, -3); // expire 3 days warning
					
					if ((calendarSysTime.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
							&& calendarSysTime.get(Calendar.DAY_OF_YEAR)==calendar.get(Calendar.DAY_OF_YEAR))
							|| calendarSysTime.after(calendar)) {
						showWarning = true;
					}
				}
				
				// Yearly plans warn on the single calendar days 30, 14 and 7 before the end, and
				// on every day from 3 days before onward, including after expiry.
				if (isYear) {
					Calendar calendarSysTime = Calendar.getInstance();
					calendarSysTime.setTime(new Date(Long.parseLong(deviceInfo.sSysTime)*1000));
				
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(deviceInfo.sEndTime)*1000);
					expired = calendarSysTime.after(calendar);
					expiredDate = calendar.getTime();
					calendar.add(Calendar.DATE, -30); // expire 30 days warning
					
					// Days match by YEAR and DAY_OF_YEAR in the default time zone, so the clock
					// time within the day does not matter.
					if ((calendarSysTime.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
							&& calendarSysTime.get(Calendar.DAY_OF_YEAR)==calendar.get(Calendar.DAY_OF_YEAR))) {
						showWarning = true;
					}
					
					// Each threshold starts from a fresh calendar, because add changed the
					// previous one.
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(deviceInfo.sEndTime)*1000);
					calendar.add(Calendar.DATE, -14); // expire 14 days warning
					
					if ((calendarSysTime.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
							&& calendarSysTime.get(Calendar.DAY_OF_YEAR)==calendar.get(Calendar.DAY_OF_YEAR))) {
						showWarning = true;
					}
					
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(deviceInfo.sEndTime)*1000);
					calendar.add(Calendar.DATE, -7); // expire 7 days warning
					
					if ((calendarSysTime.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
							&& calendarSysTime.get(Calendar.DAY_OF_YEAR)==calendar.get(Calendar.DAY_OF_YEAR))) {
						showWarning = true;
					}
					
					calendar = Calendar.getInstance();
					calendar.setTimeInMillis(Long.parseLong(deviceInfo.sEndTime)*1000);
					calendar.add(Calendar.DATE, -3); // expire 3 days warning
					
					if ((calendarSysTime.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)
							&& calendarSysTime.get(Calendar.DAY_OF_YEAR)==calendar.get(Calendar.DAY_OF_YEAR))
							|| calendarSysTime.after(calendar)) {
						showWarning = true;
					}
				}
			}
			
			// Even when showWarning is set, needShowExpiredAlert can suppress the warning for this
			// camera's source id.
			if (showWarning && PurchaseUtils.needShowExpiredAlert(activity, activity.mCameraInfo.getSrcId())) {
                Log.i("Player1Activity", "try to show dvr warning");
				activity.mHandler.post(new Player1Activity$DvrPlanCallback$ShowWarningRunnable(this, showWarning, expired, expiredDate));
			} else {
                Log.i("Player1Activity", "Do not need to show dvr warning");
			}
		}
		// The check is over, so a later cancel has nothing to stop.
		activity.checkDvrTask = null;
	}

	final Player1Activity activity;
	/**
	 * Passed on through ShowInfoRunnable, which requests the stream only when this is true.
	 */
	final boolean delayStartPlayer;
	/** The check came from a playback error; see onCompleted. */
	final boolean fromError;

    /**
     * The two-argument form marks the check as not started by a playback error.
     */
    Player1Activity$DvrPlanCallback(Player1Activity player1activity, boolean delayStart)
    {
        this(player1activity, delayStart, false);
    }

    Player1Activity$DvrPlanCallback(Player1Activity player1activity, boolean delayStart, boolean fromPlaybackError)
    {
        super();
        activity = player1activity;
        delayStartPlayer = delayStart;
        fromError = fromPlaybackError;
    }
}
