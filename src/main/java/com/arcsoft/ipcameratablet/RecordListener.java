/*
 * Receives the end of a recording, with a success flag and file path, and runs CaptureResultTask
 * on the UI thread through runOnUiThread, whichever thread reported the stop.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.lecam.amba.fullrelay.Mp4MuxProxy.IRecordLister;

class RecordListener implements IRecordLister
{
	final VoiceCheckListener parent;

	RecordListener(VoiceCheckListener parent)
	{
		super();
		
		this.parent = parent;
	}
	
	@Override
	public void onRecordStop(boolean ok, String filepath)
	{
		parent.bar.controller.activity.runOnUiThread(new CaptureResultTask(this, ok, filepath));
	}
}
