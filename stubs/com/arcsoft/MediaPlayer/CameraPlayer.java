package com.arcsoft.MediaPlayer;

/**
 * Stand-in for ArcSoft's camera player (com.arcsoft.MediaPlayer.CameraPlayer of the libmv3_*
 * player SDK), the ArcMediaPlayer the app uses for live camera streams and recorded videos. It adds
 * nothing to the stand-in ArcMediaPlayer.
 */
public class CameraPlayer extends ArcMediaPlayer {

	public CameraPlayer() {
		super();
	}
}
