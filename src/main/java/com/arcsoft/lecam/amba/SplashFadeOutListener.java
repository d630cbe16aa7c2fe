/*
 * Runs after the splash page's fade-out has ended and the handler post has fired: it closes the
 * splash page, detaches its view from the activity's container and drops it from the page list.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

class SplashFadeOutListener extends AnimationListenerAdapter
{
	public SplashFadeOutListener(MergedMainActivity act, SplashPage splashPage)
	{
		super(act);
		this.splashPage = splashPage;
	}    		

	@Override
	protected void onAnimationPatchedEnd(Animation animation)
	{
		View view = splashPage.getVContainer();
		splashPage.close();
		activity.mergeContainer.removeView(view);
		activity.mPageArray.remove(splashPage);
	}
	
	final SplashPage splashPage;
}
