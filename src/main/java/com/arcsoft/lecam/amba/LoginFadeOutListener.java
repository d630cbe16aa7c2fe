/*
 * Runs after the login page's fade-out has ended and the handler post has fired: it closes the
 * page, detaches its view from the activity's container and drops it from the page list.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

class LoginFadeOutListener extends AnimationListenerAdapter
{
	public LoginFadeOutListener(MergedMainActivity act, LoginPage loginPage)
	{
		super(act);
		this.loginPage = loginPage;
	}

	@Override
	protected void onAnimationPatchedEnd(Animation animation)
	{
		View view = loginPage.getVContainer();
		loginPage.close();
		activity.mergeContainer.removeView(view);
		activity.mPageArray.remove(loginPage);
	}
	
	final LoginPage loginPage;
}
