/*
 * Opens the edit dialog for a tapped row of the email list.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.view.View;
import android.widget.AdapterView;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
	final EmailPopup popup;

	EmailItemClickListener(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions outside the list and null entries are ignored. Otherwise the popup switches to
		// edit mode and records the address as currentEmail before showing the dialog.
		if (position <= popup.emailList.size() - 1 && position >= 0) {
			String email = (String) popup.emailList.get(position);
			if (email != null) {
				popup.isAddMode = false;
				popup.currentEmail = email;
				popup.showEmailDialog(email);
			}
		}
	}
}
