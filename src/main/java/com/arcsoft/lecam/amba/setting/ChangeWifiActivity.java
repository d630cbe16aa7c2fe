/*
 * Lets the user move a remote camera, identified by the session id passed in the launching intent,
 * onto another Wi-Fi network by listing the networks the camera reports and sending it an account.
 * onCreate registers a receiver for two broadcasts, seeds the list with a trailing blank entry and
 * posts SEARCHBEGIN, which shows a spinner and starts a task that fetches the camera's networks.
 * The fetch-result broadcast rebuilds mWifiList, again ending with the blank entry the adapter
 * draws as "others". Tapping a row opens a connect dialog; confirming starts a task that sends the
 * account, and the set-result broadcast either reports failure or starts a thread that waits on
 * lockObject for the peer listener's reconnect signal before marking the row connected and
 * fetching again.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.lecam.amba.IPeerChangedListener;
import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.data.WifiConfigResult;
import com.arcsoft.lecam.amba.data.WifiItem;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiAccount;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$WifiInfo;
import com.arcsoft.lecam.amba.discovery.WifiConnectView;
import com.arcsoft.lecam.amba.p2p.P2pCallback;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChangeWifiActivity extends EnsureForeActivity {
	
	static final String TAG = ChangeWifiActivity.class.getSimpleName();
	
	/**
	 * Handler message codes: SEARCHBEGIN starts a network fetch, REFRESHWIFILIST redraws the list
	 * and the tips view from mWifiList.
	 */
	private final int SEARCHBEGIN = 0x01;
	private final int REFRESHWIFILIST = 0x02;
	
	private GetDeviceWifiTask getDeviceWifiTask;
	
	/**
	 * Signal-bar bitmaps for secured networks, decoded on first use by getSignalImage and recycled
	 * in onDestroy.
	 */
	private Bitmap SIGNAL_IMAGE_NO_SIGNAL;
	private Bitmap SIGNAL_IMAGE_ONE;
	private Bitmap SIGNAL_IMAGE_TWO;
	private Bitmap SIGNAL_IMAGE_THREE;
	private Bitmap SIGNAL_IMAGE_FOUR;
	/**
	 * Arrow bitmap for the trailing "others" row, decoded on first use by getArrowBitmap.
	 */
	private Bitmap OTHER_IMAGE;
	
	/**
	 * Signal-bar bitmaps for open networks, cached and recycled the same way as the secured set.
	 */
	private Bitmap SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_ONE_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_TWO_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_THREE_NO_LOCK;
	private Bitmap SIGNAL_IMAGE_FOUR_NO_LOCK;
	
	/**
	 * Only one alert is kept; every method that shows one dismisses and clears the previous one
	 * first.
	 */
	private AlertDialog alertDialog;
	private ProgressDialog loadingProgressCircle;
	
	ListView mListView;
	WifiListAdapter mWifiAdapter;
	/**
	 * Raw list of WifiItem read by the adapter, the click listener, the receiver and the waiting
	 * thread; in the code here its last element is the blank "others" entry, added after every
	 * rebuild.
	 */
	ArrayList mWifiList = new ArrayList();
	
	/**
	 * Session id of the camera, taken from the intent extra; it is matched against the broadcast
	 * source and the peer id in onPeerConnected.
	 */
	String mSid;
	
	/**
	 * BSSID of the network last sent to the camera; null until the first attempt, then used to
	 * clear the old connected flag and to find the row to mark connected after the camera returns.
	 */
	String mSelectedBssid;
	
	/**
	 * Set-account results from other sources, keyed by source id and cleared before each new
	 * attempt; the map also serves as the monitor for the receiver's set-result branch.
	 */
	Map mConfigWifiResults = new HashMap();
	/**
	 * Monitor on which the waiting thread sleeps and onPeerConnected calls notifyAll.
	 */
	Object lockObject = new Object();
	
	/**
	 * Reset to false before each attempt and set to true by onPeerConnected for this camera; the
	 * waiting thread reads it before waiting and again after, to choose success or failure.
	 */
	boolean mWifiDisconnected = false;
	
	/**
	 * Set at the start of onDestroy so queued handler work neither starts a fetch nor shows a
	 * dialog after teardown.
	 */
	boolean mDestroyed = false;
	
	/**
	 * Decodes the arrow once and returns the cached bitmap afterwards.
	 */
	final Bitmap getArrowBitmap()
	{
		if(OTHER_IMAGE == null)
		{
			OTHER_IMAGE = BitmapFactory.decodeResource(getResources(), Res.drawable.arrow_2);
		}
		
		return OTHER_IMAGE;
	}
	
	/**
	 * Picks the cached bitmap for a security flag and a signal level, decoding it on first
	 * request. Levels 0 to 3 each have their own image, 4 and 5 share the full-bar image, and any
	 * other value, negative or above 5, falls back to the no-signal image. For example lock=true
	 * with signal=5 returns SIGNAL_IMAGE_FOUR, while lock=false with signal=7 returns
	 * SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK.
	 */
	final Bitmap getSignalImage(boolean lock, int signal) {
		
		Bitmap result = null;
		if(lock)
		{
			switch (signal) {
			case 0:
				if (SIGNAL_IMAGE_NO_SIGNAL == null) {
					SIGNAL_IMAGE_NO_SIGNAL = BitmapFactory.decodeResource(
							getResources(),
							Res.drawable.wifi0e);
				}
				
				result = SIGNAL_IMAGE_NO_SIGNAL;
				break;
			case 1:
				if (SIGNAL_IMAGE_ONE == null) {
					SIGNAL_IMAGE_ONE = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi1e);
				}
				result = SIGNAL_IMAGE_ONE;
				break;
			case 2:
				if (SIGNAL_IMAGE_TWO == null) {
					SIGNAL_IMAGE_TWO = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi2e);
				}
				
				result = SIGNAL_IMAGE_TWO;
				break;
			case 3:
				if (SIGNAL_IMAGE_THREE == null) {
					SIGNAL_IMAGE_THREE = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi3e);
				}
				
				result = SIGNAL_IMAGE_THREE;
				break;
			case 4:
			case 5:
				if (SIGNAL_IMAGE_FOUR == null) {
					SIGNAL_IMAGE_FOUR = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi4e);
				}
				
				result = SIGNAL_IMAGE_FOUR;
				break;
			default:
				if (SIGNAL_IMAGE_NO_SIGNAL == null) {
					SIGNAL_IMAGE_NO_SIGNAL = BitmapFactory.decodeResource(
							getResources(),
							Res.drawable.wifi0e);
				}
		
				result = SIGNAL_IMAGE_NO_SIGNAL;
				break;
			}
		}
		else {
			switch (signal) {

			case 0:
				if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK == null) {
					SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi0);
				}
				result = SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
				break;
			case 1:
				if (SIGNAL_IMAGE_ONE_NO_LOCK == null) {
					SIGNAL_IMAGE_ONE_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi1);
				}
				result = SIGNAL_IMAGE_ONE_NO_LOCK;
				break;
			case 2:
				if (SIGNAL_IMAGE_TWO_NO_LOCK == null) {
					SIGNAL_IMAGE_TWO_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi2);
				}
				result = SIGNAL_IMAGE_TWO_NO_LOCK;
				break;
			case 3:
				if (SIGNAL_IMAGE_THREE_NO_LOCK == null) {
					SIGNAL_IMAGE_THREE_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi3);
				}
				result = SIGNAL_IMAGE_THREE_NO_LOCK;
				break;
			case 4:
			case 5:
				if (SIGNAL_IMAGE_FOUR_NO_LOCK == null) {
					SIGNAL_IMAGE_FOUR_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi4);
				}
				result = SIGNAL_IMAGE_FOUR_NO_LOCK;
				break;
			default:
				if (SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK == null) {
					SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK = BitmapFactory.decodeResource(
							getResources(), Res.drawable.wifi0);
				}
				result = SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK;
				break;
			}
		}
		
		return result;
	}
	
	/**
	 * Clearing the reference makes a second call a no-op.
	 */
	final void hideProgressCircle()
	{
		if(loadingProgressCircle!= null)
		{
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}
	}
	
	/**
	 * Wires the back area to finish and the list to the adapter and to the connect dialog.
	 */
	private void initViews()
	{
		((LinearLayout)findViewById(Res.id.sign_up_back_logo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView)findViewById(Res.id.list);
        mListView.setDivider(null);
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> parent, View view, int position, long id) {
				WifiItem selectedItem = (WifiItem)mWifiList.get(position);
				if(selectedItem != null)
				{
					// The last row is the "others" entry; blanking its ssid makes
					// showWifiInfoDialog title it "others" and hide its signal and security rows
					// so a network name can be typed.
					if(position == (mWifiList.size()-1))
					{
						selectedItem.ssid = "";
					}
					showWifiInfoDialog(selectedItem);
				}
			}
		});
		
        // The adapter reads mWifiList directly, so every change to the list has to be followed by
        // notifyDataSetChanged.
        mWifiAdapter = new WifiListAdapter(this);
        mListView.setAdapter(mWifiAdapter);
        mWifiAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Replaces any open alert with a non-cancelable info dialog holding one OK button. On version
	 * 11 and above it uses the holo light theme; below that it shows a toast instead whenever
	 * isVisble returns false.
	 */
	final void showConfigWifiResults(String message)
	{
		if(alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		if(SystemUtils.getVersionNO() >= 11)
		{
			alertDialog = new AlertDialog.Builder(this,
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle(getResources().getString(Res.string.info))
					.setMessage(message)
					.setPositiveButton(
							getResources().getString(Res.string.btn_ok),
							new android.content.DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
		else
		{
			if(!isVisble())
			{
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
			else
			{
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(getResources().getString(Res.string.info))
						.setMessage(message)
						.setPositiveButton(
								getResources().getString(Res.string.btn_ok),
								new android.content.DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		}
	}
	
	/**
	 * Shows a spinner that is not cancelable and cannot be closed by the back key, so it stays
	 * until hideProgressCircle runs.
	 */
	final void showProgressCircle(String title, String body)
	{
		loadingProgressCircle = ProgressDialog.show(this,
				title,
				body, true, true);
		
		loadingProgressCircle.setIndeterminateDrawable(getResources().getDrawable(Res.drawable.loading_anim_large));
		
		loadingProgressCircle.setCancelable(false);
		loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog,
					int keyCode, KeyEvent event) {
				// Consuming the first back press keeps it from reaching the dialog; repeated key
				// events and other keys return false.
				if ((keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getRepeatCount() == 0) {
					return true;
				} else {
					return false;
				}
			}
		});
	}
	
	/**
	 * For a connected item this shows a read-only dialog with an OK button. Otherwise it builds a
	 * connect dialog whose positive button checks the name and the password, and on a failed check
	 * reopens itself with the same item, because pressing the button has already closed the
	 * dialog.
	 */
	@SuppressWarnings("deprecation")
	final void showWifiInfoDialog(final WifiItem itemRef)
	{
		if(alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View textEntryView = inflater.inflate(Res.layout.wifi_connect_dlg, null);
		
		final WifiConnectView connectViewCtrl =
				new WifiConnectView(this,
						textEntryView,
						itemRef);
		
		// The connected item only shows its status; no account is sent from this path.
		if(itemRef.connected)
		{
			connectViewCtrl.setWifiStatus(true);
			
			if(SystemUtils.getVersionNO() < 11)
			{
				textEntryView.setBackgroundResource(Res.color.clr_white);
			}
			
			alertDialog = (SystemUtils.getVersionNO() < 11) ?
					(new AlertDialog.Builder(this))
						.setTitle(itemRef.getSsid())
						.setView(textEntryView)
						.setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create():
				(new AlertDialog.Builder(this,
						AlertDialog.THEME_HOLO_LIGHT))
						.setTitle(itemRef.getSsid())
						.setView(textEntryView)
						.setPositiveButton(getResources().getString(Res.string.btn_ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
			alertDialog.setCancelable(false);
			alertDialog.show();
		}
		else
		{
			// An empty security string marks an open network, so the password field is hidden.
			if(TextUtils.isEmpty(itemRef.getSecurity()))
			{
				connectViewCtrl.hidePassword();
			}
			
			if(SystemUtils.getVersionNO() < 11)
			{
				textEntryView.setBackgroundResource(Res.color.clr_white);
			}
			textEntryView.setBackgroundResource(Res.color.clr_white);
			
			// A blank ssid marks the "others" entry, which has no signal or security to show.
			if(TextUtils.isEmpty(itemRef.getSsid()))
			{
				textEntryView.findViewById(Res.id.wifi_dlg_ll_signal).setVisibility(View.GONE);
				textEntryView.findViewById(Res.id.wifi_dlg_ll_security).setVisibility(View.GONE);
			}
			
			alertDialog = (SystemUtils.getVersionNO() < 11) ?
				(new AlertDialog.Builder(this))
					.setTitle(TextUtils.isEmpty(itemRef.getSsid()) ? getString(Res.string.others)
							: itemRef.getSsid())
					.setView(textEntryView)
					.setPositiveButton(
							getResources().getString(Res.string.connect),
							new DialogInterface.OnClickListener() {
			
								@Override
								public void onClick(
										DialogInterface dialog, int which) {
									
									SystemUtils.hideSoftKeyboard(ChangeWifiActivity.this, textEntryView);

									// Empty network name: a toast, then the dialog is rebuilt for
									// the same item.
									if (connectViewCtrl.checkSsidEmpty()) {
										Toast.makeText(ChangeWifiActivity.this, getString(Res.string.network_empty),
												Toast.LENGTH_SHORT).show();
									
										showWifiInfoDialog(itemRef);
									} else if (connectViewCtrl.checkPassword()) {
										// Before a new attempt, stale results are dropped and the
										// connected flag is cleared on the previously selected
										// row, or on the first connected row when nothing was
										// selected yet, so that only the new row can be marked
										// later.
										mConfigWifiResults.clear();
											String disconnectWifi =
													mSelectedBssid;
											
											// The previous selection is matched by BSSID ignoring
											// case; only this branch asks the handler to redraw.
											if (disconnectWifi != null) {
												for (Object wifiItem : mWifiList) {
													if (((WifiItem) wifiItem).bssid
															.equalsIgnoreCase(disconnectWifi)) {
														((WifiItem) wifiItem).setConnected(false);
														handler.sendEmptyMessage(REFRESHWIFILIST);
														break;
													}

												}
											} else {
												for (Object wifiItem : mWifiList) {
													if (((WifiItem) wifiItem).connected) {
														((WifiItem) wifiItem).setConnected(false);
														break;
													}
												}
											}
											
											// Reset so the waiting thread blocks until the camera
											// reconnects after this attempt, not an earlier one.
											mWifiDisconnected = false;
											mSelectedBssid = itemRef.bssid;
										
										// The task sends the dialog's item and password to the
										// camera over the P2P wrapper; its result comes back as
										// the SetWifiAccountCompleted broadcast.
										SetDevcieWifiAccountTask setWifiAccountTask =
												new SetDevcieWifiAccountTask(
														ChangeWifiActivity.this,
														P2pManager.getP2pWrapper(),
														mSid, new DiscoveryMessage$WifiAccount(
																connectViewCtrl.getWifiItem(),
																connectViewCtrl.getPassword()));
										setWifiAccountTask.start();
										
										// The spinner stays up until the receiver or the waiting
										// thread hides it.
										showProgressCircle(null,
												String.format(getString(Res.string.connecting_to),
														connectViewCtrl.getWifiItem().getSsid()));
									} else {
										// The password check failed: a toast, then the dialog is
										// rebuilt for the same item.
										Toast.makeText(ChangeWifiActivity.this, getString(Res.string.confirm_password_failed),
												Toast.LENGTH_SHORT).show();
										
										showWifiInfoDialog(itemRef);
									}
								} 
			})
			.setNegativeButton(
					getResources().getString(Res.string.btn_cancel),
					new DialogInterface.OnClickListener() {

						public void onClick(
								DialogInterface dialog, int which) {
							SystemUtils.hideSoftKeyboard(ChangeWifiActivity.this, textEntryView);
							dialog.dismiss();
						}
			}).create():
					(new AlertDialog.Builder(this,
							AlertDialog.THEME_HOLO_LIGHT))
			.setTitle(TextUtils.isEmpty(itemRef.getSsid()) ? getString(Res.string.others)
						: itemRef.getSsid())
			.setView(textEntryView)
			.setPositiveButton(
					getResources().getString(Res.string.connect),
					new DialogInterface.OnClickListener() {
	
						// Same logic as the pre-11 builder above; any change has to be made in
						// both.
						public void onClick(DialogInterface dialog,
								int whichButton) {
							
							SystemUtils.hideSoftKeyboard(ChangeWifiActivity.this, textEntryView);
				
							if (connectViewCtrl.checkSsidEmpty()) {
								Toast.makeText(ChangeWifiActivity.this, getString(Res.string.network_empty),
										Toast.LENGTH_SHORT).show();
							
								showWifiInfoDialog(itemRef);
							} else if (connectViewCtrl.checkPassword()) {
								mConfigWifiResults.clear();
									String disconnectWifi =
											mSelectedBssid;
									
									if (disconnectWifi != null) {
										for (Object wifiItem : mWifiList) {
											if (((WifiItem) wifiItem).bssid
													.equalsIgnoreCase(disconnectWifi)) {
												((WifiItem) wifiItem).setConnected(false);
												handler.sendEmptyMessage(REFRESHWIFILIST);
												break;
											}
										}
									} else {
										for (Object wifiItem : mWifiList) {
											if (((WifiItem) wifiItem).connected) {
												((WifiItem) wifiItem).setConnected(false);
												break;
											}
										}
									}
									
									mWifiDisconnected = false;
									mSelectedBssid = itemRef.bssid;
								
								SetDevcieWifiAccountTask setWifiAccountTask =
										new SetDevcieWifiAccountTask(
												ChangeWifiActivity.this,
												P2pManager.getP2pWrapper(),
												mSid, new DiscoveryMessage$WifiAccount(
														connectViewCtrl.getWifiItem(),
														connectViewCtrl.getPassword()));
								setWifiAccountTask.start();
								
								showProgressCircle(null,
										String.format(getString(Res.string.connecting_to),
												connectViewCtrl.getWifiItem().getSsid()));
							} else {
								Toast.makeText(ChangeWifiActivity.this, getString(Res.string.confirm_password_failed),
										Toast.LENGTH_SHORT).show();
								
								showWifiInfoDialog(itemRef);
							}
				} 
	})
	.setNegativeButton(
			getResources().getString(Res.string.btn_cancel),
			new DialogInterface.OnClickListener() {

				public void onClick(
						DialogInterface dialog, int which) {
					SystemUtils.hideSoftKeyboard(ChangeWifiActivity.this, textEntryView);
					dialog.dismiss();
				}
	}).create();
		// Runs the view controller's onShow once the connect dialog is on screen.
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				connectViewCtrl.onShow();
			}
		});
		alertDialog.setCancelable(false);
		alertDialog.show();
		}
	}
	
	/**
	 * Shows the spinner and starts the fetch; the GetWifiInfoCompleted broadcast later hides the
	 * spinner and fills the list.
	 */
	final void startGetDeviceWifiList()
	{
		showProgressCircle(null, getString(Res.string.connecting_message));
		
		getDeviceWifiTask = new GetDeviceWifiTask(ChangeWifiActivity.this,
				P2pManager.getP2pWrapper(),
				mSid);
		getDeviceWifiTask.start();

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		

		setContentView(Res.layout.change_camera_wifi);
		
		// If the extra is missing mSid is null; the set-result branch checks it with isEmpty, and
		// sid.equalsIgnoreCase(null) is false, so a null id never matches a peer.
		mSid = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
		
		initViews();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.DXGTech.SeeingCloud.GetWifiInfoCompleted");
		filter.addAction("com.DXGTech.SeeingCloud.SetWifiAccountCompleted");
		// From API 33 a receiver registered at runtime needs an export flag; RECEIVER_NOT_EXPORTED
		// keeps other apps from sending it these actions.
		if (Build.VERSION.SDK_INT >= 33) {
			this.registerReceiver(settingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(settingReceiver, filter);
		}
		
		// Seeds the trailing entry so the "others" row shows before the first fetch returns.
		mWifiList.add(WifiItem.formatWifiItem(this, ""));
		mWifiAdapter.notifyDataSetChanged();
		
		P2pManager.addPeerChangedListener(listener);
		
		// The fetch starts through the handler after 100 ms, which is why the SEARCHBEGIN case
		// checks mDestroyed.
		handler.sendEmptyMessageDelayed(SEARCHBEGIN, 100);
	}

	@Override
	public void onDestroy() {
		
		// Marking destroyed and clearing the handler queue come first, so pending fetch or refresh
		// messages cannot run while the views and bitmaps are being torn down.
		mDestroyed = true;
		handler.removeCallbacksAndMessages(null);
		
		hideProgressCircle();
		
		if(alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// If a recycle throws, the remaining recycles are skipped, but the exception is only
		// printed, so the receiver and listener are still removed.
		try
		{
			if(SIGNAL_IMAGE_NO_SIGNAL != null)
			{
				SIGNAL_IMAGE_NO_SIGNAL.recycle();
			}
			
			if(SIGNAL_IMAGE_ONE != null)
			{
				SIGNAL_IMAGE_ONE.recycle();
			}
			
			if(SIGNAL_IMAGE_TWO != null)
			{
				SIGNAL_IMAGE_TWO.recycle();
			}
			
			if(SIGNAL_IMAGE_THREE != null)
			{
				SIGNAL_IMAGE_THREE.recycle();
			}
			
			if(SIGNAL_IMAGE_FOUR != null)
			{
				SIGNAL_IMAGE_FOUR.recycle();
			}
			
			if(SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK != null)
			{
				SIGNAL_IMAGE_NO_SIGNAL_NO_LOCK.recycle();
			}
			
			if(SIGNAL_IMAGE_ONE_NO_LOCK != null)
			{
				SIGNAL_IMAGE_ONE_NO_LOCK.recycle();
			}
			
			if(SIGNAL_IMAGE_TWO_NO_LOCK != null)
			{
				SIGNAL_IMAGE_TWO_NO_LOCK.recycle();
			}
			
			if(SIGNAL_IMAGE_THREE_NO_LOCK != null)
			{
				SIGNAL_IMAGE_THREE_NO_LOCK.recycle();
			}
			

			if(SIGNAL_IMAGE_FOUR_NO_LOCK != null)
			{
				SIGNAL_IMAGE_FOUR_NO_LOCK.recycle();
			}
			if(OTHER_IMAGE != null)
			{
				OTHER_IMAGE.recycle();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		try {
			// unregisterReceiver throws if the receiver is not registered, so the call is wrapped
			// to keep teardown going.
			this.unregisterReceiver(settingReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		P2pManager.removePeerChangedListener(listener);
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	
	
	/**
	 * Draws mWifiList through the activity reference; the last row always shows "others" with the
	 * arrow, whatever its ssid.
	 */
	public class WifiListAdapter extends BaseAdapter {

		private final ChangeWifiActivity activity;

		public WifiListAdapter(ChangeWifiActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.mWifiList.size();
		}

		@Override
		public Object getItem(int index) {
			
			// Out-of-range indexes return null, and getView then returns null for that row.
			if(index > activity.mWifiList.size()-1 || index < 0)
			{
				return null;
			}
			
			return activity.mWifiList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		public boolean isLast(int index) {
			return index == (activity.mWifiList.size() - 1);
		}

		@Override
		public View getView(int index, View v, ViewGroup parent) {
			final WifiItem item = (WifiItem) getItem(index);
			if (item == null) {
				return null;
			}
			// Reuses the recycled row view and inflates a new one only when none is passed in.
			if (v == null) {
				v = (LinearLayout) activity.getLayoutInflater().inflate(
						Res.layout.wifi_item, null);
			}
			TextView tvName = (TextView) v
					.findViewById(Res.id.wifi_item_tv_name);
			tvName.setText(isLast(index) ? activity.getString(Res.string.others)
					: item.getSsid());
			
			// Connected rows get a different text color state list from the others.
			if(item.connected)
			{
				tvName.setTextColor(activity.getResources()
						.getColorStateList(Res.drawable.text_menu_detail_style));
			}
			else
			{
				tvName.setTextColor(activity.getResources()
						.getColorStateList(Res.drawable.text_menu_style));
			}

			TextView tvDescription = (TextView) v
					.findViewById(Res.id.wifi_item_tv_description);
			tvDescription.setText(item.getDescription());
			// An empty description is hidden, so the row shows only the name.
			tvDescription.setVisibility(TextUtils.isEmpty(item.getDescription()) ? View.GONE
					: View.VISIBLE);

			ImageView ivSignalStrength = (ImageView) v
					.findViewById(Res.id.wifi_item_iv_signal_strength);
			// A non-empty security string selects the secured signal set.
			ivSignalStrength.setImageBitmap(isLast(index) ? activity.getArrowBitmap() : activity.getSignalImage(
					!TextUtils.isEmpty(item.getSecurity()), item.signal));
			return v;
		}

	}
	
	/**
	 * Built during activity construction on the main thread, so messages posted from the waiting
	 * thread run on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {		
			case SEARCHBEGIN:
					if (!mDestroyed) {
						startGetDeviceWifiList();
					}
					break;
			case REFRESHWIFILIST:
				mListView.setVisibility(mWifiList.size() > 0 ? View.VISIBLE : View.GONE);
				// The tips view shows when the list holds only the trailing "others" entry.
				findViewById(Res.id.network_tips).setVisibility(mWifiList.size() <= 1 ? View.VISIBLE : View.GONE);
				mWifiAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Only onPeerConnected acts; the other callbacks are empty.
	 */
	private IPeerChangedListener listener = new IPeerChangedListener() {
		
		@Override
		public void StubStatusChanged(String sid, int errorCode) {
			
		}
		
		@Override
		public void onPeerDisconnected(String sid) {
			
		}
		
		@Override
		public void onPeerConnected(String sid) {
			// The flag is set while holding the lock before notifyAll, so the waiting thread sees
			// it whether it wakes from the notify or from the timeout.
			if (sid.equalsIgnoreCase(mSid)) {
				synchronized (lockObject) {
					Log.i(TAG, "received camera online message");
					mWifiDisconnected = true;
					lockObject.notifyAll();
				}
				
			}
		}

		@Override
		public void onXmppMessage(P2pCallback.XmppType type, Object data) {
			
		}
	};
	
	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A fetch result replaces the whole list, so connected flags on the old rows are lost;
			// on an empty or missing result a failure toast is shown and the list keeps only the
			// trailing entry.
			if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.GetWifiInfoCompleted")) {
				hideProgressCircle();
				
				ArrayList wifiInfos =
						intent.getParcelableArrayListExtra("com.DXGTech.SeeingCloud.WifiInfoList");
				mWifiList.clear();
				
				if (wifiInfos != null && wifiInfos.size() > 0) {
					for (DiscoveryMessage$WifiInfo info : (ArrayList<DiscoveryMessage$WifiInfo>)wifiInfos) {
						WifiItem item = new WifiItem(
								ChangeWifiActivity.this,
								info);
						mWifiList.add(item);
					}
				} else {
					SystemUtils.showShortToast(ChangeWifiActivity.this, getString(Res.string.get_wifi_failed));
				}
				
				mWifiList.add(WifiItem.formatWifiItem(ChangeWifiActivity.this, ""));

				handler.sendEmptyMessage(REFRESHWIFILIST);
			} else if (action.equalsIgnoreCase("com.DXGTech.SeeingCloud.SetWifiAccountCompleted")) {
				// The set-result branch runs while holding the results map's monitor.
				synchronized(mConfigWifiResults) {
					String src	= (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.src");
					String ssid = (String) intent.getCharSequenceExtra("com.DXGTech.SeeingCloud.Title");
					boolean res	= intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
				
					// Only results whose source matches this camera are acted on; other sources
					// are stored in mConfigWifiResults.
					if (!TextUtils.isEmpty(mSid) && mSid.equalsIgnoreCase(src)) {
						if (!res) {
							hideProgressCircle();
							
							showConfigWifiResults(getString(Res.string.set_wifi_failed));
						} else {
							// wait for the camera to come back online before refreshing the list
							Thread disconnedThread = new Thread(new Runnable() {
								
								@Override
								public void run() {
									// The flag is checked before locking, so if the camera is
									// already back the wait is skipped; otherwise the thread
									// sleeps until notifyAll or until 150*1000 ms, that is 150
									// seconds.
									if (!mWifiDisconnected) {
										synchronized (lockObject) {
											try {
												Log.i(TAG, "wait online message start");
												lockObject.wait(150*1000);
												Log.i(TAG, "wait online message end");
											} catch (Exception e) {
												Log.e(TAG, "unexpected exception occured while waiting camera online message: " + e.getMessage());
												e.printStackTrace();
											}
										}
									}
									
									// The connecting dialog is closed on the handler's thread,
									// queued ahead of any reload, on both the success and the
									// timeout path.
									handler.post(new Runnable() {
										@Override
										public void run() {
											hideProgressCircle();
										}
									});
									
									// After the wait the flag picks the outcome. On success the
									// row matching mSelectedBssid is marked connected unless it is
									// the trailing entry, and SEARCHBEGIN queues a new fetch. For
									// example, with three rows a match at index 1 sets connected
									// to true, while a match at index 2 sets it to false.
									if (mWifiDisconnected) {
										for (WifiItem wifiItem : (ArrayList<WifiItem>)mWifiList) {
											if (wifiItem.getBssid().equalsIgnoreCase(mSelectedBssid)) {
												wifiItem.setConnected(mWifiList.indexOf(wifiItem) != (mWifiList.size() - 1));
												handler.sendEmptyMessage(SEARCHBEGIN);
												break;
											}
										}
									} else {
										// Timed out without a reconnect: the failure dialog is
										// shown on the handler thread unless the activity is
										// already destroyed.
										handler.post(new Runnable() {
											@Override
											public void run() {
												if (!mDestroyed) {
													showConfigWifiResults(getString(Res.string.set_wifi_failed));
												}
											}
										});
									}
								}
							});
							disconnedThread.setName("WaitWifiDisconnect");
							disconnedThread.start();
						}
					} else {
						// Results for other sources are kept, keyed by source, with their ssid and
						// outcome.
						mConfigWifiResults.put(src, new WifiConfigResult(ssid, res));
					}
				}
			}
		}	
		
	};
}
