/*
 * Drives the login form opened from the start screen. A correct pair posts the credentials to the
 * user page and closes the form, and a wrong one shows the failure text. It also covers the
 * remember box refilling the fields, the missing-network and connectivity-broadcast toasts, the
 * forgot-password page, and a shake opening the alarm page.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	private static LoginActivity openLogin() {
		return click(startApp(), R.id.buttonToLoginForm, LoginActivity.class);
	}

	private static void logIn(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.editTextLoginName)).setText(name);
		((EditText) login.findViewById(R.id.editTextLoginPassword)).setText(password);
		login.findViewById(R.id.buttonLogin).performClick();
		// Idling lets the login's result, posted back to the main thread, reach the screen before
		// the test looks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRightLoginOpensTheUsersPageAndClosesTheForm() {
		LoginActivity login = openLogin();
		logIn(login, "anna.karlsson", "Sommar2024");

		ShadowPostingWebView web = webOf(next(WebActivity.class));
		assertEquals("https://www.plantalert.example/users/user_login_user", web.postedUrl);
		assertEquals("username=anna.karlsson&password=Sommar2024", web.postedData);
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsThatTheLoginFailed() {
		LoginActivity login = openLogin();
		logIn(login, "anna.karlsson", "Vinter2024");

		assertEquals(View.VISIBLE, login.findViewById(R.id.textViewLoginFailed).getVisibility());
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void aRememberedUserIsFilledInUntilTheBoxIsUnchecked() {
		LoginActivity login = openLogin();
		((CheckBox) login.findViewById(R.id.checkBoxRememberUser)).setChecked(true);
		// The typed name and password are what the next opening shows, as long as the box was
		// checked at submit.
		logIn(login, "erik.lind", "fel");

		login = openLogin();
		assertEquals("erik.lind", ((EditText) login.findViewById(R.id.editTextLoginName)).getText().toString());
		assertEquals("fel", ((EditText) login.findViewById(R.id.editTextLoginPassword)).getText().toString());
		CheckBox remember = login.findViewById(R.id.checkBoxRememberUser);
		assertTrue(remember.isChecked());
		// Unchecking before submitting leaves the next opening with an empty name and an unchecked
		// box.
		remember.setChecked(false);
		logIn(login, "erik.lind", "Hemligt7");

		login = openLogin();
		assertEquals("", ((EditText) login.findViewById(R.id.editTextLoginName)).getText().toString());
		assertFalse(((CheckBox) login.findViewById(R.id.checkBoxRememberUser)).isChecked());
	}

	@Test
	public void withoutNetworkTheFormAndAConnectivityChangeTellTheUser() {
		loseNetwork();
		openLogin();
		assertEquals(app().getString(R.string.msg_network_not_available), ShadowToast.getTextOfLatestToast());

		// The toast record is reset so the next assertion can pass only on a toast raised by the
		// broadcast.
		ShadowToast.reset();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app().getString(R.string.msg_network_not_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordOpensItsPageAndClosesTheForm() {
		LoginActivity login = openLogin();
		WebActivity web = click(login, R.id.textViewForgotPassword, WebActivity.class);

		// No form extras travel with this page, so it arrives as a plain load, read back with
		// getLastLoadedUrl.
		assertEquals("http://www.plantalert.example/shield/alien_forgot_password", webOf(web).getLastLoadedUrl());
		assertTrue(login.isFinishing());
	}

	@Test
	public void shakingTheDeviceOpensTheAlarmPage() {
		SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the app's sensor manager before the form opens, so the
		// form finds it when it starts.
		shadowOf(sensors).addSensor(accelerometer);
		LoginActivity login = openLogin();

		SensorManager loginSensors = (SensorManager) login.getSystemService(Context.SENSOR_SERVICE);
		// Measured as ShakeEventListener does, this reading's length is about 9.72, so it is only
		// about 0.09 m/s² from gravity's 9.81. That is far under its threshold of 8.
		shadowOf(loginSensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0.3f, 9.7f, 0.5f }).setTimestamp(1).build());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// This reading's length is about 22.2, or about 12.4 beyond gravity. Timestamp 2 is a full
		// second past that listener's starting value of minus one second, so the gap check passes
		// too.
		shadowOf(loginSensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 19f, 9.8f, 6f }).setTimestamp(2).build());
		assertEquals("http://www.plantalert.example/info/alarm", webOf(next(WebActivity.class)).getLastLoadedUrl());
	}
}
