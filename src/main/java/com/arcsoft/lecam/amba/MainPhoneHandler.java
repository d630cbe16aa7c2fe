/*
 * Handles the page's UI messages by their what code: list refresh with the empty-list placeholder,
 * recomputing online flags, download progress text, cloud login and a preview interval change.
 * While message 9 is queued, LoadCameraListTask marks items online and leaves the final flags to
 * resetCameraStatus here.
 */
package com.arcsoft.lecam.amba;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.cloud.ASCManager;
import com.arcsoft.lecam.amba.p2p.P2pManager;

import java.util.concurrent.ConcurrentHashMap;

class MainPhoneHandler extends Handler {
    final MainPhonePage owner;

    MainPhoneHandler(MainPhonePage mainPhonePage) {
        owner = mainPhonePage;
    }

    /**
     * An item is online only if its source ID is a key of the P2P online peer map, so a null map
     * marks every item offline; the items are then refreshed.
     */
    private void resetCameraStatus()
    {
        ConcurrentHashMap onlinePeerIdMap =  P2pManager.onlinePeerIdMap;
        for (ImageItem i : owner.mImageItemList)
        {
            if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(i.getSrcId()))
            {
                i.setIsOnline(true);
            }else
            {
                i.setIsOnline(false);
            }
        }
        owner.updateImageItems();
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1:
                owner.mImageAdapter.notifyDataSetChanged();
                // An arg1 of 1 refreshes the adapter without touching the placeholder; any other
                // value shows no_device_view (0 is View.VISIBLE) when the list is empty and hides
                // it (8 is View.GONE) otherwise.
                if (msg.arg1 != 1)
                {
                    if(owner.mImageItemList != null)
                    {
                    if (owner.mImageItemList.size() < 1)
                        owner.findViewById(R.id.no_device_view).setVisibility(0);
                    else
                        owner.findViewById(R.id.no_device_view).setVisibility(8);
                    }
                }
            break;
            case 7:
                owner.findViewById(R.id.no_device_view).setVisibility(0);
                break;
            case 8:
                owner.findViewById(R.id.no_device_view).setVisibility(8);
                break;
            case 9:
                if (!owner.isClosing())
                {
                    resetCameraStatus();
                    // The flag is cleared before showing, so a later message 9 does not show the
                    // dialog again.
                    if (owner.waitingShowUpdateDialog)
                    {
                        owner.waitingShowUpdateDialog = false;
                        owner.showUpdateDialog(null);
                    }
                }
                break;

            case 10:
                // obj carries an array of views and arg1 the percent: for 45 each ProgressBar is
                // set to 45 and each TextView reads Downloading...(45%); nulls and other objects
                // are skipped.
                Object[] objs = (Object[])msg.obj;
                int progress = msg.arg1;
                if (objs != null && objs.length > 0)
                {
                    for(Object obj : objs)
                    {
                        if (obj != null)
                        {
                            if (obj instanceof ProgressBar)
                            {
                                ProgressBar pb = (ProgressBar) obj;
                                pb.setProgress(progress);
                            }
                            if (obj instanceof TextView)
                            {
                                TextView tv = (TextView) obj;
                                String percent = progress + "%";
                                tv.setText(String.format("Downloading...(%s)", percent));
                            }
                        }
                    }
                }
                break;

            case 11:
                // Logs in to the cloud with the stored user name, password and token only when not
                // already logged in.
                if (!ASCManager.isLogin())
                    ASCManager.Login(owner.mActivity, owner.prefs_username, owner.prefs_password, owner.prefs_token, owner.mAsCloudCallback);
                break;

            case 10013:
                AppSetting.GetPreviewInternal = 60000;
                break;

            default:
                super.handleMessage(msg);
                break;
        }
    }
}
