/*
 * Checks that the start screen sends the News tag from the newsNotifications preference. The tag
 * is 1 at first, and 0 once the settings list's first row is tapped and the app is started again.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.Test;

public class SettingsTest extends AppTest {

	@Test
	public void switchingNewsOffIsKeptAndSentAsTheNewsTag() {
		SettingsActivity settings = click(startApp(), R.id.buttonToSettingsForm, SettingsActivity.class);
		assertEquals(1, sentTags().get("News"));

		ListView list = settings.getListView();
		shadowOf(list).performItemClick(0);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("newsNotifications", true));

		startApp();
		assertEquals(0, sentTags().get("News"));
	}
}
