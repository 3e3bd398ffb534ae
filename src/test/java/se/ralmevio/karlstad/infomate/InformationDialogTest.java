/*
 * Shows an InformationDialog over a small host activity. It checks that the dialog's message is
 * the given string and that its OK button calls back the host.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import se.ralmevio.karlstad.infomate.dialogs.InformationDialog;

public class InformationDialogTest extends AppTest {

	/**
	 * The host implements the dialog's listener and records the positive click for the test.
	 */
	public static class Host extends Activity implements InformationDialog.InformationDialogListener {
		boolean okClicked;

		@Override
		public void onDialogPositiveClick(InformationDialog dialog) {
			okClicked = true;
		}
	}

	@Test
	public void showsTheMessageAndReportsOk() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		new InformationDialog(host).show(R.string.msg_network_not_available);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.msg_network_not_available), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog delivers button clicks through the main looper, so the callback runs only
		// once the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.okClicked);
	}
}
