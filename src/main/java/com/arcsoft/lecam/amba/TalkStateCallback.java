/*
 * Receives talk state changes from the full relay proxy and hands each one to the player's handler
 * as a runnable that updates the captured text view. Every callback does nothing while the
 * player's isShown flag is false.
 */
package com.arcsoft.lecam.amba;

import android.widget.TextView;

import com.arcsoft.lecam.amba.fullrelay.FullRelayProxy;

class TalkStateCallback implements FullRelayProxy.FullRelayProxyCallback {
    final Player1Activity$MediaPlayerController this$0;
    final TextView val$tvMsg;
    
    TalkStateCallback(final Player1Activity$MediaPlayerController this$0, final TextView val$tvMsg) {
        this.this$0 = this$0;
        this.val$tvMsg = val$tvMsg;
    }
    
    @Override
    public void onBusy() {
        if (this$0.player.isShown) {
            // The update is posted instead of set directly, so the TextView is changed on the
            // handler's thread rather than the thread that delivered the callback.
            this$0.player.mHandler.post(new TalkBusyRunnable(this));
        }
    }
    
    @Override
    public void onConnecting() {
        if (this$0.player.isShown) {
            this$0.player.mHandler.post(new TalkConnectingRunnable(this));
        }
    }
    
    @Override
    public void onIdle() {
        if (this$0.player.isShown) {
            this$0.player.mHandler.post(new TalkIdleRunnable(this));
        }
    }
}
