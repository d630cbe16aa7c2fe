/*
 * Applies the reply to editing one address: progress always ends, success swaps the old address
 * for the new one, and failures show a toast.
 */
package com.arcsoft.ipcameratablet;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager.UPNSCallBack;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class EmailEditCallback implements UPNSCallBack {

	final EmailEditClickListener owner;
	final String email;

	EmailEditCallback(EmailEditClickListener o, String e) {
		owner = o;
		email = e;
	}

	@Override
	public void operateUPNS(int errcode, Object data) {
		owner.page.onFinished();
		if (errcode == 0) {

			// owner.email is the old address and email the new one; if the old one is gone from
			// the list nothing is replaced, but views are still redrawn.
			if (owner.page.emails.contains(owner.email)) {
				owner.page.emails.set(owner.page.emails.indexOf(owner.email),
						email);
			}

			owner.page.emailList.invalidateViews();
		} else if (errcode == -22) {
			SystemUtils.showShortToast(owner.page.context,
					owner.page.getResString(R.string.invalid_email));
		} else {
			SystemUtils.showShortToast(owner.page.context,
					owner.page.getResString(R.string.msg_18));
		}
	}
}
