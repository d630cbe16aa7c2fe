/*
 * Filters the adapter's candidate names against typed text. performFiltering builds a new matching
 * list, which Android's Filter runs on a worker thread. publishResults then installs that list
 * into the adapter on the UI thread.
 */
package com.arcsoft.lecam.amba.setting;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;

class DeviceNameFilter extends Filter {
	final DeviceNameAdapter adapter;

	DeviceNameFilter(DeviceNameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// A null or empty constraint returns a copy of every candidate.
		if (TextUtils.isEmpty(constraint)) {
			synchronized (adapter.mLock) {
				ArrayList<String> original = new ArrayList<String>(
						Arrays.asList(adapter.DefaultDeviceNameList));
				results.values = original;
				results.count = original.size();
			}
		} else {
			synchronized (adapter.mLock) {
				ArrayList<String> filter = new ArrayList<String>(
						adapter.DefaultDeviceNameList.length);
				// Case-insensitive substring match: constraint "cam" keeps an item "Front Cam".
				for (String item : adapter.DefaultDeviceNameList)
					if (item.toLowerCase().contains(
							constraint.toString().toLowerCase()))
						filter.add(item);
				results.values = filter;
				results.count = filter.size();
			}
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.mTempDeviceNameList = (ArrayList<String>) results.values;
		// An empty match list invalidates the data set instead of reporting a change.
		if (results.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
