/*
 * Stores, reads and clears a login name and password under two fixed keys in the SharedPreferences
 * passed to each method; the getters return an empty string for keys never written or already
 * reset.
 */
package se.ralmevio.karlstad.infomate.datacache;

import android.content.SharedPreferences;

public class LoginCache {
	
	public static final String PREFS_KEY = "LOGIN_CACHE_STORE";
	
	public static void cacheLogin( SharedPreferences prefs, String name, String password ) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("LOGIN_NAME", name);
		editor.putString("LOGIN_PASSWORD", password);
		// commit writes the change synchronously before returning.
		editor.commit();
	}
	
	public static String getName(SharedPreferences prefs) {
		return prefs.getString("LOGIN_NAME", "");
	}
	
	public static String getPassword(SharedPreferences prefs) {
		return prefs.getString("LOGIN_PASSWORD", "");
	}
	
	public static void resetLogin( SharedPreferences prefs ) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("LOGIN_NAME");
		editor.remove("LOGIN_PASSWORD");
		editor.commit();
	}
}
