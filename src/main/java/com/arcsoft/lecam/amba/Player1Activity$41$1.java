/*
 * Handles the completion of an UploadConfigFileTask. The progress circle is hidden and the
 * temporary file removed whatever the outcome. Error code 0 then leads to the same one-time delete
 * broadcast and MainActivity launch as Player1Activity$40$1. Any other code logs and posts
 * Player1Activity$41$1$1 to show the msg_16 toast.
 */
package com.arcsoft.lecam.amba;

import android.content.Intent;

import com.arcsoft.lecam.amba.cloud.UploadConfigFileTask;

import java.io.File;

class Player1Activity$41$1 implements UploadConfigFileTask.UploadConfigFileTaskCallback {
    final Player1Activity$41 parent;
    /**
     * This is the file handed to the upload; this callback deletes it once the upload completes.
     */
    final File val$tempFile;

    Player1Activity$41$1(Player1Activity$41 this$0, File file) {
        this.parent = this$0;
        this.val$tempFile = file;
    }

    @Override
    public void onLoginCloudCompleted(int errorCode) {
        this.parent.activity.hideProgressCircle();
        // The file is deleted before the error code is checked, so a failed upload also loses it.
        if (this.val$tempFile.exists()) {
            this.val$tempFile.delete();
        }
        if (errorCode == 0) {
            // activityFinished makes the broadcast and launch happen at most once, even if
            // Player1Activity$40$1 has already run.
            if (!this.parent.activity.activityFinished) {
                this.parent.activity.activityFinished = true;
                Intent intent = new Intent("com.DXGTech.SeeingCloud.DeleteCamera");
                intent.putExtra("com.DXGTech.SeeingCloud.src", this.parent.activity.mCameraInfo.getSrcId());
                intent.putExtra("com.DXGTech.SeeingCloud.ConfigResult", true);
                this.parent.activity.sendBroadcast(intent);
                Intent intent02 = new Intent();
                intent02.putExtra("com.DXGTech.SeeingCloud.DeleteCamera", true);
                intent02.putExtra("com.DXGTech.SeeingCloud.src", this.parent.activity.mCameraInfo.getSrcId());
                intent02.putExtra("com.DXGTech.SeeingCloud.devicename", this.parent.activity.mCameraInfo.getName());
                intent02.setClass(this.parent.activity, MainActivity.class);
                intent02.setFlags(71303168);
                this.parent.activity.startActivity(intent02);
            }
        } else {
            Log.e("Player1Activity", "Upload config file failed.");
            this.parent.activity.runOnUiThread(new Player1Activity$41$1$1(this));
        }
    }
}
