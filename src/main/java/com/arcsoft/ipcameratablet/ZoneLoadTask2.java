/*
 * Builds the sorted zone list in the background, then on post-execute replaces the fragment's
 * zones and sets a fresh TimezoneListAdapter on its list view.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

import java.util.List;

class ZoneLoadTask2 extends AsyncTask<Void, Void, List> {
	
	final TimezoneSettingFragment owner;

	ZoneLoadTask2(TimezoneSettingFragment parent) {
		this.owner = parent;
	}

	protected List loadZonesInBackground(Void... params) {
		return ZonePicker.getSortedZones(owner.context, false);
	}

	/**
	 * Relies on onViewCreated having assigned timezoneList before this runs.
	 */
	protected void applyZones(List value) {
		owner.zones = value;
		TimezoneListAdapter adapter = new TimezoneListAdapter(owner);
		owner.timezoneList.setAdapter(adapter);
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadZonesInBackground(params);
	}

	@Override
	protected void onPostExecute(List value) {
		applyZones(value);
	}

}
