package com.arcsoft.ipcameratablet.purchase;

import android.view.animation.Animation;

import com.arcsoft.lecam.common.Res;

/**
 * Animation listener that, once the animation ends, makes the panel's player_ptz_message view
 * INVISIBLE (value 4), so it keeps its space in the layout; start and repeat do nothing.
 */
class PtzMessageHider implements Animation.AnimationListener
{
    final PtzSettingsPanel owner;

    PtzMessageHider(PtzSettingsPanel paramPtzSettingsPanel)
    {
        this.owner = paramPtzSettingsPanel;
    }

    @Override
    public void onAnimationEnd(Animation paramAnimation)
    {
        this.owner.findViewById(Res.id.player_ptz_message).setVisibility(4);
    }

    @Override
    public void onAnimationRepeat(Animation paramAnimation)
    {
    }

    @Override
    public void onAnimationStart(Animation paramAnimation)
    {
    }
}
