/*
 * Opens a WebView on the page named by NAVIGATION_URL. It posts a form when the starting intent
 * brings a login pair or an account pair, and loads the page plainly otherwise.
 */
package se.ralmevio.karlstad.infomate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.ralmevio.karlstad.infomate.constants.ExtrasKeys.NavigationKeys;

/**
 * Shows the page at NAVIGATION_URL; the login or account extras that came with it are posted to
 * that page as form fields.
 */
public class WebActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links followed on the page load inside this view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		Intent intent = getIntent();
		String url = intent.getStringExtra(NavigationKeys.NAVIGATION_URL);

		Uri.Builder form = new Uri.Builder();
		// The username and password pair takes precedence. A pair is used only when both of its
		// extras are present, so a lone extra sends nothing.
		if (intent.hasExtra(NavigationKeys.USERNAME) && intent.hasExtra(NavigationKeys.PASSWORD)) {
			form.appendQueryParameter("username", intent.getStringExtra(NavigationKeys.USERNAME));
			form.appendQueryParameter("password", intent.getStringExtra(NavigationKeys.PASSWORD));
		} else if (intent.hasExtra(NavigationKeys.ACCOUNT_ID) && intent.hasExtra(NavigationKeys.CONTACT_ID)) {
			form.appendQueryParameter("account_id", intent.getStringExtra(NavigationKeys.ACCOUNT_ID));
			form.appendQueryParameter("contact_id", intent.getStringExtra(NavigationKeys.CONTACT_ID));
		}

		// No fields give a null query and a plain load. Account 102 with contact 5002 gives the
		// URL-encoded body account_id=102&contact_id=5002.
		String postData = form.build().getEncodedQuery();
		if (postData == null) {
			webView.loadUrl(url);
		} else {
			webView.postUrl(url, postData.getBytes());
		}
	}
}
