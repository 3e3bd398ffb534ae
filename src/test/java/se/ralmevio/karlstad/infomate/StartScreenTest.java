/*
 * Checks which screen each of the start screen's three buttons and its settings menu item opens,
 * after the location service has started.
 */
package se.ralmevio.karlstad.infomate;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import se.ralmevio.karlstad.infomate.Services.LocationService;

public class StartScreenTest extends AppTest {

	@Test
	public void buttonsAndMenuOpenTheirScreensAndTheLocationServiceStarts() {
		LoginTypeChoiceActivity start = startApp();
		// Fails the test if the services started so far run out before LocationService appears.
		startedService(LocationService.class);

		click(start, R.id.buttonToFactoryList, FactoryListActivity.class);
		click(start, R.id.buttonToLoginForm, LoginActivity.class);
		click(start, R.id.buttonToSettingsForm, SettingsActivity.class);

		shadowOf(start).clickMenuItem(R.id.menu_settings);
		next(SettingsActivity.class);
	}
}
