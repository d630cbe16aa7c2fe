/*
 * Attached only to the controller's fade-in animation. When the fade-in finishes, it asks the
 * controller to schedule the auto-hide, so the 3000 ms countdown starts once the bars are fully
 * shown.
 */
package com.arcsoft.ipcameratablet;

import android.view.animation.Animation;

class FadeEndListener implements Animation.AnimationListener
{
	final PlayerBarController controller;
	
	FadeEndListener(PlayerBarController controller)
	{
		super();
		
		this.controller = controller;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		controller.scheduleHide();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
