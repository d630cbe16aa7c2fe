/*
 * Opens the edit dialog for the tapped address and takes the page out of add mode.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
	final EmailSettingPage page;

	EmailItemClickListener(EmailSettingPage p) {
		page = p;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are offset by one: position 1 maps to emails index 0, and 0 or anything past
		// the list size is ignored.
		if (position > page.emails.size() || position < 1) {
			return;
		}
		String email = page.emails.get(position - 1);
		if (email == null) {
			return;
		}
		page.addMode = false;
		page.selectedEmail = email;
		page.showEmailDialog(email);
	}
}
