/*
 * Loads the account list from the server, shows it in a list, and opens the web login page for the
 * account the user taps. onCreate binds the views and starts the load. startLoadingListData hides
 * the list, shows the spinner and, when a connection exists, runs SiteDataTask with this activity
 * as its callback. onTaskComplete parses the JSON result into _sites with Gson and binds it
 * through SiteListAdapter. On an error, an empty body or a parse failure it shows the no-accounts
 * text instead. The click handler reads the same _sites list by position, so the list and the
 * adapter must stay in step.
 */
package se.ralmevio.karlstad.infomate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import se.ralmevio.karlstad.infomate.adapters.SiteListAdapter;
import se.ralmevio.karlstad.infomate.constants.ExtrasKeys.NavigationKeys;
import se.ralmevio.karlstad.infomate.entities.SiteEntity;
import se.ralmevio.karlstad.infomate.networking.AsyncTaskResult;
import se.ralmevio.karlstad.infomate.networking.ConnectionStatus;
import se.ralmevio.karlstad.infomate.networking.DataTaskCallbackListener;
import se.ralmevio.karlstad.infomate.networking.SiteDataTask;

/**
 * Lists the open accounts loaded from the server and opens the selected
 * account in the web view.
 */
public class FactoryListActivity extends Activity implements DataTaskCallbackListener {

	private static final String TAG = "FactoryListActivity";
	ListView _list;
	ImageView _logo;
	ProgressBar _pbLoading;
	TextView _tvFeedback;
	TextView _tvChoose;

	// This currently acts as a cache of the sites parsed from the returned
	// strings
	List<SiteEntity> _sites = new ArrayList<SiteEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_factory_list);
		_list = (ListView) findViewById(R.id.listViewFactories);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Starts the web activity with for the selected account if
				// there are any sites
				if (_sites != null && _sites.size() > 0) {
					// The position indexes _sites directly, which matches only because the adapter
					// is built from this same list. The ids are turned into strings by joining
					// them to an empty string.
					Intent i = new Intent(FactoryListActivity.this, WebActivity.class);
					i.putExtra(NavigationKeys.NAVIGATION_URL, "http://www.plantalert.example/shield/alien_login");
					i.putExtra(NavigationKeys.ACCOUNT_ID, "" + _sites.get(position).account_id);
					i.putExtra(NavigationKeys.CONTACT_ID, "" + _sites.get(position).contact_id);
					startActivity(i);
				}
			}
		});

		_logo = (ImageView) findViewById(R.id.imageView23451);
		_tvFeedback = (TextView) findViewById(R.id.textViewNoAccountsFeedback);
		_tvChoose = (TextView) findViewById(R.id.textViewSelectOpenAccount);
		_pbLoading = (ProgressBar) findViewById(R.id.progressBarGetAccounts);

		_pbLoading.setVisibility(View.VISIBLE);

		Typeface font = Typeface.createFromAsset(this.getAssets(), "exo2-regular.ttf");
		_tvFeedback.setTypeface(font);
		_tvChoose.setTypeface(font);

		_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the logo closes this screen and returns to the activity that started it.
				finish();
			}
		});

		startLoadingListData();
	}

	/**
	 * Starts loading the data required to populate the list
	 */
	private void startLoadingListData() {

		_tvFeedback.setVisibility(View.GONE);
		_list.setVisibility(View.GONE);
		// The choose-account heading copies the list's visibility, so the two appear and disappear
		// together.
		_tvChoose.setVisibility(_list.getVisibility());
		_pbLoading.setVisibility(View.VISIBLE);

		// Check so that we have network connection, else start a new task to
		// load the data.
		if (!ConnectionStatus.hasConnection(this)) {
			Toast.makeText(this, this.getResources().getString(R.string.msg_network_not_available), Toast.LENGTH_SHORT).show();
			// Without a connection no task runs, so onTaskComplete never fires and the screen
			// shows only the toast until the activity is created again.
			_pbLoading.setVisibility(View.GONE);
		} else {
			new SiteDataTask(this, this).execute();
		}
	}

	@Override
	public void onTaskComplete(AsyncTaskResult<String> result) {
		_tvFeedback.setVisibility(View.GONE);
		_pbLoading.setVisibility(View.GONE);

		try {
			// An error or an exactly empty response body both fall back to the no-accounts text.
			if (result.getError() != null || "".equals(result.getResult())) {
				showNoAccountsFeedback();
				return;
			} else {
				_list.setVisibility(View.VISIBLE);
				_tvChoose.setVisibility(_list.getVisibility());

				Gson g = new Gson();
				// The anonymous TypeToken subclass keeps the generic List<SiteEntity> type, so
				// Gson builds SiteEntity objects for each element.
				_sites = g.fromJson(result.getResult(), new TypeToken<List<SiteEntity>>() {
				}.getType());
			}
		} catch (Exception e) {
			// Any exception here, including a Gson parse failure, shows the same feedback. The
			// list was already made visible above, so showNoAccountsFeedback hides it again.
			showNoAccountsFeedback();
			return;
		}

		// This line is reached only on success, and a new adapter is built over the freshly parsed
		// list each time.
		SiteListAdapter adapter = new SiteListAdapter(this, -1, _sites);
		_list.setAdapter(adapter);
	}

	/**
	 * Shows the no-accounts text in place of the list
	 */
	private void showNoAccountsFeedback() {
		_tvFeedback.setVisibility(View.VISIBLE);
		_list.setVisibility(View.GONE);
		_tvChoose.setVisibility(_list.getVisibility());
	}

	/**
	 * Left empty because startLoadingListData has already shown the spinner before the task runs.
	 */
	@Override
	public void onTaskStarting() {

	}

	@Override
	public void onException() {

	}

}
