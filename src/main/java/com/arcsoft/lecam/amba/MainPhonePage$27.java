/*
 * Dispatches the page's broadcasts by action, compared case-insensitively. Network changes set
 * P2pManager's network status. Rename, preview, delete and add broadcasts edit mImageItemList and
 * its views. Login results either retry the P2P login or mark every camera online. Stub-status and
 * firmware broadcasts go to the matching camera. Thumbnail decoding is handed to
 * mUpdateImageItemlHandler rather than done inline. The network and login branches do nothing
 * while mProcessAddNewCamera is set.
 */
package com.arcsoft.lecam.amba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.service.LinkServiceUtils;
import com.arcsoft.lecam.amba.setting.GetDeviceNameTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;
import com.arcsoft.lecam.amba.xmpp.CameraUpdateManager;

import java.util.concurrent.ConcurrentHashMap;

class MainPhonePage$27 extends BroadcastReceiver
{
	final MainPhonePage mainPhonePage;
	
	/**
	 * Sets every listed camera online and redraws through the adapter; called only after a P2P
	 * login with result code 0.
	 */
	private void resetImageItemListStatus() {
		for (final ImageItem item : this.mainPhonePage.mImageItemList){
			item.setIsOnline(true);
		}
		this.mainPhonePage.mImageAdapter.notifyDataSetChanged();
	}
	MainPhonePage$27(MainPhonePage mainPhonePage){
		this.mainPhonePage = mainPhonePage;
	};
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Null or empty actions stop here, before any equalsIgnoreCase call on them.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		
		if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.NetworkStateChanged"))
		{
			// A missing state extra defaults to true, meaning connected.
			boolean bState = intent.getBooleanExtra("com.DXGTech.SeeingCloud.NetworkCurrentState", true);
			if (!bState){
				Log.i("MainPhonePage", "network disconnected2!!!");
				if (!this.mainPhonePage.mProcessAddNewCamera) {
					P2pManager.setNetworkStatus(false);
				}
			}
			else {
				Log.i("MainPhonePage", "network reconnected2!!!");
				if (!this.mainPhonePage.mProcessAddNewCamera) {
					P2pManager.setNetworkStatus(true);
				}
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetDeviceName"))
		{
			// A missing extra casts to null, which the check below rejects before any lookup.
			String src = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
			String newName = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.devicename");
			
			if (src == null || newName == null) {
				return;
			}
			
			// An unknown src changes nothing. On a match, the in-memory name, the views and the
			// stored camera name for this user are all updated.
			ImageItem item = this.mainPhonePage.findImageItemBySrcId(src);
			if (item != null) {
				item.setName(newName);
				this.mainPhonePage.updateImageItems();
				CameraInfoHelper.updateCameraname(this.mainPhonePage.mActivity.getContentResolver(), this.mainPhonePage.prefs_username, src, newName);
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetDevicePreview"))
		{
			// Failed preview results are dropped; only a successful one is read for a path to
			// decode.
			boolean bResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.OperationResult", false);
			if (bResult) {
				String path = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.path");
				String src = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
				boolean isCache = intent.getBooleanExtra("com.DXGTech.SeeingCloud.thumbnailcache", false);
				ImageItem item = this.mainPhonePage.findImageItemBySrcId(src);
				if (item != null) {
					// The item found now is captured in the task, and the task sets the image on
					// that object when the handler runs it.
					this.mainPhonePage.mUpdateImageItemlHandler.post(new MainPhonePage$27$1(this, path, item, isCache));
				}
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.DeleteCamera"))
		{
			boolean isSuccess = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
			if (isSuccess) {
				String deleteSrcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
				// The camera's purchase expiry record is removed before its item leaves the view.
				PurchaseUtils.deleteExpiredInfo(this.mainPhonePage.mActivity,deleteSrcId);

				this.mainPhonePage.removeItemFromViewBySrcId(deleteSrcId);
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.AddCamera"))
		{
			boolean isSuccess = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
			Log.e("MainPhonePage", "Received broadcast to add new device, result=" + isSuccess);
			if (isSuccess) {
				String srcId = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
				String title = (String)intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
				String did = intent.getStringExtra("com.DXGTech.SeeingCloud.did");
				String feature = intent.getStringExtra("com.DXGTech.SeeingCloud.feature");
				// A missing DVR service id defaults to -1, and a missing DVR status to 0.
				int iDvrServiceId = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrServiceId", -1);
				String sDvrServiceName = intent.getStringExtra("com.DXGTech.SeeingCloud.DvrServiceName");
				int iDvrStatus = intent.getIntExtra("com.DXGTech.SeeingCloud.DvrStatus", 0);
				if (AppSetting.APP_SOLUTION != 1)
				{
					Log.e("MainPhonePage", "Received broadcast to add new device, srcId="+srcId);
					Log.e("MainPhonePage", "Received broadcast to add new device, not exist in p2p");
					// ids without the four-character "S_" marker get a placeholder prefix
					if (!TextUtils.isEmpty(srcId) && !srcId.matches("\\w{4}+S_.*"))
					{
						// For example, "ABC123" fails the pattern and becomes "xxxxS_ABC123",
						// while "abcdS_1" already matches and is kept.
						srcId = "xxxxS_" + srcId;
					}
					Log.e("MainPhonePage", "Received broadcast to add new device, srcId changed:"+srcId);
				}

				// Ids not in the four-characters-then-S_ form are ignored. After the prefixing
				// above, any non-empty id passes when APP_SOLUTION is not 1.
				if (srcId.matches("\\w{4}+S_.*"))
				{
					// A listed camera can only be renamed. A new one is built from the extras,
					// added to the view, checked for updates, and then triggers a preview refresh.
					ImageItem item = this.mainPhonePage.findImageItemBySrcId(srcId);
					if (item == null) {
						Log.i("MainPhonePage", "TestStatus not exist!");
						item = new ImageItem(this.mainPhonePage);
						item.setSrcId(srcId);
						item.setDid(did);
						item.setDvrServiceId(iDvrServiceId);
						item.setDvrServiceName(sDvrServiceName);
						item.setDvrStatus(iDvrStatus);
						if (title == null){
							// With no title, the name is requested through GetDeviceNameTask using
							// the P2P wrapper, and the item is added without a name for now.
							new GetDeviceNameTask(this.mainPhonePage.mActivity,
									P2pManager.getP2pWrapper(), srcId).start();
						}
						else {
							item.setName(title);
						}
						
						item.setRawFeature(feature);
						
						// A camera already in onlinePeerIdMap is shown online at once and gets a
						// relay-server lookup and the default timezone. Otherwise it is marked
						// offline and new, and MainPhonePage$28$1 completes that setup when the
						// peer comes online.
						ConcurrentHashMap onlinePeerIdMap = P2pManager.onlinePeerIdMap;
						if (onlinePeerIdMap != null && onlinePeerIdMap.containsKey(item.getSrcId())) {
							item.setIsOnline(true);
							// sendFadeData goes only to items that are not full relay.
							if (!item.isFullRelay()) {
								P2pManager.sendFadeData(item.getSrcId());
							}
							
							new GetRelayServerIpTask(this.mainPhonePage.prefs_username, item.getSrcId(), null,
									this.mainPhonePage.relayServerCallback).start();
							this.mainPhonePage.setDedaultTimezoneToCamera(item.getSrcId());
						}
						else {
							item.setIsOnline(false);
							item.setIsNew(true);
						}
						this.mainPhonePage.addItemToView(item);
						CameraUpdateManager.checkCameraUpdate(item.getSrcId(), this.mainPhonePage.checkUpdateCallback);
						
						this.mainPhonePage.updateGetDevicePreviewTask(0, 0);
					}
					else {
						// A missing title leaves the existing name as it is; an item with no name
						// takes the title.
						if (title != null && !title.equals(item.getName())) {
							item.setName(title);
							this.mainPhonePage.updateImageItems();
							CameraInfoHelper.updateCameraname(this.mainPhonePage.mActivity.getContentResolver(), this.mainPhonePage.prefs_username, srcId, title);
						}
					}
				}
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.logincompleted"))
		{
			if (!this.mainPhonePage.mProcessAddNewCamera) {
				// A missing result code defaults to -1; only 0 counts as success.
				int iResultCode = intent.getIntExtra("com.DXGTech.SeeingCloud.resultcode", -1);
				if (iResultCode != 0) {
					boolean isIgnoreResult = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ignoreresult", false);
					if(!isIgnoreResult) {
						Log.i("MainPhonePage", "p2p login failed, try to relogin: " + iResultCode);
						
						// A relogin needs either a token, or both a username and a password;
						// otherwise it only writes a log line.
						if (!TextUtils.isEmpty(this.mainPhonePage.prefs_token) ||
								(!TextUtils.isEmpty(this.mainPhonePage.prefs_username) && !TextUtils.isEmpty(this.mainPhonePage.prefs_password))) {
							P2pManager.login(this.mainPhonePage.mActivity, LinkServiceUtils.getSyncHandler(), this.mainPhonePage.prefs_token,
									this.mainPhonePage.prefs_username, this.mainPhonePage.prefs_password, this.mainPhonePage.prefs_UnifiedID);
						}
						else {
							Log.i("MainPhonePage", String.format("start to relogin LogOn failed, invalid args: %s, %s, %s", 
									this.mainPhonePage.prefs_token, this.mainPhonePage.prefs_username,
									TextUtils.isEmpty(this.mainPhonePage.prefs_password) ? this.mainPhonePage.prefs_password : "******"));
						}
					} else {
						Log.i("MainPhonePage", "ignore p2p login result: " + iResultCode);
					}
				}
				else {
					resetImageItemListStatus();
				}
			}
		}
		else if (action.equalsIgnoreCase("init.cameralist.completed"))
		{
			// Only the views are redrawn; the list itself is left unchanged.
			this.mainPhonePage.mImageAdapter.notifyDataSetChanged();
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.close.activities"))
		{
			// Set before finish() so the flag is already true while the activity shuts down.
			this.mainPhonePage.mClosingForSwitchLogin = true;
			this.mainPhonePage.mActivity.finish();
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraStubStatus"))
		{
			String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
			int status = intent.getIntExtra("com.DXGTech.SeeingCloud.CameraStubStatus", -1);
			// A missing status defaults to -1, which this check rejects, just as it rejects an
			// empty src.
			if (!TextUtils.isEmpty(srcId) && status >= 0) {
				this.mainPhonePage.updateCameraStubStatus(srcId, status);
			}
		}
		else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.UpdateCameraFirmware"))
		{
			String srcId = intent.getStringExtra("com.DXGTech.SeeingCloud.src");
			if (!TextUtils.isEmpty(srcId)) {
				for (ImageItem item : this.mainPhonePage.mImageItemList) {
					// Ids compare case-insensitively, and only the first matching item starts
					// updating.
					if (item.getSrcId().equalsIgnoreCase(srcId)) {
						item.startCameraUpdating();
						break;
					}
				}
			}
		}

	}

}
