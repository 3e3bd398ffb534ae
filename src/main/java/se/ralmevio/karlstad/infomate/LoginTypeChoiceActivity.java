/*
 * Acts as the menu screen that leads to the account list, the login form or settings, and it also
 * sets up push notifications and the location service. onCreate wires the three buttons and
 * installs the custom notification factory. It then sends the News tag from preferences and starts
 * LocationService if that service's IsRunning flag is false. After that it starts up and registers
 * with PushManager, and finally checks the launch intent for push events. The two broadcast
 * receivers are registered in onResume and unregistered in onPause. checkMessage logs any push
 * event extra and strips it from the activity intent so the event is not logged again.
 */
package se.ralmevio.karlstad.infomate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;
import com.pushwoosh.SendPushTagsCallBack;

import java.util.HashMap;
import java.util.Map;

import se.ralmevio.karlstad.infomate.Notifications.NotificationFactory;
import se.ralmevio.karlstad.infomate.Services.LocationService;

public class LoginTypeChoiceActivity extends Activity {
	TextView tvHeader;
	Button btnToFactoryList;
	Button btnToLoginForm;
	Button btnToSettingsForm;
	
	/**
	 * Receives push registration broadcasts and hands the intent to checkMessage for logging.
	 */
	BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() { @Override public void onRegisterActionReceive(Context context, Intent intent) { checkMessage(intent); } };
	
	/**
	 * Receives push message broadcasts and only logs the JSON payload. It is registered with a
	 * broadcast permission, so only senders holding that permission can deliver to it.
	 */
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
		
		@Override
		protected void onMessageReceive(Intent intent) {
			//The extra contains the JSON payload of the push notification.
			Log.d("PUSH MESSAGE", intent.getExtras().getString("pw_data_json_string"));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_type_choice);

		tvHeader = (TextView) findViewById(R.id.textViewWhatToDo);
		btnToFactoryList = (Button) findViewById(R.id.buttonToFactoryList);
		btnToLoginForm = (Button) findViewById(R.id.buttonToLoginForm);
		btnToSettingsForm = (Button) findViewById(R.id.buttonToSettingsForm);

		// Applying font
		Typeface font = Typeface.createFromAsset(this.getAssets(), "exo2-regular.ttf");
		btnToFactoryList.setTypeface(font);
		btnToLoginForm.setTypeface(font);
		btnToSettingsForm.setTypeface(font);
		tvHeader.setTypeface(font);

		btnToFactoryList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoginTypeChoiceActivity.this, FactoryListActivity.class);
				startActivity(i);
			}
		});

		btnToLoginForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoginTypeChoiceActivity.this, LoginActivity.class);
				startActivity(i);
			}
		});

		btnToSettingsForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(LoginTypeChoiceActivity.this, SettingsActivity.class);
				startActivity(i);
			}
		});
		
		// --- Pushwoosh Notifications
		PushManager pushManager = PushManager.getInstance(this);

		//Set custom notification factory
		pushManager.setNotificationFactory(new NotificationFactory());

		//Send the news notification preference as a tag
		setNewsNotifications();
		
		// --- GPS Service
		if(!LocationService.IsRunning)
			this.startService(new Intent(this, LocationService.class));
			
		
		// --- Pushwoosh Notifications
		try {
			// A failure in onStartup is logged and swallowed, so the registration below still
			// runs.
			pushManager.onStartup(this);
		} catch (Exception e) {
			Log.e("PlantAlert", e.getMessage());
		}

		// Registration outcomes arrive through mBroadcastReceiver, which is registered only while
		// the activity is resumed.
		pushManager.registerForPushNotifications();
		
		// Handle push notification message
		checkMessage(getIntent());

	}
	
    //push related
    private void setNewsNotifications() {
        //Get value of newsNotifications application preference
    	boolean newsNotifications = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("newsNotifications", true);
    	
        PushManager.getInstance(getApplicationContext());

    	HashMap<String, Object> tags = new HashMap<String, Object>();
    	// The preference defaults to true, so the tag is sent as 1 unless the user has turned news
    	// off.
    	tags.put("News", newsNotifications ? 1 : 0);
    	
    	// All three callbacks are empty, so a failed tag upload goes unnoticed.
    	PushManager.sendTags(getApplicationContext(), tags, new SendPushTagsCallBack() {
    	      @Override
    	      public void taskStarted() {}

    	      @Override
    	      public void onSentTagsSuccess(Map<String, String> result) {}

    	      @Override
    	      public void onSentTagsError(Exception e) {}							
    	});
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_login_type_choice, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			// The settings item opens the same screen as the settings button, and the event is
			// still passed on to the superclass.
			startActivity(new Intent(this, SettingsActivity.class));
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceivers();
	}

	@Override
	protected void onPause() {
		unregisterReceivers();
		super.onPause();
	}

	//Registration receiver
	public void registerReceivers() {
	    // The action and permission names are built from the package name so that they match the
	    // app's own broadcasts.
	    IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
	    registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.C2D_MESSAGE", null);

	    registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "." +
	    		"com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
	}
	
	//Unregister receivers
	public void unregisterReceivers() {
	    // Each unregister is wrapped separately because unregisterReceiver throws for a receiver
	    // that is not registered, and one failure must not stop the other receiver from being
	    // removed.
	    try {
	    	unregisterReceiver(mReceiver);
	    } catch (Exception e) {
	    	//pass through
	    }
	    
	    try {
	    	unregisterReceiver(mBroadcastReceiver);
	    } catch (Exception e) {
	    	//pass through
	    }
	}

	/**
	 * Logs the first matching push event extra, checked in a fixed order, and then clears it. A
	 * null intent is ignored, and an intent with none of these extras is only passed on to
	 * resetIntentValues.
	 */
	private void checkMessage(Intent intent) {
		if (null != intent) {
			if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
				Log.d("PUSH MESSAGE", intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
			} else if (intent.hasExtra("REGISTER_EVENT")) {
				Log.d("REGISTER", "Register");
			} else if (intent.hasExtra("UNREGISTER_EVENT")) {
				Log.d("UNREGISTER", "Unregister");
			} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
				Log.d("REGISTER ERROR", "Register Error");
			} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
				Log.d("UNREGISTER ERROR", "Unregister Error");
			}

			resetIntentValues();
		}
	}

	/**
	 * Will check main Activity intent and if it contains any PushWoosh data,
	 * will clear it
	 */
	private void resetIntentValues() {
		// Only the first matching extra is removed, checked in the same order as checkMessage, so
		// one call clears the event that was just logged.
		Intent mainAppIntent = getIntent();

		if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
			mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_EVENT");
		} else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
		} else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
			mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
		}

		setIntent(mainAppIntent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must run before checkMessage, because resetIntentValues clears extras from
		// getIntent rather than from the intent passed in.
		setIntent(intent);
		checkMessage(intent);
	}

}
