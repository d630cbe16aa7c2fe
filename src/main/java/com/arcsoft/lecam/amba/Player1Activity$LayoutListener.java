/*
 * Global layout listener that calls the activity's fitForCurrentSetting on every layout pass of
 * the tree it is registered on.
 */
package com.arcsoft.lecam.amba;

class Player1Activity$LayoutListener
    implements android.view.ViewTreeObserver.OnGlobalLayoutListener
{

    public void onGlobalLayout()
    {
        activity.fitForCurrentSetting();
    }

    final Player1Activity activity;

    Player1Activity$LayoutListener(Player1Activity player1activity)
    {
        super();
        activity = player1activity;
    }
}
