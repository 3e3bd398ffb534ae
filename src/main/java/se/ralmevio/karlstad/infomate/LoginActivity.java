/*
 * Runs the username and password login screen and sends a successful login into the web view.
 * onCreate sets up a shake listener, binds the views, checks the connection and prefills the
 * fields from LoginCache. The login button runs LoginTask, which reports back through
 * onLoginAttemptComplete. That callback saves or clears the cached credentials according to the
 * remember checkbox. It then opens the web login page with the credentials as extras when the
 * result is "1", and otherwise shows the failure text. The shake listener is registered in
 * onResume and removed in onPause, so shakes count only while this screen is in front.
 */
package se.ralmevio.karlstad.infomate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import se.ralmevio.karlstad.infomate.constants.ExtrasKeys.NavigationKeys;
import se.ralmevio.karlstad.infomate.datacache.LoginCache;
import se.ralmevio.karlstad.infomate.networking.LoginTask;
import se.ralmevio.karlstad.infomate.receivers.ConnectionChangeReceiver;
import se.ralmevio.karlstad.infomate.sensor.ShakeEventListener;

public class LoginActivity extends Activity implements SensorEventListener, LoginTask.LoginTaskCallbackListener {
	Button btnLogin;
	EditText etLoginName;
	EditText etLoginPassword;
	TextView tvForgotPassword;
	TextView tvLoginFailed;
	TextView tvYourPassword;
	TextView tvYourUserName;
	TextView tvLoginToApp;
	ImageView logo;
	CheckBox cbRememberUser;

	private SensorManager mSensorManager;
	private ShakeEventListener mSensorListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are kept in fields because onResume and onPause must register and unregister the
		// same listener instance.
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mSensorListener = new ShakeEventListener();

		// Shaking the device opens the alarm page
		mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {

			@Override
			public void onShake() {
				// A shake opens the alarm page in the web view without any login.
				Intent i = new Intent(LoginActivity.this, WebActivity.class);
				i.putExtra(NavigationKeys.NAVIGATION_URL, "http://www.plantalert.example/info/alarm");
				startActivity(i);
			}
		});

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		btnLogin = (Button) findViewById(R.id.buttonLogin);
		etLoginName = (EditText) findViewById(R.id.editTextLoginName);
		etLoginPassword = (EditText) findViewById(R.id.editTextLoginPassword);
		tvForgotPassword = (TextView) findViewById(R.id.textViewForgotPassword);
		tvLoginFailed = (TextView) findViewById(R.id.textViewLoginFailed);
		tvYourPassword = (TextView) findViewById(R.id.textViewYourPassword);
		tvYourUserName = (TextView) findViewById(R.id.textViewYourUserName);
		tvLoginToApp = (TextView) findViewById(R.id.textViewLoginToApp);
		logo = (ImageView) this.findViewById(R.id.imageView15678);
		cbRememberUser = (CheckBox) findViewById(R.id.checkBoxRememberUser);

		// Check network status
		ConnectionChangeReceiver.checkCurrentConnection(this);

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Compose the post data
				String userName = etLoginName.getText().toString();
				// Both fields are sent as typed, even when empty. LoginTask receives them as a
				// two-element array with the name first and answers through
				// onLoginAttemptComplete.
				String userPassword = etLoginPassword.getText().toString();

				// Perform the login call
				new LoginTask(LoginActivity.this, LoginActivity.this).execute(new String[] { userName, userPassword });

			}
		});

		// Open the forgot password page
		tvForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, WebActivity.class);
				i.putExtra(NavigationKeys.NAVIGATION_URL, "http://www.plantalert.example/shield/alien_forgot_password");
				startActivity(i);
				// finish removes the login screen, so backing out of the web page does not return
				// here.
				finish();
			}
		});

		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Setting fonts
		Typeface font = Typeface.createFromAsset(this.getAssets(), "exo2-regular.ttf");
		tvLoginToApp.setTypeface(font);
		tvYourUserName.setTypeface(font);
		tvYourPassword.setTypeface(font);
		btnLogin.setTypeface(font);

		SharedPreferences prefs = getSharedPreferences(LoginCache.PREFS_KEY, MODE_PRIVATE);
		String loginName = LoginCache.getName(prefs);
		String loginPwd = LoginCache.getPassword(prefs);

		etLoginName.setText(loginName);
		etLoginPassword.setText(loginPwd);

		// The checkbox starts ticked only when both cached values are non-empty.
		if (!loginName.isEmpty() && !loginPwd.isEmpty()) {
			cbRememberUser.setChecked(true);
		}
	}

	@Override
	protected void onResume() {
		// Register the shake listener
		mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Unregister the shake listener
		mSensorManager.unregisterListener(mSensorListener);

		super.onPause();
	}

	@Override
	public void onLoginAttemptComplete(LoginTask.LoginResult response) {
		// Determine whether to store the username and password
		if (cbRememberUser.isChecked()) {
			// The credentials come from the response rather than the fields. They are cached or
			// cleared before the result is checked, so a failed attempt with remember ticked is
			// still stored.
			LoginCache.cacheLogin(getSharedPreferences(LoginCache.PREFS_KEY, MODE_PRIVATE), response.username, response.password);
		} else {
			LoginCache.resetLogin(getSharedPreferences(LoginCache.PREFS_KEY, MODE_PRIVATE));
		}

		// Make sure that result == 1
		if ("1".equals(response.result)) {

			// Only the exact string "1" counts as success, and the username and password are
			// passed to WebActivity as extras along with the login URL.
			Intent i = new Intent(LoginActivity.this, WebActivity.class);
			i.putExtra(NavigationKeys.NAVIGATION_URL, "https://www.plantalert.example/users/user_login_user");
			i.putExtra(NavigationKeys.USERNAME, response.username);
			i.putExtra(NavigationKeys.PASSWORD, response.password);
			startActivity(i);
			finish();
		} else {
			// Nothing here hides the failure text again, so it stays visible through later
			// attempts.
			tvLoginFailed.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both sensor callbacks are empty, because shakes are handled by the separate
	 * ShakeEventListener registered in onResume.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}
}
