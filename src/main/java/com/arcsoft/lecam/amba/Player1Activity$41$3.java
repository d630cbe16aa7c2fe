/*
 * Hides the activity's progress circle, then shows the msg_16 string as a long toast, reaching the
 * activity through its parent Player1Activity$41.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$41$3 implements Runnable {
    final Player1Activity$41 parent;

    Player1Activity$41$3(Player1Activity$41 this$0) {
        this.parent = this$0;
    }

    @Override
    public void run() {
        this.parent.activity.hideProgressCircle();
        StringResources string = Res.string;
        // The text comes from the activity's resources and the toast is shown on its base context.
        SystemUtils.showLongToast(this.parent.activity.getBaseContext(), this.parent.activity.getString(R.string.msg_16));
    }
}
