/*
 * Shows the popup's email list in its ListView. Every call reads the list through the popup's
 * field, so a list replaced by EmailListCallback is picked up after notifyDataSetChanged.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DXGTech.SeeingCloud.R;

public class EmailListAdapter extends BaseAdapter {
	final EmailPopup popup;

	public EmailListAdapter(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public int getCount() {
		return popup.emailList.size();
	}

	@Override
	public Object getItem(int position) {
		return popup.emailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String item = (String) getItem(position);
		// A recycled row is reused, and only a null view is inflated from email_list_tbitem. The
		// name text is set on every call, so reused rows show the current item.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) popup.context.getSystemService("layout_inflater");
			view = (LinearLayout) inflater.inflate(R.layout.email_list_tbitem, null);
		}
		((TextView) view.findViewById(R.id.email_item_tv_name)).setText(item);
		return view;
	}
}
