/*
 * Applies the reply to removing one address: progress always ends, success drops it and refreshes
 * the list, failure shows a toast.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailRemoveCallback implements UPNSCallBack {
	final EmailRemoveClickListener owner;

	EmailRemoveCallback(EmailRemoveClickListener o) {
		owner = o;
	}

	@Override
	public void operateUPNS(int errcode, Object data) {
		owner.page.onFinished();
		if (errcode == 0) {

			if (owner.page.emails.contains(owner.email)) {
				// List.remove(Object) drops only the first matching entry.
				owner.page.emails.remove(owner.email);
			}

			owner.page.updateEmptyPrompt();
			owner.page.adapter.notifyDataSetChanged();
		} else {
			SystemUtils.showShortToast(owner.page.context,
					owner.page.getResString(R.string.set_email_failed));
		}
	}
}
