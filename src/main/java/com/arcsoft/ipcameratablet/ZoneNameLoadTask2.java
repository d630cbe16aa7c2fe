/*
 * Looks up the display name for one zone id in the background, then shows it in the fragment's
 * status text and redraws the list.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;
import android.view.View;

import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.ZonePicker;

class ZoneNameLoadTask2 extends AsyncTask<Void, Void, String> {

	final TimezoneSettingFragment owner;
	final String zoneId;

	ZoneNameLoadTask2(TimezoneSettingFragment parent, String zoneId) {
		this.owner = parent;
		this.zoneId = zoneId;
	}

	protected String loadZoneNameInBackground(Void... params) {
		return ZonePicker.getZoneName(owner.context, zoneId);
	}

	protected void applyZoneName(String value) {
		// Falls back to the raw zone id when the looked-up name is null or empty.
		owner.statusText.setText(TextUtils.isEmpty(value) ? 
						zoneId: value);
		owner.statusText.setVisibility(View.VISIBLE);
		// Redraws the visible rows so the adapter's highlight reflects the newly stored device
		// timezone.
		owner.timezoneList.invalidateViews();
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadZoneNameInBackground(params);
	}

	@Override
	protected void onPostExecute(String value) {
		applyZoneName(value);
	}
}
