/*
 * Exercises MediaControllerFix's static time and seek-bar helpers, then drives a controller
 * attached to a FrameLayout in a Robolectric activity through show, doPause and close against
 * FakePlayer.
 */
package com.arcsoft.lecam.amba.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Time labels, seek-bar arithmetic and pause of the recorded-video controls.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaControllerFixTest {

	@Test
	public void formatsMinutesAndHours() {
		// Seconds are truncated, not rounded (59999 ms shows 0:59), an hour field appears only
		// from 3600000 ms, and a negative time shows 0:00.
		assertEquals("0:00", MediaControllerFix.formatTime(0));
		assertEquals("0:59", MediaControllerFix.formatTime(59999));
		assertEquals("1:05", MediaControllerFix.formatTime(65000));
		assertEquals("1:00:00", MediaControllerFix.formatTime(3600000));
		assertEquals("0:00", MediaControllerFix.formatTime(-5000));
	}

	@Test
	public void seekBarMapsToPositionsBothWays() {
		// Progress is on a 0 to 1000 scale: 30000 of 60000 is 500, a zero duration gives 0, and a
		// position past the end is capped at 1000.
		assertEquals(500, MediaControllerFix.progressFor(30000, 60000));
		assertEquals(0, MediaControllerFix.progressFor(30000, 0));
		assertEquals(1000, MediaControllerFix.progressFor(70000, 60000));
		// positionFor reverses it: 500 of 1000 of 60000 is 30000; a negative duration gives 0, and
		// 500 times 7200000 is 3.6 billion, above Integer.MAX_VALUE.
		assertEquals(30000, MediaControllerFix.positionFor(500, 60000));
		assertEquals(0, MediaControllerFix.positionFor(500, -1));
		// A two-hour video does not overflow.
		assertEquals(3600000, MediaControllerFix.positionFor(500, 7200000));
	}

	@Test
	public void pauseStopsThePlayerAndShowJoinsTheAnchor() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout anchor = new FrameLayout(activity);
		activity.setContentView(anchor);
		FakePlayer player = new FakePlayer();
		MediaControllerFix controller = new MediaControllerFix(activity);
		controller.setMediaPlayer(player);
		controller.setAnchorView(anchor);
		// setAnchorView makes the anchor the controller's parent; close later removes it again.
		assertEquals(anchor, controller.getParent());

		player.playing = true;
		// The controller's own isPlaying flag is set by hand beside the player's, so doPause can
		// be seen clearing both.
		controller.isPlaying = true;
		controller.show();
		assertEquals(View.VISIBLE, controller.getVisibility());
		assertTrue(controller.isShowing());

		controller.doPause();
		assertFalse(player.playing);
		assertFalse(controller.isPlaying);

		controller.close();
		assertEquals(null, controller.getParent());
	}

	/**
	 * Only the playing flag changes; position 1000 and duration 60000 are fixed, and seekTo is
	 * ignored.
	 */
	static class FakePlayer implements MediaControllerFix.MediaPlayerControl {
		boolean playing;

		public boolean canPause() { return true; }
		public boolean canSeekBackward() { return true; }
		public boolean canSeekForward() { return true; }
		public int getBufferPercentage() { return 0; }
		public int getCurrentPosition() { return 1000; }
		public int getDuration() { return 60000; }
		public boolean isPlaying() { return playing; }
		public void pause() { playing = false; }
		public void seekTo(int pos) { }
		public void start() { playing = true; }
	}
}
