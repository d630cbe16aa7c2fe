/*
 * Stops the tip-image animation when its dialog is dismissed, then clears the activity's
 * references to the dialog and its list view.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$26 implements DialogInterface.OnDismissListener {
	final AddDeviceQRCodeActivity this$0;
    final View val$contentView;

    AddDeviceQRCodeActivity$26(AddDeviceQRCodeActivity activity, View contentView) {
        this.this$0 = activity;
        this.val$contentView = contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	AnimationDrawable alertAnimationDrawable = (AnimationDrawable)val$contentView.findViewById(Res.id.tv_tip_image).getBackground();
    	alertAnimationDrawable.stop();
        // With alertDialog null, the Wi-Fi list click handler's null check skips a dialog that is
        // already gone.
        this.this$0.alertDialog = null;
        this.this$0.mListView = null;
    }
}
