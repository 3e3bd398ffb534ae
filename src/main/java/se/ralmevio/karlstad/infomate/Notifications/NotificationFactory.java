/*
 * Turns pushes handed over by the Pushwoosh SDK into plain notifications and, when one is opened,
 * starts WebActivity on the first url in the push's settings. readPayload turns the push bundle
 * into a NotificationEntity through a Gson JSON tree, and onPushHandle walks that entity's
 * settings list in order.
 */
package se.ralmevio.karlstad.infomate.Notifications;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pushwoosh.notification.AbsNotificationFactory;
import com.pushwoosh.notification.PushData;

import se.ralmevio.karlstad.infomate.WebActivity;
import se.ralmevio.karlstad.infomate.constants.ExtrasKeys.NavigationKeys;
import se.ralmevio.karlstad.infomate.entities.NotificationEntity;
import se.ralmevio.karlstad.infomate.entities.NotificationSettingsEntity;

/**
 * Builds the app's push notifications and opens the page that an opened push points to.
 */
public class NotificationFactory extends AbsNotificationFactory {

	@SuppressWarnings("deprecation")
	@Override
	public Notification onGenerateNotification(PushData pushData) {
		// Title, text, icon and ticker are taken straight from PushData.
		return new Notification.Builder(getContext())
				.setSmallIcon(pushData.getSmallIcon())
				.setContentTitle(pushData.getHeader())
				.setContentText(pushData.getMessage())
				.setTicker(pushData.getTicker())
				.build();
	}

	@Override
	public void onPushReceived(PushData pushData) {

	}

	@Override
	public void onPushHandle(Activity activity) {
		// The push handler activity carries the push under "pushBundle"
		NotificationEntity notification = readPayload(activity.getIntent().getBundleExtra("pushBundle"));
		// A push without a settings field stops here, so opening it starts nothing.
		if (notification.notificationSettings == null) {
			return;
		}

		// The first entry with a non-empty url wins. If the first entry has only an eventid and
		// the second has a url, the second is opened and later entries are never read.
		for (NotificationSettingsEntity settings : notification.notificationSettings) {
			if (settings.url != null && !settings.url.isEmpty()) {
				Intent i = new Intent(activity, WebActivity.class);
				i.putExtra(NavigationKeys.NAVIGATION_URL, settings.url);
				activity.startActivity(i);
				return;
			}
		}
	}

	/**
	 * Reads the push's fields; notificationSettings arrives as JSON text.
	 */
	private static NotificationEntity readPayload(Bundle extras) {
		JsonObject payload = new JsonObject();
		for (String key : extras.keySet()) {
			// Every extra becomes a string property, so numbers arrive as their text and a null
			// extra as "null".
			payload.addProperty(key, String.valueOf(extras.get(key)));
		}

		String settings = extras.getString("notificationSettings");
		if (settings != null) {
			// The JSON text is parsed into a tree and replaces the string copy made in the loop,
			// so Gson maps it as a list. Malformed text throws from JsonParser.
			payload.add("notificationSettings", JsonParser.parseString(settings));
		}
		return new Gson().fromJson(payload, NotificationEntity.class);
	}
}
