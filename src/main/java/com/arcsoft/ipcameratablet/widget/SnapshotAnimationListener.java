/*
 * When the snapshot animation ends, hides the dragged view and shows a translucent copy of its
 * bitmap, added directly to the window manager. The new image and its layout params are stored on
 * the owner, where later drag steps can reach them.
 */
package com.arcsoft.ipcameratablet.widget;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.arcsoft.ipcameratablet.util.Density;
import com.arcsoft.lecam.common.Res;

class SnapshotAnimationListener implements Animation.AnimationListener {
	final FloatingView owner;
	final Bitmap snapshot;
	
	SnapshotAnimationListener(FloatingView owner, Bitmap bitmap) {
		this.owner = owner;
		this.snapshot = bitmap;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.dragSourceView.setVisibility(View.GONE);
		owner.removeDragImage();
		owner.dragParams = new WindowManager.LayoutParams();
		owner.dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Window coordinates: x adds the owner's left edge to the child's left edge, and y adds a
		// fixed 50 dp offset scaled by Density.scale, giving 75 px at a scale of 1.5.
		owner.dragParams.x = owner.dragSourceView.getLeft() + owner.getLeft();
		owner.dragParams.y = owner.dragSourceView.getTop() + (int) (50 * Density.scale);
		owner.dragParams.alpha = 0.6f;
		owner.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		owner.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Float a translucent copy of the snapshot where the hidden view was
		ImageView tmp = new ImageView(owner.getContext());
		tmp.setImageBitmap(snapshot);
		owner.windowManager.addView(tmp, owner.dragParams);
		tmp.startAnimation(AnimationUtils.loadAnimation(owner.getContext(), Res.anim.alpha));
		owner.dragImage = tmp;
	}
    
	@Override
	public void onAnimationRepeat(Animation animation) {}
	
	@Override
	public void onAnimationStart(Animation animation) {}
}
