/*
 * Shows the msg_16 string as a long toast. Player1Activity$41$1 posts it to the UI thread when the
 * config upload reports a nonzero error code, and it reaches the activity through two parent
 * links.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$41$1$1 implements Runnable {
    final Player1Activity$41$1 parent;

    Player1Activity$41$1$1(Player1Activity$41$1 this$0) {
        this.parent = this$0;
    }

    @Override
    public void run() {
        StringResources string = Res.string;
        SystemUtils.showLongToast(this.parent.parent.activity.getBaseContext(), this.parent.parent.activity.getString(R.string.msg_16));
    }
}
