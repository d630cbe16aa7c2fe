package com.arcsoft.lecam.amba;

/**
 * Receives the player instance and hands it to the main-thread handler, but only while the
 * activity is shown; otherwise the instance is closed, which gives its player slot back.
 */
class Player1Activity$PlayerInstanceCallback
    implements IVideoPlayer$IVideoPlayerCallback
{

    public void onGetPlayerInstance(IVideoPlayer ivideoplayer)
    {
        if(activity.isShown)
            activity.mHandler.postAtFrontOfQueue(new Player1Activity$PlayerReadyTask(this, ivideoplayer));
        else if(ivideoplayer != null)
            ivideoplayer.close();
    }

    final Player1Activity activity;

    Player1Activity$PlayerInstanceCallback(Player1Activity player1activity)
    {
        super();
        activity = player1activity;
    }
}
