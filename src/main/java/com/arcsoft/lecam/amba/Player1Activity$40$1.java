/*
 * Runs on the UI thread with the outcome of removing the camera from P2P. On success, and only
 * once thanks to activityFinished, it broadcasts the DeleteCamera action with the camera id and a
 * true config result. It then starts MainActivity carrying the delete flag, the id and the device
 * name. On failure it logs and shows the msg_16 toast, and in both cases the progress circle is
 * hidden last.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;

import com.DXGTech.SeeingCloud.R;
import com.app.res.StringResources;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class Player1Activity$40$1 implements Runnable {
    final Player1Activity$40 parent;
    /**
     * Holds the result of P2pManager.removeDeviceFromP2p, passed in by Player1Activity$40.
     */
    final boolean success;

    Player1Activity$40$1(Player1Activity$40 this$1, boolean success) {
        this.parent = this$1;
        this.success = success;
    }

    @Override
    public void run() {
        if (this.success) {
            if (!this.parent.activity.activityFinished) {
                // activityFinished is set before anything is sent, so a second success callback
                // does nothing.
                this.parent.activity.activityFinished = true;
                Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                intent.putExtra("com.DXGTech.SeeingCloud.src", this.parent.activity.mCameraInfo.getSrcId());
                intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                this.parent.activity.sendBroadcast(intent);
                // The broadcast goes out before MainActivity is started, and both carry the same
                // source id.
                Intent intent02 = new Intent();
                intent02.setClass(this.parent.activity, MainActivity.class);
                intent02.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                intent02.putExtra("com.DXGTech.SeeingCloud.src", this.parent.activity.mCameraInfo.getSrcId());
                intent02.putExtra("com.DXGTech.SeeingCloud.devicename", this.parent.activity.mCameraInfo.getName());
                intent02.setFlags(71303168);
                this.parent.activity.startActivity(intent02);
            }
        } else {
            Log.e("Player1Activity", "Remove device info from p2p failed.");
            StringResources string = Res.string;
            SystemUtils.showLongToast(this.parent.activity.getBaseContext(), this.parent.activity.getString(R.string.msg_16));
        }
        this.parent.activity.hideProgressCircle();
    }
}
