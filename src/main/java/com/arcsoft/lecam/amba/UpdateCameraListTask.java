/*
 * Refetches the device list in the background and then applies one change to the page, chosen by
 * reason: 3 adds the camera with a given did, 4 adds the one with a given source ID, 5 removes the
 * page item for a did, and 6 removes the one for a source ID. The identifier is args[0]. Adds take
 * the first cloud device matching it ignoring case with a device ID in the required format, build
 * an item through the page, set its online state and start an update check and preview refresh.
 * Removes happen only when no cloud device matches. With a null map or a closing page nothing
 * happens, not even a log.
 */
package com.arcsoft.lecam.amba;

import android.text.TextUtils;

import com.arcsoft.lecam.DeviceInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.purchase.PurchaseManager;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class UpdateCameraListTask extends AsyncTask<Void, Integer, Map<String, DeviceInfo>>
{
    final MainPhonePage owner;
    /**
     * Selects the branch in onPostExecute; only 3, 4, 5 and 6 are handled, and any other value is
     * logged as unexpected.
     */
    final int reason;
    /**
     * Only args[0] is read, as the did or source ID to match, so it must hold at least one element
     * whenever reason is 3 to 6.
     */
    final Object[] args;

    UpdateCameraListTask(MainPhonePage mainPhonePage, int reason, Object[] args)
    {
        owner = mainPhonePage;
        this.reason = reason;
        this.args = args;
    }

    /**
     * Asks PurchaseManager with true and returns its map unchanged, which may be null.
     */
    protected Map<String, DeviceInfo> doInBackground(Void... params)
    {
        return PurchaseManager.getDeviceInfoList(true);
    }

    protected void onPostExecute(Map<String, DeviceInfo> map)
    {
        if (map != null)
        {
            if (!owner.isClosing())
            {
                switch (reason)
                {
                    case 3:
                        // String.valueOf turns a null args[0] into the text null, which passes the
                        // emptiness check; only an empty string takes the error branch.
                        String s1 = String.valueOf(args[0]);
                        if (!TextUtils.isEmpty(s1))
                        {
                            Iterator<DeviceInfo> iterator1 = map.values().iterator();
                            // Scans until the first device whose sDid equals s1 ignoring case and
                            // whose device ID is non-empty and shaped like ABCDS_01; running out
                            // logs a miss and adds nothing.
                            do
                            {
                                if (!iterator1.hasNext())
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("can not find target did from cloud: ")).append(s1).toString());
                                    break;
                                }
                                DeviceInfo deviceInfo1 = (DeviceInfo)iterator1.next();
                                if (!s1.equalsIgnoreCase(deviceInfo1.sDid) || TextUtils.isEmpty(deviceInfo1.sDeviceID) || !deviceInfo1.sDeviceID.matches("\\w{4}+S_.*"))
                                    continue;

                                Log.i("MainPhonePage", (new StringBuilder("find target did from cloud: ")).append(s1).toString());
                                ConcurrentHashMap onlinePeerIdMap =  P2pManager.onlinePeerIdMap;
                                ImageItem imgItem3 = owner.parseFromDeviceInfo(deviceInfo1);
                                // Online is looked up by the new item's source ID as an exact key;
                                // an online camera gets sendFadeData unless on full relay and is
                                // given the default time zone, while an offline one is flagged
                                // new.
                                if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(imgItem3.getSrcId()))
                                {
                                    imgItem3.setIsOnline(true);
                                    if(!imgItem3.isFullRelay())
                                        P2pManager.sendFadeData(imgItem3.getSrcId());
                                    owner.setDedaultTimezoneToCamera(imgItem3.getSrcId());
                                }else
                                {
                                    imgItem3.setIsOnline(false);
                                    imgItem3.setIsNew(true);
                                }
                                // The item is added whatever its online state, then an update
                                // check and a preview refresh run for it.
                                owner.addItemToView(imgItem3);
                                CameraUpdateManager.checkCameraUpdate(imgItem3.getSrcId(), owner.checkUpdateCallback);
                                owner.updateGetDevicePreviewTask(0, 0);
                                break;
                            } while (true);
                        }else
                        {
                            Log.e("MainPhonePage", (new StringBuilder("Update camera list invalid add did: ")).append(s1).toString());
                        }
                        break;

                    case 4:
                        String s = String.valueOf(args[0]);
                        if (!TextUtils.isEmpty(s))
                        {
                            Iterator<DeviceInfo> iterator = map.values().iterator();
                            // Same scan as reason 3, but s is compared with sDeviceID, and the
                            // format check applies to that same ID.
                            do
                            {
                                if (!iterator.hasNext()) 
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("can not find target srcId from cloud: ")).append(s).toString());
                                    break;
                                }
                                DeviceInfo deviceInfo = (DeviceInfo)iterator.next();
                                if (!s.equalsIgnoreCase(deviceInfo.sDeviceID) || TextUtils.isEmpty(deviceInfo.sDeviceID) || !deviceInfo.sDeviceID.matches("\\w{4}+S_.*"))
                                    continue;

                                Log.i("MainPhonePage", (new StringBuilder("find target srcId from cloud: ")).append(s).toString());
                                ConcurrentHashMap onlinePeerIdMap =  P2pManager.onlinePeerIdMap;
                                ImageItem imgItem1 = owner.parseFromDeviceInfo(deviceInfo);
                                // Unlike reason 3, the online lookup keys the peer map by the
                                // cloud record's sDeviceID rather than by the built item's source
                                // ID.
                                if(onlinePeerIdMap != null && onlinePeerIdMap.containsKey(deviceInfo.sDeviceID))
                                {
                                    imgItem1.setIsOnline(true);
                                    if(!imgItem1.isFullRelay())
                                        P2pManager.sendFadeData(imgItem1.getSrcId());
                                    owner.setDedaultTimezoneToCamera(imgItem1.getSrcId());
                                }else
                                {
                                    imgItem1.setIsOnline(false);
                                    imgItem1.setIsNew(true);
                                }
                                owner.addItemToView(imgItem1);
                                CameraUpdateManager.checkCameraUpdate(imgItem1.getSrcId(), owner.checkUpdateCallback);
                                owner.updateGetDevicePreviewTask(0, 0);
                                break;
                            } while (true);
                        }else
                        {
                            Log.e("MainPhonePage", (new StringBuilder("Update camera list invalid add srcId: ")).append(s).toString());
                        }
                        break;

                    case 5:
                        String s3 = String.valueOf(args[0]);
                        if (!TextUtils.isEmpty(s3))
                        {
                            Iterator<DeviceInfo> iterator3 = map.values().iterator();
                            // Removes the page item for did s3 only when no cloud device has that
                            // sDid ignoring case; a match just logs and keeps the item. For s3
                            // abc, a cloud device with did ABC keeps it. No format check applies
                            // here.
                            do
                            {
                                if (!iterator3.hasNext())
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("target did had been removed from cloud: ")).append(s3).toString());
                                    owner.removeItemFromViewByDid(s3);
                                    break;
                                }
                                DeviceInfo deviceInfo3 = (DeviceInfo)iterator3.next();
                                if (s3.equalsIgnoreCase(deviceInfo3.sDid))
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("find target did on cloud: ")).append(s3).toString());
                                    break;
                                }
                            } while (true);
                        }else
                        {
                            Log.e("MainPhonePage", (new StringBuilder("Update camera list invalid delete did: ")).append(s3).toString());
                        }
                        break;

                    case 6:
                        String s2 = String.valueOf(args[0]);
                        if (!TextUtils.isEmpty(s2))
                        {
                            Iterator<DeviceInfo> iterator2 = map.values().iterator();
                           // Same as reason 5, but s2 is compared with each record's sDeviceID and
                           // the item is removed by source ID when none matches.
                           do
                            {
                                if (!iterator2.hasNext()) 
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("target srcId had been removed from cloud: ")).append(s2).toString());
                                    owner.removeItemFromViewBySrcId(s2);
                                    break;
                                }
                                DeviceInfo deviceInfo2 = (DeviceInfo)iterator2.next();
                                if (s2.equalsIgnoreCase(deviceInfo2.sDeviceID))
                                {
                                    Log.i("MainPhonePage", (new StringBuilder("find target srcId on cloud: ")).append(s2).toString());
                                    break;
                                }
                            } while (true);
                        }else
                        {
                            Log.e("MainPhonePage", (new StringBuilder("Update camera list invalid delete srcId: ")).append(s2).toString());
                        }
                        break;

                    default:
                        // Unknown reasons are logged and leave the page unchanged.
                        Log.e("MainPhonePage", (new StringBuilder("Update camera list unexpected reason: ")).append(reason).toString());
                }
            }
        }
    }
}
