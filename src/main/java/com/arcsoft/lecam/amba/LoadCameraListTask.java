/*
 * Loads the camera list in the background and merges it into the page. The background step keeps
 * devices whose ID fits the required pattern, builds an ImageItem for each through the page and
 * orders the items by stored camera rows. The result step sets online flags, adds and removes page
 * items, starts update checks and a preview refresh, may open the player once, and saves the list
 * to the camera database; when the fetch returned null it shows the retry dialog instead.
 */
package com.arcsoft.lecam.amba;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.data.CameraInfo;
import com.arcsoft.lecam.amba.database.CameraInfoManager$CameraComparator;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.StatisticUtils;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;
import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LoadCameraListTask extends AsyncTask<Void, Integer, List<ImageItem>>
{
    final MainPhonePage owner;
    
    LoadCameraListTask(MainPhonePage mainPhonePage)
    {
        super();
        owner = mainPhonePage;
    }

    /**
     * Has each item already on the page load its cached thumbnail; it walks the page's list, not a
     * newly loaded one.
     */
    private void readCacheThumbnail()
    {
        for (ImageItem i : owner.mImageItemList)
        {
            i.readCacheThumbnail();
        }
    }
    
    /**
     * Merges and sorts only when both the loaded list and the stored rows for the page's user name
     * are non-empty; otherwise the list keeps the map's iteration order.
     */
    private void sortCameraList(List<ImageItem> list)
    {
        if (list.size() > 0)
        {
            ContentResolver contentResolver = owner.mActivity.getContentResolver();
            String s = owner.prefs_username;
            List list1 = CameraInfoHelper.fetchCameraInfos(contentResolver, s);
            if (list1.size() > 0)
                updateImageItemList(list, list1);
        }
    }
    
    /**
     * Copies index and database ID from each stored row onto the item with the same source ID,
     * matched exactly and case-sensitively, then sorts with CameraComparator. Stored rows with no
     * loaded item are ignored, and when two items share an ID only the last one put in the map
     * gets the stored values.
     */
    private void updateImageItemList(List<ImageItem> list, List<CameraInfo> list1)
    {
        HashMap hashmap = new HashMap();
        for (ImageItem i : list)
            hashmap.put(i.getSrcId(), i);

        for (CameraInfo c : list1)
        {
            if (!hashmap.containsKey(c.getSrcId()))
                continue;

            ((CameraInfo) hashmap.get(c.getSrcId())).setIndex(c.getIndex());
            ((CameraInfo) hashmap.get(c.getSrcId())).setDBId(c.getDBId());
        }

        Collections.sort(list, new CameraInfoManager$CameraComparator());
    }

    /**
     * Returns null when PurchaseManager gives no map, which onPostExecute turns into the retry
     * dialog; otherwise returns the filtered, sorted list, which may be empty.
     */
    protected List<ImageItem> doInBackground(Void... params)
    {
        ArrayList<ImageItem> itemList = null;
        ConcurrentLinkedHashMap<String, DeviceInfo> cameras = PurchaseManager.getDeviceInfoList(true);
        if (cameras != null)
        {
            itemList = new ArrayList<ImageItem>(cameras.size());

            Iterator<Map.Entry<String, DeviceInfo>> iter = cameras.ascendingMap().entrySet().iterator();
            while (iter.hasNext())
            {
                Map.Entry<String, DeviceInfo> e = (Map.Entry<String,DeviceInfo>)iter.next();
                DeviceInfo cameraInfo = (DeviceInfo)e.getValue();
                String tag = "MainPhonePage";
                StringBuilder sb = new StringBuilder("getDeivceList camera list sort : ");
                sb.append(cameraInfo.sDeviceName);
                Log.i(tag, sb.toString());

                // only devices whose ID has the supported format are listed
                if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.sDeviceID) && cameraInfo.sDeviceID.matches("\\w{4}+S_.*"))
                {
                    // The whole ID must be four word characters, then S_, then anything: ABCDS_01
                    // passes, while ABCS_01 and ABCDES_01 fail.
                    ImageItem imageItem = owner.parseFromDeviceInfo(cameraInfo);
                    itemList.add(imageItem);
                }
            }

            sortCameraList(itemList);
        }
        return itemList;
    }
    

    protected void onPostExecute(List<ImageItem> list)
    {
        // Once the page is closing nothing is touched, not even the statistics timing.
        if (!owner.isClosing())
        {
            owner.hideProgressCircle();
            if (list != null)
            {
                ConcurrentHashMap onlinePeerIdMap =  P2pManager.onlinePeerIdMap;
                for (ImageItem i : list)
                {
                    // With P2P logged in and no message 9 queued, the online flag comes from the
                    // online peer map, and an online item not on full relay gets sendFadeData.
                    // Otherwise the item is shown online for now, and a queued message 9 has the
                    // handler recompute every flag from that map.
                    if (P2pManager.isLogin() && !owner.handler.hasMessages(9))
                    {
                        if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(i.getSrcId()))
                        {
                            i.setIsOnline(true);
                            if(!i.isFullRelay())
                                P2pManager.sendFadeData(i.getSrcId());
                        }else
                        {
                            i.setIsOnline(false);
                        }
                    }else
                    {
                        i.setIsOnline(true);
                    }

                    owner.addItemToView(i);
                }

                // Drops page items whose source ID, compared ignoring case, is not in the new
                // list: a page holding A and B with a new list of a and C loses only B.
                ArrayList<ImageItem> removeItemsList = new ArrayList<ImageItem>();
                for (ImageItem item : owner.mImageItemList)
                {
                    boolean bFind = false;
                    Iterator<ImageItem> iter = list.iterator();
                    while (iter.hasNext())
                    {
                        ImageItem item2 = iter.next();
                        if (!item2.getSrcId().equalsIgnoreCase(item.getSrcId()))
                            continue;

                        bFind = true;
                        break;
                    }

                    if (!bFind)
                      removeItemsList.add(item);
                }
                owner.removeItemsFromView(removeItemsList);
                removeItemsList.clear();

                // Built after the adds and removals, so update checks cover what the page now
                // shows; empty source IDs are skipped.
                ArrayList<String> check_srcids = new ArrayList<String>();
                for (ImageItem item : owner.mImageItemList)
                {
                    if (!TextUtils.isEmpty(item.getSrcId()))
                        check_srcids.add(item.getSrcId());
                }
                CameraUpdateManager.checkMultiCameraUpdate(check_srcids, owner.checkUpdateCallback, true);
                P2pManager.addPeerChangedListener(owner.listener);
                
                owner.updateGetDevicePreviewTask(0, 0);
                owner.updateImageItems();

                // startResult is set to -1 before acting so the launch intent's source opens only
                // once; nothing opens when no item has that source ID.
                if(owner.startResult == 1)
                {
                    owner.startResult = -1;
                    String src = owner.mActivity.getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
                    ImageItem imgItem = owner.findImageItemBySrcId(src);
                    if(imgItem != null)
                    {
                        owner.openPlayerUI(imgItem);
                    }
                }

                List<ImageItem> cameraList = new ArrayList<ImageItem>(list);
                owner.mCameraInfoManager.updateCameraDB(cameraList);
            }else
            {
                owner.showRetryGetCameraDialog();
            }

            // Records step two of the get-camera-list timing whether the load succeeded or failed.
            StatisticUtils.setTime(StatisticUtils.OperationType.GetCameraList, StatisticUtils.OperationStep.Step2);
        }
    }
}
