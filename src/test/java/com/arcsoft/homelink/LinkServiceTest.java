/*
 * Shows the service's foreground notification from an activity and hides it again, checking the
 * notification's channel, its content intent and the shadow's foreground-stopped flag at each
 * step.
 */
package com.arcsoft.homelink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The service goes to the foreground while the app is in the background (EnsureForeActivity's
 * onPause) and leaves it on the next resume.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkServiceTest {

	@Test
	public void foregroundNotificationHasAChannelAndOpensTheActivity() {
		LinkService service = Robolectric.buildService(LinkService.class).create().get();
		Activity activity = Robolectric.buildActivity(Activity.class).get();

		service.showForegroundNotification(activity);

		// The shadow keeps the last notification passed to startForeground, so the assertions read
		// what the service posted.
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertNotNull(notification);
		assertEquals(LinkService.FOREGROUND_CHANNEL_ID, notification.getChannelId());
		assertNotNull(notification.contentIntent);
		assertFalse(shadowOf(service).isForegroundStopped());

		// Hiding must end the foreground state, which the shadow then reports as stopped.
		service.hideForegroundNotification();

		assertTrue(shadowOf(service).isForegroundStopped());
	}
}
