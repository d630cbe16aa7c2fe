/*
 * Binds the fragment's zones list, where each item is a map holding name, id and gmt strings. Each
 * row shows name and gmt, and a row whose id the device matches gets the detail text color and a
 * visible icon.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

import java.util.HashMap;

public class TimezoneListAdapter extends BaseAdapter {
	
	final TimezoneSettingFragment owner;

	public TimezoneListAdapter(TimezoneSettingFragment parent) {
		owner = parent;
	}

	@Override
	public int getCount() {
		// Reads owner.zones on each call rather than a copy held by the adapter.
		return owner.zones.size();
	}

	@Override
	public Object getItem(int position) {
		return owner.zones.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as item ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup ignore) {
		HashMap map = (HashMap) getItem(position);
		// Reuses the recycled row when one is given, or else inflates timezone_item with no
		// parent.
		convertView = convertView != null ? convertView
				: (LinearLayout) ((LayoutInflater) owner.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(Res.layout.timezone_item, null);
		String zoneName = (String) map.get("name");
		String zoneId = (String) map.get("id");
		// fill data into the view
		TextView vTxtGMT = (TextView) convertView.findViewById(Res.id.gmt);
		// The default color and hidden icon are reset on every bind, because a reused row may
		// still carry the highlight from another zone.
		vTxtGMT.setTextColor(owner.context.getResources().getColorStateList(Res.drawable.text_menu_sub_style));
		ImageView icon = (ImageView) convertView.findViewById(Res.id.icon);
		icon.setVisibility(View.GONE);
		if(owner.device != null && 
				owner.device.matchesId(zoneId)) {
			vTxtGMT.setTextColor(owner.context.getResources().getColorStateList(Res.drawable.text_menu_detail_style));
			icon.setVisibility(View.VISIBLE);
		}
		((TextView) convertView.findViewById(Res.id.name)).setText(zoneName);
		vTxtGMT.setText((String) map.get("gmt"));
		return convertView;
	}
}
