/*
 * Reacts to a compound button. Checking shows btn_on, hides btn_off and sends message 1 to the
 * activity handler. Unchecking reverses the two buttons, empties mNasList and tells mDeviceAdapter
 * to redraw.
 */
package com.arcsoft.lecam.amba.discovery;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.DXGTech.SeeingCloud.R;

class SearchDeviceActivity$10 implements
		CompoundButton.OnCheckedChangeListener {
	final SearchDeviceActivity searchActivity;

	SearchDeviceActivity$10(SearchDeviceActivity activity) {
		this.searchActivity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		if (isChecked) {
			searchActivity
					.findViewById(R.id.btn_on)
					.setVisibility(View.VISIBLE);
			searchActivity.findViewById(R.id.btn_off).setVisibility(
					View.GONE);
			Message message = new Message();
			message.what = 1;
			searchActivity.handler.sendMessage(message);

		} else {
			searchActivity
					.findViewById(R.id.btn_on).setVisibility(
							View.GONE);
			searchActivity.findViewById(R.id.btn_off).setVisibility(
					View.VISIBLE);
			searchActivity.mNasList.clear();
			searchActivity.mDeviceAdapter.notifyDataSetChanged();
		}
	}
}
