/*
 * Handles the reply to adding one address: progress ends on every reply, success appends it and
 * refreshes the list, and failure shows a toast.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailAddCallback implements UPNSCallBack {
	final AddEmailConfirmListener owner;
	final String email;

	EmailAddCallback(AddEmailConfirmListener o, String e) {
		owner = o;
		email = e;
	}

	@Override
	public void operateUPNS(int errcode, Object data) {
		owner.owner.onFinished();
		if (errcode == 0) {
			// Appended with no duplicate check.
			owner.owner.emails.add(email);
			owner.owner.updateEmptyPrompt();
			owner.owner.adapter.notifyDataSetChanged();
		} else {
			// Code -22 gets the invalid-address toast; any other nonzero code gets the generic
			// failure one.
			if (errcode == -22) {
				SystemUtils.showShortToast(
						owner.owner.context,
						owner.owner.getResString(R.string.invalid_email));
			} else {
				SystemUtils.showShortToast(
						owner.owner.context,
						owner.owner.getResString(R.string.set_email_failed));
			}
		}
	}
}
