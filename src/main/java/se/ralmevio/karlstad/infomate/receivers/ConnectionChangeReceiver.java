/*
 * Shows a short no-network toast when a broadcast arrives or when checkCurrentConnection is called
 * directly. It stays silent while a connected network exists.
 */
package se.ralmevio.karlstad.infomate.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import se.ralmevio.karlstad.infomate.R;
import se.ralmevio.karlstad.infomate.networking.ConnectionStatus;

/**
 * Tells the user when the network goes away.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		checkCurrentConnection(context);
	}

	/**
	 * Static, so it can be called without a receiver instance.
	 */
	public static void checkCurrentConnection(Context context) {
		if (!ConnectionStatus.hasConnection(context)) {
			Toast.makeText(context, R.string.msg_network_not_available, Toast.LENGTH_SHORT).show();
		}
	}
}
