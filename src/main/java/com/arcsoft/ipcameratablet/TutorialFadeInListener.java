package com.arcsoft.ipcameratablet;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the close control once its fade-in finishes, so it stays visible after the animation ends.
 */
class TutorialFadeInListener implements Animation.AnimationListener {
	final TutorialPage page;

	TutorialFadeInListener(TutorialPage tutorialpage) {
		page = tutorialpage;
	}

	/**
	 * The close control is made visible when the fade-in ends, not when it starts.
	 */
	public void onAnimationEnd(Animation animation) {
		page.closeLayout.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}

}
