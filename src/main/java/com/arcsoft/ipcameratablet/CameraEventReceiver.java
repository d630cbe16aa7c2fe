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
    private void setAllOnline()
    {
        for(Iterator iterator = page.imageItems.iterator(); iterator.hasNext(); ((com.arcsoft.ipcameratablet.MainTabletPage.ImageItem)iterator.next()).setCameraVisible(true));
        page.adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        // Broadcasts without an action are ignored.
        if(TextUtils.isEmpty(s))
            return;
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged"))
        {
            boolean flag = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
            if(!flag)
            {
                Log.i("MainActivity", "network disconnected2!!!");
                // Network state is passed to P2P only when no search is pending.
                if(!page.searchPending)
                    P2pManager.setNetworkStatus(false);
            } else
            {
                Log.i("MainActivity", "network reconnected2!!!");
                if(!page.searchPending)
                    P2pManager.setNetworkStatus(true);
            }
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName"))
        {
            String s1 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
            String s2 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
            // A rename needs both id and name, and only known cameras are renamed and saved.
            if(s1 != null && s2 != null)
            {
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = page.findItemBySrcId(s1);
                if(imageitem != null)
                {
                    imageitem.setName(s2);
                    page.requestGridRefresh();
                    CameraInfoHelper.updateCameraname(page.mActivity.getContentResolver(), page.username, s1, s2);
                }
            }
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDevicePreview"))
        {
            boolean flag1 = intent.getBooleanExtra("com.DXGTech.SeeingCloud.OperationResult", false);
            if(flag1)
            {
                String s3 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.path");
                String s4 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                boolean flag2 = intent.getBooleanExtra("com.DXGTech.SeeingCloud.thumbnailcache", false);
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = page.findItemBySrcId(s4);
                // The bitmap is decoded on the update handler's thread rather than in this
                // receiver.
                if(imageitem != null)
                    page.updateHandler.post(new ThumbnailLoader(this, s3, imageitem, flag2));
            }
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.DeleteCamera"))
        {
            boolean flag3 = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
            // Only a successful delete drops expired purchase data and the grid item.
            if(flag3)
            {
                String s5 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
                PurchaseUtils.deleteExpiredInfo(page.mActivity, s5);
                page.removeGridItemBySrcId(s5);
            }
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.AddCamera"))
        {
            boolean flag4 = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
            Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, result=").append(flag4).toString());
            if(!flag4)
                return;
            String s6 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
            String s7 = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
            String s8 = intent.getStringExtra("com.DXGTech.SeeingCloud.did");
            String s9 = intent.getStringExtra("com.DXGTech.SeeingCloud.feature");
            int i = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrServiceId", -1);
            String s10 = intent.getStringExtra("com.DXGTech.SeeingCloud.DvrServiceName");
            int j = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrStatus", 0);
            // Outside solution 1, ids lacking a four-word-character + "S_" prefix get the "xxxxS_"
            // prefix, e.g. "abc" becomes "xxxxS_abc".
            if(AppSetting.APP_SOLUTION != 1)
            {
                Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, srcId=").append(s6).toString());
                Log.e("MainActivity", "Received broadcast to add new device, not exist in p2p");
                // Ids without the four-character prefix get a placeholder one
                if(!TextUtils.isEmpty(s6) && !s6.matches("\\w{4}+S_.*"))
                    s6 = (new StringBuilder()).append("xxxxS_").append(s6).toString();
                Log.e("MainActivity", (new StringBuilder()).append("Received broadcast to add new device, srcId changed:").append(s6).toString());
            }
            // Ids still without the prefix are dropped; a null id would throw here.
            if(!s6.matches("\\w{4}+S_.*"))
                return;
            com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem1 = page.findItemBySrcId(s6);
            if(imageitem1 == null)
            {
                Log.i("MainActivity", "TestStatus not exist!");
                com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem2 = new com.arcsoft.ipcameratablet.MainTabletPage.ImageItem(page);
                imageitem2.setSrcId(s6);
                imageitem2.setDid(s8);
                imageitem2.setDvrServiceId(i);
                imageitem2.setDvrServiceName(s10);
                imageitem2.setDvrStatus(j);
                // With no title the name is fetched in the background and the item is added
                // unnamed.
                if(s7 == null)
                    (new GetDeviceNameTask(page.mActivity, P2pManager.getP2pWrapper(), s6)).start();
                else
                    imageitem2.setName(s7);
                imageitem2.parsePtzInfo(s9);
                ConcurrentHashMap concurrenthashmap = P2pManager.onlinePeerIdMap;
                // Online cameras get relay and time zone set up; offline ones are marked for a
                // later update check.
                if(concurrenthashmap != null && concurrenthashmap.containsKey(imageitem2.getSrcId()))
                {
                    imageitem2.setCameraVisible(true);
                    if(!imageitem2.isFullRelay())
                        P2pManager.sendFadeData(imageitem2.getSrcId());
                    GetRelayServerIpTask getrelayserveriptask = new GetRelayServerIpTask(page.username, imageitem2.getSrcId(), null, page.relayIpCallback);
                    getrelayserveriptask.start();
                    page.setTimeZone(imageitem2.getSrcId());
                } else
                {
                    imageitem2.setCameraVisible(false);
                    imageitem2.setUpdateMarked(true);
                }
                page.addGridItem(imageitem2);
                CameraUpdateManager.checkCameraUpdate(imageitem2.getSrcId(), page.cameraUpdateCallback);
                page.checkPreviewPermission(0, 0);
            } else
            if(s7 != null && !s7.equals(imageitem1.getName()))
            {
                imageitem1.setName(s7);
                page.requestGridRefresh();
                CameraInfoHelper.updateCameraname(page.mActivity.getContentResolver(), page.username, s6, s7);
            }
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.logincompleted"))
        {
            // Login results are ignored while a search is pending.
            if(page.searchPending)
                return;
            int k = intent.getIntExtra("com.DXGTech.SeeingCloud.resultcode", -1);
            // Non-zero codes retry login unless told to ignore; success marks every camera online
            // without checking peers.
            if(k != 0)
            {
                if(!intent.getBooleanExtra("com.DXGTech.SeeingCloud.ignoreresult", false))
                {
                    Log.i("MainActivity", (new StringBuilder()).append("p2p login failed, try to relogin: ").append(k).toString());
                    P2pManager.login(page.mActivity, LinkServiceUtils.getSyncHandler(), page.cloudToken, page.username, page.password, page.unifiedId);
                } else
                {
                    Log.i("MainActivity", (new StringBuilder()).append("ignore p2p login result: ").append(k).toString());
                }
            } else
            {
                setAllOnline();
            }
        } else
        if(s.equalsIgnoreCase("init.cameralist.completed"))
        {
            page.adapter.notifyDataSetChanged();
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities"))
        {
            // Finishing here skips the logout step.
            page.suppressLogout = true;
            page.mActivity.finish();
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraStubStatus"))
        {
            String s15 = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
            int l = intent.getIntExtra("com.DXGTech.SeeingCloud.CameraStubStatus", -1);
            // Negative or missing stub status is ignored.
            if(!TextUtils.isEmpty(s15) && l >= 0)
                page.updateCameraItem(s15, l);
        } else
        if(s.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraFirmware"))
        {
            String s16 = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
            if(!TextUtils.isEmpty(s16)) {
                // Only the first matching camera is updated
                Iterator iterator = page.imageItems.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    com.arcsoft.ipcameratablet.MainTabletPage.ImageItem imageitem = (com.arcsoft.ipcameratablet.MainTabletPage.ImageItem) iterator.next();
                    if (imageitem.getSrcId().equalsIgnoreCase(s16) && imageitem.isCameraVisible() && imageitem.isHaveUpdate()) {
                        imageitem.startUpdate();
                        break;
                    }
                } while (true);
            }
        }
    }

    CameraEventReceiver(MainTabletPage maintabletpage)
    {
        super();
        page = maintabletpage;
    }

    final MainTabletPage page;
}
