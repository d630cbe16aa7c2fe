/*
 * Handles the main page's messages by dispatching on message.what. Code 9 refreshes online status
 * and may start a thumbnail task; 1 and 2 redraw the grid; 7 and 8 show or hide the no-device
 * view. Code 10 shows download progress, 11 starts a cloud login if needed, and 10013 changes a
 * global preview setting. Unknown codes fall through to Handler's default handling.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.common.Res;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class PageHandler extends Handler {
    /**
     * Recomputes every item's visibility from onlinePeerIdMap; a null map marks all items offline.
     * The grid is refreshed once, after the loop.
     */
    private void refreshOnlineStatus() {
        ConcurrentHashMap onlinePeerIdMap = P2pManager.onlinePeerIdMap;
        Iterator iterator = page.imageItems.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem =
                    (com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)
                            iterator.next();
            if (onlinePeerIdMap != null && onlinePeerIdMap.containsKey(imageitem.getSrcId())) {
                imageitem.setCameraVisible(true);
            } else {
                imageitem.setCameraVisible(false);
            }
        } while (true);
        page.requestGridRefresh();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            default:
                super.handleMessage(message);
                break;

            case 9: // '\t'
                // Nothing happens while the page is closing. pendingFlag is cleared before the
                // thumbnail task starts, so only the first refresh after the flag is set starts
                // one.
                if (!page.isClosing()) {
                    refreshOnlineStatus();
                    if (page.pendingFlag) {
                        page.pendingFlag = false;
                        page.startGetThumbnailTask(null);
                    }
                }
                break;

            case 2: // '\002'
                page.adapter.notifyDataSetChanged();
                break;

            case 1: // '\001'
                page.updateGridViews();
                page.adapter.notifyDataSetChanged();
                // arg1 == 1 skips updating the empty-list view
                boolean flag = true;
                if (message.arg1 == 1)
                {
                    flag = false;
                }
                // A list of size 0 shows the no-device view and a non-empty list hides it. A null
                // imageItems leaves the view as it is.
                if (flag && page.imageItems != null) {
                    if (page.imageItems.size() < 1) {
                        page.findViewById(Res.id.no_device_view).setVisibility(View.VISIBLE);
                    } else {
                        page.findViewById(Res.id.no_device_view).setVisibility(View.GONE);
                    }
                }
                break;

            case 7: // '\007'
                page.findViewById(Res.id.no_device_view).setVisibility(View.VISIBLE);
                break;

            case 8: // '\b'
                page.findViewById(Res.id.no_device_view).setVisibility(View.GONE);
                break;

            case 10013:
                // This overwrites the app-wide AppSetting.GetPreviewInternal with 60000, which
                // affects every reader of that setting.
                AppSetting.GetPreviewInternal = 60000;
                break;

            case 10: // '\n'
                // obj holds an array of views and arg1 holds a percentage. For example, arg1 45
                // sets each ProgressBar to 45 and each TextView to "Downloading...(45%)". Null
                // entries and other view types are skipped.
                Object aobj[] = (Object[]) message.obj;
                int i = message.arg1;
                if (aobj != null && aobj.length > 0) {
                    int j = aobj.length;
                    for (int k = 0; k < j; k++) {
                        Object obj1 = aobj[k];
                        if (obj1 != null) {
                            if (obj1 instanceof ProgressBar) {
                                ((ProgressBar) obj1).setProgress(i);
                            }
                            if (obj1 instanceof TextView) {
                                ((TextView) obj1).setText(String.format(
                                        "Downloading...(%s)",
                                        (new StringBuilder()).append(i).append("%")
                                                .toString()
                                ));
                            }
                        }
                    }

                }
                break;

            case 11:
                // Login is requested only when not already logged in, using the page's stored
                // credentials and login callback.
                if (!ASCManager.isLogin()) {
                    ASCManager.Login(page.mActivity, page.username, page.password, page.cloudToken, page.cloudLoginCallback);
                }
                break;
        }
    }

    PageHandler(MainTabletPage maintabletpage) {
        page = maintabletpage;
    }

    final MainTabletPage page;
}
