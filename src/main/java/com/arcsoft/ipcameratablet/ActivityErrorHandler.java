/*
 * Turns two specific progress codes from the video player into an alert that uses the shared info
 * title with a different message for each code. Dismissing the alert through
 * ErrorDialogExitListener finishes the activity. Every other progress value is ignored.
 */
package com.arcsoft.ipcameratablet;

class ActivityErrorHandler extends PreviewListenerAdapter {
    final Player1TabletActivity activity;

    ActivityErrorHandler(Player1TabletActivity activity) {
        this.activity = activity;
    }

    private void showMessageDialog(String title, String message) {
        // The listener holds this handler so that its click can reach the activity's unusedFlag
        // and finish the activity.
        ErrorDialogExitListener listener = new ErrorDialogExitListener(this);

        DialogUtils.showAlert(activity, title, message, listener);
    }

    @Override
    public void onProgress(VideoPlayerWrapper player, int progress) {
        if (progress == 12897) {
            String title = activity.getString(com.arcsoft.lecam.common.Res.string.info_title);
            String msg1 = activity.getString(com.arcsoft.lecam.common.Res.string.in_use);
            showMessageDialog(title, msg1);
        } else if (progress == 8388897) {
            String title = activity.getString(com.arcsoft.lecam.common.Res.string.info_title);
            String msg1 = activity.getString(com.arcsoft.lecam.common.Res.string.invalid_device_id);
            showMessageDialog(title, msg1);
        }
    }
}
