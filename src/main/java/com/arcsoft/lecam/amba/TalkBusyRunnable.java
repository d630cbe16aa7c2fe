/*
 * Runnable posted to the player's handler by TalkStateCallback.onBusy. When run, it sets the
 * captured talk message view to the localized speaking string.
 */
package com.arcsoft.lecam.amba;

import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.common.Res;

class TalkBusyRunnable implements Runnable {
    final TalkStateCallback this$1;
    
    TalkBusyRunnable(final TalkStateCallback this$1) {
        this.this$1 = this$1;
    }
    
    @Override
    public void run() {
        //显示文本说话（资源文件）
        final TextView val$tvMsg = this$1.val$tvMsg;
        final Player1Activity activity = this$1.this$0.player;
        final StringResources string = Res.string;
        // The string is fetched from the player activity each time the runnable runs.
        val$tvMsg.setText(activity.getString(R.string.audio_talk_speaking));
    }
}
