/*
 * Lets the user pick a time zone from a sorted list and sends the choice to a device, over P2P or
 * over the local network depending on the intent's local flag. onCreate reads the device id, local
 * flag, current zone and IP address from the intent, builds the list, and registers a receiver. A
 * click shows a modal progress dialog and starts the request. The receiver hides that dialog, and
 * for the set-time-zone result it closes the screen on success or shows a failure toast. Any other
 * registered action only dismisses the dialog. The adapter reads the activity's list and current
 * zone fields directly.
 */
package com.arcsoft.lecam.amba.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.arcsoft.lecam.amba.Log;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.amba.discovery.DiscoveryMessage$TimeZoneInfo;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.utils.EnsureForeActivity;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.amba.utils.ZonePicker;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SetTimeZoneActivity extends EnsureForeActivity
{
	final static String TAG = SetTimeZoneActivity.class.getSimpleName();
	String ip;
	/**
	 * Chooses the transport: false sends through the P2P task, true through the local-network task
	 * to ip.
	 */
	boolean bLocal = false;
	String mTimeZone;
	String mSid;
	private ListView mListView;
	private TimeZoneListAdapter mTimeZoneAdapter;
	private ProgressDialog loadingProgressCircle = null;
	private AlertDialog alertDialog;
	List mTimeZoneList = new ArrayList();

	/**
	 * Clearing the field makes repeated calls harmless; both the receiver and onDestroy call this.
	 */
	final void hideProgressCircle() {
		if (loadingProgressCircle != null) {
			loadingProgressCircle.dismiss();
			loadingProgressCircle = null;
		}

	}

	private void initViews()
	{
		((LinearLayout) findViewById(Res.id.sign_up_back_logo)).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
		
		mListView = (ListView) findViewById(Res.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int index,
															long rowId) {
				Object item = adapterView.getItemAtPosition(index);
                // Rows that yield no TimeZone are ignored, so no request starts and no dialog
                // appears.
                TimeZone tz = ZonePicker.obtainTimeZoneFromItem(item);
                if (tz!=null){
                	 long when = Calendar.getInstance().getTimeInMillis();
                     
                	 // The device string is the zone id, the formatted offset, the word offset and
                	 // the current offset in seconds, with daylight time included. For a zone
                	 // eight hours ahead with no daylight time, getOffset returns 28800000 ms, so
                	 // the string ends in offset 28800.
                	 String _zone = tz.getID()+" "+ZonePicker.formatOffset(tz)+" offset "+ (tz.getOffset(when)/1000);
                	 Log.e(TAG, "click time zone String : "+_zone);
                	 showProgressCircle(null, getString(Res.string.connecting_message));
                	 // Only the local-network path uses this port.
                	 int port = 9005;
                	 if (!bLocal){
                		 new SetDevcieTimeZoneTask(SetTimeZoneActivity.this, P2pManager.getP2pWrapper(), 
                      			mSid, new DiscoveryMessage$TimeZoneInfo(_zone)).start();
                	 }else
                		 new DeviceSettingTask(SetTimeZoneActivity.this).setDeviceTimeZone(mSid, ip, port, _zone);
                }
			}

		});

		// The list must be filled before the adapter is set, because the adapter reads this field
		// for its count and rows.
		mTimeZoneList = ZonePicker.getSortedZones(this, false);
		mTimeZoneAdapter = new TimeZoneListAdapter(this);
		mListView.setAdapter(mTimeZoneAdapter);
	}

	final void showProgressCircle(String title, String msg) {
		// Created as indeterminate and cancelable, but the next lines replace the spinner drawable
		// and turn cancel off again.
		loadingProgressCircle = ProgressDialog.show(this, title, msg, true,
				true);
		loadingProgressCircle.setIndeterminateDrawable(getResources()
				.getDrawable(Res.drawable.loading_anim_large));
		loadingProgressCircle.setCancelable(false);
		// swallow the back key so the dialog stays up until the result arrives
		loadingProgressCircle.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(Res.layout.set_camera_timezone);
		mSid = getIntent().getStringExtra("com.DXGTech.SeeingCloud.src");
		bLocal = getIntent().getBooleanExtra("com.DXGTech.SeeingCloud.bLocalSetting", false);
		mTimeZone = getIntent().getStringExtra("com.DXGTech.SeeingCloud.timezone");
		ip = getIntent().getStringExtra("com.DXGTech.SeeingCloud.IpAddress");
		initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.DXGTech.SeeingCloud.GetDeviceTimeZone");
        filter.addAction("com.DXGTech.SeeingCloud.SetDeviceTimeZone");
		// Registered in onCreate and unregistered in onDestroy; the two must stay paired or the
		// receiver leaks or the unregister throws.
		// From API 33 on, a runtime receiver must say whether it is exported; these actions are
		// only sent within the app.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(settingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(settingReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Open dialogs are dismissed before the activity goes away so no dialog window outlives
		// it.
		hideProgressCircle();
		if (alertDialog != null)
		{
			alertDialog.dismiss();
			alertDialog = null;
		}
		unregisterReceiver(settingReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver settingReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			hideProgressCircle();
			String action = intent.getAction();
			// A missing result extra reads as false and is reported as a failure.
			boolean bRet = intent.getBooleanExtra("com.DXGTech.SeeingCloud.ConfigResult", false);
			if (action.equals("com.DXGTech.SeeingCloud.SetDeviceTimeZone"))
			{
				if (bRet)
				{
					// The toast uses the base context, so it still shows after this screen
					// finishes.
					finish();
					SystemUtils.showShortToast(getBaseContext(), getString(Res.string.set_timezone_success));
				} else
				{
					SystemUtils.showShortToast(getBaseContext(), getString(Res.string.set_timezone_failed));
				}
			}
		}

	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen at once, even while a request is still running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each row is a map whose name, id and gmt entries fill the row's views.
	 */
	public static class TimeZoneListAdapter extends BaseAdapter
	{
		private final SetTimeZoneActivity activity;

		public TimeZoneListAdapter(SetTimeZoneActivity activity2)
		{
			this.activity = activity2;
		}

		@Override
		public int getCount() {
			return activity.mTimeZoneList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return activity.mTimeZoneList.get(position);
		}

		@Override
		public long getItemId(int id)
		{
			// The position itself serves as the row id.
			return id;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
	        HashMap item = (HashMap) getItem(position);
	        Log.e(SetTimeZoneActivity.TAG, "getview position "+ position+"  "+ item );
			if (item == null)
			{
				return null;
			}
	        if (convertView == null) {
	       	 LinearLayout layout = (LinearLayout) activity.getLayoutInflater().inflate(
	                   Res.layout.timezone_item, null);
	       	 	convertView = layout;
	        }       
	        String mCountryName = (String) item.get("name");
	        String mCountryGmt = (String) item.get("id");
	        TextView gmtName = (TextView)convertView.findViewById(Res.id.gmt);
	        // The normal colour and hidden icon are reset on every bind because recycled rows may
	        // still carry the highlight from an earlier position.
	        gmtName.setTextColor(activity.getResources().getColorStateList(Res.drawable.text_menu_sub_style));
	        ImageView icon = (ImageView)convertView.findViewById(Res.id.icon);
	        icon.setVisibility(View.GONE);
	        // highlight the device's current time zone
	        if (!TextUtils.isEmpty(activity.mTimeZone) && activity.mTimeZone.equalsIgnoreCase(mCountryGmt)){
	       	 gmtName.setTextColor(activity.getResources().getColorStateList(Res.drawable.text_menu_detail_style));
	       	 icon.setVisibility(View.VISIBLE);
	        }
	        TextView countryName = (TextView)convertView.findViewById(Res.id.name);
	        countryName.setText(mCountryName);
	        gmtName.setText((String) item.get("gmt"));

			return convertView;
		}

	}
	
}
