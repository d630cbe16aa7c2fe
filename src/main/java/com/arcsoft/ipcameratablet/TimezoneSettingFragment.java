/*
 * Timezone settings view that, on creation, loads the sorted zone list into its list view and asks
 * the camera for its current timezone. A successful reply stores the zone id on the device and
 * loads its display name. A failed reply shows an error text and a refresh control that repeats
 * the query. Tapping a row sends a new timezone through TimezoneItemClickListener.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.discovery.DeviceSettingTask;
import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

public class TimezoneSettingFragment extends BaseSettingView implements DeviceSettingTask.IDVGetTimezoneCallback{

	ListView timezoneList;
	TextView statusText;
	private View refreshView;
	
	private View.OnClickListener refreshClickListener = new RefreshClickListener7(this);
	
	List zones = new ArrayList();
	
	public TimezoneSettingFragment(Context context) {
		super(context);
	}

	/**
	 * Hides the status and refresh views while the query runs; onGetTimezoneDone or
	 * ZoneNameLoadTask2 shows them again. The device must be a SetupCamera.
	 */
	final void refreshTimezone() {
		statusText.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		showMessageRes(R.string.connecting_message);
		SetupCamera camera = (SetupCamera)device;
		new DeviceSettingTask(context).getDeviceTimeZone(
				camera.deviceUid,
				camera.deviceKey,
				9005,
				this
		);
	}
	

	@Override
	protected void onViewCreated(View view) {
		statusText = (TextView) view.findViewById(Res.id.device_setting_tv_tz_details);
		refreshView = view.findViewById(Res.id.ll_refresh);
		refreshView.setOnClickListener(refreshClickListener);
		statusText.setVisibility(View.GONE);
		refreshView.setVisibility(View.GONE);
		timezoneList = (ListView) view.findViewById(Res.id.list);
		timezoneList.setOnItemClickListener(new TimezoneItemClickListener(this));
		// Both requests start together, so the zone list and the current zone can arrive in either
		// order.
		new ZoneLoadTask2(this).execute();
		refreshTimezone();
	}

	@Override
	public void onGetTimezoneDone(boolean success, String tz) {
		onFinished();
		if (success) {
			// Stored on the device before ZoneNameLoadTask2 redraws the list.
			device.deviceId = tz;
			new ZoneNameLoadTask2(this, tz).execute();
		} else {
			statusText.setText(Res.string.get_timezone_failed);
			statusText.setVisibility(View.VISIBLE);
			refreshView.setVisibility(View.VISIBLE);
		}
	}

}
