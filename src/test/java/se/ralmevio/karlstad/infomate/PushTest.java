/*
 * Hands pushes to the notification factory the app registered with the Pushwoosh SDK and follows
 * what happens. It checks the notification's text, the PUSH MESSAGE log from the resumed start
 * screen, and the notification left standing once that screen is paused. It then opens a push
 * through PushHandlerActivity, which brings up the start screen with a push event and the push's
 * page on top.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pushwoosh.PushHandlerActivity;
import com.pushwoosh.internal.PushManagerImpl;
import com.pushwoosh.notification.PushData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import se.ralmevio.karlstad.infomate.Notifications.NotificationFactory;

public class PushTest extends AppTest {

	private static final String ALARM_PAGE = "http://www.plantalert.example/info/alarm";

	private static Bundle push() {
		Bundle push = new Bundle();
		push.putString("pw_msg", "1");
		push.putString("p", "1a2b");
		push.putString("title", "Gas leak in hall 3");
		// The first settings entry has no url, so opening the push has to skip to the second.
		push.putString("notificationSettings", "[{\"eventid\":\"17\"},{\"url\":\"" + ALARM_PAGE + "\",\"eventid\":\"17\"}]");
		return push;
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Hands the push to the factory that the app gave the SDK, as the SDK does when one arrives,
	 * and returns the notification that it posted.
	 */
	private static Notification receive(Bundle push) {
		PushManagerImpl.getNotificationFactory().notify(app(), push, new PushData(app(), push));
		// Read before idling, because idling lets the start screen handle the push and the SDK
		// cancel the notification. With none active, index 0 throws.
		Notification notification = notifications().getActiveNotifications()[0].getNotification();
		shadowOf(Looper.getMainLooper()).idle();
		return notification;
	}

	private static int pushMessagesLogged() {
		return ShadowLog.getLogsForTag("PUSH MESSAGE").size();
	}

	@Test
	public void aPushBecomesANotificationAndReachesTheStartScreenWhileItIsShown() {
		ActivityController<LoginTypeChoiceActivity> start = Robolectric.buildActivity(LoginTypeChoiceActivity.class, launch()).setup();
		assertTrue(PushManagerImpl.getNotificationFactory() instanceof NotificationFactory);

		Notification notification = receive(push());
		assertEquals("Gas leak in hall 3", shadowOf(notification).getContentText().toString());
		assertEquals(1, pushMessagesLogged());
		assertTrue(ShadowLog.getLogsForTag("PUSH MESSAGE").get(0).msg.contains("Gas leak in hall 3"));

		// The start screen handled it, so the SDK took the notification away
		assertEquals(0, notifications().getActiveNotifications().length);

		start.pause();
		receive(push());
		assertEquals(1, pushMessagesLogged());
		assertEquals(1, notifications().getActiveNotifications().length);
	}

	@Test
	public void openingAPushShowsItsPageAndTheStartScreenClearsThePushEvent() {
		startApp();
		Notification notification = receive(push());
		// From here on, starting an activity the manifest doesn't declare fails, so the SDK's
		// starts are checked for real.
		shadowOf(app()).checkActivities(true);

		// The tap is replayed by starting PushHandlerActivity with the intent saved in the
		// notification's content intent.
		Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
		Robolectric.buildActivity(PushHandlerActivity.class, tapped).setup();

		// The SDK brings up the start screen with the push, and the push's page opens on top
		Intent pushEvent = shadowOf(app()).getNextStartedActivity();
		assertTrue(pushEvent.hasExtra("PUSH_RECEIVE_EVENT"));
		assertEquals(ALARM_PAGE, webOf(next(WebActivity.class)).getLastLoadedUrl());

		LoginTypeChoiceActivity start = open(LoginTypeChoiceActivity.class, pushEvent);
		assertFalse(start.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
	}
}
