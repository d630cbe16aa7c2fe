/*
 * Receiver for the device search and setup activity, handling device renames, Wi-Fi scan results,
 * Wi-Fi account results, login completion and storage destination results. It works on activity
 * state: the devices list and wifiItems, which is rebuilt from scan results with an extra trailing
 * item. It also uses wifiNameMap, which holds per-device Wi-Fi results, and wifiSsidMap, which
 * holds per-device storage status. After it changes wifiItems, it sends message 7 to uiHandler.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.arcsoft.lecam.amba.AppSetting;
import com.arcsoft.lecam.amba.data.WifiConfigResult;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class SearchDeviceReceiver extends BroadcastReceiver {
	final SearchDeviceTabletActivity activity;

	SearchDeviceReceiver(SearchDeviceTabletActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName")){
			String macId = (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
			boolean isResultOK = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
			String newName = (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
			
			// A rename is applied only on a successful result that carries a source id. Only the
			// first device whose id matches, ignoring case, is renamed, and the adapter is
			// notified once.
			if(isResultOK && macId != null){
				for(SearchDeviceItem item : (List<SearchDeviceItem>) activity.devices){
					if(macId.equalsIgnoreCase(item.getMacId())){
						item.setDeviceName(newName);
						activity.notifyAdapterChanged();
						break;
					}
				}
			}

		}else if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetWifiInfoCompleted")){
			activity.refreshListComplete();
			activity.dismissProgress();
			
			@SuppressWarnings("unchecked")
			ArrayList<DiscoveryMessage$WifiInfo> infoList = (ArrayList<DiscoveryMessage$WifiInfo>)intent.getExtras().getSerializable("com.DXGTech.SeeingCloud.WifiInfoList");
			// A null list leaves wifiItems untouched and only shows a failure toast; otherwise the
			// list is rebuilt from scratch.
			if(infoList != null){
				activity.wifiItems.clear();
				for(DiscoveryMessage$WifiInfo info : infoList){	
					WifiItem item = new WifiItem(activity, info);
					activity.wifiItems.add(item);
				}
				
				// The trailing item always sits at the last index, and the connected-marking code
				// below sets that index to not connected.
				activity.wifiItems.add(WifiItem.formatWifiItem(activity, ""));
				activity.uiHandler.sendEmptyMessage(7);
			}else{
				SystemUtils.showShortToast(activity, activity.getString(Res.string.get_wifi_failed));
			}

		}else if(action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetWifiAccountCompleted")){
		
			synchronized (activity.wifiNameMap) {

				String macId = (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
				String ssId = (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
				boolean isResultOK = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
				
				// With APP_SOLUTION 2, only one reply matters. A failure dismisses progress and
				// shows a dialog, while a success starts WifiDisconnectWaiter on its own thread.
				// The return skips the per-device bookkeeping below.
				if (AppSetting.APP_SOLUTION == 2) {
					if (!isResultOK) {
						activity.dismissProgress();

						activity.showConfirmDialog(activity.getString(Res.string.set_wifi_failed));
					} else {
						// start waiting the wifi disconnected thread;
						Thread waitThread = new Thread(new WifiDisconnectWaiter(this));
						waitThread.setName("WaitWifiDisconnect");
						waitThread.start();
					}

					return;
				}
				
				// Results are keyed by device id, so a repeated reply from one device overwrites
				// its entry instead of counting twice. With 3 devices, the summary runs once 3
				// distinct ids have replied.
				activity.wifiNameMap.put(macId, new WifiConfigResult(ssId, isResultOK));
				if(activity.wifiNameMap.size() == activity.devices.size()){
					activity.dismissProgress();
					
					boolean isRefresh = false;
					StringBuilder successedName = new StringBuilder();
					StringBuilder failedName = new StringBuilder();
					
					for(String key : (Set<String>) activity.wifiNameMap.keySet()){
						if(((WifiConfigResult) activity.wifiNameMap.get(key)).getResult()){
							successedName.append("\n\t" + ((WifiConfigResult) activity.wifiNameMap.get(key)).getName());
						}else{
							failedName.append("\n\t" + ((WifiConfigResult) activity.wifiNameMap.get(key)).getName());
						}
					}
					
					// When every reply succeeded, the item whose BSSID matches currentSsid is
					// marked connected unless it is the trailing last item; wifiNameMap is not
					// cleared in this branch.
					if(failedName.length() == 0){
						for(WifiItem model : (List<WifiItem>) activity.wifiItems){
							if(model.getBssid().equalsIgnoreCase(activity.currentSsid)){
								model.setConnected(activity.wifiItems.indexOf(model) == activity.wifiItems.size() - 1 ? false : true);
								
								isRefresh = true;
								break;
							}
						}
						
						if(isRefresh){
							activity.uiHandler.sendEmptyMessage(7);
						}
						
					}else{
						// For successes A and failures B, the dialog reads: connected label,
						// ":\n\tA", a blank line, then the disconnected label and ":\n\tB".
						successedName.insert(0, activity.getString(Res.string.connected) + ":");
						failedName.insert(0, activity.getString(Res.string.disconnected) + ":");
						String msg = successedName.toString() + "\n\n" + failedName.toString();
						
						activity.showConfirmDialog(msg);
						
						activity.wifiNameMap.clear();
					}
				}
			}
		} else if (action.equals("com.DXGTech.SeeingCloud.logincompleted")) {
			// If P2pManager still reports no login, NavigationRunnable is posted to uiHandler with
			// a 5000 ms delay.
			if (!P2pManager.isLogin()) {
				activity.uiHandler.postDelayed(new NavigationRunnable(this), 5000);
			}
		}else if(action.equals("com.DXGTech.SeeingCloud.SetRecordDevice")) {
			
			String macId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
			// Only devices already present in wifiSsidMap are tracked. Their value becomes 1 on
			// success or -1 on failure, and 0 means no reply yet.
			if(activity.wifiSsidMap != null && activity.wifiSsidMap.containsKey(macId)) {
				boolean isResultOK = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
				if(isResultOK) {
					activity.wifiSsidMap.put(macId, 1);
				}else{
					activity.wifiSsidMap.put(macId, -1);
				}
				
				boolean isFinished = true;
				boolean isAllSuccessed = true;
				
				// Any 0 ends the scan as unfinished. For example, {a:1, b:-1, c:0} is unfinished,
				// while {a:1, b:-1} is finished but not all successful.
				for(String key : (Set<String>) activity.wifiSsidMap.keySet()) {
					if(((Integer) activity.wifiSsidMap.get(key)).intValue() == 0){
						isFinished = false;
						break;
					}else if(((Integer) activity.wifiSsidMap.get(key)).intValue() == -1){
						isAllSuccessed = false;
					}
				}
				
				if(isFinished){
					if(isAllSuccessed){
						// The destination from this last reply is saved with a synchronous commit
						// and shown in the cloud radio button's image.
						String destination = intent.getStringExtra("com.DXGTech.SeeingCloud.StorageDestination");
						if(destination != null) {
							SharedPreferences sp = activity.getSharedPreferences("ArcIPCam",0); 
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("com.DXGTech.SeeingCloud.StorageDestination", destination);
							editor.commit();
							
							if (activity.chooseCloudButton != null) {
								if (destination.equals("ArcSoftCloud")) {
									activity.chooseCloudButton.setImageResource(Res.drawable.setup_3_radio_c);
								} else {
									activity.chooseCloudButton.setImageResource(Res.drawable.setup_3_radio_n);
								}
							}
						}
						
						// The map is cleared only after full success; after a failure, the toast
						// is shown and the statuses stay in the map.
						activity.wifiSsidMap.clear();
					}else{
						SystemUtils.showShortToast(activity, activity.getString(Res.string.set_storage_failed));	
					}

					activity.dismissProgress();
				}
			}
		}
	}
}
