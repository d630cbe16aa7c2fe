/*
 * Background wait of up to 90 seconds for a camera restart after an update request was accepted.
 * The worker thread waits on the task's own monitor, and onCancelled calls notifyAll on that
 * monitor to wake it. When onPostExecute runs, the item's update is marked failed.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.utils.AsyncTask;

class WaitRestartTask extends AsyncTask<Void, Void, Void> {
	final XmppUpdateResponseHandler owner;

	WaitRestartTask(XmppUpdateResponseHandler owner) { 
		super();
		this.owner = owner;
	}
	
	protected Void waitForRestart(Void... params) {
		try {
			synchronized (this) {
				// 90000 ms is 90 s; an interrupted wait is caught, printed and ends like a
				// timeout.
				wait(90000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected void onWaitFinished(Void result) {
		this.owner.item.onUpdateFailed();
	}

	protected void notifyWaiters(Void result) {
		synchronized (this) {
			notifyAll();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return waitForRestart(params);
	}

	@Override
	protected void onCancelled(Void result) {
		notifyWaiters(result);
	}

	@Override
	protected void onPostExecute(Void result) {
		onWaitFinished(result);
	}
}
