package com.arcsoft.lecam.amba;

import android.content.Intent;

import com.arcsoft.lecam.amba.cloud.UploadConfigFileTask$UploadConfigFileTaskCallback;

import java.io.File;

/**
 * Completion of the config upload before the camera is deleted; errorCode 0 means success.
 */
class Player1Activity$41$1 implements UploadConfigFileTask$UploadConfigFileTaskCallback {
    final Player1Activity$41 parent;
    final File val$tempFile;

    Player1Activity$41$1(Player1Activity$41 this$0, File file) {
        this.parent = this$0;
        this.val$tempFile = file;
    }

    @Override
    public void onLoginCloudCompleted(int errorCode) {
        // The temp config file is removed whatever the result.
        this.parent.this$0.hideProgressCircle();
        if (this.val$tempFile.exists()) {
            this.val$tempFile.delete();
        }
        if (errorCode == 0) {
            // activityFinished makes the broadcast and navigation happen at most once.
            if (!this.parent.this$0.activityFinished) {
                this.parent.this$0.activityFinished = true;
                Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                intent.putExtra("com.DXGTech.SeeingCloud.src", this.parent.this$0.mCameraInfo.getSrcId());
                intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                this.parent.this$0.sendBroadcast(intent);
                Intent intent02 = new Intent();
                intent02.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                intent02.putExtra("com.DXGTech.SeeingCloud.src", this.parent.this$0.mCameraInfo.getSrcId());
                intent02.putExtra("com.DXGTech.SeeingCloud.devicename", this.parent.this$0.mCameraInfo.getName());
                intent02.setClass(this.parent.this$0, MainActivity.class);
                // Same flags as the p2p path: new task plus clear top.
                intent02.setFlags(71303168);
                this.parent.this$0.startActivity(intent02);
            }
        } else {
            Log.e("Player1Activity", "Upload config file failed.");
            this.parent.this$0.runOnUiThread(new Player1Activity$41$1$1(this));
        }
    }
}
