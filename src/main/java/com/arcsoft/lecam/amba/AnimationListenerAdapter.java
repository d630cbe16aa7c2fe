/*
 * An animation listener base that defers end handling. onAnimationEnd posts an
 * AnimationEndRunnable to the activity's mHandler, and that runnable later calls
 * onAnimationPatchedEnd, which does nothing unless a subclass overrides it. Start and repeat
 * events are ignored.
 */
package com.arcsoft.lecam.amba;

import android.view.animation.Animation;

class AnimationListenerAdapter implements Animation.AnimationListener
{
	public AnimationListenerAdapter(MergedMainActivity act)
	{
		activity = act;
	}
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		activity.mHandler.post(new AnimationEndRunnable(this, animation));
	}

	protected void onAnimationPatchedEnd(Animation animation){}
	@Override
	public void onAnimationRepeat(Animation animation){}
	@Override
	public void onAnimationStart(Animation animation){}
	
	final MergedMainActivity activity;
}
