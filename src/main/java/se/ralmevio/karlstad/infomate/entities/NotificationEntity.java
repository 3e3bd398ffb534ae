/*
 * Plain data holder for a notification's fields, all kept as strings, plus a list of settings
 * entries.
 */
package se.ralmevio.karlstad.infomate.entities;

import java.util.List;

public class NotificationEntity {
	public String pri;
	public String pw_msg;
	public String vib;
	public String onStart;
	public String title;
	public String p;
	public String foreground;
	public String collapse_key;
	public List<NotificationSettingsEntity> notificationSettings;
}
