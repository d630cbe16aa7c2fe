/*
 * Replays the frame animation behind a dialog's tip image each time that dialog is shown.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$25 implements DialogInterface.OnShowListener {
	final AddDeviceQRCodeActivity this$0;
    final View val$contentView;

    AddDeviceQRCodeActivity$25(AddDeviceQRCodeActivity activity, View contentView) {
        this.this$0 = activity;
        this.val$contentView = contentView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
    	AnimationDrawable alertAnimationDrawable = (AnimationDrawable)val$contentView.findViewById(Res.id.tv_tip_image).getBackground();
    	// start() does nothing on a running animation, so stopping first makes it play again from
    	// its first frame.
    	alertAnimationDrawable.stop();
    	alertAnimationDrawable.start();
    }
}
