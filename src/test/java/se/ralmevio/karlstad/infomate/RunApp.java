package se.ralmevio.karlstad.infomate;

import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app under Robolectric, its host here, as the launcher does, and prints what the
 * start screen shows. Not part of the test suite: run it with the README's start command.
 */
public class RunApp extends AppTest {

	@Test
	public void start() {
		LoginTypeChoiceActivity start = startApp();
		System.out.println("== " + start.getTitle() + " ==");
		for (int id : new int[] { R.id.textViewWhatToDo, R.id.buttonToFactoryList, R.id.buttonToLoginForm, R.id.buttonToSettingsForm }) {
			System.out.println(((TextView) start.findViewById(id)).getText());
		}
	}
}
