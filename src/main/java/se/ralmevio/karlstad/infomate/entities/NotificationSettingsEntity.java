/*
 * Plain data holder pairing a URL with an event id.
 */
package se.ralmevio.karlstad.infomate.entities;

public class NotificationSettingsEntity {
	public String url;
	public String eventid;
}
