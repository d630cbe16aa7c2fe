/*
 * Runs after the tutorial's fade-out has ended and the handler post has fired: it closes the page,
 * detaches its view and drops it from the page list, taking any AppPageDef because phone and
 * tablet tutorial pages both arrive here.
 */
package com.arcsoft.lecam.amba;

import android.view.View;
import android.view.animation.Animation;

import com.arcsoft.lecam.common.AppPageDef;

class TutorialFadeOutListener extends AnimationListenerAdapter
{
	public TutorialFadeOutListener(MergedMainActivity act, AppPageDef tutorialPage)
	{
		super(act);
		this.tutorialPage = tutorialPage;
	}

	@Override
	protected void onAnimationPatchedEnd(Animation animation)
	{
		View view = tutorialPage.getVContainer();
		tutorialPage.close();
		activity.mergeContainer.removeView(view);
		activity.mPageArray.remove(tutorialPage);
	}
	
	final AppPageDef tutorialPage;
}
