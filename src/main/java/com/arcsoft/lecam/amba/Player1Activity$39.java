/*
 * Runnable that, when run, hides the activity's progress circle and then shows the msg_16 string
 * as a long toast on the activity's base context, with the text looked up through the activity.
 */
package com.arcsoft.lecam.amba;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$39 implements Runnable {
    final Player1Activity this$0;

    Player1Activity$39(Player1Activity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        this.this$0.hideProgressCircle();
        StringResources string = Res.string;
        SystemUtils.showLongToast(this.this$0.getBaseContext(), this.this$0.getString(R.string.msg_16));
    }
}
