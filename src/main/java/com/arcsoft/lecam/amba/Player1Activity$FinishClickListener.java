/*
 * Dialog button listener that dismisses the dialog and finishes the activity. activityFinished is
 * set first, so a second click, or other code checking the flag, does not call finish again.
 */
package com.arcsoft.lecam.amba;

import android.content.DialogInterface;

class Player1Activity$FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if(!activity.activityFinished)
        {
            activity.activityFinished = true;
            activity.finish();
        }
    }

    final Player1Activity activity;

    Player1Activity$FinishClickListener(Player1Activity player1activity)
    {
        super();
        activity = player1activity;
    }
}
