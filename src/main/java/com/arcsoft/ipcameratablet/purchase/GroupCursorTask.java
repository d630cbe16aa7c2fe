/*
 * Loads the date-group cursor off the UI thread and installs it in VideoDateAdapter afterwards.
 * onPreExecute reads host.macId on the UI thread, and doInBackground picks one of four group
 * queries. onPostExecute hands the cursor to the adapter and switches between the empty view and
 * the pinned header. It then clears the adapter's loading flag and starts any reload that was
 * requested while this task ran.
 */
package com.arcsoft.ipcameratablet.purchase;

import android.database.Cursor;
import android.view.View;

import com.arcsoft.homelink.query.MediaQuery;
import com.arcsoft.lecam.amba.utils.AsyncTask;
import com.arcsoft.lecam.amba.utils.PurchaseUtils;

class GroupCursorTask extends AsyncTask {
	final VideoDateAdapter owner;
	private String dateKey;

	GroupCursorTask(VideoDateAdapter owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Two host flags choose the query: hasDateFilter adds host.dateFilter, and a groupIndex other
	 * than -1 also narrows the results by that mode value.
	 */
	protected Cursor queryCursor(Void params[]) {
		if (!owner.host.hasDateFilter) {
			if (owner.host.groupIndex == -1) {
				return MediaQuery.queryGroupsByNas(owner.host.context,
						dateKey);

			} else {
				return MediaQuery.queryGroupsByNasAndMode(owner.host.context,
						dateKey, owner.host.groupIndex);
			}
		} else {
			if (owner.host.groupIndex == -1) {
				return MediaQuery.queryGroupsByMac(owner.host.context,
						dateKey, owner.host.dateFilter);
			} else {
				return MediaQuery.queryGroupsByMacAndMode(owner.host.context,
						dateKey, owner.host.dateFilter, owner.host.groupIndex);
			}
		}
	}

	protected void applyCursor(Cursor c) {
		// Once the page is destroyed, the new cursor is closed and never installed, but the
		// loading flags below are still reset.
		if (owner.host.destroyed && c != null) {
			c.close();
			c = null;
		}
		if (c != null) {
			owner.changeCursor(c);
			if (c.getCount() > 0) {
				owner.host.noVideoView.setVisibility(View.GONE);
				owner.host.topGroupLayout.setVisibility(View.VISIBLE);
			} else {
				owner.host.noVideoView.setVisibility(View.VISIBLE);
				owner.host.topGroupLayout.setVisibility(View.GONE);
			}
			// The footer shows only when PurchaseUtils.isStd accepts the service info and at least
			// one date group exists.
			owner.host.footer.setVisible(PurchaseUtils
					.isStd(owner.host.servicePurInfo)
					&& c.getCount() > 0);
		}
		// This always runs, even for a null cursor, so that a reload queued by loadCursor during
		// this task gets started here.
		owner.loading = false;
		if (owner.reloadPending)
			owner.loadCursor(owner.host.groupIndex);
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return queryCursor((Void[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyCursor((Cursor) result);
	}

	@Override
	protected void onPreExecute() {
		dateKey = owner.host.macId;
	}

}
