/*
 * Handles taps on the freeze overlay: when the bound stream is frozen, it unfreezes it and
 * playback resumes.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.lecam.common.Res;

class FreezeClickListener implements View.OnClickListener {
    final CameraSettingsPage owner;

    FreezeClickListener(CameraSettingsPage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the freeze overlay are ignored.
        if (v.getId() == Res.id.player1_ll_freezed_s && owner.streamer.frozen) {
            owner.streamer.unfreeze();
        }
    }
}
