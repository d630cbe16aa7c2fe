package com.arcsoft.ipcameratablet.purchase;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker for the email field. The result comes back to
 * EmailPopup.onActivityResult with request code 1, which reopens the edit dialog.
 */
class ContactButtonClickListener implements View.OnClickListener {
	final EmailPopup popup;

	ContactButtonClickListener(EmailPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// startActivityForResult needs an Activity. From any other context the tap does nothing.
		if (!(popup.context instanceof Activity)) {
			return;
		}
		// The edit dialog is closed while the picker is up; onActivityResult shows it again.
		if (popup.editDialog != null) {
			popup.editDialog.dismiss();
			// The reference is cleared so that a second tap does not dismiss the same dialog
			// again.
			popup.editDialog = null;
		}
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity) popup.context).startActivityForResult(intent, 1);
	}
}
