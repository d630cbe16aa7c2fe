/*
 * Opens the account information page through an ACTION_VIEW intent when clicked, or shows an
 * unknown-error info dialog on the settings activity when no address is available.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.purchase.PurchaseAddressBuilder;

class AccountInfoClickListener implements View.OnClickListener {
	final SettingTabletActivity activity;

	AccountInfoClickListener(SettingTabletActivity a) {
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Uri uri = PurchaseAddressBuilder.getAccountInfoUri();
		// A null Uri from PurchaseAddressBuilder is the only failure case handled here.
		if (uri != null) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else {
			activity.showInfoDialog(activity
					.getString(R.string.dvr_unknown_error));
		}
	}
}
