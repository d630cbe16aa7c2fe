/*
 * Routes the page's add and refresh buttons: add opens an empty dialog in add mode, refresh
 * reloads with loadEmails(true), and other views are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.DXGTech.SeeingCloud.R;

class EmailPageClickListener implements View.OnClickListener {
	final EmailSettingPage page;

	EmailPageClickListener(EmailSettingPage p) {
		page = p;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.add_email) {
			page.addMode = true;
			page.selectedEmail = "";
			page.showEmailDialog(null);
		} else if (view.getId() == R.id.ll_refresh) {
			page.loadEmails(true);
		}
	}

}
