/*
 * Switches the search screen between automatic search on and off. Checking shows the on button and
 * sends what-code 1 to the activity's UI handler. Unchecking shows the off button and empties the
 * storage device list.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.DXGTech.SeeingCloud.R;

class AutoSearchCheckedListener implements OnCheckedChangeListener {
	private final SearchDeviceTabletActivity activity;

	AutoSearchCheckedListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.findViewById(R.id.btn_on).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.btn_off).setVisibility(
					View.GONE);
			Message mSearch = new Message();
			mSearch.what = 1;
			activity.uiHandler.sendMessage(mSearch);
		} else {
			activity.findViewById(R.id.btn_on).setVisibility(
					View.GONE);
			activity.findViewById(R.id.btn_off).setVisibility(
					View.VISIBLE);
			// Clearing the list before calling notifyDataSetChanged makes the list view redraw
			// with no rows.
			activity.nasDevices.clear();
			activity.deviceAdapter.notifyDataSetChanged();
		}
	}
}
