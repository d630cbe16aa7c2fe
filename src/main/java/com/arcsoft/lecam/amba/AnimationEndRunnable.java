/*
 * Carries an animation and its adapter through a Handler post, then calls the adapter's
 * onAnimationPatchedEnd with that animation on the later turn.
 */
package com.arcsoft.lecam.amba;

import android.view.animation.Animation;

class AnimationEndRunnable implements Runnable
{
	public AnimationEndRunnable(AnimationListenerAdapter adapter, Animation animation)
	{
		this.adapter = adapter;
		this.animation = animation;
	}
	
	@Override
	public void run()
	{
		adapter.onAnimationPatchedEnd(animation);
	}
	
	final AnimationListenerAdapter adapter;
	final Animation animation;
}
