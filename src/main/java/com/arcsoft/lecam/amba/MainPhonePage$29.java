/*
 * Stores the relay server host and port returned for a camera serial on the first list item whose
 * srcid matches case-insensitively. A failed lookup or an empty serial leaves the list untouched.
 */
package com.arcsoft.lecam.amba;

import android.text.TextUtils;

import com.arcsoft.lecam.amba.operation.GetRelayServerIpTask;

import java.util.Iterator;

class MainPhonePage$29 implements GetRelayServerIpTask.GetRelayServerIpCallback {
	MainPhonePage$29(final MainPhonePage page) {
		super();
		this.page = page;
	}

	public void onCompleted(final String serial, final boolean ret, final String ip, final String port) {
		if ((ret) && (!TextUtils.isEmpty(serial))) {
			Iterator iterator = this.page.mImageItemList.iterator();
			while (iterator.hasNext()) {
				ImageItem item = (ImageItem) iterator.next();
				if (item.getSrcId().equalsIgnoreCase(serial)) {
					item.setRelayServerHost(ip);
					item.setRelayServerPort(port);
					break;
				}
			}
		}
	}
	final MainPhonePage page;
}
