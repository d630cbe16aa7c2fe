/*
 * Receives camera broadcasts and applies them to the owning MainTabletPage. It covers network
 * state, device renames, preview images, adding and deleting cameras, P2P login results,
 * camera-list init, close requests, stub status and firmware updates. The action is matched
 * case-insensitively through an if/else chain, so only the first matching branch runs. Most
 * branches look up a grid item by source id with page.findItemBySrcId, change it, and then ask the
 * page to refresh the grid. Image decoding is not done in onReceive: it is posted to
 * page.updateHandler as a ThumbnailLoader.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.CameraInfoHelper;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.setting.GetDeviceNameTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class CameraEventReceiver extends BroadcastReceiver {
    /**
     * Called after a successful P2P login (result code 0). It marks every item visible, then
     * notifies the adapter once after the loop rather than once per item.
     */
    private void setAllOnline()
    {
        for(Iterator iterator = page.imageItems.iterator(); iterator.hasNext(); ((com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)iterator.next()).setCameraVisible(true));
        page.adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with a null or empty action are dropped before any matching.
        String action = intent.getAction();
        if(TextUtils.isEmpty(action))
            return;
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged"))
        {
            // A missing state extra counts as connected. P2pManager is told of the change only
            // while no search is pending. NetworkReceiver handles the same action separately, for
            // previews and cloud login.
            boolean connected = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
            if(!connected)
            {
                Log.i("MainActivity", "network disconnected2!!!");
                if(!page.searchPending)
                    P2pManager.setNetworkStatus(false);
            } else
            {
                Log.i("MainActivity", "network reconnected2!!!");
                if(!page.searchPending)
                    P2pManager.setNetworkStatus(true);
            }
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName"))
        {
            String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
            String deviceName = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
            // Both extras must be present and the source id must match an existing item; otherwise
            // the rename is silently ignored. A match updates three things: the in-memory item,
            // the grid, and the stored camera name for the current user.
            if(srcId != null && deviceName != null)
            {
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = page.findItemBySrcId(srcId);
                if(imageitem != null)
                {
                    imageitem.setName(deviceName);
                    page.requestGridRefresh();
                    CameraInfoHelper.updateCameraname(page.mActivity.getContentResolver(), page.username, srcId, deviceName);
                }
            }
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDevicePreview"))
        {
            // The result defaults to false, so a broadcast without the result extra is treated as
            // a failure and ignored.
            boolean success = intent.getBooleanExtra("com.DXGTech.SeeingCloud.OperationResult", false);
            if(success)
            {
                String path = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.path");
                String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                boolean thumbnailCache = intent.getBooleanExtra("com.DXGTech.SeeingCloud.thumbnailcache", false);
                // The bitmap is decoded on updateHandler's thread rather than here. The
                // thumbnailcache flag is passed through so the loader can mark the preview as
                // loaded.
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = page.findItemBySrcId(srcId);
                if(imageitem != null)
                    page.updateHandler.post(new ThumbnailLoader(this, path, imageitem, thumbnailCache));
            }
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.DeleteCamera"))
        {
            // Deletion acts only on a true result. The stored purchase-expiry info for the id is
            // removed first, then the grid item.
            boolean deleted = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
            if(deleted)
            {
                String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                PurchaseUtils.deleteExpiredInfo(page.mActivity, srcId);
                page.removeGridItemBySrcId(srcId);
            }
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.AddCamera"))
        {
            boolean added = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
            // The result is logged before the early return, so failed add attempts still appear in
            // the log.
            Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, result=").append(added).toString());
            if(!added)
                return;
            String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
            String title = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
            String did = intent.getStringExtra("com.DXGTech.SeeingCloud.did");
            String feature = intent.getStringExtra("com.DXGTech.SeeingCloud.feature");
            // A missing DvrServiceId reads as -1 and a missing DvrStatus as 0. Both are copied
            // onto a new item as they are.
            int dvrServiceId = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrServiceId", -1);
            String dvrServiceName = intent.getStringExtra("com.DXGTech.SeeingCloud.DvrServiceName");
            int dvrStatus = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrStatus", 0);
            // Outside SOLUTION_DEVICEID, ids lacking a four-word-character + "S_" prefix get the "xxxxS_"
            // prefix, e.g. "abc" becomes "xxxxS_abc".
            if(AppSetting.APP_SOLUTION != AppSetting.SOLUTION_DEVICEID)
            {
                Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, srcId=").append(srcId).toString());
                Log.e("MainActivity", "Received broadcast to add new device, not exist in p2p");
                // Ids without the four-character prefix get a placeholder one
                if(!TextUtils.isEmpty(srcId) && !srcId.matches("\\w{4}+S_.*"))
                    srcId = (new StringBuilder()).append("xxxxS_").append(srcId).toString();
                Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, srcId changed:").append(srcId).toString());
            }
            // Ids that still fail the prefix pattern are dropped here. In SOLUTION_DEVICEID mode
            // no prefix is added, so "abc" is dropped while "abcdS_123" passes.
            if(!srcId.matches("\\w{4}+S_.*"))
                return;
            com.arcsoft.ipcameratablet.MainTabletPage.ImageItem existingItem = page.findItemBySrcId(srcId);
            // An unknown id builds a new grid item. A known id only has its name updated, and only
            // when a title is supplied and differs from the current name.
            if(existingItem == null)
            {
                Log.i("MainActivity", "TestStatus not exist!");
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem newItem = new com.arcsoft.ipcameratablet.MainTabletPage.ImageItem(page);
                newItem.setSrcId(srcId);
                newItem.setDid(did);
                newItem.setDvrServiceId(dvrServiceId);
                newItem.setDvrServiceName(dvrServiceName);
                newItem.setDvrStatus(dvrStatus);
                // Without a title, the name is fetched asynchronously by GetDeviceNameTask. The
                // item is still added to the grid right away, without a name.
                if(title == null)
                    (new GetDeviceNameTask(page.mActivity, P2pManager.getP2pWrapper(), srcId)).start();
                else
                    newItem.setName(title);
                newItem.parsePtzInfo(feature);
                ConcurrentHashMap onlinePeers = P2pManager.onlinePeerIdMap;
                // A peer counts as online when its id is a key in onlinePeerIdMap. An online item
                // is made visible, sent fade data unless it is full relay, has its relay server IP
                // looked up and has its time zone set. An offline item is hidden and marked for
                // update.
                if(onlinePeers != null && onlinePeers.containsKey(newItem.getSrcId()))
                {
                    newItem.setCameraVisible(true);
                    if(!newItem.isFullRelay())
                        P2pManager.sendFadeData(newItem.getSrcId());
                    (new GetRelayServerIpTask(page.username, newItem.getSrcId(), null, page.relayIpCallback)).start();
                    page.setTimeZone(newItem.getSrcId());
                } else
                {
                    newItem.setCameraVisible(false);
                    newItem.setUpdateMarked(true);
                }
                // The item is added whether it is online or not. After that, a camera update check
                // starts and preview permission is rechecked from range 0,0.
                page.addGridItem(newItem);
                CameraUpdateManager.checkCameraUpdate(newItem.getSrcId(), page.cameraUpdateCallback);
                page.checkPreviewPermission(0, 0);
            } else
            if(title != null && !title.equals(existingItem.getName()))
            {
                existingItem.setName(title);
                page.requestGridRefresh();
                CameraInfoHelper.updateCameraname(page.mActivity.getContentResolver(), page.username, srcId, title);
            }
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.logincompleted"))
        {
            // The whole login result is ignored while a search is pending.
            if(page.searchPending)
                return;
            int resultCode = intent.getIntExtra("com.DXGTech.SeeingCloud.resultcode", -1);
            // Any non-zero code starts a new login with the page's stored token and credentials,
            // unless the ignoreresult extra is true. Each failed result that is not ignored
            // therefore triggers another attempt.
            if(resultCode != 0)
            {
                if(!intent.getBooleanExtra("com.DXGTech.SeeingCloud.ignoreresult", false))
                {
                    Log.i("MainActivity", (new StringBuilder()).append("p2p login failed, try to relogin: ").append(resultCode).toString());
                    P2pManager.login(page.mActivity, LinkServiceUtils.getSyncHandler(), page.cloudToken, page.username, page.password, page.unifiedId);
                } else
                {
                    Log.i("MainActivity", (new StringBuilder()).append("ignore p2p login result: ").append(resultCode).toString());
                }
            } else
            {
                setAllOnline();
            }
        } else
        if(action.equalsIgnoreCase("init.cameralist.completed"))
        {
            // No item changes here; the adapter is only asked to redraw the list built elsewhere.
            page.adapter.notifyDataSetChanged();
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities"))
        {
            page.suppressLogout = true;
            page.mActivity.finish();
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraStubStatus"))
        {
            String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
            // The stub status defaults to -1. A negative status or an empty id skips the update.
            int stubStatus = intent.getIntExtra("com.DXGTech.SeeingCloud.CameraStubStatus", -1);
            if(!TextUtils.isEmpty(srcId) && stubStatus >= 0)
                page.updateCameraItem(srcId, stubStatus);
        } else
        if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraFirmware"))
        {
            String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
            if(!TextUtils.isEmpty(srcId)) {
                // Only the first matching camera is updated
                Iterator iterator = page.imageItems.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = (com.arcsoft.ipcameratablet.MainTabletPage.ImageItem) iterator.next();
                    // The id is compared case-insensitively. The item must also be visible and
                    // flagged as having an update before startUpdate is called.
                    if (imageitem.getSrcId().equalsIgnoreCase(srcId) && imageitem.isCameraVisible() && imageitem.isHaveUpdate()) {
                        imageitem.startUpdate();
                        break;
                    }
                } while (true);
            }
        }
    }

    /**
     * The page is the single target that every branch reads and changes.
     */
    CameraEventReceiver(MainTabletPage page)
    {
        super();
        this.page = page;
    }

    final MainTabletPage page;
}
