/*
 * Applies batched update-check results to list items, pairing did.get(i) with ret[i]. It then
 * shows the update dialog at once, or defers it by setting waitingShowUpdateDialog when not logged
 * in or while message 9 is pending.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask$CheckCameraUpateCallback;
import com.arcsoft.lecam.CheckCameraRet;
import com.arcsoft.lecam.amba.p2p.P2pManager;
import com.arcsoft.lecam.amba.xmpp.CheckCameraUpdateTask;

import java.util.Iterator;
import java.util.List;

class MainPhonePage$30 implements CheckCameraUpdateTask$CheckCameraUpateCallback {
	MainPhonePage$30(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public void onCheckCompleted(final List did, final CheckCameraRet[] ret, final boolean showUpdateDialog) {
		// Results are applied only when both arrays are present and have the same length. For
		// example, 3 ids with 2 results discards the whole batch. Ids with no matching item are
		// skipped.
		if ((did != null) && (ret != null) && (did.size() == ret.length)) {
			for (int i = 0; i < did.size(); ++i) {
				Iterator iterator = this.page.mImageItemList.iterator();
				while (iterator.hasNext()) {
					ImageItem item = (ImageItem) iterator.next();
					if (item.getSrcId().equalsIgnoreCase((String) did.get(i))) {
						item.setCheckUpdateResult(ret[i]);
						break;
					}
				}
			}
			if (showUpdateDialog) {
				if ((!P2pManager.isLogin()) || (this.page.handler.hasMessages(9))) {
					this.page.waitingShowUpdateDialog = true;
				} else {
					this.page.updateImageItems();
					this.page.showUpdateDialog(null);
				}
			}
		}
	}
	final MainPhonePage page;
}
