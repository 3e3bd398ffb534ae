/*
 * Starts LocationService from the intent the start screen used, feeds it network fixes under a
 * moving clock, and reads the Factory tag it hands to the push SDK. The tests cover a zone's value
 * inside the zone, zero outside every zone or with no provider left, a resend after the SDK's
 * record is wiped, and one GPS request after a coarse fix.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSystemClock;

import se.ralmevio.karlstad.infomate.Services.LocationService;

public class LocationServiceTest extends AppTest {

	private LocationManager locations;
	private ServiceController<LocationService> service;

	@Before
	public void startTheServiceAsTheStartScreenDoes() {
		locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Passive is switched off here so that turning off GPS and network later leaves no
		// provider enabled.
		shadowOf(locations).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, false);
		startApp();
		// startCommand(0, 1) passes no flags and start id 1.
		service = Robolectric.buildService(LocationService.class, startedService(LocationService.class)).create().startCommand(0, 1);
	}

	@After
	public void stopTheService() {
		service.destroy();
	}

	/** A fix from the network provider, ten minutes after the last one as the service asks. */
	private void fix(double latitude, double longitude, float accuracy) {
		// The clock moves first, so the wall time and elapsed time stamped below are both the
		// advanced ones.
		ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(accuracy);
		shadowOf(locations).simulateLocation(location);
		// Idling runs whatever the fix posted to the main thread before the test reads the tags.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFixInsideAZoneTagsItAndLeavingEveryZoneTagsZero() {
		fix(59.3800, 13.5040, 20);
		assertEquals(101, sentTags().get("Factory"));

		// At the zone whose radius is "" (read as 0), so outside every zone
		fix(59.3098, 14.1081, 20);
		assertEquals(0, sentTags().get("Factory"));
	}

	@Test
	public void aTagThatFailedToSendIsSentAgainOnTheNextFix() throws InterruptedException {
		// Pushwoosh's server can't be reached here: the SDK tries a tag a second after it gets it
		// and then reports it as not sent. The start screen's tags go first, on their own.
		Thread.sleep(2000);
		fix(59.3800, 13.5040, 20);
		assertEquals(101, sentTags().get("Factory"));
		// After this clear the Factory key is expected to be gone, so the loop below waits for the
		// service to send it again.
		app().getSharedPreferences("com.pushwoosh.pushnotifications", 0).edit().clear().commit();

		// Up to 50 fixes, 100 ms apart, stop as soon as Factory is back.
		for (int tries = 0; tries < 50 && !sentTags().containsKey("Factory"); tries++) {
			Thread.sleep(100);
			fix(59.3800, 13.5040, 20);
		}
		assertEquals(101, sentTags().get("Factory"));
	}

	@Test
	public void aCoarseFixFirstAsksOnceForAnAccurateOne() {
		// Accuracy 500 here against 20 elsewhere. The first coarse fix sets no tag and registers
		// exactly one GPS request, and the second coarse fix is accepted.
		fix(59.3800, 13.5040, 500);
		assertFalse(sentTags().containsKey("Factory"));
		assertEquals(1, shadowOf(locations).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).size());

		fix(59.3800, 13.5040, 500);
		assertEquals(101, sentTags().get("Factory"));
	}

	@Test
	public void disablingTheLastProviderTagsZero() {
		fix(59.3800, 13.5040, 20);
		assertEquals(101, sentTags().get("Factory"));

		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, sentTags().get("Factory"));
	}
}
