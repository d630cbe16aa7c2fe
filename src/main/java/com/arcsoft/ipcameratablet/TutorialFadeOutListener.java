/*
 * Hides the tutorial's close control once its fade-out animation finishes and ignores start and
 * repeat events; TutorialPage attaches it only when the close control auto-hides.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.view.animation.Animation;

class TutorialFadeOutListener implements Animation.AnimationListener {
	final TutorialPage page;

	TutorialFadeOutListener(TutorialPage tutorialpage) {
		page = tutorialpage;
	}	

	public void onAnimationEnd(Animation animation) {
		page.closeLayout.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
