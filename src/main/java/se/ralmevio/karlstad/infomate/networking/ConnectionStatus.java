/*
 * Answers whether the device has an active network that is connected; no active network at all
 * comes back as null and counts as none.
 */
package se.ralmevio.karlstad.infomate.networking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionStatus {

	/**
	 * Whether the device has a connected network.
	 */
	public static boolean hasConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
