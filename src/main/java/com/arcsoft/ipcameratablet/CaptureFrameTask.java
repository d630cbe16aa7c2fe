/*
 * Captures a frame from the wrapper's player in the background. On post-execute it recycles the
 * frame if the wrapper was released, or else swaps it in as the last frame and recycles the old
 * one. A frozen wrapper also stops its player and hands the frame to every listener.
 */
package com.arcsoft.ipcameratablet;

import android.graphics.Bitmap;

import com.arcsoft.lecam.amba.utils.AsyncTask;

class CaptureFrameTask extends AsyncTask<Void, Void, Bitmap> {
	
	private final VideoPlayerWrapper owner;

	CaptureFrameTask(VideoPlayerWrapper parent) {
		owner = parent;
	}

	protected Bitmap captureInBackground(Void... params) {
		return owner.videoPlayer.captureFrame();
	}

	protected void applyCapture(Bitmap frame) {
		if(owner.released) {
			if(frame != null) {
				frame.recycle();
			}
		} else {
			if (owner.lastFrame != null) {
				owner.lastFrame.recycle();
			}
			owner.lastFrame = frame;
			if (owner.frozen) {
				owner.stopPlayer();
				for (PreviewListener listener : owner.listeners.keySet()) {
					listener.onCaptured(owner, frame);
				}
			}
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return captureInBackground(params);
	}

	@Override
	protected void onPostExecute(Bitmap frame) {
		applyCapture(frame);
	}

}
