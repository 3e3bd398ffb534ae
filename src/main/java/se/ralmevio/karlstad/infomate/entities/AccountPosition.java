/*
 * Holds an account's coordinates and radius, and turns the coordinates into an Android Location
 * carrying only latitude and longitude.
 */
package se.ralmevio.karlstad.infomate.entities;

import android.location.Location;

public class AccountPosition {
	public int account_id;
	public double account_latitude;
	public double account_longitude;
	public int account_radius;
	
	public Location getLocation() {
		Location location = new Location("POSITION");
		location.setLatitude(account_latitude);
		location.setLongitude(account_longitude);
		return location;
	}
}
