/*
 * Shows the device-name candidates from a string-array resource as a list of text rows. The rows
 * come from mTempDeviceNameList, which starts empty. The paired filter replaces that list on each
 * filter pass. mLock is held by that filter while it reads the candidate array.
 */
package com.arcsoft.lecam.amba.setting;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;

import java.util.ArrayList;

class DeviceNameAdapter extends BaseAdapter implements Filterable {
	final CameraSettingDeviceNameEditActivity activity;
	final String DefaultDeviceNameList[];
	ArrayList mTempDeviceNameList;
	final Object mLock = new Object();
	private DeviceNameFilter filter;

	public DeviceNameAdapter(CameraSettingDeviceNameEditActivity activity,
			Context context) {
		this.activity = activity;
		final Resources res = context.getResources();
		DefaultDeviceNameList = res.getStringArray(R.array.setting_device_name_candidate);
		// Empty with room for every candidate; rows appear only after the filter publishes.
		mTempDeviceNameList = new ArrayList(DefaultDeviceNameList.length);
	}

	@Override
	public int getCount() {
		return mTempDeviceNameList != null ? mTempDeviceNameList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns "" instead of throwing when the position is past the current list.
		return mTempDeviceNameList != null && position < mTempDeviceNameList.size() ? mTempDeviceNameList
				.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call without reusing convertView; the layout's root must be
		// a TextView for the cast below.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.camera_setting_device_name_list_item, null);
		((TextView) convertView).setText(String.valueOf(getItem(position)));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		// Created once and reused, so all filter requests go through one Filter instance.
		if (filter == null) {
			filter = new DeviceNameFilter(this);
		}
		return filter;
	}

}
