/*
 * Handles the reply to a remove request, taking the address held by the DeleteEmailClickListener
 * out of the popup's list on success.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.DXGTech.SeeingCloud.R;
import com.arcsoft.lecam.amba.upns.UPNSManager;
import com.arcsoft.lecam.amba.utils.SystemUtils;

class DeleteEmailCallback implements UPNSManager.UPNSCallBack {
	final DeleteEmailClickListener listener;

	DeleteEmailCallback(DeleteEmailClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void operateUPNS(int result, Object data) {
		listener.popup.dismissProgress();
		if (result == 0) {
			// The contains check makes an address that is already absent a no-op. remove(Object)
			// drops only the first matching entry, and the adapter is refreshed either way.
			if (listener.popup.emailList.contains(listener.email)) {
				listener.popup.emailList.remove(listener.email);
			}
			listener.popup.adapter.notifyDataSetChanged();
		} else {
			SystemUtils.showShortToast(listener.popup.context,
					listener.popup.context.getString(R.string.set_email_failed));
		}
	}
}
