/*
 * Runs the activity's DVR plan check with false unless the activity has been marked finished. Any
 * exception from the check is printed and swallowed inside run.
 */
package com.arcsoft.lecam.amba;

class Player1Activity$DvrCheckRunnable
    implements Runnable
{

    public void run()
    {
        try
        {
            if(!activity.activityFinished)
                activity.checkDVRPlan(false);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final Player1Activity activity;

    Player1Activity$DvrCheckRunnable(Player1Activity player1activity)
    {
        super();
        activity = player1activity;
    }
}
