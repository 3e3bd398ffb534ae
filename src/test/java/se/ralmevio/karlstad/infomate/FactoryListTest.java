/*
 * Drives the account list screen reached from the start screen. It covers the list drawn from the
 * backend's answer, a tapped account opened as a posted form, the no-network toast and the
 * empty-answer text.
 */
package se.ralmevio.karlstad.infomate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import se.ralmevio.karlstad.infomate.networking.AsyncTaskResult;

public class FactoryListTest extends AppTest {

	@Test
	public void listsTheOpenAccountsAndOpensTheTappedOne() {
		FactoryListActivity screen = click(startApp(), R.id.buttonToFactoryList, FactoryListActivity.class);
		ListView list = screen.findViewById(R.id.listViewFactories);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Background tasks run inline, so the download has finished by the time the click returns
		// and the progress bar is already hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.progressBarGetAccounts).getVisibility());
		assertEquals(3, list.getAdapter().getCount());

		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Kristinehamns Verkstad", ((TextView) row.findViewById(R.id.textViewListRowHeader)).getText().toString());
		assertEquals("Kristinehamn", ((TextView) row.findViewById(R.id.textViewListRowCity)).getText().toString());

		// Tapping row 1 posts that account's account and contact ids to the web page instead of
		// loading it plainly.
		shadowOf(list).performItemClick(1);
		ShadowPostingWebView web = webOf(next(WebActivity.class));
		assertEquals("http://www.plantalert.example/shield/alien_login", web.postedUrl);
		assertEquals("account_id=102&contact_id=5002", web.postedData);

		// Clicking imageView23451 finishes the list screen.
		screen.findViewById(R.id.imageView23451).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutNetworkTheUserIsTold() {
		loseNetwork();
		FactoryListActivity screen = click(startApp(), R.id.buttonToFactoryList, FactoryListActivity.class);
		assertEquals(app().getString(R.string.msg_network_not_available), ShadowToast.getTextOfLatestToast());
		// Even without a network, the progress bar still ends up hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.progressBarGetAccounts).getVisibility());
	}

	@Test
	public void anEmptyAnswerShowsTheNoAccountsText() {
		FactoryListActivity screen = click(startApp(), R.id.buttonToFactoryList, FactoryListActivity.class);
		// The task result is fed straight in, so an empty string reaches the screen without a
		// network call.
		screen.onTaskComplete(new AsyncTaskResult<String>(""));

		assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewNoAccountsFeedback).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.listViewFactories).getVisibility());
	}
}
