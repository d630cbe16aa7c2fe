/*
 * Receives the result of uploading the rebuilt device list file. The temporary file is deleted
 * first, whatever the result. A zero result continues on a new thread. Any other result hides the
 * progress circle, logs the failure, shows an error toast and moves on to the next screen.
 */
package com.arcsoft.lecam.amba.discovery;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.cloud.UploadConfigFileTask;

import java.io.File;

class SearchDeviceActivity$14$1
  implements UploadConfigFileTask.UploadConfigFileTaskCallback
{
  final SearchDeviceActivity$14 this$1;
  final File val$tempFile;

  SearchDeviceActivity$14$1(SearchDeviceActivity$14 downloadCallback, File tempFile)
  {
    this.this$1 = downloadCallback;
    this.val$tempFile = tempFile;
  }

  @Override
  public void onLoginCloudCompleted(int result)
  {
    if (this.val$tempFile.exists())
      this.val$tempFile.delete();
    if (result == 0)
    {
      // The success path continues off the calling thread, through the runnable built around this
      // callback.
      new Thread(new SearchDeviceActivity$14$1$1(this)).start();
    }
    else
    {
      this.this$1.this$0.hideProgressCircle();
      Log.e(this.this$1.this$0.TAG, "Upload config file failed.");
      this.this$1.this$0.runOnUiThread(new SearchDeviceActivity$14$1$2(this));
      this.this$1.this$0.transitToNextActivity();
    }
  }
}
