/*
 * Runs on the activity's handler to show the DVR plan expiry warning, unless the activity is
 * finishing or showWarning is false. It sets haveShowDvrWarning before showing, so later results
 * in DvrPlanCallback skip the warning calculation.
 */
package com.arcsoft.lecam.amba;

import java.util.Date;

class Player1Activity$DvrPlanCallback$ShowWarningRunnable
    implements Runnable
{

    public void run()
    {
        if(!callback.activity.isFinishing() && showWarning)
        {
            callback.activity.haveShowDvrWarning = true;
            callback.activity.showDVRPlanWarning(expired, expiredDate);
        }
    }

    final boolean expired;
    final Date expiredDate;
    final boolean showWarning;
    final Player1Activity$DvrPlanCallback callback;

    Player1Activity$DvrPlanCallback$ShowWarningRunnable(Player1Activity$DvrPlanCallback planCallback, boolean shouldWarn, boolean hasExpired, Date date)
    {
        super();
        callback = planCallback;
        showWarning = shouldWarn;
        expired = hasExpired;
        expiredDate = date;
    }
}
