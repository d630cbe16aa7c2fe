/*
 * Shows the page's address list, one row per entry, reading page.emails on every call so a
 * replaced list appears after notifyDataSetChanged.
 */
package com.arcsoft.ipcameratablet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;

public class EmailListAdapter extends BaseAdapter {
	final EmailSettingPage page;

	public EmailListAdapter(EmailSettingPage p) {
		page = p;
	}

	@Override
	public int getCount() {
		return page.emails.size();
	}

	@Override
	public Object getItem(int position) {
		return page.emails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = (String) this.getItem(position);

		// Rows are inflated only when no recycled view is passed in; the inflated root must be a
		// LinearLayout, or the cast throws.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) page.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (LinearLayout) inflater.inflate(
					R.layout.email_list_tbitem, null);
		}

		// Recycled rows are relabelled on every call, so they do not keep a previous address.
		TextView name = (TextView) convertView
				.findViewById(R.id.email_item_tv_name);
		name.setText(item);

		return convertView;
	}

}
