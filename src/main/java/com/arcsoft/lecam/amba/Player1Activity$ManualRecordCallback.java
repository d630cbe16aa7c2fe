/*
 * Receives time values from the full-relay TCP buffer callback and shows them on a TextView. The
 * callback thread only posts this object to the view, and run formats mLastRecedT on the UI
 * thread.
 */
package com.arcsoft.lecam.amba;

import android.widget.TextView;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.lecam.amba.utils.TimeZoneUtils;

class Player1Activity$ManualRecordCallback
    implements TCPBufferCallback, Runnable
{

    public void HandleTCPBufferCB(int i)
    {
    }

    public void HandleTCPBufferCBUserData(int i, long l)
    {
        XLog.e("Player1Activity", String.valueOf((new StringBuilder("time = ")).append(i)));
        // Comparing whole seconds limits updates to one per new second. After 2500, a value of
        // 2900 is ignored and 3100 posts; from the initial 0, values below 1000 never post.
        if(mLastRecedT / 1000L < (long)(i / 1000))
        {
            mTimeShowV.post(this);
            mLastRecedT = i;
        }
    }

    public void run()
    {
        mTimeShowV.setText(TimeZoneUtils.millisecondToTimeString(mLastRecedT, false));
    }

    final Player1Activity activity;
    private long mLastRecedT;
    private TextView mTimeShowV;

    Player1Activity$ManualRecordCallback(Player1Activity player1activity, TextView textview)
    {
        super();
        activity = player1activity;
        mLastRecedT = 0L;
        this.mTimeShowV = textview;
    }
}
