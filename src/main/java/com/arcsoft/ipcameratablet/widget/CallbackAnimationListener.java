/*
 * Once the drop animation finishes, calls the owner's onDrop with the from and to positions and
 * drag data, then onDragEnd; if no callback is set, nothing happens.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.animation.Animation;

class CallbackAnimationListener implements Animation.AnimationListener {
	final FloatingView owner;
	
	CallbackAnimationListener(FloatingView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.callback != null) {
			owner.callback.onDrop(owner.fromPosition, owner.toPosition, owner.dragData);
			owner.callback.onDragEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}
}
