/*
 * On dismissal, stops the dialog's tip-image animation and drops the activity's alertDialog and
 * mListView references tied to that dialog.
 */
package com.arcsoft.lecam.amba.discovery;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.arcsoft.lecam.common.Res;

class AddDeviceQRCodeActivity$30 implements DialogInterface.OnDismissListener {
	final AddDeviceQRCodeActivity this$0;
    final View val$contentView;

    AddDeviceQRCodeActivity$30(AddDeviceQRCodeActivity activity, View contentView) {
        this.this$0 = activity;
        this.val$contentView = contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    	AnimationDrawable alertAnimationDrawable = (AnimationDrawable)val$contentView.findViewById(Res.id.tv_tip_image).getBackground();
    	alertAnimationDrawable.stop();
        // Clearing these tells the Wi-Fi list click handler, through its null check, that there is
        // no dialog left to dismiss.
        this.this$0.alertDialog = null;
        this.this$0.mListView = null;
    }
}
