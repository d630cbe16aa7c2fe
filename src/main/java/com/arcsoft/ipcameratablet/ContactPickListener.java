package com.arcsoft.ipcameratablet;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact picker from the e-mail dialog; the page takes the chosen contact's address in
 * onActivityResult.
 */
class ContactPickListener implements View.OnClickListener {
	final EmailSettingPage page;

	ContactPickListener(EmailSettingPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The cast requires page.context to be an Activity; the pick result returns to it under
		// page.contactRequestCode.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		((Activity) page.context).startActivityForResult(intent, page.contactRequestCode);
	}
}
