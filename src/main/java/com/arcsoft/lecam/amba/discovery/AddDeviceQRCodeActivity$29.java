/*
 * Restarts the tip-image animation of a dialog's content view on every show, so each showing
 * begins at the first frame.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$29 implements DialogInterface.OnShowListener {
	final AddDeviceQRCodeActivity this$0;
    final View val$contentView;

    AddDeviceQRCodeActivity$29(AddDeviceQRCodeActivity activity, View contentView) {
        this.this$0 = activity;
        this.val$contentView = contentView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    	AnimationDrawable alertAnimationDrawable = (AnimationDrawable)val$contentView.findViewById(Res.id.tv_tip_image).getBackground();
    	// A running AnimationDrawable ignores start(), so it is stopped first to force a replay.
    	alertAnimationDrawable.stop();
    	alertAnimationDrawable.start();
    }
}
