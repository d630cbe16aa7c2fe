/*
 * Holds the child views of one download row, which DownloadedAdapter.createViewHolder looks up
 * once, and redraws them from a Request. refreshStatus sets button and panel visibility from
 * statusCode and, for some codes, calls refreshWithDoneSize. refreshWithDoneSize sets the progress
 * bar and the size and speed text from stepCode and the size fields. The fragment calls
 * refreshStatus on status changes and on every bind, and calls refreshWithDoneSize alone on size
 * changes.
 */
package com.arcsoft.lecam.amba.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.lecam.amba.utils.UIFormatUtils;
import com.arcsoft.util.FormatUtils;

class ItemViewCache {
    final DownloadingFragment fragment;

    View itemSelfV;
    TextView nameV;
    TextView serverNameV;

    ProgressBar progressV;
    View failedV;
    View progressLayoutV;
    TextView downsizeV;
    TextView speedV;
    ImageButton pauseBtn;
    ImageButton startBtn;
    ImageButton cancelBtn;


    ItemViewCache(DownloadingFragment fragment) {
        this.fragment = fragment;

    }


    /**
     * 刷新状态下显示
     *
     * @param item
     */
    public void refreshStatus(Context context, Request item) {
        // A code with no case changes nothing, so the row keeps whatever visibility it had before.
        switch (item.statusCode) {
            case 1:
                startBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                failedV.setVisibility(View.GONE);
                progressLayoutV.setVisibility(View.VISIBLE);
                refreshWithDoneSize(context, item);
                break;
            case 2:
                startBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                failedV.setVisibility(View.GONE);
                progressLayoutV.setVisibility(View.VISIBLE);
                refreshWithDoneSize(context, item);
                break;
            // Sizes are redrawn first, then start replaces pause while the progress area stays
            // visible.
            case 4:
            case 5:
                refreshWithDoneSize(context, item);
                startBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                failedV.setVisibility(View.GONE);
                progressLayoutV.setVisibility(View.VISIBLE);
                break;
            // Same buttons as cases 1 and 2, but the progress bar and texts are left as they were.
            case 6:
                startBtn.setVisibility(View.GONE);
                pauseBtn.setVisibility(View.VISIBLE);
                failedV.setVisibility(View.GONE);
                progressLayoutV.setVisibility(View.VISIBLE);
                break;
            // The failure panel takes the place of the progress area, and start is offered again.
            case 8:
                startBtn.setVisibility(View.VISIBLE);
                pauseBtn.setVisibility(View.GONE);
                failedV.setVisibility(View.VISIBLE);
                progressLayoutV.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Only stepCode values 0, 1 and 2 are handled; other values leave the bar and texts untouched.
     */
    void refreshWithDoneSize(Context context, Request item) {
        switch (item.stepCode) {
            case 0:
                progressV.setIndeterminate(false);
                progressV.setProgress(0);
                downsizeV.setVisibility(View.GONE);
                speedV.setVisibility(View.GONE);
                break;
            case 1:
                // Per the inline note, sizes in this case are not accurate, so the bar is reset
                // and the texts are hidden.
                if (item.mTotalSize == -2) {
                    progressV.setIndeterminate(false);
                    progressV.setProgress(0);
                    downsizeV.setVisibility(View.GONE);//隐藏这些不准确信息
                    speedV.setVisibility(View.GONE);
                } else {
                    if (item.mTotalSize == -1) {
                        // With a total of -1 there is no total to divide by, so the bar spins and
                        // only the done size is shown.
                        progressV.setIndeterminate(true);
                        downsizeV.setText(UIFormatUtils.ByteFormatMKB(context, item.mDoneSize));
                    } else {
                        progressV.setIndeterminate(false);
                        // Multiplying before dividing keeps whole-percent precision. For example,
                        // 512000 done of 2048000 gives 51200000 / 2048000 = 25.
                        int percent = (int) (item.mDoneSize * 100 / item.mTotalSize);
                        progressV.setProgress(percent);

                        String doneSizeStr = UIFormatUtils.ByteFormatMKB(context, item.mDoneSize);
                        String totalSizeStr = UIFormatUtils.ByteFormatMKB(context, item.mTotalSize);
                        downsizeV.setText(doneSizeStr + "/" + totalSizeStr);
                    }
                    // The speed text is set in both sized branches, and then both texts are made
                    // visible.
                    speedV.setText(FormatUtils.formatSpeed(item.mSpeed));
                    downsizeV.setVisibility(View.VISIBLE);
                    speedV.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                progressV.setIndeterminate(false);
                // Shows the stored mRemLastPercent on a determinate bar, with the size and speed
                // texts hidden.
                progressV.setProgress(item.mRemLastPercent);
                downsizeV.setVisibility(View.GONE);
                speedV.setVisibility(View.GONE);
                break;
        }
    }

}
