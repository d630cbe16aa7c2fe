package com.arcsoft.ipcameratablet.tasks;

/**
 * A job an activity starts and may cancel when it goes away (Player1TabletActivity keeps one in
 * secondaryTask and cancels it in onDestroy). start() may be called again after a run has ended;
 * once cancel() has been called, a result that arrives late must be dropped (see isCancelled).
 */
public abstract class BackgroundTask {

	private volatile boolean cancelled = false;

	/**
	 * Clears an earlier cancel and runs the job.
	 */
	public void start() {
		// Reset before onStart, so a run started after a cancel is not taken as cancelled.
		cancelled = false;
		onStart();
	}

	public void cancel() {
		// Set before onCancel, so a result arriving while onCancel runs is already dropped.
		cancelled = true;
		onCancel();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	protected abstract void onStart();

	protected void onCancel() {
	}
}
