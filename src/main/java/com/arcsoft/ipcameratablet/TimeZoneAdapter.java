/*
 * Adapts TimeZoneFragment's zones list for the zone ListView, reading each entry as a map with
 * name, id and gmt keys. The row for the zone the fragment's device reports as current is drawn in
 * the detail text style with its icon visible; other rows use the sub style with the icon hidden.
 */
package com.arcsoft.ipcameratablet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;

import java.util.HashMap;

public class TimeZoneAdapter extends BaseAdapter {
    final TimeZoneFragment fragment;

    public TimeZoneAdapter(TimeZoneFragment fragment) {
        this.fragment = fragment;
    }

    public int getCount() {
        return this.fragment.zones.size();
    }

    public Object getItem(int position) {
        return this.fragment.zones.get(position);
    }

    public long getItemId(int position) {
        // Row ids are plain positions, so they change if the zones list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap item = (HashMap) getItem(position);
        if (convertView == null) {
            convertView = (LinearLayout) ((LayoutInflater) this.fragment.context.getSystemService("layout_inflater")).inflate(R.layout.timezone_tbitem, null);
        }
        String name = (String) item.get("name");
        String zoneId = (String) item.get("id");
        TextView gmtView = (TextView) convertView.findViewById(R.id.gmt);
        // Style and icon are reset on every call because a recycled convertView may still carry
        // the highlight of the row it showed before.
        gmtView.setTextColor(this.fragment.context.getResources().getColorStateList(R.drawable.text_menu_sub_style));
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
        iconView.setVisibility(View.GONE);
        // With no device set, no row is highlighted.
        if ((this.fragment.device != null) && (this.fragment.device.isCurrentTimeZone(zoneId))) {
            gmtView.setTextColor(this.fragment.context.getResources().getColorStateList(R.drawable.text_menu_detail_style));
            iconView.setVisibility(View.VISIBLE);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(name);
        gmtView.setText((String) item.get("gmt"));
        return convertView;
    }
}
