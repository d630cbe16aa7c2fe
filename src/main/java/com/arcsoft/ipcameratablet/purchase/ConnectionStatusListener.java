/*
 * Routes player-bar callbacks to a DeviceSettingView. onBack shows a connecting progress message,
 * while onSettings and onPageChanged dismiss it: the first refreshes the view and the second
 * reports rename results.
 */
package com.arcsoft.ipcameratablet.purchase;

import com.arcsoft.ipcameratablet.PlayerBarActions;
import com.arcsoft.lecam.amba.utils.SystemUtils;
import com.arcsoft.lecam.common.Res;

class ConnectionStatusListener implements PlayerBarActions {
	final DeviceSettingView host;
	ConnectionStatusListener(DeviceSettingView host) {
		this.host = host;
	}

	@Override
	public void onSettings() {
		host.dismissProgress();
		host.updateView();
	}

	@Override
	public void onBack() {
		host.showProgress(host.context.getString(Res.string.connecting_message));
	}

	@Override
	public void onPageChanged(int result) {
		// Progress is dismissed for every result code; codes other than 2, 3 and 4 show no toast.
		host.dismissProgress();
		// 2: invalid name, 3: name too long, 4: rename failed
		switch (result) {
			case 2:
				SystemUtils.showShortToast(host.context, host.context.getString(Res.string.invalid_name));
				break;

			case 3:
				// 255 fills the format argument of the length message.
				SystemUtils.showLongToast(host.context, String.format(host.context.getString(Res.string.limited_name_length),
						255));
				break;

			case 4:
				SystemUtils.showShortToast(host.context, host.context.getString(Res.string.rename_failed));
				break;
		}
	}
}
