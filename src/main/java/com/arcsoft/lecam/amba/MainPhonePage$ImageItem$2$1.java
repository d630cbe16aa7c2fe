/*
 * Timeout for a pending update: the background thread waits up to 90,000 ms, or 90 seconds, on the
 * task's own monitor. onCancelled calls notifyAll to end that wait early, and onPostExecute marks
 * the item's update as failed.
 */
package com.arcsoft.lecam.amba;

import com.arcsoft.lecam.amba.utils.AsyncTask;

class MainPhonePage$ImageItem$2$1 extends AsyncTask<Void, Void, Void> {
	final MainPhonePage$ImageItem$2 outer;

	MainPhonePage$ImageItem$2$1(MainPhonePage$ImageItem$2 callback) {
		outer = callback;
	}

	protected Void doInBackground(Void[] params) {
		try {
			synchronized (this) {
				wait(90 * 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onCancelled(Void result) {
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		outer.imageItem.updateFailed();
	}
}
